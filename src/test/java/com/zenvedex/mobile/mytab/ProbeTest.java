package com.zenvedex.mobile.mytab;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apistub.ApiServer;
import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void probe() {
        ApiServer.get().user("13800138000").addProperty("newCouponTaken", true);
        com.google.gson.JsonArray likes = new com.google.gson.JsonArray(); likes.add("l1"); likes.add("c2"); likes.add("l3");
        ApiServer.get().user("13800138000").add("likes", likes);
        TestSupport.loggedInAs("13800138000");
        Activity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewGroup tabs = main.findViewById(R.id.cb_main_tablayout);
        tabs.getChildAt(2).performClick();
        Phone.wait(Duration.ofMillis(1500));
        System.out.println("BOUGHT " + Phone.visibleTexts(main));
        tabs.getChildAt(3).performClick();
        Phone.wait(Duration.ofMillis(1500));
        System.out.println("MY " + Phone.visibleTexts(main));
        int[] ids = {R.id.level, R.id.medal, R.id.myLove, R.id.browserHistory, R.id.my_message, R.id.manageFunny, R.id.feedBack, R.id.to_friend_app, R.id.solicitContribution, R.id.shoppingMall};
        for (int id : ids) {
            try {
                main.findViewById(id).performClick();
                Activity next = Phone.next(main);
                Phone.wait(Duration.ofMillis(1000));
                System.out.println("SCREEN " + main.getResources().getResourceEntryName(id) + " " + (next == null ? null : next.getClass().getSimpleName()) + " " + (next == null ? "" : Phone.visibleTexts(next)));
                if (next != null) next.finish();
            } catch (Throwable t) {
                System.out.println("SCREEN " + main.getResources().getResourceEntryName(id) + " FAILED " + t);
                t.printStackTrace(System.out);
            }
        }
        for (ApiServer.Request r : ApiServer.get().received()) {
            System.out.println("REQ " + r + " -> " + r.answer);
        }
    }
}
