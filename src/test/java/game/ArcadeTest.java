/*
 * Plays arcade races through the real menus and the race screen. startArcadeRace confirms three
 * menu states with FIRE, and then each test either takes the race screen over from its thread to
 * step frames itself, or lets that thread run in real time. The tests cover driving to the
 * four-row results, gear limits, collision slowdown, steering limits and off-road slowdown (the
 * last three set engine fields directly), and pause, continue and quit. Only the first and third
 * tests end back at the main menu.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ArcadeTest extends Harness {

    /**
     * Each FIRE waits for its menu state first, so the key reaches the state that is showing; the
     * last FIRE starts the race without waiting.
     */
    private static void startArcadeRace() throws InterruptedException {
        open("arcade");
        waitForState(11);
        press(Canvas.FIRE);
        waitForState(12);
        press(Canvas.FIRE);
        waitForState(13);
        press(Canvas.FIRE);
    }

    @Test
    public void raceAgainstThreeOverTwoLapsEndsInRankedResults() throws Exception {
        startArcadeRace();
        Screen screen = race();
        // Three opponents plus the player give the four result rows checked below.
        assertEquals(3, screen.race.engine.cars.length);
        driveToFinish(screen);
        // A race the test calls two laps ends with the count at 3: in EngineRulesTest the crossing
        // made with lapCount at 2 is the one that finishes.
        assertEquals(3, screen.race.engine.lapCount);

        waitForResults();
        assertEquals(4, nav.standingLines.length);
        for (int row = 0; row < 4; row++) {
            assertTrue(nav.standingLines[row].startsWith((row + 1) + ": "));
        }
        // standings[0] is the player's entry, and selectedRow is where ranking put it; with the
        // first car the player is named alex.
        assertEquals(nav.selectedRow + 1 + ": alex " + nav.formatTime(GameMenu.standings[0][2]), nav.standingLines[nav.selectedRow]);
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();
    }

    @Test
    public void gearsSteeringRoadEdgeAndContact() throws Exception {
        startArcadeRace();
        Screen screen = race();
        TrackEngine engine = screen.race.engine;
        frames(screen, 60);
        // Sixty frames of 30 ms wait out the countdown, which puts the engine in phase 1.
        assertEquals(1, engine.phase);

        // From gear 0, three UP presses give 1, 2 and then 2 again, so gear 2 is the top; DOWN and
        // UP then step back to 1 and return to 2.
        int[] gears = {1, 2, 2};
        for (int gear : gears) {
            press(Canvas.UP);
            assertEquals(gear, engine.gear);
        }
        press(Canvas.DOWN);
        assertEquals(1, engine.gear);
        press(Canvas.UP);
        for (int i = 0; i < 400; i++) {
            driveFrame(screen);
        }
        steer(screen, 0);
        // above second gear's 160
        assertTrue(engine.speed > 200 << 16);

        // contact: an opponent just ahead in the same lane at the same speed
        engine.carPos[0] = engine.distance + (15 << 16);
        // The opponent is put 15 units ahead. 4718592 equals 72 << 16, so cars[0][0] becomes the
        // player's offset divided by 72 in 16.16 fixed point, the same lateral place in the
        // opponent's scale.
        engine.cars[0][0] = (int) (((long) engine.offset << 16) / 4718592);
        engine.cars[0][6] = engine.cars[0][7] = engine.speed;
        int before = engine.speed;
        frames(screen, 5);
        // Within five frames the contact must cost more than a thirtieth of the speed.
        assertTrue(engine.speed < before - before / 30);

        steer(screen, Canvas.LEFT);
        frames(screen, 20);
        // Twenty frames of held LEFT reach the clamp of -8192, and letting go brings the angle
        // back to 0 within ten frames.
        assertEquals(-8192, engine.steerAngle);
        steer(screen, 0);
        frames(screen, 10);
        assertEquals(0, engine.steerAngle);

        // leaving the road: steer right until past its edge, then let the car run there
        steer(screen, Canvas.RIGHT);
        // The loop stops at the first frame past 72 << 16, or after 300 frames if the edge is
        // never reached.
        for (int i = 0; i < 300 && engine.offset <= 72 << 16; i++) {
            frames(screen, 1);
        }
        steer(screen, 0);
        frames(screen, 150);
        assertTrue(engine.offset > 72 << 16);
        // After 150 frames off the road, a speed that was above 200 << 16 has fallen below 128 <<
        // 16.
        assertTrue(engine.speed < 128 << 16);
    }

    @Test
    public void pauseContinueAndQuitToTheMenu() throws Exception {
        startArcadeRace();
        // race() is not used here, so the screen's own thread keeps stepping and elapsed grows in
        // real time.
        waitFor("the race screen", () -> current() instanceof Screen);
        Screen screen = (Screen) current();
        TrackEngine engine = screen.race.engine;
        waitFor("the race to run", () -> engine.elapsed > 0);

        key(RIGHT_SOFT_KEY);
        assertTrue(screen.race.paused);
        int pausedAt = engine.elapsed;
        // 300 ms of wall time without any change in elapsed shows that the thread does not tick a
        // paused race.
        Thread.sleep(300);
        assertEquals(pausedAt, engine.elapsed);

        key(LEFT_SOFT_KEY);
        assertFalse(screen.race.paused);
        waitFor("the race to go on", () -> engine.elapsed > pausedAt);

        // The first press pauses the race and the second quits from the pause menu, which hands
        // back the menu and then the results.
        key(RIGHT_SOFT_KEY);
        key(RIGHT_SOFT_KEY);
        waitFor("the menu", () -> current() == menu);
        waitForResults();
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();
    }
}
