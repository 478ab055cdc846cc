/*
 * Stamps a chosen picture and saves it as a JPEG without showing a preview. onCreate reads the
 * "path" extra and fills the stamp layout through ImageRenderer.stampScreenshot. It then starts a
 * worker thread that decodes the file into the shared ShotOnApp.sourceBitmap, turns it upright
 * from its EXIF orientation, overlays ShotOnApp.stampBitmap with ImageRenderer.overlayLogo, writes
 * the result under ShotOn on external storage and registers it with the media scanner. The worker
 * records the outcome in stampSucceeded and posts showResultToast to the UI thread, which reports
 * it and closes the activity.
 */
package com.sollalor.ShotOnPro.activites;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.d.ImageRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogoActivity extends Activity
{
    private LinearLayout stampLayout;
    private String imagePath;
    /**
     * Written by the worker thread and read on the UI thread only after runOnUiThread posts
     * showResultToast, so the toast sees the final value.
     */
    private boolean stampSucceeded = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo_creater);

        stampLayout = (LinearLayout) findViewById(R.id.llLogo);

        try {
            imagePath = getIntent().getStringExtra("path");
            // A missing or empty "path" extra closes the activity before any thread starts, so
            // createStampedImage never gets a null path.
            if (imagePath == null || imagePath.length() == 0) {
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Renders the stamp in non-preview mode with no preview image view, before the background
        // work begins.
        ImageRenderer.stampScreenshot(this, stampLayout, false, null);

        new Thread(() -> createStampedImage()).start();
    }

    private void createStampedImage()
    {
        ExifInterface exif = null;
        // Decodes the whole file at full size with no sampling; the result goes into the shared
        // static field, not a local.
        ShotOnApp.sourceBitmap = BitmapFactory.decodeFile(imagePath);

        try {
            exif = new ExifInterface(imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The EXIF orientation is applied to the pixels so the saved JPEG is upright; other
        // values, including mirrored ones, keep the decoded bitmap as is.
        // A file whose EXIF can't be read counts as undefined.
        int orientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                ShotOnApp.sourceBitmap = rotateBitmap(ShotOnApp.sourceBitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                ShotOnApp.sourceBitmap = rotateBitmap(ShotOnApp.sourceBitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                ShotOnApp.sourceBitmap = rotateBitmap(ShotOnApp.sourceBitmap, 270);
                break;

            default:
                break;
        }

        // The output keeps the source file's name, so a source named a.jpg is written to
        // ShotOn/a.jpg on external storage, replacing any file already there; if the ShotOn folder
        // is missing, opening the stream throws and the stamp counts as failed.
        File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ShotOn/" + new File(imagePath).getName());

        try {
            // A file that can't be decoded leaves no bitmap, and the stamp fails here.
            Bitmap stampedBitmap = ImageRenderer.overlayLogo(this, ShotOnApp.sourceBitmap, ShotOnApp.stampBitmap);
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // JPEG at quality 80 of 100; any exception from opening or writing lands in the
                // catch below and sets stampSucceeded to false.
                stampedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();
            }

            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, null);
            stampSucceeded = true;
        } catch (Exception e) {
            e.printStackTrace();
            stampSucceeded = false;
        }

        runOnUiThread(() -> showResultToast());
    }

    private void showResultToast()
    {
        if (stampSucceeded)
            Toast.makeText(getBaseContext(), "Image was stamped successfully!", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getBaseContext(), "stamped Failed!", Toast.LENGTH_LONG).show();

        // The activity closes after either toast, whether or not the stamp worked.
        finish();
    }

    /**
     * Returns a new bitmap turned clockwise by angle degrees; createBitmap with a matrix sizes the
     * result to the rotated bounds, so 90 or 270 swap the sides, e.g. 4000x3000 becomes 3000x4000,
     * and the filter flag smooths the resampling.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, float angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
