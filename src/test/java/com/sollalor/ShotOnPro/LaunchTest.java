/*
 * Checks start-up. The launcher activity is the splash, which opens the dashboard after about two
 * seconds and finishes itself. The dashboard also comes up when the splash is paused early. The
 * last test checks the first stamp text and the pager's four page titles.
 */
package com.sollalor.ShotOnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest
{
    @Test
    public void splashOpensDashboardAfterTwoSeconds()
    {
        Activity splash = App.startLauncher().get();
        assertTrue(splash instanceof SplashScreenActivity);
        long start = System.currentTimeMillis();
        Intent next = App.waitForStarted(splash);
        // Allows 100 ms of slack under the two seconds, since the clock is read around looper
        // steps of 20 ms.
        assertTrue(System.currentTimeMillis() - start >= 1900);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself once it has handed over to the dashboard.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingSplashEarlyOpensDashboard()
    {
        // startDashboard pauses the splash before its delay ends, so this shows that leaving early
        // still reaches the dashboard.
        assertNotNull(App.startDashboard().get());
    }

    @Test
    public void dashboardShowsStampAndFourPages()
    {
        DashboardActivity dashboard = App.startDashboard().get();
        assertEquals("Shot On " + android.os.Build.MODEL, ((TextView) dashboard.findViewById(R.id.tvShotOn)).getText().toString());
        // With no Shot By name stored, the line is hidden rather than left blank.
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvShotBy).getVisibility());
        ViewPager pager = dashboard.findViewById(R.id.viewPager);
        String[] titles = {"Logo", "Shot On", "Shot By", "Advance"};
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        assertNotNull(App.withText(pager, "Logo"));
        // Index 4 gives no title, so there are exactly four pages.
        assertNull(pager.getAdapter().getPageTitle(4));
    }
}
