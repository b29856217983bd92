// Stand-in: lets arouter-api's "instanceof android.support.v4.app.Fragment" resolve; this app's fragments are AndroidX.
package android.support.v4.app;

public class Fragment {
    public void setArguments(android.os.Bundle args) {
    }
}
