// Stand-in: the type of arouter-api's Postcard.withOptionsCompat(..) parameter (pre-AndroidX support-v4); wraps AndroidX's.
package android.support.v4.app;

public class ActivityOptionsCompat {
    private final androidx.core.app.ActivityOptionsCompat delegate;

    public ActivityOptionsCompat(androidx.core.app.ActivityOptionsCompat delegate) {
        this.delegate = delegate;
    }

    public android.os.Bundle toBundle() {
        return delegate == null ? null : delegate.toBundle();
    }
}
