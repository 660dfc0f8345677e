package unnamed;

/**
 * One region rectangle of a RegionMenu: position and size, already scaled to pixels.
 */
public final class Rect2 {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
