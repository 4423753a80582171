/*
 * Runs the menu side of the game: a thread calls GameMenu.update about every 100 ms and repaints,
 * while paint plays a timed two-stage logo sequence and then draws the screen chosen by the shared
 * GameMenu's state, reading its labels, rows and indices directly. Key events are reduced to the
 * command codes 1 to 6 that GameMenu.onKeyPressed and onKeyReleased take. Until loadImages, called
 * from startLoop, sets ready, paint shows only the background; stopLoop drops the images and ends
 * the loop.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class ScreenCanvas extends GameCanvas implements Runnable {

    private final TrackMIDlet midlet;
    private GameMenu navigator;
    /**
     * Target frame length in milliseconds; run waits out whatever part of it a frame did not use,
     * and gcTimer counts up by it.
     */
    private int frameInterval;
    private Image titleImage;
    private Image driverImage;
    private Image[] trackImages;
    private Image splashImage;
    private Image atariImage;
    /**
     * Static, so once the logo sequence has finished it stays off for the life of the class, even
     * across stopLoop and startLoop.
     */
    public static boolean showLogo = true;
    /**
     * Read by GameMenu, which ignores updates and keys while it is set.
     */
    public static boolean paused;
    /**
     * Absolute times set by loadImages: the first logo shows until logoFadeTime, the splash until
     * logoEndTime.
     */
    private long logoEndTime;
    private long logoFadeTime;
    /**
     * Loop scratch fields shared by drawList, drawStandings and drawResults.
     */
    int row;
    int rowY;
    int gameAction;
    /**
     * The loop in run continues only while this still refers to the running thread; volatile so
     * the null written by stopLoop is seen by that thread.
     */
    private volatile Thread thread;
    private long frameStartTime;
    private long frameElapsed;
    /**
     * Milliseconds accumulated toward the periodic MusicPlayer.noop call in run.
     */
    private int gcTimer;
    /**
     * Set only after every image has loaded; paint draws nothing but the background while it is
     * false.
     */
    boolean ready;

    public ScreenCanvas(TrackMIDlet midlet) {
        super(false);
        frameInterval = 100;
        gcTimer = 0;
        setFullScreenMode(true);
        this.midlet = midlet;
        navigator = new GameMenu(midlet);
        // Font and screen size are set here, before any paint, because TextRenderer.drawText needs
        // the font buffers and the screen size for its clip reset.
        TextRenderer.loadFont();
        Screen.screenWidth = getWidth();
        Screen.screenHeight = getHeight();
    }

    /**
     * The thread starts before the images load, so early frames run update while paint still sees
     * ready false.
     */
    synchronized void startLoop() {
        thread = new Thread(this);
        thread.start();
        loadImages();
    }

    /**
     * Clearing thread makes run leave its loop at the next check, after at most one frame's wait;
     * the images are dropped and ready cleared so paint falls back to the bare background.
     */
    synchronized void stopLoop() {
        navigator.deactivate();
        releaseImages();
        thread = null;
    }

    public void run() {
        Thread current = Thread.currentThread();
        try {
            while (current == thread) {
                frameStartTime = System.currentTimeMillis();
                update();
                // Each frame adds frameInterval and the call fires once the total passes 10000: 0,
                // 100 … 10000 is not yet over, 10100 is, so it runs on every 102nd frame, about
                // every 10 s.
                if (gcTimer > 10000) {
                    MusicPlayer.noop();
                    gcTimer = 0;
                } else {
                    gcTimer += frameInterval;
                }
                repaint(0, 0, Screen.screenWidth, Screen.screenHeight);
                serviceRepaints();
                frameElapsed = System.currentTimeMillis() - frameStartTime;
                // Sleeps only the unused part of the frame: a 30 ms frame waits 70 ms, a frame at
                // or over 100 ms just yields. wait needs this monitor and releases it while
                // sleeping, so the synchronized methods are not held up.
                if (frameElapsed < frameInterval) {
                    synchronized (this) {
                        wait(frameInterval - frameElapsed);
                    }
                } else {
                    Thread.yield();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    public void update() {
        navigator.update();
    }

    /**
     * Any failure in this block leaves ready false, so paint keeps showing only the background.
     */
    public void loadImages() {
        try {
            titleImage = Image.createImage("/title.png");
            splashImage = Image.createImage("/splash.png");
            atariImage = Image.createImage("/atari.png");
            driverImage = Image.createImage("/driver.png");
            ImageBank imageBank = new ImageBank();
            // The bank's images come back as a list that is copied into trackImages, later indexed
            // by navigator.trackChoice and GameMenu.trackIndex, before the bank is cleared.
            imageBank.loadImages("/track.dat", new String[]{"ALL"});
            trackImages = new Image[imageBank.getImages().size()];
            imageBank.getImages().copyInto(trackImages);
            imageBank.clearImages();
            // Logo timing starts when loading finishes: the first logo for 3.3 s, then the splash
            // until 6.6 s.
            logoEndTime = System.currentTimeMillis() + 6600L;
            logoFadeTime = System.currentTimeMillis() + 3300L;
            ready = true;
        } catch (Exception ignored) {
        }
    }

    public void releaseImages() {
        // ready is cleared first so later paints stop at their ready check before touching the
        // released images.
        ready = false;
        titleImage = null;
        splashImage = null;
        atariImage = null;
        trackImages = null;
        driverImage = null;
    }

    /**
     * Draws the help list (which 0) or credits list (which 1): rows are 7 px apart from y 10,
     * shifted by navigator.scrollY, and only rows strictly inside the screen are drawn; with
     * scrollY -30, row 0 lands at -20 and is skipped while row 5 lands at 15. Any other value
     * draws only the bars.
     */
    public synchronized void drawList(Graphics g, int which) {
        if (which == 0) {
            for (row = 0; row < MenuStrings.HELP_LINES.length; row++) {
                rowY = 10 + row * 7 + navigator.scrollY;
                if (rowY > 0 && rowY < Screen.screenHeight) {
                    TextRenderer.drawText(g, MenuStrings.HELP_LINES[row], Screen.screenWidth >> 1, rowY, 0, 2);
                }
            }
        } else if (which == 1) {
            for (row = 0; row < MenuStrings.CREDITS_LINES.length; row++) {
                rowY = 10 + row * 7 + navigator.scrollY;
                if (rowY > 0 && rowY < Screen.screenHeight) {
                    TextRenderer.drawText(g, MenuStrings.CREDITS_LINES[row], Screen.screenWidth >> 1, rowY, 0, 2);
                }
            }
        }
        // The bars are filled after the text, so rows scrolling into the top or bottom 8 px are
        // covered, and the back label sits on the bottom bar.
        g.setColor(0xcc0000);
        g.fillRect(0, 0, Screen.screenWidth, 8);
        g.fillRect(0, Screen.screenHeight - 8, Screen.screenWidth, 8);
        TextRenderer.drawText(g, "back", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
    }

    /**
     * Rows 0 to rowLimit inclusive are drawn 8 px apart from y 40, so pointsLines needs rowLimit + 1
     * entries; the row equal to selectedLine uses colour 0, the rest -1, which TextRenderer turns
     * into a different row of the font sheet.
     */
    public synchronized void drawStandings(Graphics g) {
        g.setColor(0xcc0000);
        g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        TextRenderer.drawText(g, "standings", Screen.screenWidth >> 1, 5, 0, 2);
        TextRenderer.drawText(g, navigator.selectedState, Screen.screenWidth >> 1, 19, 0, 2);
        TextRenderer.drawText(g, "championship", Screen.screenWidth >> 1, 12, 0, 2);
        TextRenderer.drawText(g, "menu", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
        TextRenderer.drawText(g, "next", 1, Screen.screenHeight - 6, 0, 0);
        for (row = 0; row < GameMenu.rowLimit + 1; row++) {
            if (row == navigator.selectedLine) {
                TextRenderer.drawText(g, navigator.pointsLines[row], Screen.screenWidth >> 1, 40 + row * 8, 0, 2);
                continue;
            }
            TextRenderer.drawText(g, navigator.pointsLines[row], Screen.screenWidth >> 1, 40 + row * 8, -1, 2);
        }
    }

    /**
     * menuMode picks the layout: 2 draws championship rows 8 px apart from y 40, 1 draws arcade
     * rows 12 px apart from y 43, 3 shows the best time for GameMenu.trackIndex, any other value
     * only the header and menu label. The row matching selectedRow is drawn in colour 0.
     */
    public void drawResults(Graphics g, int menuMode) {
        g.setColor(0xcc0000);
        g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        TextRenderer.drawText(g, "result", Screen.screenWidth >> 1, 5, 0, 2);
        TextRenderer.drawText(g, navigator.selectedState, Screen.screenWidth >> 1, 19, 0, 2);
        TextRenderer.drawText(g, "menu", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
        if (menuMode == 2) {
            TextRenderer.drawText(g, "championship", Screen.screenWidth >> 1, 12, 0, 2);
            TextRenderer.drawText(g, "next", 1, Screen.screenHeight - 6, 0, 0);
            for (row = 0; row < GameMenu.rowLimit + 1; row++) {
                if (row == navigator.selectedRow) {
                    TextRenderer.drawText(g, navigator.standingLines[row], Screen.screenWidth >> 1, 40 + row * 8, 0, 2);
                    continue;
                }
                TextRenderer.drawText(g, navigator.standingLines[row], Screen.screenWidth >> 1, 40 + row * 8, -1, 2);
            }
        } else if (menuMode == 1) {
            TextRenderer.drawText(g, "arcade", Screen.screenWidth >> 1, 12, 0, 2);
            for (row = 0; row < GameMenu.rowLimit + 1; row++) {
                if (row == navigator.selectedRow) {
                    TextRenderer.drawText(g, navigator.standingLines[row], Screen.screenWidth >> 1, 43 + row * 12, 0, 2);
                    continue;
                }
                TextRenderer.drawText(g, navigator.standingLines[row], Screen.screenWidth >> 1, 43 + row * 12, -1, 2);
            }
        } else if (menuMode == 3) {
            TextRenderer.drawText(g, "Best Time: " + navigator.bestTimes[GameMenu.trackIndex], Screen.screenWidth >> 1, Screen.screenHeight >> 1, 0, 2);
            TextRenderer.drawText(g, "Time Trial", Screen.screenWidth >> 1, 12, 0, 2);
        }
    }

    /**
     * Clears to the background every frame, then shows the logo sequence or the screen for
     * navigator.state.
     */
    public void paint(Graphics g) {
        g.setColor(0xcc0000);
        g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        if (!ready) {
            return;
        }
        if (showLogo) {
            // After logoEndTime the logo images are released and showLogo turns off; that frame
            // itself shows only the background.
            if (System.currentTimeMillis() > logoEndTime) {
                showLogo = false;
                splashImage = null;
                atariImage = null;
            } else if (System.currentTimeMillis() < logoFadeTime) {
                g.drawImage(atariImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                TextRenderer.drawText(g, "* 2004 atari asia", Screen.screenWidth >> 1, Screen.screenHeight - 12, 0, 2);
                TextRenderer.drawText(g, "pacific pty. ltd.", Screen.screenWidth >> 1, Screen.screenHeight - 6, 0, 2);
            } else {
                g.setColor(0xffffff);
                g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                g.drawImage(splashImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            // An inactive navigator is restored before its state is read.
            if (!navigator.active) {
                navigator.restoreState();
            }
            // While FLAG_RESUMEGAME is set, only state 18 draws anything; every other state leaves
            // just the background.
            if (GameMenu.FLAG_RESUMEGAME) {
                if (navigator.state == 18) {
                    drawResults(g, navigator.menuMode);
                }
            } else if (navigator.state == 19) {
                drawStandings(g);
            } else if (navigator.state == 10) {
                g.drawImage(titleImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                TextRenderer.drawText(g, navigator.mainLabel, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 36, 0, 2);
                TextRenderer.drawText(g, "select", 1, Screen.screenHeight - 6, 0, 0);
                TextRenderer.drawText(g, "exit", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
            } else if (navigator.state == 14) {
                g.drawImage(titleImage, Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                TextRenderer.drawText(g, navigator.saveOptionLabel, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 36, 0, 2);
                TextRenderer.drawText(g, "select", 1, Screen.screenHeight - 6, 0, 0);
                TextRenderer.drawText(g, "back", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
            } else if (navigator.state == 11) {
                // The 48 by 64 clip window centred on screen shows one slice of driverImage: each
                // step of carIndex slides the image 48 px left, and carIndex 2 or more draws no
                // image. The next drawText resets the clip to the full screen, so the image must
                // be drawn before the text.
                g.setClip((Screen.screenWidth >> 1) - 24, (Screen.screenHeight >> 1) - 32, 48, 64);
                if (navigator.carIndex < 2) {
                    g.drawImage(driverImage, (Screen.screenWidth >> 1) + 24 - 48 * navigator.carIndex, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                }
                TextRenderer.drawText(g, navigator.carLabel, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 36, 0, 2);
                TextRenderer.drawText(g, "holden commodore vy", Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 42, 0, 2);
                TextRenderer.drawText(g, navigator.carNumber, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 48, 0, 2);
                TextRenderer.drawText(g, "select", 1, Screen.screenHeight - 6, 0, 0);
                TextRenderer.drawText(g, "back", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
            } else if (navigator.state == 12) {
                if (navigator.menuMode == 3) {
                    TextRenderer.drawText(g, navigator.bestTimeLabel, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) - 40, 0, 2);
                }
                // trackChoice here and GameMenu.trackIndex in state 13 must be valid indexes into
                // trackImages as loaded from the track data.
                g.drawImage(trackImages[navigator.trackChoice], Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                TextRenderer.drawText(g, navigator.stateLabel, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 36, 0, 2);
                TextRenderer.drawText(g, "select", 1, Screen.screenHeight - 6, 0, 0);
                TextRenderer.drawText(g, "back", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
            } else if (navigator.state == 13) {
                g.drawImage(trackImages[GameMenu.trackIndex], Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                TextRenderer.drawText(g, navigator.carName, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) - 40, 0, 2);
                TextRenderer.drawText(g, navigator.stateName, Screen.screenWidth >> 1, (Screen.screenHeight >> 1) + 36, 0, 2);
                TextRenderer.drawText(g, "start", 1, Screen.screenHeight - 6, 0, 0);
                TextRenderer.drawText(g, "back", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
            } else if (navigator.state == 16) {
                drawList(g, 0);
            } else if (navigator.state == 17) {
                drawList(g, 1);
            } else if (navigator.state == 15 || navigator.state == -1) {
                TextRenderer.drawText(g, "Loading", Screen.screenWidth >> 1, Screen.screenHeight >> 1, 0, 2);
            }
        }
    }

    /**
     * getGameAction may throw for a key code with no game action; gameAction then stays 0, so soft
     * keys are still recognised by keyCode.
     */
    public void keyPressed(int keyCode) {
        gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception ignored) {
        }
        handleKeyPress(keyCode, gameAction);
    }

    public void keyReleased(int keyCode) {
        gameAction = 0;
        try {
            gameAction = getGameAction(keyCode);
        } catch (Exception ignored) {
        }
        handleKeyRelease(keyCode, gameAction);
    }

    /**
     * Fire gives 1, the second soft-key test gives 2, and left, right, up and down give 3 to 6;
     * the key-code tests come before the direction tests, so a soft key that also maps to a game
     * action is treated as a soft key.
     */
    public void handleKeyPress(int keyCode, int gameAction) {
        // -6 / -7 / -11 are device soft-key codes
        if (keyCode == -6 || gameAction == Canvas.FIRE) {
            navigator.onKeyPressed(1);
        } else if (keyCode == -7 || keyCode == -11) {
            navigator.onKeyPressed(2);
        } else if (gameAction == Canvas.LEFT) {
            navigator.onKeyPressed(3);
        } else if (gameAction == Canvas.RIGHT) {
            navigator.onKeyPressed(4);
        } else if (gameAction == Canvas.UP) {
            navigator.onKeyPressed(5);
        } else if (gameAction == Canvas.DOWN) {
            navigator.onKeyPressed(6);
        }
    }

    /**
     * Only up and down releases are forwarded, with the same codes 5 and 6 used on press.
     */
    public void handleKeyRelease(int keyCode, int gameAction) {
        if (gameAction == Canvas.UP) {
            navigator.onKeyReleased(5);
        } else if (gameAction == Canvas.DOWN) {
            navigator.onKeyReleased(6);
        }
    }

}
