package com.zenvedex.mobile.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.fragment.MyFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import phonelauncher.Phone;

import static org.robolectric.Shadows.shadowOf;

/** Area F's way in: MainActivity as the splash hands on to it, its My tab, and the rows of a list. */
public final class Screens {
    private Screens() {
    }

    public static MainActivity main() {
        MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Phone.wait(Duration.ofMillis(500));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Opens the My tab and taps the entry with this id; returns the screen it starts. */
    public static Activity fromMyTab(MainActivity main, int entryId) {
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        tabs.getChildAt(3).performClick();
        Phone.wait(Duration.ofMillis(500));
        View view = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                view = f.getView().findViewById(entryId);
            }
        }
        view.performClick();
        Phone.wait(Duration.ofMillis(300));
        return Phone.next(main);
    }

    /** Taps the child view with this id in the list row at position, as a finger would. */
    public static void tapInRow(RecyclerView list, int position, int childId) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        Phone.wait(Duration.ofMillis(300));
    }

    /** The name of the screen the app asked for through the application context (ARouter, JumpHelper), or null. */
    public static String askedByApp() {
        Phone.wait(Duration.ofMillis(200));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The screen the app started through the application context, started as the system would, or null. */
    public static Activity startedByApp() {
        Phone.wait(Duration.ofMillis(200));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : Phone.start(intent);
    }

    /** The text of the latest toast, the app's own toast view included, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The texts of a list's rows, each row laid out in turn: what scrolling through it shows. */
    public static java.util.List<String> rowTexts(RecyclerView list) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            collect(list.findViewHolderForAdapterPosition(position).itemView, texts);
        }
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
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
