/*
 * Checks three helpers directly. ImageBank loads images by name from a packed resource,
 * RecordStoreUtil sets up records and reads integers, and TextRenderer maps characters to glyph
 * codes and draws aligned text into an offscreen image. TextRenderer.charCodes is read after
 * drawText returns, so no other text drawing may run in between.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceRulesTest extends Harness {

    @BeforeClass
    public static void stopMenuLoop() {
        // no menu loop, so nothing else draws text meanwhile
        menu.stopLoop();
    }

    /**
     * Widths are read in load order, and the bank is cleared afterwards so the next load starts
     * empty.
     */
    private static int[] widths(ImageBank bank) {
        int[] widths = new int[bank.getImages().size()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = ((Image) bank.getImages().elementAt(i)).getWidth();
        }
        bank.clearImages();
        return widths;
    }

    @Test
    public void imageBankTakesTheNamesInPackOrderOrAll() {
        ImageBank bank = new ImageBank();
        // the pack holds road0, sky0, road1, sky1 ... with roads 144 and skies 128 wide
        bank.loadImages("/roadsky.dat", new String[] {"road2", "sky2"});
        // The names must follow pack order. With sky2 first, road2 sits earlier in the pack and is
        // not loaded, which leaves only the 128-wide sky.
        assertArrayEquals(new int[] {144, 128}, widths(bank));
        bank.loadImages("/roadsky.dat", new String[] {"sky2", "road2"});
        assertArrayEquals(new int[] {128}, widths(bank));
        bank.loadImages("/roadsky.dat", new String[] {"ALL"});
        // ALL loads every image in the pack; a missing resource loads none and throws nothing.
        assertEquals(12, widths(bank).length);
        bank.loadImages("/missing.dat", new String[] {"ALL"});
        assertEquals(0, widths(bank).length);
    }

    @Test
    public void recordsAreAddedOnlyToAnEmptyStoreAndAFailedReadGivesZero() throws Exception {
        RecordStore store = RecordStoreUtil.open("R");
        // Records are created only in an empty store. Asking for 5 later adds none, and record 2
        // keeps its value.
        RecordStoreUtil.ensureRecords(store, 2);
        assertEquals(2, store.getNumRecords());
        RecordStoreUtil.writeInt(store, 2, 1234);
        RecordStoreUtil.ensureRecords(store, 5);
        assertEquals(2, store.getNumRecords());
        assertEquals(1234, RecordStoreUtil.readInt(store, 2));
        // A read of a record that does not exist, or of one holding a single byte, gives 0.
        assertEquals(0, RecordStoreUtil.readInt(store, 3));
        store.setRecord(1, "x".getBytes(), 0, 1);
        assertEquals(0, RecordStoreUtil.readInt(store, 1));
        RecordStoreUtil.close(store);
    }

    @Test
    public void textRendererMapsCharactersToGlyphsAndAligns() {
        Image image = Image.createImage(Screen.screenWidth, Screen.screenHeight);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);

        TextRenderer.drawText(g, "Az09*,.?!:<>-#", 0, 0, 0, 0);
        // Letters map from 10, for A, up to 35, for z, and digits map to their values. The
        // punctuation marks take 36 to 44, and an unmapped character such as # gives 99.
        assertArrayEquals(new int[] {10, 35, 0, 9, 36, 37, 38, 39, 40, 41, 42, 43, 44, 99},
                Arrays.copyOf(TextRenderer.charCodes, 14));

        // glyphs are 5 px cells 6 px apart; the placeholder font sheet is all white
        TextRenderer.drawText(g, "ab", 100, 10, 0, 1);
        TextRenderer.drawText(g, "ab", 100, 20, 0, 2);
        TextRenderer.drawText(g, "ab", 100, 30, 0, 0);
        TextRenderer.drawText(g, "abcdefghijklmnopqrstuvwxyz", 2, 40, 0, 0);
        // Each entry holds a row, its first lit column and its last lit column. The column at
        // first + 5 is the gap between the two glyphs. "ab" spans 12 px, so alignment 1 starts at
        // 100 − 12 = 88, alignment 2 at 100 − 6 = 94, and alignment 0 at 100.
        int[][] cells = {{10, 88, 98}, {20, 94, 104}, {30, 100, 110}, {40, 2, 126}};
        for (int[] cell : cells) {
            assertEquals(0, pixel(image, cell[1] - 1, cell[0]));
            assertEquals(0xffffff, pixel(image, cell[1], cell[0]));
            assertEquals(0, pixel(image, cell[1] + 5, cell[0]));
            assertEquals(0xffffff, pixel(image, cell[2], cell[0]));
            assertEquals(0, pixel(image, cell[2] + 1, cell[0]));
        }
    }
}
