/*
 * Draws short strings from a bitmap font sheet of 5 by 5 glyphs, one clipped blit per character at
 * a 6-pixel advance. loadFont must run first, as it creates both the sheet and the charCodes
 * buffer drawText fills; all working values are static fields, so calls must not overlap.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TextRenderer {

    /**
     * ASCII codes of the symbols placed after the letters; a match at position i maps to glyph 36
     * + i, and anything unmatched keeps code 99.
     */
    public static final int[] specialCodes = new int[]{42, 44, 46, 63, 33, 58, 60, 62, 45};
    public static int[] charCodes;
    public static int textLength;
    public static Image fontImage;// fontImage: bitmap font sheet
    static int charIndex;
    static int textWidth;
    static int charValue;
    static int pixelOffset;

    public static void loadFont() {// font texture for 5x5 character glyphs
        try {
            fontImage = Image.createImage("/55font.png");
            // Sized to the 21-character cap drawText applies.
            charCodes = new int[21];
        } catch (Exception ignored) {
        }// glyph index lookup table for current render
    }

    public static void drawText(Graphics graphics, String text, int x, int y, int color, int align) {
        if (text == null) {
            return;           // null check the text to display
        }
        textLength = text.length();// text length clamp
        if (textLength > 21) {
            textLength = 21;
        }
        charIndex = 0;
        do {
            if (charIndex >= textLength) {
                break;
            }
            charValue = text.charAt(charIndex);// digit codes 0 9 -> font index 0 9
            if (charValue >= 48 && charValue <= 57) {
                charCodes[charIndex] = charValue - 48;
            } else if (charValue >= 65 && charValue <= 90) { // uppercase A Z -> font index 10 35
                charCodes[charIndex] = (charValue - 65) + 10;
            } else if (charValue >= 97 && charValue <= 122) {// lowercase a z -> same glyphs as uppercase
                charCodes[charIndex] = (charValue - 97) + 10;
            } else {
                charCodes[charIndex] = 99;// special symbols: * , . ? ! : < > - mapped via specialCodes table lookup
                for (pixelOffset = 0; pixelOffset < specialCodes.length; pixelOffset++) {
                    if (charValue == specialCodes[pixelOffset]) {
                        charCodes[charIndex] = 36 + pixelOffset;
                        break;
                    }
                }
            }
            charIndex++;
        } while (true);
        // Offset subtracted from x: align 2 centres, 1 right-aligns, anything else left-aligns; 4
        // characters take 24 px, so centring gives textWidth 12.
        if (align == 2) {
            textWidth = (textLength * 6) >> 1;// alignment
        } else if (align == 1) {
            textWidth = textLength * 6;
        } else {
            textWidth = 0;
        }
        pixelOffset = 0;
        // charValue is reused as the vertical offset into the sheet: colour 0 reads the top glyph
        // row, colour -1 draws the sheet 5 px higher so the next row shows.
        charValue = color * 5;
        charIndex = 0;
        do {
            if (charIndex >= textLength) {
                break;
            }         // render loop: blit each glyph from font sheet
            // The 5 by 5 clip is the glyph cell, and shifting the sheet left by code times 5 puts
            // that glyph under it; for a lone 'A' (code 10) centred on x 64, textWidth is 3, the
            // clip starts at 61 and the sheet is drawn at 11, exposing sheet columns 50 to 54.
            graphics.setClip(pixelOffset + x - textWidth, y, 5, 5);
            graphics.drawImage(fontImage, (pixelOffset - (charCodes[charIndex] * 5)) + x - textWidth, charValue + y, Graphics.TOP | Graphics.LEFT);
            pixelOffset += 6;
            charIndex++;
        } while (true);
        // The clip ends at the full screen, replacing any clip the caller had set.
        graphics.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
    }
}
