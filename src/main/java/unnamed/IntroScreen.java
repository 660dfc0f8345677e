/*
 * Plays a two-part intro as a state machine on phase, with each handleMessage call advancing one
 * step. Phases 0 and 5 reveal an overlay image over a background strip by strip; 1 and 6 show the
 * finished picture with an animated sprite and wait for a key; 2 and 7 fade; 3 pauses; 4 fades in
 * the second background; 8 hands control to the cutscene state. handleInput only advances phase,
 * and all drawing and timing happen in handleMessage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends MenuScreen2 {
	public int tick;
	public int row;
	public int[][] phaseRowsA;
	public int[][] phaseRowsB;
	public int bgX;
	public int bgY;
	public int bgXB;
	public int bgYB;
	public int ax;
	public int ay;
	public int bx;
	public int by;
	public int phase;
	public int scrollY;
	public Image bgImageA;
	public Image bgImageB;
	public Image spriteImageA;
	public Image spriteImageB;
	public Sprite catSprite;

	public IntroScreen(MainMenuScreen3 map) {
		super(map);
		this.tick = 0;
		this.row = 0;
		// Each row is {clip x, clip y, extra width}: a strip is fully revealed once tick reaches
		// 20 plus the third value.
		this.phaseRowsA = new int[][] { { 94, 141, 132 }, { 80, 157, 160 }, { 108, 173, 104 }, { 129, 189, 71 },
				{ 122, 205, 76 } };
		this.phaseRowsB = new int[][] { { 94, 141, 132 }, { 94, 157, 132 }, { 108, 173, 113 }, { 80, 189, 160 },
				{ 108, 206, 104 } };
		this.bgX = 0;
		this.bgY = 0;
		this.bgXB = 0;
		this.bgYB = 0;
		this.ax = 80;
		this.ay = 141;
		this.bx = 80;
		this.by = 141;
		this.bgImageA = RenderUtil.loadPng("/bigmap/bigmap1");
		this.bgImageB = RenderUtil.loadPng("/bigmap/bigmap2");
		this.spriteImageA = RenderUtil.loadPng("/bigmap/w1");
		this.spriteImageB = RenderUtil.loadPng("/bigmap/w2");
		this.catSprite = new Sprite("/other/al.sprite", "/other/al.png");
		this.catSprite.setAction(0);
		Sprite catSprite = this.catSprite;
		catSprite.loop = true;
		this.catSprite.setPosition((GameConfig2.screenWidth >> 1) + (this.catSprite.getWidth() >> 1) + 1,
				GameConfig2.screenHeight - 2);
		// The background music starts here with looping turned on.
		map.engine.playMidi("mj1", true);
	}

	@Override
	public final void dispose() {
		if (this.bgImageA != null) {
			this.bgImageA = null;
		}
		if (this.bgImageB != null) {
			this.bgImageB = null;
		}
		if (this.spriteImageA != null) {
			this.spriteImageA = null;
		}
		if (this.spriteImageB != null) {
			this.spriteImageB = null;
		}
		if (this.catSprite != null) {
			this.catSprite.frames = null;
			this.catSprite = null;
		}
		if (this.phaseRowsA != null) {
			int i = 0;
			while (i < this.phaseRowsA.length) {
				this.phaseRowsA[i] = null;
				++i;
			}
			this.phaseRowsA = null;
		}
		if (this.phaseRowsB != null) {
			int i = 0;
			while (i < this.phaseRowsB.length) {
				this.phaseRowsB[i] = null;
				++i;
			}
			this.phaseRowsB = null;
		}
	}

	@Override
	public final void handleInput(int key) {
		switch (this.phase) {
			case 0:
			// During a reveal (phase 0 or 5), keyRight skips straight to the finished picture.
			case 5: {
				if (key != GameConfig2.keyRight)
					break;
				++this.phase;
				break;
			}
			case 1:
			case 6: {
				// In phases 1 and 6, a confirm key moves on to the fade phase.
				if (key != GameConfig2.keyLeft && key != GameConfig2.keyCode5
						&& key != GameConfig2.keyRight)
					break;
				++this.phase;
			}
		}
	}

	@Override
	public final void handleMessage(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
		switch (this.phase) {
			case 0: {
				g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				g.drawImage(this.bgImageA, this.bgX, this.bgY + this.scrollY, 0x14);
				// Rows already finished are shown by clipping the overlay to its first row * 16
				// pixels; the current strip is then clipped 16 pixels high and tick pixels wide,
				// and tick grows by 2 each paint.
				g.setClip(this.ax, this.ay, this.spriteImageA.getWidth(), this.row << 4);
				g.drawImage(this.spriteImageA, this.ax, this.ay, 0x14);
				g.setClip(this.phaseRowsA[this.row][0],
						this.phaseRowsA[this.row][1],
						this.tick, 0x10);
				g.drawImage(this.spriteImageA, this.ax, this.ay, 0x14);
				this.tick += 2;
				// Example: row 0 of phaseRowsA ends at tick 152, after 76 paints; after the fifth
				// row, phase 1 begins.
				if (this.tick >= 20 + this.phaseRowsA[this.row][2]) {
					this.tick = 0;
					++this.row;
					if (this.row == 5) {
						this.phase = 1;
					}
				}
				break;
			}
			case 1:
			case 2: {
				g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				g.drawImage(this.bgImageA, this.bgX, this.bgY + this.scrollY, 0x14);
				g.drawImage(this.spriteImageA, this.ax, this.ay, 0x14);
				this.catSprite.paint(g);
				this.catSprite.nextFrame();
				if (this.phase != 2)
					break;
				// Phase 2 keeps drawing the scene under the fade until fadeIn returns true.
				if (!RenderUtil.fadeIn(g))
					break;
				this.phase = 3;
				// tick is cleared so phase 3 can use it as its pause counter.
				this.tick = 0;
				break;
			}
			case 3: {
				// The check uses post-increment: paints with tick 0 to 10 wait, so phase 4 starts
				// on the twelfth paint.
				if (this.tick++ <= 10)
					break;
				this.phase = 4;
				this.tick = 0;
				// row must be cleared here, because phase 0 leaves it at 5, which would index past
				// phaseRowsB in phase 5.
				this.row = 0;
				break;
			}
			case 4: {
				g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				g.drawImage(this.bgImageB, this.bgXB, this.bgYB + this.scrollY, 0x14);
				if (!RenderUtil.fadeOut(g))
					break;
				this.phase = 5;
				break;
			}
			case 5: {
				g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				g.drawImage(this.bgImageB, this.bgXB, this.bgYB + this.scrollY, 0x14);
				g.setClip(this.bx, this.by, this.spriteImageB.getWidth(), this.row << 4);
				g.drawImage(this.spriteImageB, this.bx, this.by, 0x14);
				g.setClip(this.phaseRowsB[this.row][0],
						this.phaseRowsB[this.row][1],
						this.tick, 0x10);
				g.drawImage(this.spriteImageB, this.bx, this.by, 0x14);
				this.tick += 2;
				if (this.tick >= 20 + this.phaseRowsB[this.row][2]) {
					this.tick = 0;
					++this.row;
					if (this.row == 5) {
						this.phase = 6;
					}
				}
				break;
			}
			case 6:
			case 7: {
				g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
				g.drawImage(this.bgImageB, this.bgXB, this.bgYB + this.scrollY, 0x14);
				g.drawImage(this.spriteImageB, this.bx, this.by, 0x14);
				this.catSprite.paint(g);
				this.catSprite.nextFrame();
				if (this.phase != 7)
					break;
				if (!RenderUtil.fadeIn(g))
					break;
				this.phase = 8;
				break;
			}
			case 8: {
				// Phase 8 has no exit, so every later paint sets these fields again.
				this.context.transitioning = true;
				this.context.state = this.context.stateCutscene;
			}
		}
		// The skip label is drawn only while a reveal can be skipped, anchored 36 (bottom, left),
		// after the clip is reset to the full screen.
		if (this.phase == 0 || this.phase == 5) {
			g.setColor(16777215);
			g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
			g.drawString("B\u1ecf qua", 2, GameConfig2.screenHeight - 2, 36);
		}
	}
}
