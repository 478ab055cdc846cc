/*
 * Drives each dashboard page as a user would, and checks both the stored preference and the live
 * stamp after each change. start clears the shared custom logo and opens a fresh dashboard for
 * each test. Drawables are compared by the resource they were made from, through the Robolectric
 * shadow.
 */
package com.sollalor.ShotOnPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.sollalor.ShotOnPro.activites.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The four pages of the dashboard, each setting read back from the live stamp. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
    private DashboardActivity dashboard;

    @Before
    public void start()
    {
        // ShotOnApp fields are static and can carry over from an earlier test, so the custom logo
        // is reset by hand.
        ShotOnApp.customLogo = null;
        dashboard = App.startDashboard().get();
    }

    private int logoResId()
    {
        // Robolectric records which resource a drawable came from, so logos are compared by id
        // rather than by pixels.
        return shadowOf(((ImageView) dashboard.findViewById(R.id.ivLogo)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logoTapSelectsAndStampsLogo()
    {
        // The logo starts hidden (see stampFollowsSwitchLabels), so Remove Logo is toggled first
        // to make the stamped logo visible.
        App.tap(App.row(App.page(dashboard, 3), "Remove Logo"));
        GridView grid = App.page(dashboard, 0).findViewById(R.id.gridview);
        // Twenty-nine cards, with slot 0 reserved for the custom logo.
        assertEquals(29, grid.getAdapter().getCount());
        CardView card = grid.getChildAt(3).findViewById(R.id.card_view);
        App.tap(card);
        // The grid position itself is stored, here 3, which shows as the blackberry drawable
        // below.
        assertEquals(3, App.prefs().getInt("logo", 0));
        // Looked up again after the tap, so the check sees the card as the grid now shows it.
        card = grid.getChildAt(3).findViewById(R.id.card_view);
        assertEquals(dashboard.getColor(R.color.colorAccent), card.getCardBackgroundColor().getDefaultColor());
        assertEquals(R.drawable.blackberry, logoResId());
    }

    @Test
    public void shotOnNameIsTrimmedOrFallsBackToModel()
    {
        TextView device = App.page(dashboard, 1).findViewById(R.id.tvDevice);
        // With nothing stored, the field shows Build.MODEL.
        assertEquals(Build.MODEL, device.getText().toString());
        App.tap(device);
        assertEquals("SHOT ON", App.text(App.dialog(), R.id.alertTitle));
        // Surrounding spaces are trimmed before the name is shown and stamped.
        App.typeAndAdd("  Pixel 9 ");
        assertEquals("Pixel 9", device.getText().toString());
        assertEquals("Shot On Pixel 9", App.text(dashboard, R.id.tvShotOn));

        App.tap(device);
        // A blank entry is not kept: the stored device falls back to Build.MODEL, and the stamp
        // follows.
        App.typeAndAdd("   ");
        assertEquals(Build.MODEL, App.prefs().getString("device", null));
        assertEquals("Shot On " + Build.MODEL, App.text(dashboard, R.id.tvShotOn));
    }

    @Test
    public void shotByNamesAreAddedSelectedAndDeleted()
    {
        View page = App.page(dashboard, 2);
        App.tap(page.findViewById(R.id.tvAdd));
        assertEquals("SHOT BY", App.text(App.dialog(), R.id.alertTitle));
        // A name of only spaces is refused with a toast, and no "name" set is written.
        App.typeAndAdd(" ");
        assertEquals("Name field is empty.", ShadowToast.getTextOfLatestToast());
        assertNull(App.prefs().getStringSet("name", null));

        App.tap(page.findViewById(R.id.tvAdd));
        App.typeAndAdd("Ann");
        App.tap(page.findViewById(R.id.tvAdd));
        App.typeAndAdd("Bob");
        assertEquals("Shot By Bob", App.text(dashboard, R.id.tvShotBy));
        // savedPrefs waits for pending writes, so this shows the name reached the file on disk,
        // not just memory.
        assertTrue(App.savedPrefs().contains("<string>Bob</string>"));
        // Tapping a row selects that name for the stamp; the None row hides the Shot By line.
        App.tap(App.row(page, "Ann"));
        assertEquals("Shot By Ann", App.text(dashboard, R.id.tvShotBy));
        App.tap(App.row(page, "None"));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvShotBy).getVisibility());

        // Delete asks first, naming the entry in the message.
        App.tap(App.row(page, "Bob").findViewById(R.id.ivDelete));
        AlertDialog confirm = App.dialog();
        assertEquals("Do you want to delete Bob?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        App.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(App.withText(page, "Bob"));
        assertNotNull(App.withText(page, "Ann"));
        // Only Ann remains in the stored set.
        assertEquals(1, App.prefs().getStringSet("name", null).size());
    }

    @Test
    public void advanceControlsStoreUpdateAndRedraw()
    {
        View page = App.page(dashboard, 3);
        App.tap(App.row(page, "Position"));
        // Four positions; row 2 is stored as 2 and shown with the top-left icon.
        assertEquals(4, App.dialog().getListView().getAdapter().getCount());
        App.pick(2);
        assertEquals(2, App.prefs().getInt("position", 0));
        assertEquals(R.drawable.ic_top_left, shadowOf(((ImageView) page.findViewById(R.id.ivPosition)).getDrawable()).getCreatedFromResId());

        App.tap(App.row(page, "Font"));
        // Thirty-seven fonts; row 5 shows as Anton.
        assertEquals(37, App.dialog().getListView().getAdapter().getCount());
        App.pick(5);
        assertEquals("Anton", ((TextView) page.findViewById(R.id.tvFont)).getText().toString());

        App.tap(App.row(page, "Size"));
        // Row 3 is XL. Its 40 sp text size, times scaledDensity, is the pixel size the stamp's
        // Shot On line gets.
        App.pick(3);
        assertEquals("XL", ((TextView) page.findViewById(R.id.tvSize)).getText().toString());
        TextView shotOn = dashboard.findViewById(R.id.tvShotOn);
        assertEquals(40f * dashboard.getResources().getDisplayMetrics().scaledDensity, shotOn.getTextSize(), 0.01f);

        App.tap(App.row(page, "Color"));
        // Typed as eight hex digits in ARGB order, so FF3366CC becomes the int 0xFF3366CC in both
        // the preference and the text color. The swatch turns into a bitmap drawable.
        App.typeAndAdd("FF3366CC");
        assertEquals(0xFF3366CC, App.prefs().getInt("color", -1));
        assertEquals(0xFF3366CC, shotOn.getCurrentTextColor());
        assertTrue(((ImageView) page.findViewById(R.id.ivColor)).getDrawable() instanceof BitmapDrawable);

        // A tap anywhere on the row flips its switch; with "preview" false, picks go straight to
        // LogoActivity.
        App.tap(App.row(page, "Show Preview"));
        assertFalse(App.prefs().getBoolean("preview", true));
        assertFalse(((SwitchCompat) page.findViewById(R.id.swShowPreview)).isChecked());
        App.tap(App.row(page, "Show \"Shot On\""));
        assertFalse(((SwitchCompat) page.findViewById(R.id.swShowShoton)).isChecked());
        // With Show Shot On off, the stamp shows the bare model without the "Shot On " prefix.
        assertEquals(Build.MODEL, shotOn.getText().toString());
    }

    @Test
    public void stampFollowsSwitchLabels()
    {
        View page = App.page(dashboard, 3);
        ImageView logo = dashboard.findViewById(R.id.ivLogo);
        TextView date = dashboard.findViewById(R.id.tvShotDate);
        assertEquals(View.GONE, logo.getVisibility());
        App.tap(App.row(page, "Remove Logo"));
        assertEquals(View.VISIBLE, logo.getVisibility());
        // 100 px is the logo height with only the Shot On line; adding the date line raises it to
        // 150.
        assertEquals(100, logo.getLayoutParams().height);

        App.tap(App.row(page, "Date"));
        assertEquals(View.VISIBLE, date.getVisibility());
        int dateAloneSize = logo.getLayoutParams().height;
        assertEquals(150, dateAloneSize);
        // A second tap turns the date off again and hides the line.
        App.tap(App.row(page, "Date"));
        assertEquals(View.GONE, date.getVisibility());

        // Time alone uses the same line as the date, and the same 150 px logo.
        App.tap(App.row(page, "Time"));
        assertEquals(View.VISIBLE, date.getVisibility());
        assertEquals(dateAloneSize, logo.getLayoutParams().height);

        // Remove Logo toggles, so a second tap hides the logo again.
        App.tap(App.row(page, "Remove Logo"));
        assertEquals(View.GONE, logo.getVisibility());
    }
}
