/*
 * Plays one time trial through the menus and checks that the best lap is kept over laps, saved to
 * record store "T" and shown on the next visit to the state where the best time appears. Lap times
 * come from the engine's digit arrays, and driveLap matches the last time shown during a lap with
 * the time kept at the crossing.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TimeTrialTest extends Harness {

    private static int milliseconds(int[] digits) {
        // The digits count minutes, tens of seconds, seconds, tenths and hundredths: {1,2,3,4,5}
        // gives 60000 + 20000 + 3000 + 400 + 50 = 83450.
        return digits[0] * 60000 + digits[1] * 10000 + digits[2] * 1000 + digits[3] * 100 + digits[4] * 10;
    }

    /** Drives to the next lap crossing and gives the lap's time, the last one shown plus a frame. */
    private static int driveLap(Screen screen) {
        TrackEngine engine = screen.race.engine;
        int lap = engine.lapCount;
        int shown = 0;
        for (int i = 0; i < 20000 && engine.lapCount == lap; i++) {
            // The time is read before each frame, so the last value read is from the frame before
            // the crossing; the crossing frame adds its 30 ms.
            shown = milliseconds(engine.digits);
            driveFrame(screen);
        }
        assertEquals(lap + 1, engine.lapCount);
        return shown + 30;
    }

    private static void toTrackSelect() throws InterruptedException {
        open("time trial");
        waitForState(11);
        press(Canvas.FIRE);
        waitForState(12);
    }

    @Test
    public void bestLapIsKeptStoredAndShown() throws Exception {
        toTrackSelect();
        waitFor("no best time yet", () -> "Best Time: 0:00.00".equals(nav.bestTimeLabel));
        press(Canvas.FIRE);
        waitForState(13);
        press(Canvas.FIRE);
        Screen screen = race();
        TrackEngine engine = screen.race.engine;
        // A time trial has no opponents, so cars is null.
        assertNull(engine.cars);
        frames(screen, 60);
        press(Canvas.UP);
        press(Canvas.UP);

        int first = driveLap(screen);
        assertEquals(first, milliseconds(engine.bestDigits));
        // the second lap starts at full speed and beats the first; the third, in second gear, doesn't
        int second = driveLap(screen);
        assertTrue(second < first);
        assertEquals(second, milliseconds(engine.bestDigits));
        press(Canvas.DOWN);
        assertTrue(driveLap(screen) > second);
        assertEquals(second, milliseconds(engine.bestDigits));

        quitToResults(screen);
        // Quitting from the pause menu still stores the best lap, in record 1 of "T" and in
        // bestTimes for the track.
        assertEquals(second, readRecord("T", 1));
        assertEquals(nav.formatTime(second), nav.bestTimes[GameMenu.trackIndex]);
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();

        toTrackSelect();
        waitFor("the best time", () -> ("Best Time: " + nav.formatTime(second)).equals(nav.bestTimeLabel));
    }
}
