package com.sollalor.ShotOnPro.textsettings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.d;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.h;
import androidx.fragment.app.n;
import androidx.preference.b;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.adapter.FontAdapter;
import com.sollalor.ShotOnPro.adapter.PositionAdapter;
import com.sollalor.ShotOnPro.adapter.SizeAdapter;
import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.utils.AppData;
import com.sollalor.ShotOnPro.utils.BitmapUtils;
import com.sollalor.ShotOnPro.widget.ComfortaaTextView;
import com.jaredrummler.android.colorpicker.c;

/**
 * Settings panel for the text stamp. Each control writes a SharedPreferences key and then asks the
 * active screen to redraw.
 */
public class TextSettingsFragment extends Fragment implements com.jaredrummler.android.colorpicker.d {
    private ImageView colorImage;


    private AppCompatImageView positionImage;


    private AppCompatTextView fontText;

    private ComfortaaTextView sizeText;

    private SwitchCompat previewSwitch, dateSwitch, timeSwitch, removeLogoSwitch, showShotbySwitch, showShotonSwitch;

    private LinearLayoutCompat colorLayout, positionLayout, fontLayout, sizeLayout, previewLayout, dateLayout, timeLayout, removeLogoLayout, showShotbyLayout, showShotonLayout;

    private boolean previewMode = false;

    private final String TAG = TextSettingsFragment.class.getSimpleName();


