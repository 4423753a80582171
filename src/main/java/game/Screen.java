/*
 * Runs the race view: a thread ticks its RaceCanvas on 30 ms frames while this canvas is
 * shown and the engine is not paused, repaints the race scene, and hands control back to
 * TrackMIDlet once RaceCanvas.quitRequested is set. screenWidth and screenHeight are static,
 * filled in by the ScreenCanvas constructor, and read here for the repaint area.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class Screen extends GameCanvas implements Runnable
{

    private volatile Thread thread;
    private final TrackMIDlet midlet;
    public final RaceCanvas race;
    public static int screenWidth;
    public static int screenHeight;
    public int gameAction;
    /**
     * Set on the first frame the canvas is shown; only after that does being hidden pause the
     * engine.
     */
    private boolean started;
    private int frameTimer;
    private long frameStartTime;
    private long frameTime;

    public Screen(TrackMIDlet midlet)
    {
        super(false);
        thread = null;
        started = false;
        frameTimer = 0;
        setFullScreenMode(true);
        this.midlet = midlet;
        race = new RaceCanvas();
    }

    public void run()
    {
        Thread current = Thread.currentThread();

        try
        {
            while (current == thread) 
            {
                frameStartTime = System.currentTimeMillis();
                // A paused engine is not ticked, but the loop keeps timing and repainting; nothing
                // here clears paused.
                if (!race.paused)
                {
                    if (isShown())
                    {
                        if (!started)
                        {
                            started = true;
                        }
                        tick();
                    }
                    else
                    if (started)
                    {
                        pauseEngine();
                    }
                }
                // Adds 30 per frame and calls MusicPlayer.noop once the count passes 7500, which
                // happens on every 252nd frame, about 7.5 s.
                if (frameTimer > 7500)
                {
                    MusicPlayer.noop();
                    frameTimer = 0;
                } else
                {
                    frameTimer += 30;
                }
                repaint(0, 0, screenWidth, screenHeight);
                serviceRepaints();
                frameTime = System.currentTimeMillis() - frameStartTime;
                // Waits out the rest of a 30 ms frame; wait releases the monitor, so pauseEngine
                // and the thread methods can still run meanwhile.
                if (frameTime < 30L)
                {
                    synchronized (this)
                    {
                        wait(30L - frameTime);
                    }
                } else
                {
                    Thread.yield();
                }
            }
        }
        catch (InterruptedException ignored) { }
    }

    synchronized void startThread()
    {
        thread = new Thread(this);
        thread.start();
    }

    synchronized void stopThread()
    {
        // The loop notices at its next check, after the current frame's wait.
        thread = null;
    }

    void pauseEngine()
    {
        synchronized (this)
        {
            race.paused = true;
        }
    }

    /**
     * frameTime still holds the previous frame's measurement, since run sets it after tick; the
     * engine gets at least 30 ms, so a 45 ms frame passes 45 and a 12 ms frame passes 30.
     */
    void tick()
    {
        // On a quit request the engine is torn down and the flag cleared before endGame, so a
        // later race does not start with a pending quit.
        if(RaceCanvas.quitRequested)
        {
            race.endRace();
            RaceCanvas.quitRequested = false;
            midlet.endGame();
        } else
        if (frameTime < 30L)
        {
            race.updateRace(30);
        } else
        {
            race.updateRace((int)frameTime);
        }
    }

    public void paint(Graphics graphics)
    {
        // Draws only while the race is in state 3 with its scene loaded; otherwise the frame is
        // left untouched.
        if (race.state == 3 && race.scene.loaded)
        {
            race.scene.render(graphics);
        }
    }

    public void keyPressed(int keyCode)
    {
        // A key code with no game action leaves gameAction 0 instead of throwing out of the event
        // callback.
        gameAction = 0;
        try
        {
            gameAction = getGameAction(keyCode);
        }
        catch (Exception ignored) { }
        race.onKeyPressed(keyCode, gameAction);
    }

    public void keyReleased(int keyCode)
    {
        gameAction = 0;
        try
        {
            gameAction = getGameAction(keyCode);
        }
        catch (Exception ignored) { }
        race.onKeyReleased(keyCode, gameAction);
    }


}
