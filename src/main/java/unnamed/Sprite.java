package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's animated sprite: a PNG sheet cut into equal cells, and a list of actions, each a
 * sequence of cells played one per update. The sprite keeps its position, its current action and
 * frame, and paints the current frame with the action's anchor point of the cell at (x, y).
 *
 * The .sprite file is plain text: whitespace-separated decimal integers (spaces and line breaks
 * alike), nothing else.
 *
 * <pre>
 * W H                  cell width and height in pixels
 * A                    number of actions
 * N AX AY c1 ... cN    one line per action (A lines): its frame count, its anchor point inside a
 *                      cell, then the cell of each frame
 * </pre>
 *
 * Cells are numbered row by row over the PNG: cell c is the W x H rectangle at
 * ((c % cols) * W, (c / cols) * H), cols = PNG width / W. A frame is drawn with its action's
 * point (AX, AY) of the cell at the sprite's (x, y). AX = W / 2, AY = H puts (x, y) at the bottom
 * centre, which the map and battle code assume (feet position; effects go at y - H / 2, damage
 * numbers at y - H). Portraits (/head/) are placed at x = 0 for actions meant for the left edge
 * and at x = screen width for those meant for the right edge, above the text panel, so their
 * actions need AX = 0 resp. AX = W and AY = H. Example, a 24x32 walker with 8 actions of 4 frames
 * on a sheet of 4 columns:
 *
 * <pre>
 * 24 32
 * 8
 * 4 12 32 0 1 2 3
 * 4 12 32 4 5 6 7
 * ...
 * </pre>
 *
 * Callers wait for an action's frame N - 2 or N - 1, some for frame 3 or 4, so each action needs
 * enough frames for the numbers its callers test.
 */
public class Sprite {
    // Position of the anchor point. posX/posY are the same position under the names NpcGroup
    // reads, and id the same y under the name the y-ordered layers sort by; only the methods
    // below move the sprite, and they keep all of them in step.
    public int x, y;
    public int posX, posY;
    public int id;
    // Added to x when drawing only.
    public int offsetX;

    // Current action. Callers read it under six names; setAnimation keeps them equal.
    public int animation, animIndex, action, sequence, currentAction, animationIndex;
    // Current frame within the action, under two names; kept equal.
    public int frame, frameIndex;
    // Number of actions, under two names.
    public int count, animCount;

    // Drawn only while visible. update advances only while playing. At the end of an action it
    // starts again while looping (and loop) is set, otherwise it holds the last frame; either way
    // finished is set.
    public boolean visible = true;
    public boolean playing = true;
    public boolean looping = true;
    public boolean loop = true;
    public boolean finished;

    // The sheet; data = {W, H, then AX, AY of each action}; frames[action] = the cells of that
    // action's frames.
    public Image image;
    public int[] data;
    public int[][] frames;

    public Sprite(String spritePath, String pngPath) {
        try {
            this.image = Image.createImage(pngPath);
            InputStream in = CachedAssetStream.open2(this, spritePath);
            int w = readInt(in);
            int h = readInt(in);
            this.frames = new int[readInt(in)][];
            this.count = this.animCount = this.frames.length;
            this.data = new int[2 + 2 * this.frames.length];
            this.data[0] = w;
            this.data[1] = h;
            for (int a = 0; a < this.frames.length; a++) {
                this.frames[a] = new int[readInt(in)];
                this.data[2 + 2 * a] = readInt(in);
                this.data[3 + 2 * a] = readInt(in);
                for (int f = 0; f < this.frames[a].length; f++) {
                    this.frames[a][f] = readInt(in);
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A second sprite on the same sheet and actions as source (a party member's sprite shown in a
     * menu), with its own position and animation state, starting at action 0, frame 0.
     */
    public Sprite(Sprite source) {
        this.image = source.image;
        this.data = source.data;
        this.frames = source.frames;
        this.count = this.animCount = source.count;
    }

    // Next decimal integer of the .sprite text, skipping anything before it that is not a digit
    // or '-'.
    private static int readInt(InputStream in) throws IOException {
        int c = in.read();
        while (c != '-' && (c < '0' || c > '9')) {
            if (c < 0) {
                throw new IOException("sprite file ends early");
            }
            c = in.read();
        }
        boolean negative = c == '-';
        if (negative) {
            c = in.read();
        }
        int value = 0;
        while (c >= '0' && c <= '9') {
            value = value * 10 + (c - '0');
            c = in.read();
        }
        return negative ? -value : value;
    }

    public void setPosition(int x, int y) {
        this.x = this.posX = x;
        this.y = this.posY = this.id = y;
    }

    public void move(int dx, int dy) {
        setPosition(this.x + dx, this.y + dy);
    }

    public void moveBy(int dx, int dy) { move(dx, dy); }

    public void translate(int dx, int dy) { move(dx, dy); }

    /**
     * Starts action a from its first frame, also when it is already the current action.
     */
    public void setAnimation(int a) {
        this.animation = this.animIndex = this.action = this.sequence = this.currentAction = this.animationIndex = a;
        this.frame = this.frameIndex = 0;
        this.finished = false;
    }

    public void setAction(int a) { setAnimation(a); }

    public void setSequence(int a) { setAnimation(a); }

    public void setFrame(int a) { setAnimation(a); }

    /** Number of frames of the current action. */
    public int frameCount() {
        return this.frames[this.animation].length;
    }

    public int getFrameCount() { return frameCount(); }

    /**
     * One animation tick: the next frame of the current action.
     */
    public void update() {
        if (!this.playing) {
            return;
        }
        if (this.frame < frameCount() - 1) {
            this.frame++;
        } else {
            if (this.looping && this.loop) {
                this.frame = 0;
            }
            this.finished = true;
        }
        this.frameIndex = this.frame;
    }

    public void nextFrame() { update(); }

    public void advanceFrame() { update(); }

    public void animate() { update(); }

    /** Cell width, the same for every frame. */
    public int getWidth() {
        return this.data[0];
    }

    public int getHeight() {
        return this.data[1];
    }

    public int width() { return getWidth(); }

    public int height() { return getHeight(); }

    /**
     * Draws the current frame with the action's anchor point of the cell at (x + offsetX, y).
     */
    public void draw(Graphics g) {
        if (!this.visible) {
            return;
        }
        int w = this.data[0];
        int h = this.data[1];
        int cell = this.frames[this.animation][this.frame];
        int cols = this.image.getWidth() / w;
        g.drawRegion(this.image, (cell % cols) * w, (cell / cols) * h, w, h, 0,
                this.x + this.offsetX - this.data[2 + 2 * this.animation], this.y - this.data[3 + 2 * this.animation],
                Graphics.TOP | Graphics.LEFT);
    }

    public void paint(Graphics g) { draw(g); }

    public void drawStatic(Graphics g) { draw(g); }
}
