package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 顶层 MIDlet：管理菜单界面与游戏界面的切换，并维护菜单画面的持久引用以便回退。
 * TrackMIDlet: the top-level MIDlet that switches between the menu and the race
 * view and keeps a single reference to the menu screen for back navigation.
 */
public class TrackMIDlet extends MIDlet {
    /** 竞速画面的懒加载引用，首次开始游戏才创建。Lazily-created race-view screen, instantiated on the first game start. */
    private Screen gameScreen;
    /** 常驻的菜单画面引用。Persistent menu-screen reference used to return to the menu after a race. */
    private ScreenCanvas menuScreen = new ScreenCanvas(this);

    protected void startApp() {
        // The menu must be made current before startLoop() so that it is drawn on a visible screen.
        Display.getDisplay(this).setCurrent(menuScreen);
        menuScreen.startLoop();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    /** 隐藏菜单、创建竞速画面并开始比赛。Hides the menu, lazily creates the race screen and starts the race. */
    public void startGame() {
        menuScreen.stopLoop();
        if (gameScreen == null) {
            // The race screen is built only once; endGame() sets it to null, so the next start
            // creates a new one.
            gameScreen = new Screen(this);
        }

        Display.getDisplay(this).setCurrent(gameScreen);
        gameScreen.startThread();
    }

    /** 比赛结束回到菜单：释放竞速画面引用。Returns to the menu after the race; the race-screen reference is released. */
    public void endGame() {
        // Release comes before dropping the reference so that the screen frees its resources while
        // the reference is still held.
        gameScreen.stopThread();
        gameScreen = null;
        // A gc hint is given right after the race screen is dropped, before the menu takes over
        // the display.
        System.gc();
        Display.getDisplay(this).setCurrent(menuScreen);
        menuScreen.startLoop();
        // After the first finished race the menu always reports a saved game.
        GameMenu.FLAG_RESUMEGAME = true;
    }

    /** 先执行 destroyApp(false)，再通知系统退出。Quit action: runs destroyApp then notifyDestroyed. */
    public void quit() {
        destroyApp(false);
        notifyDestroyed();
    }
}
