package com.evtaza.app.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZodiacSignsTest {
    @Test
    public void signOfADay() {
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(ZodiacSigns.capricorn, ZodiacSigns.getZodiac(11, 25));
    }
}
