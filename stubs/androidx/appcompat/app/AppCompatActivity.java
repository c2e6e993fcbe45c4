package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's activity: the served AAR needs R classes that only the Android
 * Gradle build makes, so it does not load here. A plain Activity.
 */
public class AppCompatActivity extends Activity {
}
