/*
 * Shows and edits the photo stamp's text settings, which are kept in the app's default
 * SharedPreferences: color, position, font, size and several on/off switches. onViewCreated binds
 * the views. onActivityCreated reads the isPreview argument, fills every control through
 * updateViews and attaches click listeners to the row layouts. Each click either flips a boolean
 * preference or opens a dialog whose callback stores an int. The handler then reads the stored
 * value back to update its own widget and calls refreshPreview, which asks PreviewActivity or
 * DashboardActivity to redraw depending on previewMode.
 */
package com.sollalor.ShotOnPro.textsettings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.adapter.FontAdapter;
import com.sollalor.ShotOnPro.adapter.PositionAdapter;
import com.sollalor.ShotOnPro.adapter.SizeAdapter;
import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.d.ImageRenderer;
import com.sollalor.ShotOnPro.d.Utils;
import com.sollalor.ShotOnPro.widget.ComfortaaTextView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/**
 * Implements the color picker listener so that the dialog opened in showColorPicker reports the
 * chosen color back to onColorSelected on this fragment.
 */
public class TextSettingsFragment extends Fragment implements ColorPickerDialogListener {
    /**
     * Shows a circle filled with the stored "color" value, rebuilt by updateViews and
     * onColorSelected.
     */
    private ImageView colorImage;


    /**
     * Shows the icon of the stored "position" entry, looked up by index in
     * Utils.getPositionItems().
     */
    private AppCompatImageView positionImage;


    /**
     * Shows the stored font's name rendered in that same font. onResume also uses it as the marker
     * that the views are bound.
     */
    private AppCompatTextView fontText;

    /**
     * Shows the name of the stored "size" entry from Utils.getSizeItems().
     */
    private ComfortaaTextView sizeText;

    /**
     * This class sets these switches only from preference reads. Clicks go to the matching row
     * layout below, and its handler decides the new state.
     */
    private SwitchCompat previewSwitch, dateSwitch, timeSwitch, removeLogoSwitch, showShotbySwitch, showShotonSwitch;

    private LinearLayoutCompat colorLayout, positionLayout, fontLayout, sizeLayout, previewLayout, dateLayout, timeLayout, removeLogoLayout, showShotbyLayout, showShotonLayout;

    /**
     * Set from the "isPreview" argument in onActivityCreated. false means refreshPreview targets
     * DashboardActivity, and true means PreviewActivity.
     */
    private boolean previewMode = false;

