/*
 * Hosts the settings pager under a live stamp preview, and turns a picked image into either a
 * custom logo or a photo to stamp. onCreate stores the activity in a static handle, wires the
 * pager and the pick button, and draws the stamp once. refreshPreview redraws the stamp whenever
 * it is called. The shared flag ShotOnApp.pickingCustomLogo decides which path a picked image
 * takes in onActivityResult, so code that starts a logo pick must set it first, and pickPhoto
 * clears it.
 */
package com.sollalor.ShotOnPro.activites;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.adapter.MainPagerAdapter;
import com.sollalor.ShotOnPro.d.ImageRenderer;
import com.sollalor.ShotOnPro.textsettings.LogoFragment;
import com.esafirm.imagepicker.features.ImagePicker;

import java.io.File;

/**
 * Shows the live stamp above the Logo, Shot On, Shot By and Advance pages, and stamps a picked
 * photo through PreviewActivity or LogoActivity.
 */
public class DashboardActivity extends AppCompatActivity
{
    /**
     * Static handle so the settings fragments and adapters can call refreshPreview.
     */
    private static DashboardActivity instance;
    LinearLayout stampLayout;

    public static DashboardActivity getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Set before anything below runs, so code reached from the pager or from refreshPreview
        // already finds this activity through getInstance; a dashboard created later replaces it.
        instance = this;

        stampLayout = (LinearLayout) findViewById(R.id.llLogo);
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        findViewById(R.id.tvPickPhoto).setOnClickListener(v -> pickPhoto());
        // Initial draw from the stored settings; without it the stamp shows only what the layout
        // holds until some setting calls refreshPreview.
        refreshPreview();
    }

    private void pickPhoto()
    {
        // Cleared so the result is handled as a photo to stamp, even if an earlier logo pick left
        // the flag set.
        ShotOnApp.pickingCustomLogo = false;
        ImagePicker.create(this).d().b(getResources().getColor(R.color.white)).c().b().a(1).a();
    }

    /**
     * The picked image is either the custom logo of slot 0 or a photo to stamp, with the preview
     * when "preview" is on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, does nothing, and the logo flag keeps its value.
        if (resultCode != RESULT_OK || data == null || data.getData() == null)
            return;
        // Only the URI's path part is kept, and later steps read it as a file path, as with the
        // file URIs the tests send.
        String path = data.getData().getPath();

        if (ShotOnApp.pickingCustomLogo) {
            // Reset first, so the next result counts as a photo unless another logo pick sets the
            // flag again.
            ShotOnApp.pickingCustomLogo = false;
            // The path is stored before cropping, so the choice persists in preferences; cropLogo
            // then fills ShotOnApp.customLogo, which the redraw picks up.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("image_logo", path).apply();
            LogoFragment.cropLogo(path);
            refreshPreview();
            return;
        }

        // Ensures the ShotOn output folder exists; mkdirs only returns false when it is already
        // there.
        new File(Environment.getExternalStorageDirectory(), "ShotOn").mkdirs();
        // Preview defaults to on: the decoded bitmap then reaches PreviewActivity through
        // ShotOnApp, while without preview LogoActivity gets the raw path as the "path" extra.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preview", true)) {
            ShotOnApp.sourceBitmap = BitmapFactory.decodeFile(path);
            startActivity(new Intent(this, PreviewActivity.class));
        } else {
            startActivity(new Intent(this, LogoActivity.class).putExtra("path", path));
        }
    }

    public final void refreshPreview()
    {
        ImageRenderer.stampScreenshot(this, stampLayout, false, null);
    }
}
