/*
 * Shows a full-screen splash layout for about two seconds, then opens DashboardActivity and
 * finishes. A background thread sleeps 2000 ms and, in a finally block, posts openDashboard to the
 * UI thread, so the hand-off is posted even when the sleep is cut short. onPause interrupts that
 * thread and finishes the splash.
 */
package com.sollalor.ShotOnPro.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sollalor.ShotOnPro.R;

public class SplashScreenActivity extends AppCompatActivity
{
    private Thread splashThread;
    private boolean isVisible = true;
    private boolean sleepFinished = false;
    private boolean launched = false;

    private final String tag = SplashScreenActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // removing the title bar from the activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // show the activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // set the layout of activity 
        setContentView(R.layout.activity_splash_screen);

        // this thread opens the dashboard after a short delay
        splashThread = new Thread()
        {
            @Override
            public final void run()
            {
                try {
                    // Interrupting the thread ends this sleep early with InterruptedException; the
                    // finally block runs either way.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    sleepFinished = true;
                    runOnUiThread(() -> openDashboard());
                }
            }
        };

        // start the thread
        splashThread.start();
    }

    private void openDashboard()
    {
        Intent intent = new Intent(this, DashboardActivity.class);
        startActivity(intent);
        // Finishing after starting the dashboard removes the splash from the back stack, so Back
        // does not return to it.
        finish();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try {
            // Leaving the foreground cuts the two-second wait short; the splash then finishes
            // itself.
            splashThread.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
