package com.zenvedex.mobile.listenbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvedex.mobile.R;
import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.music.AudioPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class Explore2Test {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    public void xmanuscriptAndAudio() {
        TestSupport.loggedInAs("13800138000");
        Device device = new Device().bindable(cn.britenor.downlibrary.service.DownloadService.class);
        JumpHelper.openListenBookActivity("l1");
        Activity detail = Device.openedByRoute();
        Phone.wait(Duration.ofSeconds(1));
        AudioPlayService service = device.deliver(AudioPlayService.class);
        System.out.println("SERVICE " + service);
        detail.findViewById(R.id.manuscript).performClick();
        Activity script = Phone.next(detail);
        Phone.wait(Duration.ofSeconds(1));
        Device.pageLoaded(script.findViewById(R.id.webViewNet));
        Phone.wait(Duration.ofSeconds(1));
        System.out.println("SCRIPT " + Phone.visibleTexts(script));
        System.out.println("SCRIPTJS " + shadowOf(Device.systemWebView(script.findViewById(R.id.webViewNet))).getLastEvaluatedJavascript());
        script.finish();
        detail.findViewById(R.id.play_now).performClick();
        Activity player = Device.openedByRoute();
        System.out.println("PLAYER0 " + player);
        if (player == null) player = Phone.next(detail);
        device.deliver(AudioPlayService.class);
        Phone.wait(Duration.ofSeconds(2));
        System.out.println("PLAYER " + Phone.visibleTexts(player));
        System.out.println("RECEIVED " + apistub.ApiServer.get().received());
    }

    @Test
    public void booklist() {
        TestSupport.loggedInAs("13800138000");
        Object r = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/bookList/BookListActivity").navigation(null, new com.alibaba.android.arouter.facade.callback.NavCallback() {
            public void onArrival(com.alibaba.android.arouter.facade.Postcard p) { System.out.println("ARRIVAL " + p); }
            public void onLost(com.alibaba.android.arouter.facade.Postcard p) { System.out.println("LOST " + p); }
            public void onInterrupt(com.alibaba.android.arouter.facade.Postcard p) { System.out.println("INTERRUPT " + p); }
        });
        System.out.println("NAV " + r);
        Phone.wait(Duration.ofMillis(500));
        Activity list = Device.openedByRoute();
        Phone.wait(Duration.ofSeconds(1));
        System.out.println("BLIST " + Phone.visibleTexts(list));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        System.out.println("RV " + rv.getChildCount() + " " + rv.getChildAdapterPosition(rv.getChildAt(0)) + " " + rv.getChildAt(0).hasOnClickListeners());
        rv.getChildAt(0).performClick();
        Activity detail = Phone.next(list);
        Phone.wait(Duration.ofSeconds(1));
        System.out.println("BDETAIL " + Phone.visibleTexts(detail));
        System.out.println("RECEIVED " + apistub.ApiServer.get().received());
    }
}
