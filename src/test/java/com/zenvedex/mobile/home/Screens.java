package com.zenvedex.mobile.home;

import com.zenvedex.mobile.TestSupport;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvedex.mobile.main.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import phonelauncher.Phone;

/** Reaching and reading the screens of area B the way a person does. */
final class Screens {
    private Screens() {
    }

    /** Taps the app's icon and follows the splash and the ad until MainActivity shows. */
    static MainActivity main() {
        freshProcess();
        Activity current = Phone.tapAppIcon();
        long end = System.currentTimeMillis() + 20000;
        while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
            Phone.wait(Duration.ofMillis(200));
            Activity started = Phone.next(current);
            current = started != null ? started : current;
        }
        if (!(current instanceof MainActivity)) {
            fail("MainActivity not reached, at " + current);
        }
        return (MainActivity) current;
    }

    /** The home list is a process-wide singleton that would keep the last test's screen (TestSupport resets the rest). */
    static void freshProcess() {
        TestSupport.setStatic("com.zenvedex.mobile.main.fragment.HomeListFragment", "mHomeListFragment", null);
    }

    /** Lets the main looper run until the condition holds (at most ten seconds). */
    static void until(BooleanSupplier condition) {
        if (!Phone.until(Duration.ofSeconds(10), condition)) {
            fail("condition not met in time");
        }
    }

    /** Waits until the screen shows all of the texts, and returns what it shows. */
    static List<String> shows(Activity activity, String... texts) {
        long end = System.currentTimeMillis() + 10000;
        List<String> seen = Phone.visibleTexts(activity);
        while (!seen.containsAll(List.of(texts))) {
            if (System.currentTimeMillis() > end) {
                fail("missing " + List.of(texts) + " among " + seen);
            }
            Phone.wait(Duration.ofMillis(100));
            seen = Phone.visibleTexts(activity);
        }
        return seen;
    }

    /** The texts of the dialog shown last, empty when none is showing. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** The texts a view shows. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null) {
            collect(view, texts);
        }
        return texts;
    }

    /** The text of the last toast; the app's toasts carry their own view. */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(toast.getView(), texts);
        return String.join("", texts);
    }

    /** The shown view whose text is exactly this, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with this text, scrolling the screen's lists to it when needed. */
    static View find(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        View view = withText(root, text);
        for (androidx.recyclerview.widget.RecyclerView list : lists(root, new ArrayList<>())) {
            for (int position = 0; view == null && list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                view = withText(list, text);
            }
        }
        if (view == null) {
            fail("no view shows " + text + " among " + Phone.visibleTexts(activity));
        }
        return view;
    }

    /** Swipes the banner that shows this text to the page at this index of its data. */
    static void swipeBanner(Activity activity, String shownText, int page) {
        View view = find(activity, shownText);
        while (!(view instanceof com.ms.banner.Banner)) {
            view = (View) view.getParent();
        }
        ((com.ms.banner.Banner) view).setCurrentPage(page);
        Phone.wait(Duration.ofMillis(300));
    }

    /** Clicks the shown view with this text, or the nearest clickable parent of it. */
    static void tap(Activity activity, String text) {
        View view = find(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Phone.wait(Duration.ofMillis(200));
    }

    private static List<androidx.recyclerview.widget.RecyclerView> lists(View view, List<androidx.recyclerview.widget.RecyclerView> out) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.isShown()) {
            out.add((androidx.recyclerview.widget.RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
