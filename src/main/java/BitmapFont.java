/*
 * Renders strings with variable-width bitmap glyphs cut from font strip images. loadImages sets
 * the shared metrics and loads the strips into static fields, and must run before drawText,
 * because until then the space width, letter spacing and glyph height are all zero. drawText
 * upper-cases the text and, for each character, clips the Graphics to one glyph's box and draws
 * the whole strip shifted left so only that glyph shows through. It then advances x by the glyph
 * width plus spacing. Letters come from the strip's top row, and digits and punctuation from a
 * second row 8 pixels lower, all indexed through charWidths and charOffsets.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * BitmapFont
 */

public final class BitmapFont {
    /**
     * Pixel width of each glyph: indices 0–25 are A–Z, 26–35 are 0–9, and 36–50 are the
     * punctuation marks handled in drawText, in the order of its branches ('.' is 36, '$' is 50).
     */
    private static int[] charWidths = new int[]{
            6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5,
            5, 5, 5, 5, 5, 5, 5, 1, 1, 2, 6, 3, 4, 2, 2, 1, 6, 1, 7, 4, 1, 5};
    /**
     * Left edge of each glyph within its strip row; each entry is the previous offset plus the
     * previous width, e.g. B at 6 = A's 0 + A's width 6. The count restarts at 0 for index 26,
     * where the second row begins with the digits, and punctuation continues on that row from 46 =
     * 41 + 5, right after the digit 9.
     */
    private static int[] charOffsets = new int[]{0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 47, 48, 50, 56, 59, 63, 65, 67, 68, 74, 76, 83, 87, 88};
    /**
     * Advance used for spaces and any character without a glyph, and the width assumed for every
     * non-letter when centring.
     */
    private static int spaceWidth;
    /**
     * Height of each clip box, so 7 pixel rows of a glyph are shown.
     */
    private static int glyphHeight;
    /**
     * Extra pixels added after every glyph or space.
     */
    private static int letterSpacing;
    /**
     * Font strips passed to drawText as fontType; each stays null if loading throws before it is
     * reached.
     */
    public static Image yellowFont;
    public static Image whiteFont;
    public static Image blackFont;


    /**
     * Sets the metrics before the try block so they hold even when an image fails to load. Images
     * load in order, so one failure leaves that image and every later one unassigned, and the
     * exception is only logged.
     */
    static void loadImages() {
        spaceWidth = 6;
        glyphHeight = 7;
        letterSpacing = 1;
        try {
            whiteFont = Image.createImage("/text/white.png");
            yellowFont = Image.createImage("/text/yellowcaps.png");
            // These two strips are loaded and discarded, but a missing resource here still throws
            // and skips blackFont.
            Image.createImage("/text/gametext.png");
            Image.createImage("/text/red.png");
            blackFont = Image.createImage("/text/black.png");
        } catch (Exception e) {
            System.out.println("Exception while loading font images...");
        }
    }


    /**
     * Draws text starting at x with its top at y. The clip is left set to the last glyph's box on
     * return, so a caller that draws afterwards has to set its own clip.
     */
    static void drawText(Graphics g, String text, int x, int y,
                         int anchor, int spacing, Image fontType) {


        try {

            // with anchor 20 (top/left) the text is centred on x
            if (anchor == 20) {
                int stringWidth = 0;
                String upperText = text.toUpperCase();
                for (int i = 0; i < upperText.length(); i++) {
                    char c = upperText.charAt(i);
                    if (c >= 'A' && c <= 'Z') {
                        stringWidth += charWidths[c - 'A'];
                    } else {
                        stringWidth += spaceWidth;
                    }
                }

                stringWidth += (upperText.length() - 1) * letterSpacing;
                x -= stringWidth / 2;
            }


            String originalText = text.toUpperCase();
            for (int index = 0; index < originalText.length(); index++) {
                char character = originalText.charAt(index);
                if (character >= 'A' && character <= 'Z') {
                    // capital alphabet
                    int letterCode = character - 'A';

                    try {
                        // Clipping to one glyph's box before drawing the whole strip is what
                        // isolates the glyph: for C (index 2, width 6, offset 12) the clip spans x
                        // to x+5 and the strip is drawn at x-12, putting strip column 12 at x.
                        g.setClip(x, y, charWidths[letterCode], glyphHeight);
                        try {
                            // A failed draw is logged and the loop goes on to the next character.
                            g.drawImage(fontType, x - charOffsets[letterCode], y, anchor);
                        } catch (Exception e) {
                            System.out.println("65-90 " + e);
                        }
                    } finally {
                        // Advancing in finally keeps later glyphs in place even when this glyph's
                        // draw throws.
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character > 47 && character < 58) {
                    // number 0-9

                    int fontCode = character - 22;

                    try {
                        // Digits map to indices 26–35 by subtracting 22 from the character code,
                        // so '0' (48) is index 26, with width 5 and offset 0.
                        g.setClip(x, y, charWidths[fontCode], glyphHeight);
                        try {
                            // Drawing 8 pixels higher brings the strip's second row into the clip
                            // at y, since that row starts 8 pixels below the first.
                            g.drawImage(fontType, x - charOffsets[fontCode], y - 8, anchor);
                        } catch (Exception e) {
                            System.out.println("12" + e);
                        }
                    } finally {
                        x += charWidths[fontCode] + letterSpacing;
                    }
                } else if (character == '.') {
                    // decimal
                    int letterCode = 36;
                    // Each punctuation branch uses a fixed index on the second row. Unlike the
                    // letter and digit branches it has no inner catch, so a failed draw goes to
                    // the outer catch and ends the rest of the string.
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);

                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == ',') {
                    // comma
                    int letterCode = 37;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);

                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == ';') {
                    // semicolon
                    int letterCode = 38;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);

                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '&') {
                    // ampersand
                    int letterCode = 39;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '-') {
                    // hyphen
                    int letterCode = 40;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '/') {
                    // slash
                    int letterCode = 41;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '(') {
                    // open parenthesis
                    int letterCode = 42;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == ')') {
                    // close parenthesis
                    int letterCode = 43;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '!') {
                    // exclamation point
                    int letterCode = 44;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '®') {
                    // registered sign
                    int letterCode = 45;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '\'') {        //apostrophe
                    int letterCode = 46;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '@') {
                    // at sign
                    int letterCode = 47;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '?') {
                    // question mark
                    int letterCode = 48;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == ':') {
                    // colon
                    int letterCode = 49;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else if (character == '$') {
                    // dollar sign
                    int letterCode = 50;
                    g.setClip(x, y, charWidths[letterCode], glyphHeight);
                    try {
                        g.drawImage(fontType, x - charOffsets[letterCode], y - 8, anchor);
                    } finally {
                        x += charWidths[letterCode] + letterSpacing;
                    }
                } else {
                    // Spaces and characters outside the table draw nothing and advance spaceWidth
                    // plus letterSpacing, 7 pixels with the loaded metrics.
                    x += spaceWidth + letterSpacing;
                }
            }
        } catch (Exception e) {
            // Any exception that escapes, such as from a null text, is logged and stops drawing
            // the remaining characters.
            System.out.println("1" + e);
        }

    }
}
