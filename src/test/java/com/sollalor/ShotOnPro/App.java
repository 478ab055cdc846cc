package com.sollalor.ShotOnPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.QueuedWork;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.sollalor.ShotOnPro.activites.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** The settings row that holds the label. */
    static View row(View page, String label)
    {
        return (View) withText(page, label).getParent();
    }

    /** The first view under root showing exactly this text. */
    static TextView withText(View root, String text)
    {
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    /** The first view of this type under root that the test accepts. */
    static <T extends View> T find(View root, Class<T> type, Predicate<T> test)
    {
        if (type.isInstance(root) && test.test(type.cast(root)))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The dialog shown last, its buttons and list laid out. */
    static AlertDialog dialog()
    {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types into the dialog's text field and taps its positive button. */
    static void typeAndAdd(String text)
    {
        AlertDialog dialog = dialog();
        EditText field = find(dialog.getWindow().getDecorView(), EditText.class, view -> true);
        field.requestFocus();
        field.setText(text);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps a row of the last dialog's list. */
    static void pick(int row)
    {
        ListView list = dialog().getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    static SharedPreferences prefs()
    {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The preferences file as it stands on disk once pending writes are done. */
    static String savedPrefs()
    {
        QueuedWork.waitToFinish();
        File file = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/com.sollalor.ShotOnPro_preferences.xml");
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String text(AlertDialog dialog, int id)
    {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
