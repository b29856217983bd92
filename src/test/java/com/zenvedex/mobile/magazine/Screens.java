package com.zenvedex.mobile.magazine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import phonelauncher.Phone;

/** What the magazine tests do on screen: open what a route opened, tap a list row, read a dialog. */
final class Screens {
    private Screens() {
    }

    /** The screen an ARouter path or JumpHelper opened from the application, after its answers arrived. */
    static Activity opened() {
        Intent intent = asked();
        Activity activity = Phone.start(intent);
        Phone.wait(Duration.ofMillis(1500));
        return activity;
    }

    /** What an ARouter path or JumpHelper asked to open, not yet opened; null when nothing was asked. */
    static Intent asked() {
        // ARouter runs its interceptors on a pool thread, then starts the screen on the main looper.
        Intent intent = null;
        for (int i = 0; i < 30 && intent == null; i++) {
            Phone.wait(Duration.ofMillis(100));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The next screen the given one started, after its answers arrived. */
    static Activity next(Activity from) {
        Activity activity = Phone.next(from);
        Phone.wait(Duration.ofMillis(1500));
        return activity;
    }

    /** Taps the view with this id in a list row (the row itself when it carries the id). */
    static void tapRow(RecyclerView list, int position, int id) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            Phone.wait(Duration.ofMillis(100));
        }
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (row.getId() == id ? row : row.findViewById(id)).performClick();
        Phone.wait(Duration.ofMillis(800));
    }

    /** The row whose texts include text, as an adapter position (scrolled to), or -1. */
    static int rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                list.scrollToPosition(i);
                Phone.wait(Duration.ofMillis(100));
                holder = list.findViewHolderForAdapterPosition(i);
            }
            if (holder != null && texts(holder.itemView).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the latest toast (the app's toasts carry their own view), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> shown = toast.getView() == null ? List.of(ShadowToast.getTextOfLatestToast()) : texts(toast.getView());
        return shown.isEmpty() ? null : shown.get(0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown texts of a view tree. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view in this tree whose text is text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
