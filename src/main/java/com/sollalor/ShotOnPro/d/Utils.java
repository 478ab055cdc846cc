/*
 * Supplies the fixed option lists behind the stamp settings, plus a device description. Each list
 * method builds a new ArrayList on every call. An entry's position in its list is what
 * ImageRenderer reads from the size, font and logo preferences. Adding entries at the end keeps
 * stored indexes pointing at the same choice, while inserting or removing in the middle shifts
 * them. The position list's order also has to match the switch in ImageRenderer.overlayLogo.
 * getDeviceInfo combines the release string with the name of the matching SDK constant and logs
 * the result.
 */
package com.sollalor.ShotOnPro.d;

import android.os.Build;
import android.util.Log;

import com.sollalor.ShotOnPro.R;
import com.sollalor.ShotOnPro.c.FontItem;
import com.sollalor.ShotOnPro.c.LogoItem;
import com.sollalor.ShotOnPro.c.PositionItem;
import com.sollalor.ShotOnPro.c.SizeItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class Utils {

    /**
     * Index 0 is special in ImageRenderer: once a custom logo is set, that index shows the custom
     * bitmap instead of this drawable.
     */
    public static ArrayList<LogoItem> getLogoItems() {
        ArrayList<LogoItem> listItems = new ArrayList<>();

        // The app's own logo sits first, so it is also the default when the logo preference is
        // absent.
        listItems.add(new LogoItem("Shot On", R.drawable.logo_logo));
        listItems.add(new LogoItem("Apple", R.drawable.apple_logo));
        listItems.add(new LogoItem("Asus", R.drawable.asus_logo));
        listItems.add(new LogoItem("Blackberry", R.drawable.blackberry));
        listItems.add(new LogoItem("Fujitsu", R.drawable.ic_fujitsu));
        listItems.add(new LogoItem("Google", R.drawable.google_logo));
        listItems.add(new LogoItem("Htc", R.drawable.htc_logo));
        listItems.add(new LogoItem("Huawei", R.drawable.huawei_logo));
        listItems.add(new LogoItem("Infinix", R.drawable.infinix_logo));
        listItems.add(new LogoItem("Lenovo", R.drawable.lenovo_logo));
        listItems.add(new LogoItem("LG", R.drawable.lg_logo));
        listItems.add(new LogoItem("Mi", R.drawable.mi_logo));
        listItems.add(new LogoItem("Micromax", R.drawable.micromax_logo));
        listItems.add(new LogoItem("Microsoft", R.drawable.microsoft_logo));
        listItems.add(new LogoItem("Motorola", R.drawable.motorola_logo));
        listItems.add(new LogoItem("Nokia", R.drawable.nokia_logo));
        listItems.add(new LogoItem("RealMi", R.drawable.ic_realmi_logo));
        listItems.add(new LogoItem("Oppo", R.drawable.oppo_logo));
        listItems.add(new LogoItem("One Plus", R.drawable.oneplus_logo));
        // Two entries share the name One Plus with different drawables, so a logo choice is
        // identified by its index, not its name.
        listItems.add(new LogoItem("One Plus", R.drawable.oneplus_logo_new));
        listItems.add(new LogoItem("Razer", R.drawable.razer_logo));
        listItems.add(new LogoItem("Samsung S", R.drawable.samsung_s_logo));
        listItems.add(new LogoItem("Samsung", R.drawable.samsung));
        listItems.add(new LogoItem("Honor", R.drawable.ic_honor_logo));
        listItems.add(new LogoItem("Sony", R.drawable.ic_sony));
        listItems.add(new LogoItem("Vivo", R.drawable.vivo_logo));
        listItems.add(new LogoItem("Yu Yu", R.drawable.yu_yu_logo));
        listItems.add(new LogoItem("Zte", R.drawable.zte_logo));
        listItems.add(new LogoItem("Zuk", R.drawable.zuk_logo));
        return listItems;
    }

    /**
     * Entries are in the order ImageRenderer.overlayLogo expects: index 0 bottom left, 1 bottom
     * right, 2 top left, 3 top right.
     */
    public static ArrayList<PositionItem> getPositionItems() {
        ArrayList<PositionItem> listItems = new ArrayList<>();

        // Only the name and icon are kept here; the drawing offsets for each corner live in
        // overlayLogo.
        listItems.add(new PositionItem("Bottom Left Position", R.drawable.ic_bottom_left));
        listItems.add(new PositionItem("Bottom Right Position", R.drawable.ic_bottom_right));
        listItems.add(new PositionItem("Top Left Position", R.drawable.ic_top_left));
        listItems.add(new PositionItem("Top Right Position", R.drawable.ic_top_right));
        return listItems;
    }

    /**
     * Each font gets FontItem's default text size of 30, which createTextPaint converts from dp to
     * pixels.
     */
    public static ArrayList<FontItem> getFontItems() {
        ArrayList<FontItem> listItems = new ArrayList<>();

        // Paths are relative to the app's assets folder, as Typeface.createFromAsset expects; a
        // missing file makes that call fail.
        listItems.add(new FontItem("Comfortaa", "fonts/Comfortaa.ttf"));
        listItems.add(new FontItem("Acme", "fonts/Acme.ttf"));
        listItems.add(new FontItem("Aladin", "fonts/Aladin.ttf"));
        listItems.add(new FontItem("Aldrich", "fonts/Aldrich.ttf"));
        listItems.add(new FontItem("Amaranth", "fonts/Amaranth.ttf"));
        listItems.add(new FontItem("Anton", "fonts/Anton.ttf"));
        listItems.add(new FontItem("Audiowide", "fonts/Audiowide.ttf"));
        listItems.add(new FontItem("Bariol", "fonts/Bariol.ttf"));
        listItems.add(new FontItem("BerkshireSwash", "fonts/BerkshireSwash.ttf"));
        listItems.add(new FontItem("Boogaloo", "fonts/Boogaloo.ttf"));
        listItems.add(new FontItem("BreeSerif", "fonts/BreeSerif.ttf"));
        listItems.add(new FontItem("BubblegumSans", "fonts/BubblegumSans.ttf"));
        listItems.add(new FontItem("ConcertOne", "fonts/ConcertOne.ttf"));
        listItems.add(new FontItem("ContrailOne", "fonts/ContrailOne.ttf"));
        listItems.add(new FontItem("CreteRound", "fonts/CreteRound.ttf"));
        listItems.add(new FontItem("FjallaOne", "fonts/FjallaOne.ttf"));
        listItems.add(new FontItem("FrancoisOne", "fonts/FrancoisOne.ttf"));
        listItems.add(new FontItem("FredokaOne", "fonts/FredokaOne.ttf"));
        listItems.add(new FontItem("FugazOne", "fonts/FugazOne.ttf"));
        listItems.add(new FontItem("Homenaje", "fonts/Homenaje.ttf"));
        listItems.add(new FontItem("JockeyOne", "fonts/JockeyOne.ttf"));
        listItems.add(new FontItem("JosefinSans", "fonts/JosefinSans.ttf"));
        listItems.add(new FontItem("KronaOne", "fonts/KronaOne.ttf"));
        listItems.add(new FontItem("LilitaOne", "fonts/LilitaOne.ttf"));
        listItems.add(new FontItem("LuckiestGuy", "fonts/LuckiestGuy.ttf"));
        listItems.add(new FontItem("OleoScript", "fonts/OleoScript.ttf"));
        listItems.add(new FontItem("OleoScriptSwashCaps", "fonts/OleoScriptSwashCaps.ttf"));
        listItems.add(new FontItem("Orbitron-Bold", "fonts/Orbitron-Bold.ttf"));
        listItems.add(new FontItem("Orbitron", "fonts/Orbitron.ttf"));
        listItems.add(new FontItem("PatuaOne", "fonts/PatuaOne.ttf"));
        listItems.add(new FontItem("Righteous", "fonts/Righteous.ttf"));
        listItems.add(new FontItem("RussoOne", "fonts/RussoOne.ttf"));
        listItems.add(new FontItem("SquadaOne", "fonts/SquadaOne.ttf"));
        listItems.add(new FontItem("Staatliches", "fonts/Staatliches.ttf"));
        listItems.add(new FontItem("Viga", "fonts/Viga.ttf"));
        listItems.add(new FontItem("Voltaire", "fonts/Voltaire.ttf"));
        listItems.add(new FontItem("Wallpoet", "fonts/Wallpoet.ttf"));
        return listItems;
    }

    /**
     * stampScreenshot reads textSize and logoSize from the entry picked by the size preference,
     * which defaults to index 1, M.
     */
    public static ArrayList<SizeItem> getSizeItems() {
        ArrayList<SizeItem> listItems = new ArrayList<>();

        listItems.add(new SizeItem("S", 10, 100));
        listItems.add(new SizeItem("M", 20, 200));
        listItems.add(new SizeItem("L", 30, 300));
        listItems.add(new SizeItem("XL", 40, 400));
        return listItems;
    }

    /**
     * Produces text such as android : 10 : Q : sdk=29, and the release string alone when no
     * constant matches.
     */
    public static String getDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append("android : ").append(Build.VERSION.RELEASE);

        // getFields returns the public constants of VERSION_CODES, which map code names to API
        // levels.
        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            // -1 marks a field that could not be read; it never equals SDK_INT, which is positive,
            // so such a field is skipped.
            int fieldValue = -1;

            try {
                // These constants are static, so the object passed to getInt is ignored.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                e.printStackTrace();
            }

            // Every constant equal to the running API level is appended, so more than one name
            // would appear if several shared that level.
            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append(" : ").append(fieldName).append(" : ");
                builder.append("sdk=").append(fieldValue);
            }
        }

        // The text is logged at debug level under the tag Utils before it is returned.
        Log.d("Utils", "OS: " + builder.toString());
        return builder.toString();
    }
}
