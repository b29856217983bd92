package com.zenvedex.mobile.listenbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvedex.mobile.TestSupport;
import com.zenvedex.mobile.helper.JumpHelper;
import com.zenvedex.mobile.listenbook.activity.ListenBookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import phonelauncher.Phone;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void explore() {
        TestSupport.loggedInAs("13800138000");
        new Device().bindable(cn.britenor.downlibrary.service.DownloadService.class);
        Activity list = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ListenBookActivity.class));
        Phone.wait(Duration.ofSeconds(2));
        System.out.println("LIST " + Phone.visibleTexts(list));
        JumpHelper.openListenBookActivity("l1");
        Activity detail = Device.openedByRoute();
        Phone.wait(Duration.ofSeconds(2));
        System.out.println("DETAIL " + Phone.visibleTexts(detail));
        android.webkit.WebView web = Device.pageLoaded(detail.findViewById(com.zenvedex.mobile.R.id.webView));
        Phone.wait(Duration.ofMillis(300));
        System.out.println("JS " + shadowOf(web).getLastEvaluatedJavascript() + " URL " + shadowOf(web).getLastLoadedUrl());
        System.out.println("RECEIVED " + apistub.ApiServer.get().received());
    }
}
