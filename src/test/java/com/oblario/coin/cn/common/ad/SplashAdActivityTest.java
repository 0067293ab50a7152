/*
 * Checks what happens when the main screen goes to the background and comes back. On return it
 * must start the splash ad screen. That screen must then finish on its own and clear the
 * application's pending flag.
 */
package com.oblario.coin.cn.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblario.coin.cn.GemMineApplication;
import com.oblario.coin.cn.farm.GemMineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    @Test
    public void returningToTheAppShowsTheSplashAdWhichClosesItself() {
        Session.signIn();
        ActivityController<GemMineActivity> main = Session.openMainScreen();
        // A fresh open starts nothing, so any splash intent seen later comes from the return.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop();
        // Stopping the main screen sets the flag that the next return reads.
        assertTrue(GemMineApplication.splashAdPending);
        main.restart().start().resume();
        Intent splash = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());

        SplashAdActivity ad = Robolectric.buildActivity(SplashAdActivity.class, splash).setup().get();
        // The ad screen finishes asynchronously, and waitFor polls until it has.
        Session.waitFor(ad::isFinishing);
        assertFalse(GemMineApplication.splashAdPending);
        // Ends the main screen's lifecycle so it does not outlive the test.
        main.pause().stop().destroy();
    }
}
