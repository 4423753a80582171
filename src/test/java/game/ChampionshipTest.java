package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ChampionshipTest extends Harness {

    private static void saveChampionship(int car, int track, int points) {
        RecordStore store = RecordStoreUtil.open("C");
        RecordStoreUtil.writeInt(store, 1, car);
        RecordStoreUtil.writeInt(store, 2, track);
        for (int driver = 0; driver < 8; driver++) {
            RecordStoreUtil.writeInt(store, driver + 3, points + driver);
        }
        RecordStoreUtil.close(store);
    }

    private static int[] savedPoints() {
        int[] points = new int[8];
        for (int driver = 0; driver < 8; driver++) {
            points[driver] = readRecord("C", driver + 3);
        }
        return points;
    }

    private static void waitForTrack(String track) throws InterruptedException {
        waitFor(track, () -> nav.state == 13 && track.equals(nav.stateName));
    }

    private static void waitForSaveOption(String option) throws InterruptedException {
        waitFor(option, () -> nav.state == 14 && ("< " + option + " >").equals(nav.saveOptionLabel));
    }

    /** From car select, races victoria, the first track, to its results and gives the saved points. */
    private static int[] raceVictoria() throws InterruptedException {
        press(Canvas.FIRE);
        waitForTrack("victoria");
        press(Canvas.FIRE);
        driveToFinish(race());
        waitForResults();
        return savedPoints();
    }

    @Test
    public void newRaceDnfLoadAndTheLastTrack() throws Exception {
        // new game clears a championship under way, for which load game is preselected
        saveChampionship(1, 3, 7);
        open("championship");
        waitForSaveOption("load game");
        press(Canvas.LEFT);
        waitForSaveOption("new game");
        press(Canvas.FIRE);
        waitForState(11);
        assertEquals(0, readRecord("C", 1));
        assertEquals(0, readRecord("C", 2));
        assertArrayEquals(new int[8], savedPoints());

        // a finished race: points by place, the next track, all saved, then the standings
        int[] points = raceVictoria();
        assertEquals(8, nav.standingLines.length);
        assertEquals(nav.selectedRow < 4 ? 5 - nav.selectedRow : 1, points[0]);
        Arrays.sort(points);
        assertArrayEquals(new int[] {1, 1, 1, 1, 2, 3, 4, 5}, points);
        assertEquals(1, readRecord("C", 2));
        press(Canvas.FIRE);
        waitForState(19);
        assertEquals("1: ", nav.pointsLines[0].substring(0, 3));
        assertEquals(" 5", nav.pointsLines[0].substring(nav.pointsLines[0].length() - 2));
        press(Canvas.FIRE);
        waitForTrack("queensland");

        // a race quit from the pause menu is not finished: back to the same race, nothing saved
        press(Canvas.FIRE);
        Screen screen = race();
        frames(screen, 60);
        quitToResults(screen);
        assertEquals(" -DNF- ", nav.formatTime(GameMenu.standings[0][2]));
        press(Canvas.FIRE);
        waitForTrack("queensland");
        assertEquals(1, readRecord("C", 2));

        // load game restores a championship at its last track, which ends at the main menu
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();
        saveChampionship(1, 5, 10);
        open("championship");
        waitForSaveOption("load game");
        press(Canvas.FIRE);
        waitForTrack("new south wales");
        assertEquals("sam porter", nav.carName);
        for (int driver = 0; driver < 8; driver++) {
            assertEquals(10 + driver, GameMenu.standings[driver][1]);
        }
        press(Canvas.FIRE);
        driveToFinish(race());
        waitForResults();
        assertEquals(0, readRecord("C", 2));
        press(Canvas.FIRE);
        waitForState(19);
        press(Canvas.FIRE);
        waitForMainMenu();

        // an ended championship starts anew on the next entry, from no points
        open("championship");
        waitForSaveOption("new game");
        press(Canvas.FIRE);
        waitForState(11);
        points = raceVictoria();
        Arrays.sort(points);
        assertArrayEquals(new int[] {1, 1, 1, 1, 2, 3, 4, 5}, points);
    }
}
