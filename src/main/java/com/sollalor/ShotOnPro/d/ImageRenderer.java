/*
 * Builds a text-and-logo stamp from user preferences and composites it onto a source image.
 * stampScreenshot fills the stamp layout's views and sizes the logo by how many text lines are
 * shown. It then forces a measure and layout so the view can be drawn, and captures it into
 * ShotOnApp.stampBitmap. For previews, a worker thread runs saveAndShow, which calls overlayLogo
 * to place the stamp in a corner of ShotOnApp.sourceBitmap, stores ShotOnApp.resultBitmap, and
 * hands display back to the UI thread through Glide. The size, font and logo preferences are
 * indexes into the lists in Utils, so they must stay within those lists' bounds.
 */
package com.sollalor.ShotOnPro.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.c.FontItem;
import com.sollalor.ShotOnPro.textsettings.LogoFragment;
import com.sollalor.ShotOnPro.textsettings.ShotOnFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * All members are static, and results are shared through static fields of ShotOnApp rather than
 * returned.
 */
public final class ImageRenderer {

    /**
     * The layout must contain tvShotOn, tvShotBy, tvShotDate and ivLogo. Fills them from
     * preferences, captures the layout into ShotOnApp.stampBitmap, and when isPreview is true
     * composes the result off the UI thread and shows it in previewIV.
     */
    public static void stampScreenshot(Activity activity, View stampLayout, boolean isPreview, final ImageView previewIV) {
        String shotBy = " ";
        String date = "";
        String time = "";
        boolean shotByCheck = false;
        boolean dateCheck = false;
        boolean timeCheck;
        // Formats as day of month, full month name and four-digit year, in the default locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy");
        // A missing shotby key reads as None, and the exact, case-sensitive value None turns the
        // shot-by line off; any other value turns it on.
        if (PreferenceManager.getDefaultSharedPreferences(activity).getString("shotby", "None").compareTo("None") != 0) {
            shotByCheck = true;
            shotBy = "Shot By " + PreferenceManager.getDefaultSharedPreferences(activity).getString("shotby", "");
        }
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("date", false)) {
            dateCheck = true;
            date = dateFormatter.format(new Date());
        }
        boolean logoCheck = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("remove_logo", true);
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("time", false)) {
            Calendar calendar = Calendar.getInstance();
            // Twelve-hour clock with an AM/PM marker and an unpadded hour, for example 3:07 PM.
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            timeCheck = true;
            time = timeFormat.format(calendar.getTime());
        } else {
            timeCheck = false;
            time = "";
        }

        // Both prefixes are shown unless show_shotby or show_shoton is stored as false.
        boolean hideShotByPrefix = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_shotby", true);
        boolean hideShotOnPrefix = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_shoton", true);
        // The size preference is an index into the four entries of Utils.getSizeItems, defaulting
        // to 1; a stored value outside 0 to 3 throws IndexOutOfBoundsException here.
        int textSize = Utils.getSizeItems().get(PreferenceManager.getDefaultSharedPreferences(activity).getInt("size", 1)).textSize;
        int fontTypePos = PreferenceManager.getDefaultSharedPreferences(activity).getInt("font", 0);
        // The font preference works the same way against Utils.getFontItems and defaults to the
        // first font.
        FontItem fontByPosition = Utils.getFontItems().get(fontTypePos);
        // The typeface is loaded from the app assets on every call and shared by all three text
        // views.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontByPosition.fontPath);
        // The color defaults to white and also tints a built-in logo further down.
        int color = PreferenceManager.getDefaultSharedPreferences(activity).getInt("color", Color.WHITE);
        TextView shotOnTV = stampLayout.findViewById(R.id.tvShotOn);
        TextView shotByTV = stampLayout.findViewById(R.id.tvShotBy);
        TextView dateTimeTV = stampLayout.findViewById(R.id.tvShotDate);
        String shotByText;
        // When shot-by is off, this raw value is never seen, because tvShotBy is hidden below.
        if (hideShotByPrefix || !shotByCheck) {
            shotByText = PreferenceManager.getDefaultSharedPreferences(activity).getString("shotby", "");
        } else {
            shotByText = "Shot By " + PreferenceManager.getDefaultSharedPreferences(activity).getString("shotby", "");
        }
        String shotOnText;
        // Build.MODEL, the device model, is the default when no shot-on text is stored.
        if (!hideShotOnPrefix) {
            shotOnText = "Shot On " + PreferenceManager.getDefaultSharedPreferences(activity).getString(ShotOnFragment.PREF_KEY, Build.MODEL);
        } else {
            shotOnText = PreferenceManager.getDefaultSharedPreferences(activity).getString(ShotOnFragment.PREF_KEY, Build.MODEL);
        }
        shotOnTV.setText(shotOnText);
        shotOnTV.setTypeface(typeface);
        // Sizes are in scaled pixels, so they follow the user's font scale setting.
        shotOnTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        shotOnTV.setTextColor(color);
        if (shotByCheck) {
            shotByTV.setText(shotByText);
            shotByTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            shotByTV.setTypeface(typeface);
            shotByTV.setTextColor(color);
            shotByTV.setVisibility(View.VISIBLE);
        } else {
            shotByTV.setVisibility(View.GONE);
        }
        // With neither date nor time set, tvShotDate is hidden.
        if (!dateCheck && !timeCheck) {
            dateTimeTV.setVisibility(View.GONE);
        }
        // The date branch runs first; if time is also on, the block below replaces the text with
        // both parts.
        if (dateCheck) {
            dateTimeTV.setText(date);
            dateTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            dateTimeTV.setTypeface(typeface);
            dateTimeTV.setTextColor(color);
            dateTimeTV.setVisibility(View.VISIBLE);
            // ShotOnApp.dateText and timeText are written only when their part is enabled, so a
            // disabled part keeps any value left by an earlier call.
            ShotOnApp.dateText = date;
        }
        if (timeCheck) {
            if (dateCheck) {
                // Date and time are joined by two spaces.
                dateTimeTV.setText(date + "  " + time);
                dateTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                dateTimeTV.setTypeface(typeface);
                dateTimeTV.setTextColor(color);
                dateTimeTV.setVisibility(View.VISIBLE);
                ShotOnApp.timeText = time;
                ShotOnApp.dateText = date;
            } else {
                dateTimeTV.setText(time);
                dateTimeTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                dateTimeTV.setTypeface(typeface);
                dateTimeTV.setTextColor(color);
                dateTimeTV.setVisibility(View.VISIBLE);
                ShotOnApp.timeText = time;
            }
        }
        // Counts the shot-by and date/time lines.
        int count = 0;
        if (shotByCheck) {
            count = 1;
        }
        if (dateCheck || timeCheck) {
            count++;
        }
        final AppCompatImageView logoView = stampLayout.findViewById(R.id.ivLogo);

        // Position 0 picks the first logo entry, which a custom logo can replace.
        int position = PreferenceManager.getDefaultSharedPreferences(activity).getInt(LogoFragment.PREF_KEY, 0);
        // Reached when remove_logo is false; it defaults to true.
        if (logoCheck) {
            logoView.setVisibility(View.VISIBLE);
            // The custom bitmap is used only at position 0 and only once ShotOnApp.customLogo is
            // set; otherwise the built-in drawable at that index is shown.
            if (position != 0 || ShotOnApp.customLogo == null) {
                logoView.setImageResource(Utils.getLogoItems().get(PreferenceManager.getDefaultSharedPreferences(activity).getInt(LogoFragment.PREF_KEY, 0)).logoResId);
                // Only built-in drawables take the text color as a filter; the custom logo keeps
                // its own colors.
                logoView.setColorFilter(color);
            } else {
                logoView.setImageBitmap(ShotOnApp.customLogo);
            }
            // The logo starts at the selected size entry's logoSize and shrinks when fewer text
            // lines sit beside it.
            int size = Utils.getSizeItems().get(PreferenceManager.getDefaultSharedPreferences(activity).getInt("size", 1)).logoSize;
            if (count == 0) {
                // With no extra lines the logo is halved using integer division, so 200 becomes
                // 100 and 101 becomes 51.
                size -= size / 2;
            } else if (count == 1) {
                // With one extra line a quarter is removed, so 200 becomes 150; with two lines it
                // keeps its full size.
                size -= size / 4;
            }
            // Layout params are in pixels, and requestLayout makes the new size take part in the
            // measure below.
            logoView.getLayoutParams().height = size;
            logoView.getLayoutParams().width = size;
            logoView.requestLayout();
            // The drawing cache is turned on before measuring so that getDrawingCache below can
            // render the laid-out view.
            stampLayout.setDrawingCacheEnabled(true);
            stampLayout.buildDrawingCache(true);
            // UNSPECIFIED lets the layout take its own wanted size.
            stampLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laying out at the measured size gives the view real bounds to draw into; without it
            // the capture would have no size.
            stampLayout.layout(0, 0, stampLayout.getMeasuredWidth(), stampLayout.getMeasuredHeight());
            try {
                // If the cache is null, the exception is only logged and ShotOnApp.stampBitmap
                // keeps its earlier value.
                ShotOnApp.stampBitmap = Bitmap.createBitmap(stampLayout.getDrawingCache());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            logoView.setVisibility(View.GONE);
            // Resource id 0 clears the image so no earlier logo lingers in the view.
            logoView.setImageResource(0);
            stampLayout.setDrawingCacheEnabled(true);
            stampLayout.buildDrawingCache(true);
            // The same capture steps run without a logo; GONE takes it out of the layout, so the
            // stamp shrinks to the text alone.
            stampLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            stampLayout.layout(0, 0, stampLayout.getMeasuredWidth(), stampLayout.getMeasuredHeight());
            try {
                ShotOnApp.stampBitmap = Bitmap.createBitmap(stampLayout.getDrawingCache());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (isPreview) {
            // saveAndShow reads this layout's drawing cache again on a new thread, so it must
            // start only after the capture above, and ShotOnApp.sourceBitmap must already be set.
            new Thread(() -> ImageRenderer.saveAndShow(stampLayout, activity, previewIV)).start();
        }

    }

    private static void saveAndShow(View v, Activity activity, ImageView previewIV) {
        try {
            // A bitmap taken from the layout's cache becomes the stamp drawn onto the source
            // image.
            Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
            ShotOnApp.resultBitmap = ImageRenderer.overlayLogo(activity, ShotOnApp.sourceBitmap, b);
            // Loading into the ImageView must happen on the UI thread, so the display step is
            // posted there.
            activity.runOnUiThread(() -> ImageRenderer.setImageToPreview(activity, previewIV));
        } catch (Exception e) {
            // Any failure, such as a null source bitmap, is only logged and the preview is left as
            // it was.
            e.printStackTrace();
        }
    }

    private static void setImageToPreview(Activity activity, ImageView previewIV) {
        // Disk caching is off, so the in-memory result bitmap is never written to Glide's disk
        // cache.
        Glide.with(activity).as(Drawable.class).load(ShotOnApp.resultBitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(previewIV);
    }

    /**
     * Returns a new bitmap and leaves cam untouched, since drawing happens on an RGB_565 copy, a
     * format with no alpha channel.
     */
    public static Bitmap overlayLogo( Context context, Bitmap cam, Bitmap logo) {
        Bitmap bitmap = cam.copy(Bitmap.Config.RGB_565, true);
        Matrix matrix = new Matrix();
        matrix.setRotate(0.0f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Canvas canvas = new Canvas(bitmap);
        // The position preference follows the order of Utils.getPositionItems: 1 bottom right, 2
        // top left, 3 top right, and 0 or any other value bottom left.
        switch (PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 0)) {
            case 1:
                // Bottom corners keep a 10-pixel margin; a 300 by 100 stamp on a 1080 by 1920
                // image is drawn at (770, 1810).
                canvas.drawBitmap(logo, canvas.getWidth() - logo.getWidth() - 10, canvas.getHeight() - logo.getHeight() - 10, createTextPaint(context));
                break;
            case 2:
                // Top corners sit flush against the edges with no margin.
                canvas.drawBitmap(logo, 0.0f, 0.0f, createTextPaint(context));
                break;
            case 3:
                canvas.drawBitmap(logo, canvas.getWidth() - logo.getWidth(), 0.0f, createTextPaint(context));
                break;
            default:
                canvas.drawBitmap(logo, 10.0f, canvas.getHeight() - logo.getHeight() - 10, createTextPaint(context));
                break;
        }
        return bitmap;
    }

    /**
     * overlayLogo only draws bitmaps with this paint, so text size, alignment and typeface have no
     * effect there.
     */
    private static Paint createTextPaint(Context context) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setFilterBitmap(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // An out-of-range font index throws here just as it does in stampScreenshot.
        int pos = PreferenceManager.getDefaultSharedPreferences(context).getInt("font", 0);
        FontItem fontByPosition = Utils.getFontItems().get(pos);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontByPosition.fontPath));
        textPaint.setShadowLayer(2.0f, 0.0f, 0.0f, Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(context, fontByPosition.textSize));
        return textPaint;
    }

    /**
     * Tints white_circle with the given color and renders it at its intrinsic size. Below API 21 the
     * drawable is mutated so the tint stays off the shared resource.
     */
    public static Bitmap createCircleBitmap(Context context, int color) {
        // A null theme resolves the drawable without theme attributes.
        Drawable  drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.white_circle, null);
        System.out.println("Drawable:::::::" + drawable);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(drawable, color);
        } else {
            // SRC_IN keeps the circle's alpha shape and fills it with the given color.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        // The bitmap takes the drawable's intrinsic size, so white_circle must define a positive
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 30 dp at density 2.75 gives
        // 82.5 + 0.5, so 83.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
