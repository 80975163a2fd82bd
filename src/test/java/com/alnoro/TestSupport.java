package com.alnoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.database.DatabaseHelper;
import com.alnoro.database.DatabaseManager;
import com.alnoro.utils.AppPreferences;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** Runs the app as a person would under Robolectric; resets what outlives a test's application. */
public final class TestSupport {

    /** The app's singletons keep the first test's context: each test starts them anew. */
    public static void resetSingletons() throws Exception {
        for (Object[] entry : new Object[][]{{DatabaseHelper.class, "instance"}, {DatabaseManager.class, "instance"},
                {AppPreferences.class, "sInstance"}}) {
            Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Saves a user the backend stand-in holds as the signed-in profile, as LoginActivity does. */
    public static void signIn(com.alnoro.backend.Backend backend, String name, String email, String role) {
        com.google.gson.JsonObject user = backend.createUser(name, email, "secret1", role);
        com.alnoro.utils.UserPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveUserProfile(
                new com.google.gson.Gson().fromJson(user, com.alnoro.api.response.UserProfileResponse.UserProfile.class));
    }

    /** Runs the main looper for the given time, following every activity the app starts. */
    public static Activity follow(Activity activity, long millis) throws Exception {
        for (long waited = 0; waited <= millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        return activity;
    }

    /** Runs the app until the condition holds (a server's answer can take a while on a busy machine). */
    public static void until(Activity activity, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int wait = 0; wait < 250 && !condition.call(); wait++) {
            follow(activity, 100);
        }
    }

    /** The next activity that activity starts within the given time, or null. */
    public static Intent nextStarted(Activity activity, long millis) throws Exception {
        for (long waited = 0; waited <= millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** Starts the app (the signed-in user's home after the splash). */
    public static Activity start() throws Exception {
        return follow(Robolectric.buildActivity(com.alnoro.activity.SplashActivity.class).setup().get(), 3500);
    }

    /** Clicks the drawer entry with the given title, then runs the looper a little. */
    public static void drawer(Activity home, int title) throws Exception {
        android.support.v7.widget.RecyclerView menu = home.findViewById(R.id.rvNavigationMenu);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder text = new StringBuilder();
            texts(item, text);
            if (text.toString().trim().equals(home.getString(title))) {
                item.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + home.getString(title));
    }

    /** The fragment shown in the container with the given id. */
    public static android.support.v4.app.Fragment shown(Activity activity, int container) {
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    public static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger's tap at the middle of the view, given to its window: the view there that takes taps gets it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
