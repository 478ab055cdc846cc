package com.sollalor.ShotOnPro.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
 * Renders the stamp layout to a bitmap and composes it onto the source image.
 */
public final class ImageRenderer {

    /**
     * The layout must contain tvShotOn, tvShotBy, tvShotDate and ivLogo. Fills them from
     * preferences, captures the layout into ShotOnApp.stampBitmap, and when z is true composes the
     * result off the UI thread and shows it in previewIV.
     */
    public static void stampScreenshot(Activity activity, View relativeLayout, boolean z, final ImageView previewIV) {
        String shotBy = " ";
        String date = "";
        String str3 = "";
        boolean shotByCheck = false;
        boolean dateCheck = false;
        boolean timeCheck;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy");
        // "None" means no shot-by text; any other stored value, even an empty one, enables it.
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
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
            timeCheck = true;
            str3 = timeFormat.format(calendar.getTime());
        } else {
            timeCheck = false;
            str3 = "";
        }

        // show_shotby defaults to true, so the "Shot By " prefix is kept unless it is set to
        // false.
        boolean shotByCheck0 = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_shotby", true);
        // Same rule for the "Shot On " prefix and show_shoton.
        boolean shotOnCheck2 = !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_shoton", true);
        int textSize = Utils.getSizeItems().get(PreferenceManager.getDefaultSharedPreferences(activity).getInt("size", 1)).textSize;
        int fontTypePos = PreferenceManager.getDefaultSharedPreferences(activity).getInt("font", 0);
        FontItem fontByPosition = Utils.getFontItems().get(fontTypePos);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontByPosition.fontPath);
        // -1 is opaque white.
        int color = PreferenceManager.getDefaultSharedPreferences(activity).getInt("color", -1);
        TextView shotOnTV = relativeLayout.findViewById(R.id.tvShotOn);
        TextView shotByTV = relativeLayout.findViewById(R.id.tvShotBy);
        TextView dateTimelayout = relativeLayout.findViewById(R.id.tvShotDate);
        String text;
        // When shotByCheck is false the view is hidden, so this text is never shown.
        if (shotByCheck0 || !shotByCheck) {
            text = PreferenceManager.getDefaultSharedPreferences(activity).getString("shotby", "");
        } else {
            text = "Shot By " + PreferenceManager.getDefaultSharedPreferences(activity).getString("shotby", "");
        }
        String shotOnText;
        if (!shotOnCheck2) {
            // Falls back to Build.MODEL when no name is stored.
            shotOnText = "Shot On " + PreferenceManager.getDefaultSharedPreferences(activity).getString(ShotOnFragment.PREF_KEY, Build.MODEL);
        } else {
            shotOnText = PreferenceManager.getDefaultSharedPreferences(activity).getString(ShotOnFragment.PREF_KEY, Build.MODEL);
        }
        shotOnTV.setText(shotOnText);
        shotOnTV.setTypeface(typeface);
        // Unit 2 is scaled pixels (sp).
        shotOnTV.setTextSize(2, (float) textSize);
        shotOnTV.setTextColor(color);
        if (shotByCheck) {
            shotByTV.setText(text);
            shotByTV.setTextSize(2, (float) textSize);
            shotByTV.setTypeface(typeface);
            shotByTV.setTextColor(color);
            // 0 is View.VISIBLE; 8 below is View.GONE.
            shotByTV.setVisibility(0);
        } else {
            shotByTV.setVisibility(8);
        }
        // With neither date nor time set, tvShotDate is hidden.
        if (!dateCheck && !timeCheck) {
            dateTimelayout.setVisibility(8);
        }
        if (dateCheck) {
            dateTimelayout.setText(date);
            dateTimelayout.setTextSize(2, (float) textSize);
            dateTimelayout.setTypeface(typeface);
            dateTimelayout.setTextColor(color);
            dateTimelayout.setVisibility(0);
            ShotOnApp.dateText = date;
        }
        // Replaces the date-only text, giving "dd MMMM yyyy  h:mm a" with two spaces.
        if (timeCheck) {
            if (dateCheck) {
                dateTimelayout.setText(date + "  " + str3);
                dateTimelayout.setTextSize(2, (float) textSize);
                dateTimelayout.setTypeface(typeface);
                dateTimelayout.setTextColor(color);
                dateTimelayout.setVisibility(0);
                ShotOnApp.timeText = str3;
                ShotOnApp.dateText = date;
            } else {
                dateTimelayout.setText(str3);
                dateTimelayout.setTextSize(2, (float) textSize);
                dateTimelayout.setTypeface(typeface);
                dateTimelayout.setTextColor(color);
                dateTimelayout.setVisibility(0);
                ShotOnApp.timeText = str3;
            }
        }
        // Counts the shot-by and date/time lines.
        int count = 0;
        if (shotByCheck) {
            count = 0 + 1;
        }
        if (dateCheck || timeCheck) {
            count++;
        }
        final AppCompatImageView imageView2 = relativeLayout.findViewById(R.id.ivLogo);

        int position = PreferenceManager.getDefaultSharedPreferences(activity).getInt(LogoFragment.PREF_KEY, 0);
        // Reached when remove_logo is false; it defaults to true.
        if (logoCheck) {
            imageView2.setVisibility(View.VISIBLE);
            // Built-in drawables are tinted with the text color; the custom bitmap is drawn
            // untinted.
            if (position != 0 || ShotOnApp.customLogo == null) {
                imageView2.setImageResource(Utils.getLogoItems().get(PreferenceManager.getDefaultSharedPreferences(activity).getInt(LogoFragment.PREF_KEY, 0)).logoResId);
                imageView2.setColorFilter(color);
            } else {
                imageView2.setImageBitmap(ShotOnApp.customLogo);
            }
            int size = Utils.getSizeItems().get(PreferenceManager.getDefaultSharedPreferences(activity).getInt("size", 1)).logoSize;
            // A logoSize of 200 becomes 100 with no extra lines, 150 with one, and stays 200 with
            // two.
            if (count == 0) {
                size -= size / 2;
            } else if (count == 1) {
                size -= size / 4;
            }
            // Layout params are in pixels.
            imageView2.getLayoutParams().height = size;
            imageView2.getLayoutParams().width = size;
            imageView2.requestLayout();
            relativeLayout.setDrawingCacheEnabled(true);
            relativeLayout.buildDrawingCache(true);
            // Mode 0 is UNSPECIFIED, so the layout takes its own wanted size.
            relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
            try {
                // A null drawing cache makes createBitmap throw; stampBitmap then keeps its
                // previous value.
                ShotOnApp.stampBitmap = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            imageView2.setVisibility(8);
            imageView2.setImageResource(0);
            relativeLayout.setDrawingCacheEnabled(true);
            relativeLayout.buildDrawingCache(true);
            relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
            try {
                ShotOnApp.stampBitmap = Bitmap.createBitmap(relativeLayout.getDrawingCache());
            } catch (NullPointerException e2) {
                e2.printStackTrace();
            }
        }
        // The thread reads the drawing cache again after the layout pass above.
        if (z) {
            final Activity activity2 = activity;
            final View view = relativeLayout;
            new Thread(() -> ImageRenderer.saveAndShow(view, activity2, previewIV)).start();
        }

    }

    /**
     * Needs ShotOnApp.sourceBitmap to be set; any failure is printed and the preview left
     * unchanged.
     */
    private static void saveAndShow(View v, Activity activity, ImageView previewIV) {
        try {
            Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
            ShotOnApp.resultBitmap = ImageRenderer.overlayLogo(activity, ShotOnApp.sourceBitmap, b);
            // Glide and the ImageView must be used on the UI thread.
            activity.runOnUiThread(() -> ImageRenderer.setImageToPreview(activity, previewIV));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setImageToPreview(Activity activity, ImageView previewIV) {
        Glide.with(activity).as(Drawable.class).load(ShotOnApp.resultBitmap)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(previewIV);
    }

    /**
     * Returns a new RGB_565 copy of cam with no alpha and leaves cam unchanged. Draws logo at the
     * "position" preference corner.
     */
    public static Bitmap overlayLogo( Context context, Bitmap cam, Bitmap logo) {
        Bitmap background = cam;
        Bitmap preview_overlay = logo;
        Bitmap bitmap = background.copy(Bitmap.Config.RGB_565, true);
        Matrix matrix = new Matrix();
        // A zero rotation leaves the pixels as they are.
        matrix.setRotate(0.0f);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        Canvas canvas = new Canvas(bitmap);
        switch (PreferenceManager.getDefaultSharedPreferences(context).getInt("position", 0)) {
            case 1:
                // Bottom corners keep a 10 px inset: a 1080x1920 canvas and a 300x100 logo give
                // (770, 1810).
                canvas.drawBitmap(preview_overlay, (float) ((canvas.getWidth() - logo.getWidth()) - 10), (float) ((canvas.getHeight() - logo.getHeight()) - 10), createTextPaint(context));
                break;
            case 2:
                // Top corners have no inset.
                canvas.drawBitmap(preview_overlay, 0.0f, 0.0f, createTextPaint(context));
                break;
            case 3:
                canvas.drawBitmap(preview_overlay, (float) (canvas.getWidth() - logo.getWidth()), 0.0f, createTextPaint(context));
                break;
            default:
                canvas.drawBitmap(preview_overlay, 10.0f, (float) ((canvas.getHeight() - logo.getHeight()) - 10), createTextPaint(context));
                break;
        }
        return bitmap;
    }

    /**
     * overlayLogo only draws bitmaps with this paint, so text size, alignment and typeface have no
     * effect there. Flag 1 is anti-aliasing; -16777216 is opaque black.
     */
    private static Paint createTextPaint(Context context) {
        Paint textPaint = new Paint(1);
        textPaint.setFilterBitmap(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(-1);
        textPaint.setAntiAlias(true);
        int pos = PreferenceManager.getDefaultSharedPreferences(context).getInt("font", 0);
        FontItem fontByPosition = Utils.getFontItems().get(pos);
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), fontByPosition.fontPath));
        textPaint.setShadowLayer(2.0f, 0.0f, 0.0f, -16777216);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 30 dp at density 2.0 gives 60 px.
        textPaint.setTextSize(dpToPx(context, fontByPosition.textSize));
        return textPaint;
    }

    /**
     * Tints white_circle with color i and renders it at its intrinsic size. Below API 21 the
     * drawable is mutated so the tint stays off the shared resource.
     */
    public static Bitmap createCircleBitmap(Context context, int i) {
        Drawable  drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.white_circle, null);
        System.out.println("Drawable:::::::" + drawable);
        if (Build.VERSION.SDK_INT < 21) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            DrawableCompat.setTint(drawable, i);
        } else {
            drawable.mutate().setColorFilter(i, PorterDuff.Mode.SRC_IN);
        }
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    private static int dpToPx(Context context, int i) {
        // Adding 0.5 rounds to nearest: 25 × 1.5 = 37.5 gives 38.
        return (int) ((((float) i) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
}
