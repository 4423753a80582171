package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends Harness {

    private static boolean shows(int background, int picture) {
        return pixel(display(), 0, 0) == background && pixel(display(), Screen.screenWidth / 2, Screen.screenHeight / 2) == picture;
    }

    @Test
    public void logoAndSplashPassThenTheMainMenuShowsArcade() throws Exception {
        // the placeholders' colours on the red menu background: logo white, splash blue on
        // white, title yellow
        waitFor("the logo", () -> shows(0xcc0000, 0xffffff));
        waitFor("the splash", () -> shows(0xffffff, 0x003399));
        waitFor("the title", () -> shows(0xcc0000, 0xffcc00));
        assertEquals(10, nav.state);
        assertEquals("< arcade >", nav.mainLabel);
    }
}
