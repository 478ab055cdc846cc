/*
 * Pairs a position option's name with its icon drawable id.
 */
package com.sollalor.ShotOnPro.c;

public final class PositionItem {

    public int iconResId;
    public String name;

    public PositionItem(String name, int iconResId) {
        this.name =name;
        this.iconResId = iconResId;
    }
}
