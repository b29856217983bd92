package com.zenvedex.mobile.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.main.activity.MainActivity;
import com.zenvedex.mobile.main.fragment.MyFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import phonelauncher.Phone;

/** Area F's way in: MainActivity as the splash hands on to it, its My tab, and the rows of a list. */
public final class Screens {
    private Screens() {
    }

    public static MainActivity main() {
        MainActivity main = (MainActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Phone.wait(Duration.ofMillis(500));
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
        return Phone.follow(main, Duration.ofMillis(600));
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
}