    private final String TAG = TextSettingsFragment.class.getSimpleName();


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated without a parent. The fields are bound only afterwards, in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_text_settings, null);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing "isPreview" argument falls back to false, so refreshes go to the dashboard.
        // The views were already bound in onViewCreated, so updateViews can run here.
        boolean preview = getArguments().getBoolean("isPreview", false);
        previewMode = preview;
        updateViews();

        // Listeners go on the whole row layouts, so a tap anywhere on a row triggers its action.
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

    /**
     * Reads the stored flag with default true and writes its negation. apply() updates the
     * in-memory preferences at once, so the read-back below already sees the new value. Example:
     * with no key stored, it reads true, stores false and unchecks the switch. Unlike the other
     * toggles, it does not call refreshPreview.
     */
    private void togglePreview(View view) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("preview", !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("preview", true)).apply();
        previewSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("preview", true));

    }

    /**
     * Same flip-and-read-back pattern, but the default is false, so the first tap on an absent key
     * stores true. The default must match the one in updateViews, or the switch would start from a
     * state the toggle does not assume.
     */
    private void toggleTime(View view) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("time", !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("time", false)).apply();
        timeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("time", false));
        refreshPreview();
    }

    /**
     * Same as toggleTime for the "date" key, also with default false.
     */
    private void toggleDate(View view) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("date", !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("date", false)).apply();
        dateSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("date", false));
        refreshPreview();
    }

    /**
     * Uses default true, matching updateViews, so the first tap on an absent key stores false.
     */
    private void toggleRemoveLogo(View view) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("remove_logo", !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("remove_logo", true)).apply();
        removeLogoSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("remove_logo", true));
        refreshPreview();
    }

    /**
     * Same pattern for "show_shotby" with default true.
     */
    private void toggleShowShotby(View view) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("show_shotby", !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("show_shotby", true)).apply();
        showShotbySwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("show_shotby", true));
        refreshPreview();
    }

    /**
     * Same pattern for "show_shoton" with default true.
     */
    private void toggleShowShoton(View view) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("show_shoton", !PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("show_shoton", true)).apply();
        showShotonSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("show_shoton", true));
        refreshPreview();
    }

    /**
     * Fills every control from stored preferences, using the same defaults as the handlers. It is
     * called once in onActivityCreated and again on each onResume after the views are bound.
     */
    private void updateViews() {

        // Each stored index below goes straight into a Utils list, so get() throws if a saved
        // value is out of range. The size default of 1 needs at least two entries in the sizes
        // list.
        colorImage.setImageBitmap(ImageRenderer.createCircleBitmap(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("color", Color.WHITE)));

        // Position defaults to index 0, the first entry in Utils.getPositionItems().
        positionImage.setImageResource(Utils.getPositionItems().get(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("position", 0)).iconResId);

        int pos = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("font", 0);
        fontText.setText(Utils.getFontItems().get(pos).name);
        // Loads the font file from the app assets at the entry's fontPath, so the label is drawn
        // in the font it names.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), Utils.getFontItems().get(pos).fontPath);
        fontText.setTypeface(font);

        int size = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("size", 1);
        sizeText.setText(Utils.getSizeItems().get(size).name);

        // These defaults (preview true, date false, time false, remove_logo true, show_shotby
        // true, show_shoton true) are the same ones the toggle methods flip from.
        previewSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("preview", true));
        dateSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("date", false));
        timeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("time", false));
        removeLogoSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("remove_logo", true));
        showShotbySwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("show_shotby", true));
        showShotonSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("show_shoton", true));


    }


    /**
     * The AlertDialog calls this with the tapped row index after dismissing itself.
     */
    private void onPositionSelected(DialogInterface dialog, int position) {
        // The stored value is the tapped row index, which updateViews uses to index
        // Utils.getPositionItems(). The adapter rows and that list must stay in the same order.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("position", position).apply();
        // Reads the value just written. Because apply() updates memory at once, this matches the
        // position argument.
        positionImage.setImageResource(Utils.getPositionItems().get(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("position", 0)).iconResId);
        refreshPreview();

    }

    private void onFontSelected(DialogInterface dialog, int position) {
        // Same rule as position. The row index is also the index into Utils.getFontItems().
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("font", position).apply();
        // The fallback of 0 is not reached here, because the key was just written.
        int pos = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("font", 0);
        fontText.setText(Utils.getFontItems().get(pos).name);
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), Utils.getFontItems().get(pos).fontPath);
        fontText.setTypeface(font);
        refreshPreview();

    }

    private void onSizeSelected(DialogInterface dialog, int position) {
        // Same rule as position. The row index is also the index into Utils.getSizeItems().
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("size", position).apply();
        // Reads back the size just stored. The fallback of 1 applies only when the key is absent.
        int size = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("size", 1);
        sizeText.setText(Utils.getSizeItems().get(size).name);
        refreshPreview();
    }

    // Asks the screen hosting this fragment to redraw with the new settings.
    private void refreshPreview() {
        // Both branches catch any exception from getInstance() or refreshPreview() and print it.
        // The preference is already stored by then, so a failed redraw does not undo the change.
        if (previewMode) {
            try {
                PreviewActivity.getInstance().refreshPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                DashboardActivity.getInstance().refreshPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Refreshing on resume shows stored values again when the fragment returns to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // fontText is null until the view fields are bound in onViewCreated. The guard skips the
        // refresh before then.
        if (fontText != null) {
            updateViews();
        }
    }

    /**
     * dialogId is not checked, since showColorPicker opens the only picker with id 5. The color is
     * stored as a packed ARGB int under "color".
     */
    @Override
    public final void onColorSelected(int dialogId, int color) {
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("color", color).apply();
        // Rebuilds the swatch from the stored value, which falls back to white when no color was
        // saved.
        colorImage.setImageBitmap(ImageRenderer.createCircleBitmap(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("color", Color.WHITE)));
        refreshPreview();

    }

    /**
     * Closing the picker without choosing leaves the stored color and the swatch unchanged.
     */
    @Override
    public final void onDialogDismissed(int dialogId) {
    }


    private void showSizeDialog(View view) {
        // All three list dialogs share one pattern: the adapter supplies the rows, and a tap
        // passes the row index to the matching on...Selected handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ColorPickerDialogTheme);
        builder.setIcon(R.drawable.ic_text_size);
        builder.setTitle("Select Size");
        builder.setAdapter(new SizeAdapter(getContext()), (dialog, which) -> onSizeSelected(dialog, which));
        builder.create().show();
    }


    /**
     * Opens the font list, and FontAdapter provides its rows. A tap stores the row index as
     * "font".
     */
    private void showFontDialog(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ColorPickerDialogTheme);
        builder.setIcon(R.drawable.ic_font);
        builder.setTitle("Select Font");
        builder.setAdapter(new FontAdapter(getContext()), (dialog, which) -> onFontSelected(dialog, which));
        builder.create().show();
    }

    /**
     * Opens the position list, and PositionAdapter provides its rows. A tap stores the row index
     * as "position".
     */
    private void showPositionDialog(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ColorPickerDialogTheme);
        builder.setIcon(R.drawable.ic_alignment);
        builder.setTitle("Select Stamp Position");
        builder.setAdapter(new PositionAdapter(getContext()), (dialog, which) -> onPositionSelected(dialog, which));
        builder.create().show();
    }

    private void showColorPicker(View view) {
        // Builds a custom-type picker with presets allowed, starting at the stored color (white if
        // none is stored).
        ColorPickerDialog.Builder colorBuilder = ColorPickerDialog.newBuilder();
        colorBuilder.setDialogType(ColorPickerDialog.TYPE_CUSTOM);
        colorBuilder.setAllowPresets(true);
        colorBuilder.setDialogTitle(R.string.choose_color);
        // The id comes back in onColorSelected and onDialogDismissed, and neither of them checks
        // it.
        colorBuilder.setDialogId(5);
        colorBuilder.setShowAlphaSlider(false);
        colorBuilder.setColor(PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("color", Color.WHITE));
        colorBuilder.setShowAlphaSlider(true);
        final ColorPickerDialog dialog = colorBuilder.create();
        // The listener is set on this dialog instance, so callbacks reach this fragment directly
        // rather than being looked up through the host.
        dialog.setColorPickerDialogListener(this);
        // Shown through the parent fragment manager under the tag "colorpicker".
        dialog.show(getParentFragmentManager(), "colorpicker");
    }


}
