package com.zenvedex.mobile.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvedex.mobile.TestSupport;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import phonelauncher.Phone;

/** What the area's tests share: opening a screen the way the app's helpers do, typing, reading the toast. */
final class Screens {
    private Screens() {
    }

    /** The SMS countdown is a process-wide singleton whose timer died with the last test's looper. */
    static void freshProcess() {
        TestSupport.setStatic("com.zenvedex.mobile.main.component.CountDownManager", "singleton", null);
    }

    /** The screen the given one started, directly or through ARouter on the application; null when none. */
    static Activity next(Activity from) {
        Phone.wait(Duration.ofMillis(100));
        Activity next = Phone.next(from);
        if (next == null) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            next = intent == null ? null : Phone.start(intent);
        }
        return next;
    }

    /** Runs what the app runs to open a screen (a JumpHelper call) and starts the activity it asked for. */
    static Activity open(Runnable jump) {
        jump.run();
        Phone.wait(Duration.ofMillis(100));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return Phone.start(intent);
    }

    /** Clicks a view and lets the main looper run. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Phone.wait(Duration.ofMillis(200));
    }

    /** Types into an input field as the keyboard does, replacing its text. */
    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        Phone.wait(Duration.ofMillis(50));
    }

    /** Waits up to the given time for the server's answer to show in a toast; null when none showed. */
    static String toast(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        Toast toast;
        do {
            Phone.wait(Duration.ofMillis(100));
            toast = ShadowToast.getLatestToast();
        } while (toast == null && System.currentTimeMillis() < end);
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = firstText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    static String toast() {
        return toast(Duration.ofSeconds(3));
    }

    /** Forgets the toasts shown so far. */
    static void clearToasts() {
        ShadowToast.reset();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
