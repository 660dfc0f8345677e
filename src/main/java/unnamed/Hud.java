/*
 * Paints shared interface pieces as static methods: framed panels, sliders, button strips, message
 * boxes and a border sprite. They draw from images loaded once in the static initializer.
 * paintMessage and paintCenteredPanel fill a background with RenderUtil.drawBlocks, then frame it
 * with paintPanel. The button painters show one 13-pixel row of the preImage strip through a 25×13
 * clip over buImage. pulseStep and pulseDirection are shared by every animated paintSlider call.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static painters for framed panels, sliders, button strips and message boxes. Each method that
 * passes a partial area to graphics.setClip ends by passing the full screen bounds, so callers start
 * from the whole screen.
 */
public final class Hud {

    /**
     * Corner art for paintPanel; each quarter of the image is one corner.
     */
    public static Image bei1Image;
    /**
     * End art for paintSlider; its left and right halves are the two ends.
     */
    public static Image chImage;
    /**
     * Button background; its width and height place the button strips.
     */
    public static Image buImage;
    /**
     * Strip of 13-pixel-high rows; the index argument picks which row shows.
     */
    public static Image preImage;
    public static Sprite beiSprite;
    /**
     * Slider offset that swings between -2 and 2, one step per animated paint.
     */
    public static int pulseStep;
    /**
     * True while pulseStep is rising.
     */
    public static boolean pulseDirection;

    /**
     * Returns the slider height used by paintSlider, or 0 when chImage is null.
     */
    public static int getAlertHeight() {
        return chImage != null ? chImage.getHeight() : 0;
    }

    public static void paintBorder(Graphics graphics) {
        if (beiSprite.currentAction != 0) {
            beiSprite.setAction(0);
        }
        beiSprite.setPosition(GameConfig2.panelX, GameConfig2.panelY);
        beiSprite.paint(graphics);
    }

