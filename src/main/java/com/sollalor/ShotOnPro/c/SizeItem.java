package com.sollalor.ShotOnPro.c;

public final class SizeItem {
    public String name;
    public int textSize;
    public int logoSize;

    /**
     * textSize is in sp and logoSize in pixels, as stampScreenshot uses them.
     */
    public SizeItem(String name, int textSize, int logoSize) {
        this.name = name;
        this.textSize = textSize;
        this.logoSize = logoSize;
    }
}
