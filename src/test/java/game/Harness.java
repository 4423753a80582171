package game;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts TrackMIDlet under MicroEmulator's headless runner and plays it as a player would: keys go
 * through the current canvas and the race is stepped in fixed 30 ms frames. The runner paints the
 * current canvas into its display image on each repaint. Surefire runs each test class in a JVM of
 * its own, and each class starts the MIDlet before its tests.
 */
abstract class Harness {
    static final int LEFT_SOFT_KEY = -6;
    static final int RIGHT_SOFT_KEY = -7;

    static TrackMIDlet midlet;
    static ScreenCanvas menu;
    static GameMenu nav;
    private static int steering;

    @BeforeClass
    public static void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "game.TrackMIDlet"});
        midlet = (TrackMIDlet) MIDletBridge.getCurrentMIDlet();
        attach();
    }

    /** Starts a new TrackMIDlet the way the emulator does, keeping its record stores. */
    static void restart() throws Exception {
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        midlet = new TrackMIDlet();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        MIDletBridge.setThreadMIDletContext(null);
        attach();
    }

    private static void attach() throws Exception {
        waitFor("the menu", () -> current() instanceof ScreenCanvas);
        menu = (ScreenCanvas) current();
        Field field = ScreenCanvas.class.getDeclaredField("navigator");
        field.setAccessible(true);
        nav = (GameMenu) field.get(menu);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    static void waitForState(int state) throws InterruptedException {
        waitFor("menu state " + state, () -> nav.state == state);
    }

    /** Waits for the results screen that paint sets up once a race has handed back the menu. */
    static void waitForResults() throws InterruptedException {
        waitFor("the results", () -> nav.state == 18 && nav.active);
    }

    /** Waits for the main menu to be back and updated, which resets the menu mode. */
    static void waitForMainMenu() throws InterruptedException {
        waitFor("the main menu", () -> nav.state == 10 && nav.menuMode == 0);
    }

    /** Moves right through the main menu to an item. */
    static void moveTo(String item) throws InterruptedException {
        while (!("< " + item + " >").equals(nav.mainLabel)) {
            String next = "< " + MenuStrings.MAIN_MENU_ITEMS[(nav.mainIndex + 1) % MenuStrings.MAIN_MENU_ITEMS.length] + " >";
            press(Canvas.RIGHT);
            waitFor(next, () -> next.equals(nav.mainLabel));
        }
    }

    static void open(String item) throws InterruptedException {
        moveTo(item);
        press(Canvas.FIRE);
    }

    /** Presses and releases, on the current canvas, the key mapped to a game action. */
    static void press(int gameAction) {
        key(((Canvas) current()).getKeyCode(gameAction));
    }

    static void key(int keyCode) {
        hold(keyCode);
        release(keyCode);
    }

    static void hold(int keyCode) {
        if (current() instanceof Screen) {
            ((Screen) current()).keyPressed(keyCode);
        } else {
            ((ScreenCanvas) current()).keyPressed(keyCode);
        }
    }

    static void release(int keyCode) {
        if (current() instanceof Screen) {
            ((Screen) current()).keyReleased(keyCode);
        } else {
            ((ScreenCanvas) current()).keyReleased(keyCode);
        }
    }

    /** The emulator's display as last painted. */
    static Image display() {
        return DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static int readRecord(String store, int record) {
        RecordStore recordStore = RecordStoreUtil.open(store);
        int value = RecordStoreUtil.readInt(recordStore, record);
        RecordStoreUtil.close(recordStore);
        return value;
    }

    /** Takes over the race screen from its thread, so the test steps its frames. */
    static Screen race() throws InterruptedException {
        waitFor("the race screen", () -> current() instanceof Screen);
        Screen screen = (Screen) current();
        screen.stopThread();
        Thread.sleep(100);
        steering = 0;
        return screen;
    }

    /** Quits the race from its pause menu and waits for the results. */
    static void quitToResults(Screen screen) throws InterruptedException {
        key(RIGHT_SOFT_KEY);
        key(RIGHT_SOFT_KEY);
        frames(screen, 1);
        waitForResults();
    }

    /** Runs frames as Screen.run does: a paused engine is not ticked. */
    static void frames(Screen screen, int count) {
        for (int i = 0; i < count && current() == screen; i++) {
            if (!screen.race.paused) {
                screen.tick();
            }
        }
    }

    /** Holds Canvas.LEFT or RIGHT on the race screen, or with 0 lets go of the one held. */
    static void steer(Screen screen, int gameAction) {
        if (gameAction != steering) {
            if (steering != 0) {
                screen.keyReleased(screen.getKeyCode(steering));
            }
            if (gameAction != 0) {
                screen.keyPressed(screen.getKeyCode(gameAction));
            }
            steering = gameAction;
        }
    }

    /** One frame of driving: steers toward the middle of the road, as a player would. */
    static void driveFrame(Screen screen) {
        TrackEngine engine = screen.race.engine;
        long ahead = engine.offset + 40L * engine.drift;
        steer(screen, ahead > 10 << 16 ? Canvas.LEFT : ahead < -(10 << 16) ? Canvas.RIGHT : 0);
        frames(screen, 1);
    }

    /** Waits out the countdown, shifts to top gear and drives until the race hands back the menu. */
    static void driveToFinish(Screen screen) {
        frames(screen, 60);
        press(Canvas.UP);
        press(Canvas.UP);
        for (int i = 0; i < 40000 && current() == screen; i++) {
            driveFrame(screen);
        }
        assertTrue("the race did not end", current() == menu);
    }
}
