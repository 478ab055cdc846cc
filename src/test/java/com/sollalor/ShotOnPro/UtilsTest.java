/*
 * Checks that Utils.getDeviceInfo joins the release, the code name and the SDK level, as
 * Robolectric reports them under SDK 35.
 */
package com.sollalor.ShotOnPro;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.sollalor.ShotOnPro.d.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest
{
    @Test
    public void deviceInfoNamesReleaseCodeNameAndLevel()
    {
        assertEquals("android : " + Build.VERSION.RELEASE + " : VANILLA_ICE_CREAM : sdk=35", Utils.getDeviceInfo());
    }
}
