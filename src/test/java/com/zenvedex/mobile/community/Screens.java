package com.zenvedex.mobile.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import phonelauncher.Phone;

/** What the circle and camp tests do on a screen: tap a text, a row's view, read toasts, follow ARouter starts. */
public final class Screens {
    private Screens() {
    }

    /** The activity an ARouter navigation (no activity given) started from the application. */
    public static Activity routed() {
        Phone.wait(Duration.ofMillis(100));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        Activity started = Phone.start(intent);
        settle();
        return started;
    }

    /** The intent of the screen an ARouter navigation asked for, not started. */
    public static Intent routedIntent() {
        Phone.wait(Duration.ofMillis(100));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing was started");
        }
        return intent;
    }

    /** The next activity this one started, directly or through ARouter, after the answers have come in. */
    public static Activity next(Activity from) {
        Phone.wait(Duration.ofMillis(100));
        Activity next = Phone.next(from);
        if (next == null) {
            return routed();
        }
        settle();
        return next;
    }

    public static void settle() {
        Phone.wait(Duration.ofMillis(800));
    }

    /** Taps the shown view whose text is exactly this (its nearest clickable ancestor takes the tap). */
    public static void tapText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no shown text " + text);
        }
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    private static void find(View view, String text, List<TextView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps a view in the row of a list at this adapter position (header views count). */
    public static void tapInRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        View target = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        target.performClick();
        settle();
    }

    /** The text of the last toast, the app's own toast view included. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView title = toast.getView().findViewById(R.id.tvTitleToast);
            if (title != null) {
                return String.valueOf(title.getText());
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Fails, listing what is shown, unless every one of these texts is shown. */
    public static void assertShows(Activity activity, String... wanted) {
        List<String> shown = texts(activity);
        for (String w : wanted) {
            if (!shown.contains(w)) {
                throw new AssertionError("\"" + w + "\" not shown on " + activity.getClass().getSimpleName() + ": " + shown);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return Phone.visibleTexts(activity);
    }

    public static List<String> texts(Dialog dialog) {
        List<String> out = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
