/*
 * Checks that the splash opens the scoreboard no sooner than three seconds after it was built, and
 * then finishes. The splash works off the main looper, so the test polls in real time instead of
 * idling the looper.
 */
package com.dormeza.gateballscoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroScreenTest {

    @Test
    public void splashOpensTheScoreboardAfterThreeSecondsAndFinishes() throws Exception {
        long begin = System.nanoTime();
        introScreen splash = Robolectric.buildActivity(introScreen.class).setup().get();
        Intent next = null;
        // The splash's Timer thread starts the scoreboard, then finishes the splash.
        while ((next == null || !splash.isFinishing()) && System.nanoTime() - begin < 10_000_000_000L) {
            // Polls every 50 ms for at most 10 s, and stops once an intent is captured and the
            // splash is finishing.
            Thread.sleep(50);
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        // The time is measured from before the splash is built, so this proves the three-second
        // delay was not skipped.
        assertTrue(System.nanoTime() - begin >= 3_000_000_000L);
        assertEquals(ScoreBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