    /**
     * Builds a frame from three 1-pixel lines per edge plus the four corner quarters of bei1Image.
     * Edge colours run from cellIndexes[0] outermost, through [1], to [2] innermost, mirrored on
     * the bottom and right edges. Edges fill the gap between corners, w - 2*halfW long. Example: a
     * 16×16 corner image gives halfW 8; for x 0 and w 100, the top-right clip covers 92..99 and
     * the image is drawn at 84, so only its right half shows.
     */
    public static void paintPanel(Graphics graphics, int x, int y, int w, int h, boolean shadow) {
        int halfW = bei1Image.getWidth() >> 1;
        int halfH = bei1Image.getHeight() >> 1;
        int cell0 = GameConfig2.cellIndexes[0];
        int cell1 = GameConfig2.cellIndexes[1];
        int cell2 = GameConfig2.cellIndexes[2];
        int cell3 = GameConfig2.cellIndexes[3];
        // The shadow fill goes first, inset 3 pixels to sit just inside the three edge lines,
        // which paint over its border.
        if (shadow) {
            RenderUtil.drawBlocks(graphics, x + 3, y + 3, w - 6, h - 6, cell3);
        }
        graphics.setColor(cell0);
        graphics.fillRect(x + halfW, y, w - (halfW << 1), 1);
        graphics.setColor(cell1);
        graphics.fillRect(x + halfW, y + 1, w - (halfW << 1), 1);
        graphics.setColor(cell2);
        graphics.fillRect(x + halfW, y + 2, w - (halfW << 1), 1);
        graphics.setColor(cell2);
        graphics.fillRect(x + halfW, y + h - 3, w - (halfW << 1), 1);
        graphics.setColor(cell1);
        graphics.fillRect(x + halfW, y + h - 3 + 1, w - (halfW << 1), 1);
        graphics.setColor(cell0);
        graphics.fillRect(x + halfW, y + h - 3 + 2, w - (halfW << 1), 1);
        graphics.setColor(cell0);
        graphics.fillRect(x, y + halfH, 1, h - (halfH << 1));
        graphics.setColor(cell1);
        graphics.fillRect(x + 1, y + halfH, 1, h - (halfH << 1));
        graphics.setColor(cell2);
        graphics.fillRect(x + 2, y + halfH, 1, h - (halfH << 1));
        graphics.setColor(cell2);
        graphics.fillRect(x + w - 3, y + halfH, 1, h - (halfH << 1));
        graphics.setColor(cell1);
        graphics.fillRect(x + w - 3 + 1, y + halfH, 1, h - (halfH << 1));
        graphics.setColor(cell0);
        graphics.fillRect(x + w - 3 + 2, y + halfH, 1, h - (halfH << 1));
        // For each corner, clip to a halfW×halfH box, then offset the whole image so the matching
        // quarter falls inside the box.
        graphics.setClip(x, y, halfW, halfH);
        graphics.drawImage(bei1Image, x, y, 20);
        graphics.setClip(x + w - halfW, y, halfW, halfH);
        graphics.drawImage(bei1Image, x + w - (halfW << 1), y, 20);
        graphics.setClip(x, y + h - halfH, halfW, halfH);
        graphics.drawImage(bei1Image, x, y + h - (halfH << 1), 20);
        graphics.setClip(x + w - halfW, y + h - halfH, halfW, halfH);
        graphics.drawImage(bei1Image, x + w - (halfW << 1), y + h - (halfH << 1), 20);
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Draws the left half of chImage at x and its right half ending at x + w, leaving the middle
     * unpainted.
     */
    public static void paintSlider(Graphics graphics, int x, int y, int w, boolean animate) {
        int halfW = chImage.getWidth() >> 1;
        int height = chImage.getHeight();
        // pulseStep runs 0, -1, -2, then rises through -1 to 2 and falls again. The left end
        // shifts by +pulseStep and the right end by -pulseStep, so the ends move up to 2 pixels
        // toward and away from each other. Every animated call advances the shared step.
        if (animate) {
            if (Hud.pulseDirection) {
                if (++Hud.pulseStep == 2) {
                    Hud.pulseDirection = false;
                }
            } else if (--Hud.pulseStep == -2) {
                Hud.pulseDirection = true;
            }
            graphics.setClip(Hud.pulseStep + x, y, halfW, height);
            graphics.drawImage(chImage, Hud.pulseStep + x, y, 20);
            graphics.setClip(x + w - halfW - Hud.pulseStep, y, halfW, height);
            // The image origin is one full width left of the clip's right edge, so only the right
            // half lands inside the clip.
            graphics.drawImage(chImage, x + w - halfW - halfW - Hud.pulseStep, y, 20);
        } else {
            graphics.setClip(x, y, halfW, height);
            graphics.drawImage(chImage, x, y, 20);
            graphics.setClip(x + w - halfW, y, halfW, height);
            graphics.drawImage(chImage, x + w - halfW - halfW, y, 20);
        }
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Picks cell (col, row) from a sheet of 25×13 cells by drawing the sheet shifted by col*25 and
     * row*13 under a clip at x, y. The clip is 87 wide for row 13, 37 wide for column 2 and 25
     * otherwise. Example: col 1, row 2 draws the sheet at x - 25, y - 26.
     */
    public static void paintButton(Graphics graphics, Image image, int x, int y, int col, int row) {
        graphics.setClip(x, y, row == 13 ? 87 : col == 2 ? 37 : 25, 13);
        graphics.drawImage(image, x - col * 25, y - row * 13, 20);
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public static void paintMessage(Graphics graphics, String message, boolean centered) {
        // isDirty overrides the caller and forces the first branch.
        if (GameConfig2.isDirty) {
            centered = true;
        }
        // The text width is summed character by character with defaultFont so the box fits the
        // message.
        int width = 0;
        for (int index = 0; index < message.length(); ++index) {
            width += GameConfig2.defaultFont.charWidth(message.charAt(index));
        }
        // Both branches put the box top at screenHeight - 3*i - 23, where i is defaultFont.getHeight();
        // they differ only in x. With i = 12 the top is at screenHeight - 59, the box is 24 high,
        // and it is width + 12 wide.
        if (centered) {
            // In this branch the box sits against the left screen edge, at x 0.
            int y = GameConfig2.screenHeight - (GameConfig2.defaultFont.getHeight() + 6 + 2 + GameConfig2.defaultFont.getHeight() + 3 + 3) - 3 - GameConfig2.defaultFont.getHeight() - 3 - 3;
            int boxW = width + 6 + 3 + 3;
            int boxH = GameConfig2.defaultFont.getHeight() + 6 + 3 + 3;
            if (GameConfig2.enableMusic) {
                // The background is inset 3 pixels inside the frame, and its colour depends only
                // on enableMusic.
                RenderUtil.drawBlocks(graphics, 3, y + 3, boxW - 6, boxH - 6, -1358954496);
            } else {
                RenderUtil.drawBlocks(graphics, 3, y + 3, boxW - 6, boxH - 6, 0xFFFFFFFF);
            }
            paintPanel(graphics, 0, y, boxW, boxH, false);
            graphics.setColor(0xFFFFFF);
            // The text is inset 6 pixels from the box's top-left corner.
            graphics.drawString(message, 6, y + 6, 20);
        } else {
            int y = GameConfig2.screenHeight - (GameConfig2.defaultFont.getHeight() + 6 + 2 + GameConfig2.defaultFont.getHeight() + 3 + 3);
            // x = screenWidth - width - 12, so the box, width + 12 wide, ends at the right screen
            // edge.
            int x = GameConfig2.screenWidth - 3 - 3 - width - 3 - 3;
            int boxY = y - 3 - GameConfig2.defaultFont.getHeight() - 3 - 3;
            int boxW = width + 6 + 3 + 3;
            int boxH = GameConfig2.defaultFont.getHeight() + 6 + 3 + 3;
            if (GameConfig2.enableMusic) {
                RenderUtil.drawBlocks(graphics, x + 3, boxY + 3, boxW - 6, boxH - 6, -1358954496);
            } else {
                RenderUtil.drawBlocks(graphics, x + 3, boxY + 3, boxW - 6, boxH - 6, 0xFFFFFFFF);
            }
            paintPanel(graphics, x, boxY, boxW, boxH, false);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(message, x + 6, boxY + 6, 20);
        }
    }

    public static void paintButtons(Graphics graphics, int index) {
        if (GameConfig2.layoutX == 1) {
            ;
        }
        // Draws buImage at the panel's bottom-left, then shows row index of preImage through a
        // 25×13 clip. The clip and preImage carry the viewX, viewY offset; buImage does not.
        // Example: index 2 draws preImage 26 pixels higher, so its third row fills the clip.
        int bottomY = GameConfig2.panelBottom;
        graphics.drawImage(Hud.buImage, GameConfig2.panelX, GameConfig2.panelY + bottomY - buImage.getHeight(), 20);
        graphics.setClip(GameConfig2.viewX + GameConfig2.panelX, GameConfig2.panelY + bottomY - buImage.getHeight() + GameConfig2.viewY, 25, 13);
        graphics.drawImage(Hud.preImage, GameConfig2.viewX + GameConfig2.panelX, bottomY + GameConfig2.panelY - buImage.getHeight() + GameConfig2.viewY - index * 13, 20);
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public static void paintRightButtons(Graphics graphics, int index) {
        // Same as paintButtons but right-aligned. The strip ends at panelX + 240 when layoutX is 1
        // and at panelX + 176 otherwise; bottomY is panelBottom in both cases.
        int buttonX;
        int bottomY;
        if (GameConfig2.layoutX == 1) {
            buttonX = 240;
            bottomY = GameConfig2.panelBottom;
        } else {
            buttonX = 176;
            bottomY = GameConfig2.panelBottom;
        }
        graphics.drawImage(Hud.buImage, GameConfig2.panelX + buttonX - buImage.getWidth(), GameConfig2.panelY + bottomY - buImage.getHeight(), 20);
        graphics.setClip(GameConfig2.panelX + buttonX - buImage.getWidth() + GameConfig2.viewX, GameConfig2.panelY + bottomY - buImage.getHeight() + GameConfig2.viewY, 25, 13);
        graphics.drawImage(Hud.preImage, buttonX + GameConfig2.panelX - buImage.getWidth() + GameConfig2.viewX, bottomY + GameConfig2.panelY - buImage.getHeight() + GameConfig2.viewY - index * 13, 20);
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public static void paintLeftButtons(Graphics graphics, int index) {
        // Same strip, anchored to the screen's bottom-left corner instead of the panel.
        int bottomY = GameConfig2.screenHeight;
        graphics.drawImage(Hud.buImage, 0, bottomY - buImage.getHeight(), 20);
        graphics.setClip(GameConfig2.viewX, bottomY - buImage.getHeight() + GameConfig2.viewY, 25, 13);
        graphics.drawImage(Hud.preImage, GameConfig2.viewX, bottomY - buImage.getHeight() + GameConfig2.viewY - index * 13, 20);
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public static void paintCornerButtons(Graphics graphics, int index) {
        // Same strip, anchored to the screen's bottom-right corner.
        int rightX = GameConfig2.screenWidth;
        int bottomY = GameConfig2.screenHeight;
        graphics.drawImage(Hud.buImage, rightX - buImage.getWidth(), bottomY - buImage.getHeight(), 20);
        graphics.setClip(rightX - buImage.getWidth() + GameConfig2.viewX, bottomY - buImage.getHeight() + GameConfig2.viewY, 25, 13);
        graphics.drawImage(Hud.preImage, rightX - buImage.getWidth() + GameConfig2.viewX, bottomY - buImage.getHeight() + GameConfig2.viewY - index * 13, 20);
        graphics.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    public static void paintCenteredPanel(Graphics graphics, int index) {
        // The panel height is 2*i + 14, where i is defaultFont.getHeight().
        int panelH = GameConfig2.defaultFont.getHeight() + 6 + 2 + GameConfig2.defaultFont.getHeight() + 3 + 3;
        // Index -1 centres a full-width panel vertically; any other index puts it at the bottom
        // edge. Example: font height 12 gives panelH 38, so on a 320-high screen the centred
        // panel's top is at 160 - 19 = 141 and the bottom panel's top is at 282.
        if (index == -1) {
            if (GameConfig2.enableMusic) {
                RenderUtil.drawBlocks(graphics, 3, (GameConfig2.screenHeight >> 1) - (panelH >> 1) + 3, GameConfig2.screenWidth - 6, panelH - 6, -1358954496);
            } else {
                RenderUtil.drawBlocks(graphics, 3, (GameConfig2.screenHeight >> 1) - (panelH >> 1) + 3, GameConfig2.screenWidth - 6, panelH - 6, 0xFFFFFFFF);
            }
            paintPanel(graphics, 0, (GameConfig2.screenHeight >> 1) - (panelH >> 1), GameConfig2.screenWidth, panelH, false);
        } else {
            if (GameConfig2.enableMusic) {
                RenderUtil.drawBlocks(graphics, 3, GameConfig2.screenHeight - panelH + 3, GameConfig2.screenWidth - 6, panelH - 6, -1358954496);
            } else {
                RenderUtil.drawBlocks(graphics, 3, GameConfig2.screenHeight - panelH + 3, GameConfig2.screenWidth - 6, panelH - 6, 0xFFFFFFFF);
            }
            paintPanel(graphics, 0, GameConfig2.screenHeight - panelH, GameConfig2.screenWidth, panelH, false);
        }
        // Leaves the colour white for the caller's text; paintPanel has already restored the
        // full-screen clip.
        graphics.setColor(0xFFFFFF);
    }

    static {
        // These load when the class is first used; every painter dereferences them. The slider
        // pulse starts at 0 and moves downward first.
        Hud.bei1Image = RenderUtil.loadPng("/ui/bei1");
        Hud.chImage = RenderUtil.loadPng("/ui/ch");
        Hud.beiSprite = new Sprite("/ui/bei.sprite", "/ui/bei.png");
        Hud.buImage = RenderUtil.loadPng("/ui/bu");
        Hud.preImage = RenderUtil.loadPng("/ui/pre");
        Hud.pulseStep = 0;
        Hud.pulseDirection = false;
    }
}
