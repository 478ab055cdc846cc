/*
 * Picks photos on the dashboard through a simulated system picker and follows them to their
 * result. With preview on they go through PreviewActivity, with it off straight through
 * LogoActivity, and a tap on logo slot 0 sends them into ShotOnApp.customLogo. Native graphics
 * mode gives real pixels, so the tests find the white stamp text by color in chosen regions of a
 * blue photo. start clears the static result and logo bitmaps that the waits and asserts depend
 * on.
 */
package com.sollalor.ShotOnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.LogoActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.textsettings.LogoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A photo picked on the dashboard, stamped through the preview or directly into ShotOn/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampTest
{
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;
    /**
     * Output folder that the dashboard creates on a photo pick and that the stamping writes into.
     */
    private final File shotOn = new File(Environment.getExternalStorageDirectory(), "ShotOn");

    @Before
    public void start()
    {
        // The first wait watches resultBitmap turn non-null, so a value left by an earlier test
        // must be cleared.
        ShotOnApp.resultBitmap = null;
        ShotOnApp.customLogo = null;
        controller = App.startDashboard();
        dashboard = controller.get();
    }

    /** Writes a blue JPEG of the given size into the app's files. */
    private File photo(String name, int width, int height) throws Exception
    {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(dashboard.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Taps the button, answers the system's picker with the file while the dashboard is hidden and
     * returns what the dashboard starts.
     */
    private Intent pick(View button, File file)
    {
        App.tap(button);
        Intent picker = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The dashboard is paused and stopped as if the picker covered it; the result arrives
        // while it is hidden, and then it resumes, as on a device.
        controller.pause().stop().restart();
        // A file URI, whose getPath is the photo's own path, which is all the dashboard keeps.
        shadowOf(dashboard).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        controller.resume();
        App.idle();
        // Null when the result starts nothing, as for a custom logo pick.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static boolean isBlue(int pixel)
    {
        // Loose thresholds, because JPEG compression shifts the pure blue slightly.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }

    /** True where the region holds pixels of the white stamp text. */
    private static boolean stamped(Bitmap bitmap, int left, int top, int right, int bottom)
    {
        for (int x = left; x < right; x++)
            for (int y = top; y < bottom; y++)
                if (Color.red(bitmap.getPixel(x, y)) > 200 && Color.green(bitmap.getPixel(x, y)) > 200)
                    return true;
        return false;
    }

    @Test
    public void previewSaveWritesStampedPhoto() throws Exception
    {
        Intent preview = pick(dashboard.findViewById(R.id.tvPickPhoto), photo("beach.jpg", 640, 480));
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        // The result appears only after the looper and background work have run, so the test waits
        // before changing the position.
        App.waitFor(() -> ShotOnApp.resultBitmap != null);
        Bitmap first = ShotOnApp.resultBitmap;
        App.tap(activity.findViewById(R.id.ivPosition));
        // Position row 1 redraws into a new bitmap, and the wait compares references with the
        // first one.
        App.pick(1);
        App.waitFor(() -> ShotOnApp.resultBitmap != first);

        App.tap(activity.findViewById(R.id.ivSave));
        App.waitFor(activity::isFinishing);
        assertEquals("Photo Saved Successfully.", ShadowToast.getTextOfLatestToast());
        File[] saved = shotOn.listFiles();
        assertEquals(1, saved.length);
        // Saved names are SO, then digits, then .jpg.
        assertTrue(saved[0].getName().matches("SO\\d+\\.jpg"));
        Bitmap out = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(640, out.getWidth());
        assertEquals(480, out.getHeight());
        // The 640x480 size is kept. With position 1 the text lands at the bottom right (x 320 to
        // 630, y 400 to 470), and the top left stays plain blue.
        assertTrue(stamped(out, 320, 400, 630, 470));
        assertTrue(!stamped(out, 0, 0, 320, 80) && isBlue(out.getPixel(5, 5)));
    }

    @Test
    public void previewDeleteSavesNothing() throws Exception
    {
        Intent preview = pick(dashboard.findViewById(R.id.tvPickPhoto), photo("a.jpg", 200, 100));
        Activity activity = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
        App.tap(activity.findViewById(R.id.ivDelete));
        assertTrue(activity.isFinishing());
        // Delete finishes the preview at once without writing any file.
        assertEquals(0, shotOn.list().length);
    }

    @Test
    public void withoutPreviewPhotoIsStampedUpright() throws Exception
    {
        App.prefs().edit().putBoolean("preview", false).apply();
        File file = photo("IMG_1.jpg", 480, 320);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The EXIF tag marks the 480x320 photo as turned 90 degrees; the output is 320x480, so the
        // pixels are rotated upright before stamping.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Intent stamp = pick(dashboard.findViewById(R.id.tvPickPhoto), file);
        // Without preview, the path travels as an extra, and the output keeps the input's file
        // name inside ShotOn.
        assertEquals(file.getPath(), stamp.getStringExtra("path"));
        Activity activity = Robolectric.buildActivity(LogoActivity.class, stamp).setup().get();
        App.waitFor(activity::isFinishing);
        assertEquals("Image was stamped successfully!", ShadowToast.getTextOfLatestToast());
        Bitmap out = BitmapFactory.decodeFile(new File(shotOn, "IMG_1.jpg").getPath());
        assertEquals(320, out.getWidth());
        assertEquals(480, out.getHeight());
        // The default position puts the text at the bottom left: x 0 to 160 of the 320 px width, y
        // 400 to 470.
        assertTrue(stamped(out, 0, 400, 160, 470));
        assertTrue(!stamped(out, 160, 0, 320, 80));
    }

    @Test
    public void withoutPreviewUnreadablePhotoFailsToStamp()
    {
        App.prefs().edit().putBoolean("preview", false).apply();
        // A path with no file behind it, so decoding fails; LogoActivity shows the failure toast
        // and writes nothing.
        Intent stamp = pick(dashboard.findViewById(R.id.tvPickPhoto), new File("/external/images/media/12"));
        Activity activity = Robolectric.buildActivity(LogoActivity.class, stamp).setup().get();
        App.waitFor(activity::isFinishing);
        assertEquals("stamped Failed!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shotOn.list().length);
    }

    @Test
    public void logoActivityWithoutPathCloses()
    {
        // Started without a path extra, LogoActivity finishes at once.
        assertTrue(Robolectric.buildActivity(LogoActivity.class).setup().get().isFinishing());
    }

    @Test
    public void pickedPictureBecomesCustomLogo() throws Exception
    {
        App.tap(App.row(App.page(dashboard, 3), "Remove Logo"));
        GridView grid = App.page(dashboard, 0).findViewById(R.id.gridview);
        // The edit badge on slot 0 stays hidden until a custom logo exists.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgEditImage).getVisibility());
        // A logo pick starts no activity, hence null.
        assertNull(pick(grid.getChildAt(0).findViewById(R.id.card_view), photo("me.jpg", 600, 900)));
        // The stored value is the URI's path, which equals the file's own path.
        assertEquals(dashboard.getFilesDir() + "/me.jpg", App.prefs().getString("image_logo", null));
        Bitmap logo = ShotOnApp.customLogo;
        // 600x900 is cropped to a square of the shorter side, 600.
        assertEquals(600, logo.getHeight());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgEditImage).getVisibility());
        // The same bitmap object is shown on the grid card and in the stamp.
        assertSame(logo, ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.ivLogo)).getDrawable()).getBitmap());
        assertSame(logo, ((BitmapDrawable) ((ImageView) dashboard.findViewById(R.id.ivLogo)).getDrawable()).getBitmap());

        // A second pick replaces the logo: 300x200 crops to a 200 square, and the stamp shows the
        // new bitmap.
        pick(grid.getChildAt(0).findViewById(R.id.card_view), photo("me2.jpg", 300, 200));
        assertEquals(200, ShotOnApp.customLogo.getWidth());
        assertSame(ShotOnApp.customLogo, ((BitmapDrawable) ((ImageView) dashboard.findViewById(R.id.ivLogo)).getDrawable()).getBitmap());
    }

    @Test
    public void logoCropIsCentredSquareWithClearCorners() throws Exception
    {
        LogoFragment.cropLogo(photo("wide.jpg", 1200, 800).getPath());
        Bitmap logo = ShotOnApp.customLogo;
        // 1200x800 crops to 800x800 around the centre; all four corners have alpha 0, while the
        // centre stays opaque blue.
        assertEquals(800, logo.getWidth());
        assertEquals(800, logo.getHeight());
        for (int corner : new int[]{logo.getPixel(0, 0), logo.getPixel(799, 0), logo.getPixel(0, 799), logo.getPixel(799, 799)})
            assertEquals(0, Color.alpha(corner));
        assertTrue(isBlue(logo.getPixel(400, 400)) && Color.alpha(logo.getPixel(400, 400)) == 255);
    }
}
