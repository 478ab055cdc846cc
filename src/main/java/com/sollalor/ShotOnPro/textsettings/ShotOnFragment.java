/*
 * Shows and edits the device name kept in the "device" preference. updateDeviceText reads it and,
 * when it is blank, shows Build.MODEL and saves that value. Tapping the text opens a one-line
 * dialog, and saveName stores the trimmed entry, or Build.MODEL when the entry is blank, updates
 * the text and asks PreviewActivity or DashboardActivity, chosen by the "isPreview" argument, to
 * redraw. onResume re-reads the preference so changes made elsewhere show up.
 */
package com.sollalor.ShotOnPro.textsettings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.widget.ComfortaaTextView;

public class ShotOnFragment extends Fragment
{
    private ComfortaaTextView deviceText;
    /**
     * Preference key under which the device name is saved.
     */
    public static String PREF_KEY = "device";
    private final String tag = ShotOnFragment.class.getSimpleName();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_shoton, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // get instance for using in other methods
        deviceText = (ComfortaaTextView) view.findViewById(R.id.tvDevice);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // this flag is used for knowing whether activity that called this fragment was PreviewActivity or DashboardAcitivty
        final boolean isPreview = getArguments().getBoolean("isPreview", false);

        // show the saved device name, or the device model if none is saved
        updateDeviceText();

        // clicking the device name opens a dialog to edit it
        deviceText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                alertBuilder.setTitle("SHOT ON");

                final EditText edittext = new EditText(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(20, 20, 20, 20);
                edittext.setLayoutParams(lp);
                alertBuilder.setView(edittext);

                edittext.setTypeface(ShotOnApp.defaultTypeface);
                edittext.setTextColor(Color.WHITE);
                edittext.setHintTextColor(Color.GRAY);
                edittext.requestFocus();
                edittext.setMaxLines(1);
                edittext.setSingleLine(true);
                edittext.setMaxEms(15);
                // The hint shows the saved name; only when nothing is saved does it fall back to
                // Build.DEVICE, not Build.MODEL.
                edittext.setHint(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREF_KEY, android.os.Build.DEVICE));

                // The lambda captures isPreview from onActivityCreated, so the redraw target is
                // fixed for this fragment.
                alertBuilder.setPositiveButton("Add", (dialog, whichButton) -> saveName(edittext, isPreview, dialog, whichButton));

                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.cancel();
                    }
                });

                final AlertDialog alert = alertBuilder.create();
                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alert.show();
            }
        });
    }

    /**
     * Both branches set the on-screen text and the preference to the same value, so they stay in
     * step; e.g. an entry of "  Pixel  " is shown and stored as "Pixel".
     */
    private void saveName(EditText text, boolean isPreview, DialogInterface dialog, int whichButton)
    {
        // Empty input falls back to Build.MODEL, the same default as updateDeviceText.
        if (text.getText().toString().trim().length() == 0) {
            deviceText.setText(android.os.Build.MODEL);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PREF_KEY, android.os.Build.MODEL).apply();
        } else {
            deviceText.setText(text.getText().toString().trim());
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PREF_KEY, text.getText().toString().trim()).apply();
        }

        // A missing host instance throws inside the try; the exception is printed and the dialog
        // still closes.
        if (isPreview) {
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
        dialog.dismiss();
    }

    private void updateDeviceText()
    {
        // An empty default means a missing key and a whitespace-only value are both treated as
        // unset.
        String device = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(PREF_KEY, "");
        if (device.trim().length() == 0) {
            deviceText.setText(android.os.Build.MODEL);
            // Writes the model back, so the preference holds a value from the first showing on.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PREF_KEY, android.os.Build.MODEL).apply();
        } else {
            deviceText.setText(device.trim());
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // deviceText is null until onViewCreated runs, so this skips the refresh when the fragment
        // has no view.
        if (deviceText != null)
            updateDeviceText();
    }
}
