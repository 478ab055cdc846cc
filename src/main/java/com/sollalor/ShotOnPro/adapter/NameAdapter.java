/*
 * Shows the "Shot by" choices: a fixed "None" row first, then the names stored as a string set
 * under "name", with the row equal to the saved "shotby" value highlighted. Tapping a row saves it
 * as "shotby" and refreshes the preview in PreviewActivity or DashboardActivity, depending on the
 * constructor flag. The delete icon asks for confirmation, saves the "name" set without that
 * entry, and calls refresh(), which rebuilds the list from preferences and notifies the view.
 */
package com.sollalor.ShotOnPro.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.widget.SquareHeightImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class NameAdapter extends BaseAdapter {
    private Context context;
    private boolean inPreview;
    private ArrayList<String> names;
    private String selectedName;
    /**
     * The set as read from preferences, or null when "name" was never stored.
     */
    private Set<String> savedNames;

    public NameAdapter(Context context, boolean isPreview) {
        this.context = context;
        this.inPreview = isPreview;
        loadNames();
    }

    private void loadNames() {
        this.names = new ArrayList<>();
        this.names.add("None");
        // Preferences here are opened through DashboardActivity.getInstance(), so that activity
        // instance has to exist whenever the list is loaded.
        this.savedNames = PreferenceManager.getDefaultSharedPreferences(DashboardActivity.getInstance()).getStringSet("name", null);
        if (this.savedNames != null) {
            // Saved names follow the iteration order of the stored set, which need not match the
            // order they were added in.
            this.names.addAll(this.savedNames);
        }
        this.selectedName = PreferenceManager.getDefaultSharedPreferences(DashboardActivity.getInstance()).getString("shotby", "None");
    }

    public final void refresh() {
        loadNames();
        notifyDataSetChanged();
    }

    public final int getCount() {
        return this.names.size();
    }

    public final Object getItem(int i) {
        return this.names.get(i);
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_name, null);
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llBackground);
        TextView textView = (TextView) view.findViewById(R.id.tvName);
        SquareHeightImageView deleteIcon = (SquareHeightImageView) view.findViewById(R.id.ivDelete);
        // Row 0 is the permanent "None" entry, so it never shows a delete icon, and the delete
        // path below never runs with i equal to 0.
        if (i == 0) {
            deleteIcon.setVisibility(View.GONE);
        } else {
            deleteIcon.setVisibility(View.VISIBLE);
        }
        // This compares strings against selectedName, which defaults to "None", so with nothing
        // saved the first row is highlighted.
        if (this.names.get(i).compareTo(this.selectedName) == 0) {
            linearLayout.setBackgroundColor(this.context.getResources().getColor(R.color.colorAccent));
        } else {
            linearLayout.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
        }
        textView.setText(this.names.get(i));
        linearLayout.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        // The choice is saved first, then selectedName is updated in memory so the
                        // rebind shows the new highlight without reading preferences again.
                        PreferenceManager.getDefaultSharedPreferences(NameAdapter.this.context).edit().putString("shotby", NameAdapter.this.names.get(i)).apply();
                        NameAdapter.this.selectedName = NameAdapter.this.names.get(i);
                        NameAdapter.this.notifyDataSetChanged();
                        if (NameAdapter.this.inPreview) {
                            try {
                                PreviewActivity.getInstance().refreshPreview();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        try {
                            DashboardActivity.getInstance().refreshPreview();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        deleteIcon.setOnClickListener(
                new View.OnClickListener() {
                    public final void onClick(View view) {
                        new AlertDialog.Builder(NameAdapter.this.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert).setTitle("Delete").setMessage("Do you want to delete " + NameAdapter.this.names.get(i) + "?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                if (NameAdapter.this.names.get(i).compareTo(NameAdapter.this.selectedName) == 0) {
                                    PreferenceManager.getDefaultSharedPreferences(NameAdapter.this.context).edit().putString("shotby", "None").apply();
                                }
                                // Order matters here: removing index i first keeps i pointing at
                                // the tapped row. For example, [None, X, Y] with i=2 becomes
                                // [None, X] and then [X], which is what gets saved.
                                NameAdapter.this.names.remove(i);
                                // Drop the "None" entry so only real names get saved
                                NameAdapter.this.names.remove(0);
                                Set<String> hashSet = new HashSet<>(NameAdapter.this.names);
                                // The new HashSet replaces the old "name" value, and refresh then
                                // rebuilds names with "None" back in front and rereads "shotby".
                                PreferenceManager.getDefaultSharedPreferences(DashboardActivity.getInstance()).edit().putStringSet("name", hashSet).apply();
                                NameAdapter.this.refresh();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                    }
                });
        return view;
    }
}
