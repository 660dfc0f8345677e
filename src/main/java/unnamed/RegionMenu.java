/*
 * Holds touch regions scaled by fixed X and Y factors, draws them as numbered outlines in one
 * colour, and reports which region a touch rectangle overlaps. Regions are numbered in the order
 * addRegion is called.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 游戏触摸区域分类
public final class RegionMenu extends Hotspot {

    private ObjectList regions;
    private int color;
    private int scaleX;  // 触摸检测区域适应屏幕分辨率(X轴)
    private int scaleY;  // 触摸检测区域适应屏幕分辨率(Y轴)

    public RegionMenu(int r, int g, int b, int scaleX, int scaleY) {
        super(2);
        regions = new ObjectList();
        // Packs the components into 0xRRGGBB, e.g. (255, 128, 0) gives 0xFF8000; each component
        // must be 0 to 255 or it spills into the neighbouring byte.
        color = (r << 16) | (g << 8) | b;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public final void addRegion(int x, int y, int width, int height) {
        // Position and size are all multiplied by the scale, e.g. scaleX 2 turns x 10 and width 30
        // into 20 and 60.
        regions.add(new Rect2(scaleX * x, scaleY * y, scaleX * width, scaleY * height));
    }

    @Override
    public final void draw(Graphics g, int offsetX, int offsetY) {
        g.setColor(color);
        for (int i = 0; i < regions.size; ++i) {
            Rect2 rect = (Rect2) regions.get(i);
            g.drawRect(rect.x + offsetX + x, rect.y + offsetY + y, rect.width, rect.height);
            g.drawString(new StringBuffer("(").append(i).append(")").toString(), rect.x + offsetX + x, rect.y + offsetY + y, 0);
        }
    }

    /**
     * Returns the index of the first region in insertion order that overlaps the touch rectangle,
     * so earlier regions win where regions overlap, or -1 if none does; unlike draw, it ignores
     * the x and y offsets.
     */
    public final int hitTest(int touchX, int touchY, int touchW, int touchH) {
        for (int i = 0; i < regions.size; ++i) {
            Rect2 rect = (Rect2) regions.get(i);
            if (overlaps(touchX, touchY, touchW, touchH, rect.x, rect.y, rect.width, rect.height)) {
                return i;
            }
        }
        return -1;
    }
}
