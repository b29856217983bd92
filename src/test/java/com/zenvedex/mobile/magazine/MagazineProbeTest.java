package com.zenvedex.mobile.magazine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.helper.JumpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class MagazineProbeTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static void clickRow(RecyclerView rv, int pos, int id) {
        View row = rv.findViewHolderForAdapterPosition(pos).itemView;
        View target = row.getId() == id ? row : row.findViewById(id);
        target.performClick();
    }

    @Test
    public void probe() {
        TestSupport.loggedInAs("13900000001");
        JumpHelper.openMagazineActivity("m0", "读者 2024年第9期");
        Activity cat = Phone.start(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Phone.wait(Duration.ofSeconds(2));
        System.out.println("CAT: " + Phone.visibleTexts(cat));
        RecyclerView rv = cat.findViewById(com.zenvedex.mobile.R.id.rv_magzine);
        clickRow(rv, 1, com.zenvedex.mobile.R.id.magezine_content);
        Phone.wait(Duration.ofSeconds(1));
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> t = new ArrayList<>();
        if (d != null) texts(d.getWindow().getDecorView(), t);
        System.out.println("DLG: " + d + " " + t + " toast " + ShadowToast.getTextOfLatestToast());
        if (d != null) d.dismiss();
        clickRow(rv, 0, com.zenvedex.mobile.R.id.magezine_content);
        Activity art = Phone.next(cat);
        Phone.wait(Duration.ofSeconds(2));
        System.out.println("ART: " + art + " " + Phone.visibleTexts(art));
    }
}
