/*
 * Shows the stamped picture and lets the user tune and save it. onCreate wires the toolbar, draws
 * the stamp into stampLayout and previewImage with ImageRenderer.stampScreenshot in preview mode,
 * and hooks six toolbar icons to save, close, font, colour, position and size actions. Each
 * setting dialog writes its choice to the default SharedPreferences under "font", "color",
 * "position" or "size" and then redraws the preview the same way. Saving writes
 * ShotOnApp.resultBitmap as a JPEG on a background thread. The latest instance sits in a static
 * field so other screens can call refreshPreview.
 */
package com.sollalor.ShotOnPro.activites;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.adapter.FontAdapter;
import com.sollalor.ShotOnPro.adapter.PositionAdapter;
import com.sollalor.ShotOnPro.adapter.SizeAdapter;
import com.sollalor.ShotOnPro.d.ImageRenderer;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.io.File;
import java.io.FileOutputStream;

public class PreviewActivity extends AppCompatActivity implements ColorPickerDialogListener
{
    /**
     * Set in onCreate to the most recently created instance and not cleared in this class;
     * getInstance returns null until the first onCreate.
     */
    private static PreviewActivity instance;
    private Toolbar toolbar;
    LinearLayout stampLayout;
    AppCompatImageView previewImage;

    public static PreviewActivity getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        instance = this;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        stampLayout = (LinearLayout) findViewById(R.id.llLogo);

        setSupportActionBar(toolbar);
        // Copies the toolbar's title into the custom title view; the built-in title is hidden two
        // lines below so the text shows only once.
        title.setText(toolbar.getTitle());
        previewImage = (AppCompatImageView) findViewById(R.id.ivPreview);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImageRenderer.stampScreenshot(this, stampLayout, true, previewImage);

        findViewById(R.id.ivSave).setOnClickListener(v -> saveImage(v));
        findViewById(R.id.ivDelete).setOnClickListener(v -> onDeleteClick(v));
        findViewById(R.id.ivFont).setOnClickListener(v -> showFontDialog(v));
        findViewById(R.id.ivColor).setOnClickListener(v -> showColorDialog(v));
        findViewById(R.id.ivPosition).setOnClickListener(v -> showPositionDialog(v));
        findViewById(R.id.ivSize).setOnClickListener(v -> showFontSizeDialog(v));
    }

    private void saveImage(View v)
    {
        // Saving runs on a background thread; success and failure each reach the UI thread as a
        // toast.
        new Thread(() -> writeImageFile()).start();
    }

    private void writeImageFile()
    {
        try {
            // Named from the current time in milliseconds, as SO<millis>.jpg, so each save gets
            // its own file; if the ShotOn folder does not exist, opening the stream throws and the
            // failure toast is shown.
            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShotOn/SO" + System.currentTimeMillis() + ".jpg");

            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // Writes ShotOnApp.resultBitmap, which must already hold the rendered preview.
                ShotOnApp.resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            }

            // Registers the new file with the media scanner before the success message is posted.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null, null);
            runOnUiThread(() -> showSavedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "Photo could not be saved.", Toast.LENGTH_LONG).show());
        }
    }

    private void showSavedMessage()
    {
        Toast.makeText(this, "Photo Saved Successfully.", Toast.LENGTH_LONG).show();
        // The activity closes only after a successful save; on failure it stays open for another
        // try.
        finish();
    }

    private void onDeleteClick(View v)
    {
        finish();
    }

    /**
     * Public hook that the settings fragments reach through getInstance after changing a
     * preference, to redraw the preview with the new values.
     */
    public final void refreshPreview()
    {
        ImageRenderer.stampScreenshot(this, stampLayout, true, previewImage);
    }

    private void saveStampPosition(DialogInterface di, int which)
    {
        // which is the index of the tapped row in the PositionAdapter list, saved as is.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("position", which).apply();
        ImageRenderer.stampScreenshot(this, stampLayout, true, previewImage);
    }

    private void saveFontChoice(DialogInterface dialogInterface, int which)
    {
        // which is the index of the tapped row in the FontAdapter list, saved as is.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("font", which).apply();
        ImageRenderer.stampScreenshot(this, stampLayout, true, previewImage);
    }

    @Override
    public final void onColorSelected(int dialogId, int color)
    {
        // Saves the picked colour as a packed ARGB int; dialogId is not checked, so any picker
        // reporting here sets the colour.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("color", color).apply();
        ImageRenderer.stampScreenshot(this, stampLayout, true, previewImage);
    }

    /**
     * Nothing to do: dismissing the picker leaves the saved colour unchanged.
     */
    @Override
    public final void onDialogDismissed(int dialogId)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void showFontSizeDialog(View v)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.ColorPickerDialogTheme);
        dialogBuilder.setIcon(R.drawable.ic_text_size);
        dialogBuilder.setTitle("Select Font Size");
        dialogBuilder.setAdapter(new SizeAdapter(this), new DialogInterface.OnClickListener()
        {
            public final void onClick(DialogInterface dialog, int which)
            {
                // Saves the index of the tapped SizeAdapter row, then redraws the preview.
                PreferenceManager.getDefaultSharedPreferences(PreviewActivity.this).edit().putInt("size", which).apply();
                ImageRenderer.stampScreenshot(PreviewActivity.this, stampLayout, true, previewImage);
            }
        });
        dialogBuilder.create().show();
    }

    private void showPositionDialog(View v)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.ColorPickerDialogTheme);
        dialogBuilder.setIcon(R.drawable.ic_alignment);
        dialogBuilder.setTitle("Select Stamp Position");
        dialogBuilder.setAdapter(new PositionAdapter(this), (dialog, which) -> saveStampPosition(dialog, which));
        dialogBuilder.create().show();
    }

    private void showColorDialog(View v)
    {
        ColorPickerDialog.Builder dialogBuilder = ColorPickerDialog.newBuilder();
        dialogBuilder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
        dialogBuilder.setAllowPresets(true);
        dialogBuilder.setShowAlphaSlider(false);
        dialogBuilder.setDialogTitle(R.string.choose_color);
        // Id 5 is handed back as dialogId to onColorSelected and onDialogDismissed.
        dialogBuilder.setDialogId(5);
        // The picker opens on the saved colour, opaque white by default.
        dialogBuilder.setColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("color", Color.WHITE));
        // This later setter overrides the earlier false, so the picker shows the alpha slider.
        dialogBuilder.setShowAlphaSlider(true);
        // The dialog runs as a fragment; because this activity implements
        // ColorPickerDialogListener, the pick arrives in onColorSelected.
        dialogBuilder.create().show(getSupportFragmentManager(), "color-picker-dialog");
    }

    private void showFontDialog(View v)
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.ColorPickerDialogTheme);
        dialogBuilder.setIcon(R.drawable.ic_font);
        dialogBuilder.setTitle("Select Font");
        dialogBuilder.setAdapter(new FontAdapter(this), (dialog, which) -> saveFontChoice(dialog, which));
        dialogBuilder.create().show();
    }
}
