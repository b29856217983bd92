package com.zenvedex.mobile.listenbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import phonelauncher.Phone;

/** The parts of the phone the screens of this area lean on beyond Phone: running the app's services, activities opened through ARouter. */
final class Device {
    private final Map<Class<?>, Service> running = new HashMap<>();

    /** A service the app binds to, created as the system would create it on the first bind. */
    @SuppressWarnings("unchecked")
    Device bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        Service service = running.computeIfAbsent(type, t -> Robolectric.buildService((Class<? extends Service>) t, intent).create().get());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
        return this;
    }

    /** Hands every startService intent the app sent to its service, created on its first start. */
    @SuppressWarnings("unchecked")
    <T extends Service> T deliver(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> target = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Intent sent = intent;
                Service service = running.computeIfAbsent(target, t -> Robolectric.buildService((Class<? extends Service>) t, sent).create().get());
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return (T) running.get(type);
    }

    /** The browser engine's part: the page a WebView (X5 or system) was given has loaded; returns the system WebView inside. */
    static android.webkit.WebView pageLoaded(android.view.View view) {
        android.webkit.WebView web = systemWebView(view);
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return web;
    }

    static android.webkit.WebView systemWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = systemWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast, the app's own toast view included. */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t != null && t.getView() != null) {
            android.widget.TextView title = t.getView().findViewById(com.zenvedex.mobile.R.id.tvTitleToast);
            if (title != null) {
                return title.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The row view of a list at an adapter position, scrolled into view. */
    static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(list.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        throw new IllegalStateException("no row at " + position);
    }

    /** The activity a screen started, directly or through ARouter. */
    static Activity opened(Activity from) {
        Activity next = Phone.next(from);
        return next != null ? next : openedByRoute();
    }

    /** The activity that code running without an activity (ARouter, JumpHelper) started, or null. */
    static Activity openedByRoute() {
        Intent intent = routeIntent();
        return intent == null ? null : Phone.start(intent);
    }

    /** The intent of that activity, not started. */
    static Intent routeIntent() {
        Intent intent = null;
        for (int i = 0; i < 20 && intent == null; i++) {
            Phone.wait(java.time.Duration.ofMillis(100));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

}
