// Plays the phone's launcher and screen for the app under Robolectric (no device here): starts the manifest's
// MAIN/LAUNCHER activity as a launcher does, follows the activities the app starts, and reads what a screen shows.
package phonelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

public final class Phone {
    private Phone() {
    }

    /** The launcher's tap on the app icon: the manifest's MAIN/LAUNCHER activity, created and resumed. */
    public static Activity tapAppIcon() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        main.setClassName(context, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(main);
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            wait(Duration.ofMillis(100));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets time pass on the main looper: posted work, delays and answers from the network run. */
    public static void wait(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(Math.min(100, time.toMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run until the condition holds or the time is up; whether it held. */
    public static boolean until(Duration time, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + time.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            wait(Duration.ofMillis(100));
        }
        return true;
    }

    /** The shown view in this tree whose text is exactly text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The next activity of this app that the given one started, or null; intents for other apps are passed over. */
    public static Activity next(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : start(intent);
    }

    /** Follows the activities the app starts (splash, ad, ...) until one of the given type shows, or the time is up. */
    public static Activity follow(Activity from, Class<? extends Activity> until, Duration timeout) {
        Activity current = from;
        long end = System.currentTimeMillis() + timeout.toMillis();
        while (!until.isInstance(current) && System.currentTimeMillis() < end) {
            wait(Duration.ofMillis(200));
            Activity started = next(current);
            if (started != null) {
                current = started;
            }
        }
        return current;
    }

    /** The texts a person sees on the screen, scrolling each list through: every shown TextView's non-blank text. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            Set<String> seen = new LinkedHashSet<>();
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                list.scrollToPosition(position);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                for (int i = 0; i < list.getChildCount(); i++) {
                    View item = list.getChildAt(i);
                    List<String> itemTexts = new ArrayList<>();
                    collect(item, itemTexts);
                    for (String text : itemTexts) {
                        seen.add(list.getChildAdapterPosition(item) + "\u0000" + text);
                    }
                }
            }
            list.scrollToPosition(0);
            for (String text : seen) {
                texts.add(text.substring(text.indexOf('\u0000') + 1));
            }
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
