/*
 * Supplies the four text-settings tabs to a ViewPager. getItem builds a new fragment for a
 * position and getPageTitle gives its tab label, while getCount limits positions to 0 to 3.
 */
package com.sollalor.ShotOnPro.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollalor.ShotOnPro.textsettings.LogoFragment;
import com.sollalor.ShotOnPro.textsettings.ShotByFragment;
import com.sollalor.ShotOnPro.textsettings.ShotOnFragment;
import com.sollalor.ShotOnPro.textsettings.TextSettingsFragment;

/**
 * Pages 0 to 3 are Logo, Shot On, Shot By and Advance. The fragment order in getItem() must match the
 * titles in getPageTitle().
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Every fragment gets this as its "isPreview" argument. It starts false and nothing in this
     * class changes it, so each fragment receives false.
     */
    private boolean isPreview = false;

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final Fragment getItem(int i) {
        Fragment fragment = null;
        if (i == 0) {
            fragment = new LogoFragment();
        } else if (i == 1) {
            fragment = new ShotOnFragment();
        } else if (i == 2) {
            fragment = new ShotByFragment();
        } else if (i == 3) {
            fragment = new TextSettingsFragment();
        }
        // Each fragment gets a fresh Bundle with a single boolean, set before the fragment is
        // returned so the fragment can read it from its arguments.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPreview", this.isPreview);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        if (i == 0) {
            return "Logo";
        }
        if (i == 1) {
            return "Shot On";
        }
        if (i == 2) {
            return "Shot By";
        }
        if (i == 3) {
            return "Advance";
        }
        // Any position outside 0 to 3 gets no title.
        return null;
    }
}
