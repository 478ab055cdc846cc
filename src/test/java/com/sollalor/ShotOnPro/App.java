package com.sollalor.ShotOnPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sollalor.ShotOnPro.activites.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as its user does: from the launcher, by taps on views found by id or text. */
final class App
{
    /** Starts the launcher activity, leaves it at once and opens the activity it starts. */
    static ActivityController<DashboardActivity> startDashboard()
    {
        ActivityController<? extends Activity> splash = startLauncher();
        splash.pause();
        Intent next = waitForStarted(splash.get());
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup();
        idle();
        return dashboard;
    }

    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> startLauncher()
    {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.sollalor.ShotOnPro");
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            return Robolectric.buildActivity(type, launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the activity has started another one, for at most 5 s. */
    static Intent waitForStarted(Activity activity)
    {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, with the app's worker threads, until the condition holds. */
    static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Turns the dashboard's pager to a page and returns that page's view. */
    static View page(DashboardActivity dashboard, int index)
    {
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        pager.setCurrentItem(index, false);
        idle();
        return dashboard.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
    }

    static void tap(View view)
    {
        view.performClick();
        idle();
    }

    /** The first view under root showing exactly this text. */
    static TextView withText(View root, String text)
    {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
