/*
 * Pairs a font's display name with its asset path; text size starts at 30.
 */
package com.sollalor.ShotOnPro.c;

public final class FontItem {
    public String name;
    public String fontPath;
    public int textSize;

    public FontItem(String name, String path) {
        this.name = name;
        this.fontPath = path;
        this.textSize = 30;
    }
}
