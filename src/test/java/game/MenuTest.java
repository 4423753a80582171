/*
 * Drives the main menu of the running MIDlet. The tests cover the wrap of its item carousel both
 * ways, the right soft key leaving the MIDlet, and the help and credits text scrolling only while
 * a key is held and only within bounds. They also check that a chosen car survives a restart.
 * Exits are followed by Harness.restart, which builds a new TrackMIDlet and keeps the record
 * stores.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Harness {

    private static void waitForLabel(String item) throws InterruptedException {
        waitFor(item, () -> ("< " + item + " >").equals(nav.mainLabel));
    }

    @Test
    public void mainMenuWrapsBothWaysAndTheRightSoftKeyExits() throws Exception {
        moveTo("arcade");
        press(Canvas.LEFT);
        // LEFT from arcade wraps to credits. The six RIGHT presses then pass all five items and
        // wrap back to arcade.
        waitForLabel("credits");
        for (String item : new String[] {"arcade", "championship", "time trial", "help", "credits", "arcade"}) {
            press(Canvas.RIGHT);
            waitForLabel(item);
        }
        // the key's release goes to the emulator's launcher, which takes over
        menu.keyPressed(RIGHT_SOFT_KEY);
        // A null context shows the MIDlet was destroyed; restart gives the later tests a running
        // MIDlet again.
        assertNull(MIDletBridge.getMIDletContext(midlet));
        restart();
    }

    @Test
    public void helpAndCreditsScrollWithinBoundsAndReturn() throws Exception {
        int down = menu.getKeyCode(Canvas.DOWN);
        int up = menu.getKeyCode(Canvas.UP);
        open("help");
        waitForState(16);
        hold(down);
        // Held DOWN stops at six units per help line. The 300 ms wait shows that it stays there,
        // and the same check is made at the top.
        int bottom = -6 * MenuStrings.HELP_LINES.length;
        waitFor("the end of the help", () -> nav.scrollY == bottom);
        Thread.sleep(300);
        assertEquals(bottom, nav.scrollY);
        release(down);
        hold(up);
        waitFor("the top of the help", () -> nav.scrollY == 0);
        Thread.sleep(300);
        assertEquals(0, nav.scrollY);
        release(up);
        press(Canvas.FIRE);
        waitForMainMenu();

        open("credits");
        waitForState(17);
        // Credits scroll while DOWN is held for 250 ms. After release and a 150 ms settle, the
        // position must not move for 300 ms more.
        hold(down);
        Thread.sleep(250);
        release(down);
        Thread.sleep(150);
        int stopped = nav.scrollY;
        assertTrue(stopped < 0);
        Thread.sleep(300);
        assertEquals(stopped, nav.scrollY);
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();
    }

    @Test
    public void theChosenCarIsRememberedForTheNextStart() throws Exception {
        open("arcade");
        waitForState(11);
        // The car is only chosen and then backed out of, never raced with, yet it must come back
        // after the restart.
        press(Canvas.RIGHT);
        waitFor("the second car", () -> "< sam porter >".equals(nav.carLabel));
        press(Canvas.FIRE);
        waitForState(12);
        key(RIGHT_SOFT_KEY);
        waitForState(11);
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();
        menu.keyPressed(RIGHT_SOFT_KEY);

        restart();
        open("arcade");
        waitFor("the remembered car", () -> nav.state == 11 && "< sam porter >".equals(nav.carLabel));
        key(RIGHT_SOFT_KEY);
        waitForMainMenu();
    }
}
