// Stand-in: arouter-api 1.5.2 is built against the pre-AndroidX support-v4 and calls this class when it navigates to
// an activity; the support-v4 28.0.0 artifact clashes with AndroidX's resources, so this hands on to AndroidX.
package android.support.v4.app;

public class ActivityCompat {
    public static void startActivity(android.content.Context context, android.content.Intent intent, android.os.Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(android.app.Activity activity, android.content.Intent intent, int requestCode,
                                              android.os.Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
