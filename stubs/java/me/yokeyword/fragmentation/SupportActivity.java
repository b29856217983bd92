// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentationx is not served by Maven Central).
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashSet;
import java.util.Set;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the fragments to the container and hides all but the one at showPosition. Each fragment is
     * tagged with its class name (plus "#index" when a class repeats); a fragment the manager restored
     * under the same tag is replaced by the given one.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Set<String> tags = new HashSet<>();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = (Fragment) fragments[i];
            if (fragment == null) {
                continue;
            }
            String tag = fragment.getClass().getName();
            if (!tags.add(tag)) {
                tag = tag + "#" + i;
            }
            Fragment stale = fm.findFragmentByTag(tag);
            if (stale != null && stale != fragment) {
                ft.remove(stale);
            }
            if (!fragment.isAdded()) {
                ft.add(containerId, fragment, tag);
            }
            if (i == showPosition) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides the other. With hide null, every other fragment of show's
     * container is hidden.
     */
    public void showHideFragment(ISupportFragment show, ISupportFragment hide) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment showFragment = (Fragment) show;
        if (showFragment != null) {
            ft.show(showFragment);
        }
        if (hide == null) {
            if (showFragment != null) {
                for (Fragment other : fm.getFragments()) {
                    if (other != showFragment && other.getId() == showFragment.getId() && !other.isHidden()) {
                        ft.hide(other);
                    }
                }
            }
        } else if (hide != show) {
            ft.hide((Fragment) hide);
        }
        ft.commitAllowingStateLoss();
    }
}
