/*
 * Tests GameMenu's time formatting and championship scoring on a GameMenu built off-screen. Each
 * test sets the static standings, rowLimit and trackIndex, then calls rankStandings or
 * buildPointsLines directly and reads the results from the fields and from record store "C". Every
 * test sets what it reads before it runs, so statics left over from other tests do not matter.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuRulesTest extends Harness {
    private static GameMenu menu;

    @BeforeClass
    public static void createMenu() {
        // This is a second GameMenu on the harness's MIDlet; its static fields are still the ones
        // the running menu uses.
        menu = new GameMenu(midlet);
    }

    @Test
    public void formatTimeGivesMinutesSecondsAndHundredthsBelowTheDnfCutOff() {
        // The time is given in milliseconds, and the hundredths are truncated, not rounded: 5079
        // gives 0:05.07. 599990 is the first value shown as DNF.
        assertEquals("1:23.45", menu.formatTime(83450));
        assertEquals("0:05.07", menu.formatTime(5079));
        assertEquals("9:59.98", menu.formatTime(599989));
        assertEquals(" -DNF- ", menu.formatTime(599990));
    }

    @Test
    public void championshipRanksByTimeAwardsPointsByPlaceAndSwapsNamesForTheSecondCar() {
        // Driver 0, the player, takes 90000 and ranks fifth (selectedRow 4). With car 1 the player
        // is shown as sam, and the winner, driver 1, as alex.
        int[] times = {90000, 50000, 70000, 60000, 80000, 100000, 110000, 120000};
        for (int driver = 0; driver < 8; driver++) {
            GameMenu.standings[driver][1] = 0;
            GameMenu.standings[driver][2] = times[driver];
        }
        GameMenu.rowLimit = 7;
        GameMenu.trackIndex = 2;
        menu.menuMode = 2;
        menu.carIndex = 1;
        menu.rankStandings();

        assertArrayEquals(new String[] {"1: alex 0:50.00", "2: pete 1:00.00", "3: greg 1:10.00", "4: rick 1:20.00",
                "5: sam 1:30.00", "6: adam 1:40.00", "7: ben 1:50.00", "8: nick 2:00.00"}, menu.standingLines);
        assertEquals(4, menu.selectedRow);
        // Places 1 to 4 score 5, 4, 3 and 2 and every lower place scores 1, so the player scores
        // 1. The points also go to records 3 to 10 of "C".
        int[] points = {1, 5, 3, 4, 2, 1, 1, 1};
        for (int driver = 0; driver < 8; driver++) {
            assertEquals(points[driver], GameMenu.standings[driver][1]);
            assertEquals(points[driver], readRecord("C", driver + 3));
        }
        // Scoring moves trackIndex from 2 to 3 and saves the car in record 1 and the track in
        // record 2.
        assertEquals(3, GameMenu.trackIndex);
        assertEquals(1, readRecord("C", 1));
        assertEquals(3, readRecord("C", 2));

        menu.buildPointsLines();
        assertArrayEquals(new String[] {"1: alex 5", "2: pete 4", "3: greg 3", "4: rick 2"},
                Arrays.copyOf(menu.pointsLines, 4));
        // Several drivers tie on 1 point, so the player's line is found through selectedLine, not
        // at a fixed row.
        assertEquals(menu.selectedLine + 1 + ": sam 1", menu.pointsLines[menu.selectedLine]);
    }

    @Test
    public void onlyAFinishedChampionshipRaceScoresAndTheSixthTrackWrapsToTheFirst() {
        GameMenu.rowLimit = 7;
        GameMenu.trackIndex = 5;
        menu.menuMode = 2;
        for (int driver = 0; driver < 8; driver++) {
            GameMenu.standings[driver][1] = 0;
            GameMenu.standings[driver][2] = 60000 + driver;
        }
        // A player time of 599990, shown as DNF, scores nobody and keeps the track at 5.
        GameMenu.standings[0][2] = 599990;
        menu.rankStandings();
        assertEquals(0, GameMenu.standings[1][1]);
        assertEquals(5, GameMenu.trackIndex);

        // A finished race on track 5 wraps trackIndex and record 2 to 0.
        GameMenu.standings[0][2] = 50000;
        menu.rankStandings();
        assertEquals(5, GameMenu.standings[0][1]);
        assertEquals(0, GameMenu.trackIndex);
        assertEquals(0, readRecord("C", 2));

        // In menuMode 1 ranking awards no points, so the player keeps 5.
        menu.menuMode = 1;
        GameMenu.rowLimit = 3;
        menu.rankStandings();
        assertEquals(5, GameMenu.standings[0][1]);
    }
}
