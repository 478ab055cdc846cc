/*
 * Lets the user keep a list of "shot by" names and set the current one. The list view shows a
 * NameAdapter, and the add button opens a one-line text dialog. Adding a trimmed, non-empty name
 * saves it as the "shotby" preference, merges it into the "name" string set, refreshes the adapter
 * and asks the host screen to redraw its preview: PreviewActivity when the "isPreview" argument is
 * true, DashboardActivity otherwise. Empty input only shows a toast.
 */
package com.sollalor.ShotOnPro.textsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.ShotOnApp;
import com.sollalor.ShotOnPro.activites.DashboardActivity;
import com.sollalor.ShotOnPro.activites.PreviewActivity;
import com.sollalor.ShotOnPro.adapter.NameAdapter;
import com.sollalor.ShotOnPro.widget.ComfortaaTextView;

import java.util.HashSet;
import java.util.Set;

public class ShotByFragment extends Fragment
{
    // this list view will show names added to date
    private ListView listView;

    // this button shows a dialog to let the user add a name
    private ComfortaaTextView addButton;

    // a set to keep names added to date
    Set<String> names;

    // an adapter to show names as items in listview
    NameAdapter adapter;

    private final String tag = ShotByFragment.class.getSimpleName();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_shotby, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // getting view reference for further use
        listView = (ListView) view.findViewById(R.id.lvShotBy);
        addButton = (ComfortaaTextView) view.findViewById(R.id.tvAdd);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // this flag is used for knowing whether activity that called this fragment was PreviewActivity or DashboardAcitivty
        final boolean isPreview = getArguments().getBoolean("isPreview", false);

        // settup adapter to listview for showing names in listview
        adapter = new NameAdapter(getContext(), isPreview);
        // listView is set in onViewCreated, which runs before onActivityCreated, so it is ready
        // here.
        listView.setAdapter(adapter);

        // setting up click listener to button
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // Each click builds a new dialog and EditText, so no text carries over between
                // openings.
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AppCompat_Dialog_Alert);
                dialogBuilder.setTitle("SHOT BY");

                final EditText text = new EditText(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // These margins are in pixels, not dp.
                lp.setMargins(20, 20, 20, 20);
                text.setLayoutParams(lp);
                dialogBuilder.setView(text);

                text.setTypeface(ShotOnApp.defaultTypeface);
                text.setTextColor(Color.WHITE);
                text.setHintTextColor(Color.GRAY);
                text.requestFocus();
                text.setMaxLines(1);
                text.setSingleLine(true);
                // setMaxEms caps the field's width at about 15 em; it does not limit how many
                // characters can be typed.
                text.setMaxEms(15);
                text.setHint("Enter Name");
                dialogBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Whitespace-only input counts as empty and leads only to the toast in the
                        // else branch.
                        if (text.getText().toString().trim().length() > 0) {
                            // A set that was never saved comes back as null.
                            names = PreferenceManager.getDefaultSharedPreferences(getContext()).getStringSet("name", null);
                            if (names == null)
                                names = new HashSet<>();
                            // The set that preferences hand out must not be changed in place: an
                            // edited copy is what gets saved.
                            names = new HashSet<>(names);

                            // The name becomes the current one at once, before it joins the saved
                            // list.
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("shotby", text.getText().toString().trim()).apply();
                            // A set ignores duplicates: re-adding an existing name leaves the list
                            // unchanged but still makes that name current.
                            names.add(text.getText().toString().trim());
                            text.setText("");
                            InputMethodManager imm = (InputMethodManager) DashboardActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

                            // Hides the keyboard, which the dialog forced visible when it opened.
                            if (imm != null)
                                imm.hideSoftInputFromWindow(text.getWindowToken(), 0);

                            // Saves the edited copy; apply writes to storage in the background.
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putStringSet("name", names).apply();
                            adapter.refresh();

                            // A failed refresh, such as a host instance that was never created, is
                            // printed and does not stop the dialog from closing.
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
                        } else
                            Toast.makeText(getContext(), "Name field is empty.", Toast.LENGTH_LONG).show();
                    }
                });

                dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public final void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.cancel();
                    }
                });

                final AlertDialog alert = dialogBuilder.create();
                // Asks for the keyboard to show as soon as the dialog appears.
                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alert.show();
            }
        });
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // refresh the list of names once the views exist
        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
