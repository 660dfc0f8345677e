/*
 * Static drawing and geometry helpers shared by screens: random numbers, PNG loading, area fills,
 * outlined text, digit rendering from an image strip, hit tests and a striped screen fade. Digit
 * rendering and tiled fills work by clipping to one cell and offsetting a larger image so only the
 * wanted part shows, then restoring the full-screen clip. fadeIn and fadeOut share one static
 * offset and the transitioning flag. They are meant to be called once per frame until they return
 * true, running one transition at a time.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.IOException;
import java.util.Random;

public final class RenderUtil {

    public static final Random random = new Random();

    /**
     * This is true while a fade is running. fadeIn and fadeOut read it to decide whether to
     * restart from their own starting offset.
     */
    public static boolean transitioning = false;

    private static int fadeOffset = 0;
    /**
     * This is computed once at class load from screenWidth and does not follow later changes. It
     * is wide enough that even the last stripe, which is narrower by its index, covers its
     * 20-pixel column; for example, a width of 240 gives 12 + 21 = 33.
     */
    private static int fadeLimit = (GameConfig2.screenWidth/20) + 20 + 1;
    public static Image blockImage;
    public static Image blockImageAlt;

    /**
     * Math.abs of the remainder lies between 0 and range-1 for either sign of nextInt, so the
     * result runs from min to min+range-1. For example, min 5 and range 3 give 5, 6 or 7. A range
     * of 0 throws ArithmeticException.
     */
    public static int randomInRange(final int min, final int range) {
        return min + Math.abs(random.nextInt() % range);
    }

    /**
     * The path gets .png appended. On IOException the stack trace is printed and null is returned,
     * so callers must cope with a null image.
     */
    public static Image loadPng(final String path) {
        Image image = null;
        try {
            image = Image.createImage(path + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static String intToString(final int value) {
        return String.valueOf(value);
    }

    // Fills the area with a solid color, or tiles it with the block images when direct pixel drawing is off.
    public static void drawBlocks(final Graphics g, final int x, final int y, final int w, final int h, final int color) {
        final int tileHeight = 10;
        final int padding = 2;
        if (GameConfig2.enableMusic) {
            // This builds a w*h array filled with the color and draws it with alpha processing on,
            // so the color's top byte acts as alpha.
            final int[] pixelData = new int[w * h];
            for (int i = 0; i < pixelData.length; ++i) {
                pixelData[i] = color;
            }
            g.drawRGB(pixelData, 0, w, x, y, w, h, true);
            return;
        }
        // Both block images load lazily on first use and stay cached in the static fields.
        if (RenderUtil.blockImage == null) {
            RenderUtil.blockImage = loadPng("/ss");
        }
        if (RenderUtil.blockImageAlt == null) {
            RenderUtil.blockImageAlt = loadPng("/ss1");
        }
        // Tiles are placed 10 pixels apart from y, with h/10 + 2 of them, and the clip trims the
        // surplus. For example, h 35 gives 5 tiles.
        final int tileCount = h / tileHeight + padding;
        g.setClip(x, y, w, h);
        // A color of -1 selects the alternate image and any other value the main one. On this path
        // the color's value is otherwise unused.
        if (color == -1) {
            for (int j = 0; j < tileCount; ++j) {
                g.drawImage(RenderUtil.blockImageAlt, x, y + tileHeight * j, 20);
            }
        } else {
            for (int j = 0; j < tileCount; ++j) {
                g.drawImage(RenderUtil.blockImage, x, y + tileHeight * j, 20);
            }
        }
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Clips to the destination cell and shifts the whole strip left by srcX and up by srcY plus
     * extraHeight, so the strip region starting at srcX shows inside the cell.
     */
    private static void drawDigitCell(final Graphics g, final Image image, final int srcX, final int srcY, final int destX, final int destY, final int cellWidth, final int cellHeight, final int extraHeight) {
        g.setClip(destX, destY, cellWidth, cellHeight);
        g.drawImage(image, destX - srcX, destY - srcY - extraHeight, 20);
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Draws the text four times in outlineColor, one pixel left, right, above and below a point,
     * then once on top in textColor. The point is one pixel up and left of (x, y), or up and right
     * for anchor 24 (RIGHT|TOP).
     */
    public static void drawOutlinedText(final Graphics g, final String text, final int x, final int y, final int anchor, int textColor, int outlineColor) {
        int x1, y1;
        if (anchor == 24) {
            x1 = x + 1;
            y1 = y - 1;
        } else {
            x1 = x - 1;
            y1 = y - 1;
        }
        g.setColor(outlineColor);
        g.drawString(text, x1 - 1, y1, anchor);
        g.drawString(text, x1 + 1, y1, anchor);
        g.drawString(text, x1, y1 - 1, anchor);
        g.drawString(text, x1, y1 + 1, anchor);
        g.setColor(textColor);
        g.drawString(text, x1, y1, anchor);
    }

    /**
     * First shows strip cell 10 just left of rightX. Digits follow from rightX, with each cell
     * overlapping its neighbour by one pixel. For example, digitWidth 10 and number 305 put 3 at
     * rightX, 0 at rightX+9 and 5 at rightX+18. A zero shows strip cell 0 at rightX.
     */
    public static void drawScoreRight(final Image image, final Graphics g, int number, final int rightX, final int y, final int digitWidth, final int digitHeight, final int extraHeight) {
        final int len = String.valueOf(number).length();
        g.setClip(rightX - digitWidth*1, y, digitWidth, digitHeight);
        g.drawImage(image, rightX - digitWidth * 10 - digitWidth*1, y - extraHeight, 20);
        if (number != 0) {
            final int offset = (len - 1) * digitWidth - (len - 1);
            int i = 0;
            while (i < len) {
                drawDigitCell(g, image, (number % 10) * digitWidth, 0, rightX - i * digitWidth + i + offset, y, digitWidth, digitHeight, extraHeight);
                number /= 10;
                ++i;
            }
        } else {
            g.setClip(rightX, y, digitWidth, digitHeight);
            g.drawImage(image, rightX, y - extraHeight, 20);
        }
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Uses the same digit layout as drawScoreRight. When centered is false the offset is 0, so the
     * least significant digit lands at x and the others run leftward. withBg first shows strip
     * cell 10 just after the last centered digit.
     */
    public static void drawNumber(final Image image, final Graphics g, int number, final int x, final int y, final int digitWidth, final int digitHeight, final boolean centered, final boolean withBg, final int extraHeight) {
        final int len = String.valueOf(number).length();
        if (withBg) {
            g.setClip(len * digitWidth + x - len*1, y, digitWidth, digitHeight);
            g.drawImage(image, len * digitWidth + x - digitWidth * 10 - len*1, y, 20);
        }
        if (number != 0) {
            final int offset = (centered ? ((len - 1) * digitWidth - (len - 1)) : 0);
            for (int i = 0; i < len; ++i) {
                drawDigitCell(g, image, (number % 10) * digitWidth, 0, x - i * digitWidth + i + offset, y, digitWidth, digitHeight, extraHeight);
                number /= 10;
            }
        } else {
            g.setClip(x, y, digitWidth, digitHeight);
            g.drawImage(image, x, y - extraHeight, 20);
        }
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Tests an 80-by-60 zone in the bottom-left corner for kindFourth, or in the bottom-right
     * corner for kindFifth. Any other kind returns false.
     */
    public static boolean isInSideZone(final int x, final int y, final int kind) {
        if (kind == GameConfig2.kindFourth) {
            return x >= 0 && x <= 80 && y >= GameConfig2.screenHeight - 60;
        }
        return kind == GameConfig2.kindFifth && x >= GameConfig2.screenWidth - 80 && x <= GameConfig2.screenWidth && y >= GameConfig2.screenHeight - 60;
    }

    /**
     * Returns true when the rectangle touches the screen at all, with the screen edges counted as
     * inside.
     */
    public static boolean isOnScreen(final int x, final int y, final int width, final int height) {
        return x <= GameConfig2.screenWidth && y <= GameConfig2.screenHeight && x + width >= 0 && y + height >= 0;
    }

    /**
     * The far edges of the second rectangle are inclusive and those of the first exclusive. For
     * example, (0,0,10,10) against (10,0,5,5) returns false, but swapping the two returns true.
     */
    public static boolean overlaps(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2) {
        return y2 + h2 >= y1 && y2 < y1 + h1 && x2 + w2 >= x1 && x2 < x1 + w1;
    }

    /**
     * Reads row i of GameConfig2.valueTable as x, y, width, height and counts all four edges as
     * inside.
     */
    public static boolean isInHitbox(final int px, final int py, final int i, final boolean useSecondary) {
        return px >= GameConfig2.valueTable[i][0] && px <= GameConfig2.valueTable[i][0] + GameConfig2.valueTable[i][2] && py >= GameConfig2.valueTable[i][1] && py <= GameConfig2.valueTable[i][1] + GameConfig2.valueTable[i][3];
    }

    // Grows black vertical stripes across the screen; returns true once fully covered.
    public static boolean fadeIn(final Graphics g) {
        // A leftover nonzero offset resets to 0 when no fade is running. From an initial offset of
        // 0 the flag is only set on the second call, which restarts at 0, so the first two calls
        // both draw 2-pixel stripes.
        if (fadeOffset != 0 && !transitioning) {
            fadeOffset = 0;
            transitioning = true;
        }
        g.setColor(0);
        boolean finished = false;
        fadeOffset += 2;
        if (fadeOffset >= fadeLimit) {
            fadeOffset = fadeLimit;
            finished = true;
        }
        if (finished) {
            transitioning = false;
        }
        // Stripe i is drawn i pixels narrower than the offset, so columns further right fill
        // later, giving a staggered wipe. A width of zero or less draws nothing.
        for (int i = 0; i < GameConfig2.screenWidth / 20 + 1; ++i) {
            g.fillRect(i * 20, 0, fadeOffset - i, GameConfig2.screenHeight);
        }
        return finished;
    }

    // Shrinks the black stripes again; returns true once they are gone.
    public static boolean fadeOut(final Graphics g) {
        // Starts from fadeLimit when no fade is running, so a fade-out begins fully covered and
        // shrinks by 2 per call until the offset reaches 0.
        if (fadeOffset != fadeLimit && !transitioning) {
            fadeOffset = fadeLimit;
            transitioning = true;
        }
        g.setColor(0);
        boolean finished = false;
        fadeOffset -= 2;
        if (fadeOffset <= 0) {
            fadeOffset = 0;
            finished = true;
        }
        if (finished) {
            transitioning = false;
        }
        for (int i = 0; i < GameConfig2.screenWidth / 20 + 1; ++i) {
            g.fillRect(i * 20, 0, fadeOffset - i, GameConfig2.screenHeight);
        }
        return finished;
    }
}
