/*
 * Holds a race's TrackEngine and RaceScreen and routes work to them while state is 3, the only
 * value set here: Screen's loop calls updateRace with the frame time, forwards keys to the scene,
 * and calls endRace for teardown when quitRequested is polled.
 */
package game;

public class RaceCanvas
{
    public byte state;
    public RaceScreen scene;
	public TrackEngine engine;
    public boolean paused;
    public static boolean quitRequested = false;

    public RaceCanvas()
    {
        state = 3;
        engine = new TrackEngine(this);
        // The engine is reset before the scene is created and loaded.
        engine.reset();
        scene = new RaceScreen(this);
        scene.load();
    }

    void updateRace(int delta)
    {
        if (state == 3 && engine.running)
        {
            engine.update(delta);
        }
    }

    /**
     * Finishes the engine only if it is still running and unloads the scene only if it is loaded.
     */
    public void endRace()
    {
        if (engine.running)
        {
            engine.finish();
        }
        if (scene.loaded)
        {
            scene.unload();
        }
    }

    void onKeyPressed(int keyCode, int gameAction)
    {
        if (state == 3)
        {
            scene.onKey(keyCode, gameAction);
            return;
        }
        
    }

    void onKeyReleased(int keyCode, int gameAction)
    {
        if (state == 3)
        {
            scene.onKeyReleased(keyCode, gameAction);
        }
    }

}