    @Override
    public final View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the root of this layout are not applied.
        return inflater.inflate(R.layout.fragment_text_settings, null);
    }

    @Override
    public final void a(final View view, final Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        colorLayout = view.findViewById(R.id.llColor);
        colorImage = view.findViewById(R.id.ivColor);

        positionLayout = view.findViewById(R.id.llPosition);
        positionImage = view.findViewById(R.id.ivPosition);

        fontLayout = view.findViewById(R.id.llFont);
        fontText = view.findViewById(R.id.tvFont);

        sizeLayout = view.findViewById(R.id.llSize);
        sizeText = view.findViewById(R.id.tvSize);

        previewLayout = view.findViewById(R.id.llShowPreview);
        previewSwitch = view.findViewById(R.id.swShowPreview);

        dateLayout = view.findViewById(R.id.llShowDate);
        dateSwitch = view.findViewById(R.id.swShowDate);

        timeLayout = view.findViewById(R.id.llShowTime);
        timeSwitch = view.findViewById(R.id.swShowTime);

        removeLogoSwitch = view.findViewById(R.id.swRemoveLogo);
        removeLogoLayout = view.findViewById(R.id.llRemoveLogo);

        showShotbySwitch = view.findViewById(R.id.swShowShotby);
        showShotonSwitch = view.findViewById(R.id.swShowShoton);

        showShotbyLayout = view.findViewById(R.id.llShowShotby);
        showShotonLayout = view.findViewById(R.id.llShowShoton);


    }

    @Override
    public final void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // isPreview is false when absent, which routes refreshes to the dashboard.
        boolean preview = q_2.getBoolean("isPreview", false);
        // This is set before any listener is attached, so every refreshPreview call sees the right
        // target.
        previewMode = preview;
        updateViews();

        colorLayout.setOnClickListener(v -> showColorPicker(v));

        positionLayout.setOnClickListener(view -> showPositionDialog(view));

        fontLayout.setOnClickListener(view -> showFontDialog(view));

        sizeLayout.setOnClickListener(view -> showSizeDialog(view));

        previewLayout.setOnClickListener(view -> togglePreview(view));

        timeLayout.setOnClickListener(view -> toggleTime(view));

        dateLayout.setOnClickListener(view -> toggleDate(view));

        removeLogoLayout.setOnClickListener(view -> toggleRemoveLogo(view));

        showShotbyLayout.setOnClickListener(view -> toggleShowShotby(view));

        showShotonLayout.setOnClickListener(view -> toggleShowShoton(view));


    }

    private void togglePreview(View view) {
        // The default here must match the one in updateViews, or the first tap stores the value
        // the switch already shows. apply() writes to disk later but updates the in-memory values
        // at once, so the next line reads back the flipped value.
        b.a(i()).edit().putBoolean("preview", !b.a(i()).getBoolean("preview", true)).apply();
        previewSwitch.setChecked(b.a(i()).getBoolean("preview", true));

    }

    private void toggleTime(View view) {
        b.a(i()).edit().putBoolean("time", !b.a(i()).getBoolean("time", false)).apply();
        timeSwitch.setChecked(b.a(i()).getBoolean("time", false));
        refreshPreview();
    }

    private void toggleDate(View view) {
        b.a(i()).edit().putBoolean("date", !b.a(i()).getBoolean("date", false)).apply();
        dateSwitch.setChecked(b.a(i()).getBoolean("date", false));
        refreshPreview();
    }

    private void toggleRemoveLogo(View view) {
        // remove_logo, show_shotby and show_shoton all default to true in both places.
        b.a(i()).edit().putBoolean("remove_logo", !b.a(i()).getBoolean("remove_logo", true)).apply();
        removeLogoSwitch.setChecked(b.a(i()).getBoolean("remove_logo", true));
        refreshPreview();
    }

    private void toggleShowShotby(View view) {
        b.a(i()).edit().putBoolean("show_shotby", !b.a(i()).getBoolean("show_shotby", true)).apply();
        showShotbySwitch.setChecked(b.a(i()).getBoolean("show_shotby", true));
        refreshPreview();
    }

    private void toggleShowShoton(View view) {
        b.a(i()).edit().putBoolean("show_shoton", !b.a(i()).getBoolean("show_shoton", true)).apply();
        showShotonSwitch.setChecked(b.a(i()).getBoolean("show_shoton", true));
        refreshPreview();
    }

    private void updateViews() {

        // Each stored index below goes straight into an AppData list, so get() throws if a saved
        // value is out of range. The size default of 1 needs at least two entries in the sizes
        // list.
        colorImage.setImageBitmap(BitmapUtils.createColorBitmap(i(), b.a(i()).getInt("color", Color.WHITE)));

        positionImage.setImageResource(AppData.getPositions().get(b.a(i()).getInt("position", 0)).icon);

        int pos = b.a(i()).getInt("font", 0);
        fontText.setText(AppData.getFonts().get(pos).name);
        Typeface font = Typeface.createFromAsset(i().getAssets(), AppData.getFonts().get(pos).assetPath);
        fontText.setTypeface(font);

        int size = b.a(i()).getInt("size", 1);
        sizeText.setText(AppData.getSizes().get(size).name);

        previewSwitch.setChecked(b.a(i()).getBoolean("preview", true));
        dateSwitch.setChecked(b.a(i()).getBoolean("date", false));
        timeSwitch.setChecked(b.a(i()).getBoolean("time", false));
        removeLogoSwitch.setChecked(b.a(i()).getBoolean("remove_logo", true));
        showShotbySwitch.setChecked(b.a(i()).getBoolean("show_shotby", true));
        showShotonSwitch.setChecked(b.a(i()).getBoolean("show_shoton", true));


    }


    private void onPositionSelected(DialogInterface dialog, int position) {
        // The stored value is the tapped row index, which updateViews uses to index
        // AppData.getPositions(). The adapter rows and that list must stay in the same order.
        b.a(i()).edit().putInt("position", position).apply();
        positionImage.setImageResource(AppData.getPositions().get(b.a(i()).getInt("position", 0)).icon);
        refreshPreview();

    }

    private void onFontSelected(DialogInterface dialog, int position) {
        // Same rule as position. The row index is also the index into AppData.getFonts().
        b.a(i()).edit().putInt("font", position).apply();
        int pos = b.a(i()).getInt("font", 0);
        fontText.setText(AppData.getFonts().get(pos).name);
        Typeface font = Typeface.createFromAsset(i().getAssets(), AppData.getFonts().get(pos).assetPath);
        fontText.setTypeface(font);
        refreshPreview();

    }

    private void onSizeSelected(DialogInterface dialog, int position) {
        // Same rule as position. The row index is also the index into AppData.getSizes().
        b.a(i()).edit().putInt("size", position).apply();
        int size = b.a(i()).getInt("size", 1);
        sizeText.setText(AppData.getSizes().get(size).name);
        refreshPreview();
    }

    // Asks the screen hosting this fragment to redraw with the new settings.
    private void refreshPreview() {
        // previewMode picks which static activity instance gets the redraw. Any exception, such as
        // when that instance is absent, is only printed, and the preference has already been
        // saved.
        if (previewMode) {
            try {
                PreviewActivity.getInstance().refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                DashboardActivity.getInstance().refresh();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public final void o() {
        super.o();
        // fontText is null until the view fields are bound in a(View, Bundle). The guard skips the
        // refresh before then.
        if (fontText != null) {
            updateViews();
        }
    }

    @Override
    public final void c(int color) {
        // This uses the same key and Color.WHITE default as updateViews and showColorPicker, so
        // the swatch and picker stay in step.
        b.a(i()).edit().putInt("color", color).apply();
        colorImage.setImageBitmap(BitmapUtils.createColorBitmap(i(), b.a(i()).getInt("color", Color.WHITE)));
        refreshPreview();

    }


    private void showSizeDialog(View view) {
        d.a builder = new d.a(i(), R.style.ColorPickerDialogTheme);
        builder.a(R.drawable.ic_text_size);
        builder.a("Select Size");
        // The click callback's second argument is the adapter row that was tapped.
        builder.a(new SizeAdapter(i()), (dialog, which) -> onSizeSelected(dialog, which));
        builder.b().show();
    }


    private void showFontDialog(View view) {

        d.a builder = new d.a(i(), R.style.ColorPickerDialogTheme);
        builder.a(R.drawable.ic_font);
        builder.a("Select Font");
        builder.a(new FontAdapter(i()), (dialog, which) -> onFontSelected(dialog, which));
        builder.b().show();
    }

    private void showPositionDialog(View view) {

        d.a builder = new d.a(i(), R.style.ColorPickerDialogTheme);
        builder.a(R.drawable.ic_alignment);
        builder.a("Select Stamp Position");
        builder.a(new PositionAdapter(i()), (dialog, which) -> onPositionSelected(dialog, which));
        builder.b().show();
    }

    private void showColorPicker(View view) {
        c.a colorBuilder = c.U();
        colorBuilder.e_3 = 0;
        colorBuilder.j = true;
        colorBuilder.a = R.string.choose_color;
        colorBuilder.h = 5;
        colorBuilder.i = false;
        colorBuilder.g = b.a(i()).getInt("color", Color.WHITE);
        colorBuilder.i = true;
        final c dialog = colorBuilder.a();
        dialog.ah = this;
        dialog.h = false;
        dialog.i = true;
        final h manager = B;
        final n transaction = manager.a();
        transaction.a(dialog, "colorpicker");
        transaction.d();
    }


}
