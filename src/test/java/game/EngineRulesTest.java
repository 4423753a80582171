/*
 * Tests TrackEngine's rules without the menu screens. race builds a RaceCanvas from GameMenu's
 * static settings and puts its engine past the countdown in gear 2, and each test then calls
 * update(30) by hand, one 30 ms frame at a time. The tests cover lap counting and the best-lap
 * digits, the finish and the quit request, the steering clamp and its return to straight, and the
 * rollover of distance at the end of the lap.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EngineRulesTest extends Harness {

    /** A race on the first track as RaceCanvas sets it up, past its countdown. */
    private static RaceCanvas race(int laps, int opponents, int bestTime) {
        // These statics are set before the constructor, which takes the race settings from them.
        GameMenu.raceLaps = laps;
        GameMenu.rowLimit = opponents;
        GameMenu.trackIndex = 0;
        GameMenu.trackBestTime = bestTime;
        RaceCanvas race = new RaceCanvas();
        race.engine.phase = 1;
        race.engine.gear = 2;
        return race;
    }

    private static void toLapLine(TrackEngine engine) {
        // One frame at this speed carries the car 100 units short of 262 << 16 across it.
        engine.distance = (262 << 16) - 100;
        engine.speed = 64 << 16;
    }

    @Test
    public void eachLapCrossingCountsOnceAndTheTimeTrialKeepsTheLowerLap() {
        TrackEngine engine = race(0, 0, 90000).engine;
        toLapLine(engine);
        // The first crossing makes lapCount 1 and records a 30 ms lap, which is {0,0,0,0,3} since
        // the last digit counts tens of milliseconds.
        engine.update(30);
        assertEquals(1, engine.lapCount);
        assertArrayEquals(new int[] {0, 0, 0, 0, 3}, engine.bestDigits);
        // Ten more frames past the line do not count it again.
        for (int i = 0; i < 10; i++) {
            engine.update(30);
        }
        assertEquals(1, engine.lapCount);
        toLapLine(engine);
        engine.update(30);
        assertEquals(2, engine.lapCount);
        // The second lap takes 11 frames more than the first, so the best stays at 30 ms.
        assertArrayEquals(new int[] {0, 0, 0, 0, 3}, engine.bestDigits);
    }

    @Test
    public void passingTheLastLapFinishesAndStoppingRequestsTheQuit() {
        RaceCanvas race = race(2, 3, 0);
        TrackEngine engine = race.engine;
        // With two laps set and lapCount already 2, the next crossing finishes the race (phase 2).
        // The car then runs out until phase 3, which raises the static quitRequested; it is reset
        // so later tests start clear.
        engine.lapCount = 2;
        toLapLine(engine);
        engine.update(30);
        assertEquals(2, engine.phase);
        for (int i = 0; i < 500 && engine.phase == 2; i++) {
            assertFalse(RaceCanvas.quitRequested);
            engine.update(30);
        }
        assertEquals(3, engine.phase);
        assertTrue(RaceCanvas.quitRequested);
        RaceCanvas.quitRequested = false;

        race.endRace();
        // endRace stores the player's one-frame race time of 30 ms in standings[0][2]; every
        // opponent's time must come out higher.
        assertEquals(30, GameMenu.standings[0][2]);
        for (int opponent = 1; opponent <= 3; opponent++) {
            assertTrue(GameMenu.standings[opponent][2] > 30);
        }
    }

    @Test
    public void steeringIsClampedAndReturnsToStraightWithoutCrossing() {
        TrackEngine engine = race(2, 3, 0).engine;
        engine.onKey(2);
        engine.onKey(2);
        engine.update(30);
        assertEquals(960, engine.steerAngle);
        for (int i = 0; i < 20; i++) {
            engine.update(30);
        }
        // Repeated frames stop at 8192 however long the key is held.
        assertEquals(8192, engine.steerAngle);
        engine.onSteerKey(2);
        engine.update(30);
        // After the key is released the angle drops 1920 per frame. A fifth such step would give
        // 8192 − 5 × 1920 = −1408, yet the angle stops at exactly 0.
        assertEquals(8192 - 1920, engine.steerAngle);
        for (int i = 0; i < 4; i++) {
            engine.update(30);
        }
        assertEquals(0, engine.steerAngle);
    }

    @Test
    public void theLapRollsOverToTheStartTakingTheOpponentsAlong() {
        TrackEngine engine = race(2, 3, 0).engine;
        long[] positions = new long[3];
        for (int opponent = 0; opponent < 3; opponent++) {
            // The opponents are stopped so that only the rollover moves them.
            engine.cars[opponent][6] = engine.cars[opponent][7] = 0;
            positions[opponent] = engine.carPos[opponent];
        }
        engine.gear = 1;
        // One unit short of 24300 << 16, so one frame wraps distance to 0. Each opponent is moved
        // back by the same 24300 << 16, which keeps its gap to the player.
        engine.distance = (24300 << 16) - 1;
        engine.speed = 1 << 16;
        engine.update(30);
        assertEquals(0, engine.distance);
        for (int opponent = 0; opponent < 3; opponent++) {
            assertEquals(positions[opponent] - (24300L << 16), engine.carPos[opponent]);
        }
    }
}
