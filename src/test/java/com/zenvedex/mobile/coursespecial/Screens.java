package com.zenvedex.mobile.coursespecial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import phonelauncher.Phone;

/** What the course tests share: screens the app opens through ARouter (on the application), waiting, finding rows. */
public final class Screens {
    private Screens() {
    }

    /** The activity the app last asked for, from an activity or through ARouter on the application, started. */
    public static Activity opened(Activity from) {
        Activity next = from == null ? null : Phone.next(from);
        if (next != null) {
            return next;
        }
        Intent intent = onApplication();
        return intent == null ? null : Phone.start(intent);
    }

    /** Plays the system's part for the IntentService of this type the activity started: it runs on its worker thread. */
    public static void runStartedService(Activity from, Class<? extends android.app.IntentService> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedService();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        if (intent == null) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        org.robolectric.Robolectric.buildIntentService(type, intent).create().startCommand(0, 1);
    }

    /** The next activity started on the application. */
    static Intent onApplication() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The class name of the screen the app last asked for (from an activity or on the application), not started. */
    public static String asked(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        intent = intent != null ? intent : onApplication();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Clicks the child view with this id inside the list row that shows the given text. */
    public static void clickInRow(RecyclerView list, String text, int id) {
        View row = row(list, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        row.findViewById(id).performClick();
    }

    /** Lets the main looper run until the condition holds or 10 s pass; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) {
        return Phone.until(Duration.ofSeconds(10), condition);
    }

    public static boolean shows(Activity activity, String text) {
        return Phone.visibleTexts(activity).stream().anyMatch(t -> t.contains(text));
    }

    /** The row of a list whose texts contain the given one, laid out on screen; null when none. */
    public static View row(RecyclerView list, String text) {
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && contains(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private static boolean contains(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
