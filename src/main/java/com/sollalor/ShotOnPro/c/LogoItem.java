/*
 * Pairs a logo's display name with its drawable resource id.
 */
package com.sollalor.ShotOnPro.c;

public final class LogoItem {

    public Integer logoResId;
    public String name;

    public LogoItem(String name,Integer logoResId) {
        this.logoResId = logoResId;
        this.name=name;
    }
}
