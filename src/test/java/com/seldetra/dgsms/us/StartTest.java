/*
 * With nothing seeded, the splash starts HomeActivity with action fromActivity, once settle(6000)
 * has given it time to hand over.
 */
package com.seldetra.dgsms.us;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void splashOnEmptyDatabaseHandsOverToHome() throws Exception {
        MainSplashScreenGeneric splash = Robolectric.buildActivity(MainSplashScreenGeneric.class).setup().get();
        settle(6000);
        // If Home was never started, next is null and the test fails on the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromActivity", next.getStringExtra("action"));
    }
}
