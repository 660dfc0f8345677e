package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The story scenes' puff effect (DialogScene.createTextBox("cx")): one animated sprite,
 * "/other/" + name, played once where a scene makes actors vanish before it moves them
 * (animation 0) or appear after it has moved them (animation 1).
 *
 * Actor numbers are those of DialogScene.drawActor: -1 to -3 the party members, 100 and above
 * world.itemLayer.npcs[n - 100], any other world.particleLayer.sprites[n]. A cell {row, pair}
 * is the point of that pair in that row of the particle layer's animation table.
 *
 * Each call shows one frame and advances the animation. The call that shows the last frame
 * returns true, and the next call starts the animation again. Over several actors or points the
 * sprite is drawn here at each of them; over one actor it is left to GameCore, which draws it
 * among the map sprites by its y while hidden is false.
 */
public final class SpeechBox {

	public GameCore world;
	public Sprite sprite;
	public boolean hidden = true;
	private boolean running;

	public SpeechBox(GameCore world, String name) {
		this.world = world;
		sprite = new Sprite(new StringBuffer("/other/").append(name).append(".sprite").toString(),
				new StringBuffer("/other/").append(name).append(".png").toString());
	}

	// One actor vanishing.
	public final boolean update(Graphics g, int actor) {
		return playOver(actor, 0);
	}

	// One actor appearing.
	public final boolean drawLine(Graphics g, int actor) {
		return playOver(actor, 1);
	}

	// One point appearing.
	public final boolean drawBoxAt(Graphics g, int row, int pair) {
		return playAt(g, new int[][] { { row, pair } }, 1);
	}

	// One point vanishing.
	public final boolean updateAt(Graphics g, int row, int pair) {
		return playAt(g, new int[][] { { row, pair } }, 0);
	}

	// Several actors vanishing.
	public final boolean drawBoxFrames(Graphics g, int[] actors) {
		return playOn(g, actors, 0);
	}

	// Several actors appearing.
	public final boolean updateFrames(Graphics g, int[] actors) {
		return playOn(g, actors, 1);
	}

	// Several points vanishing.
	public final boolean drawBoxGrid(Graphics g, int[][] cells) {
		return playAt(g, cells, 0);
	}

	// Several points appearing.
	public final boolean updateGrid(Graphics g, int[][] cells) {
		return playAt(g, cells, 1);
	}

	public final void release() {
		if (sprite != null) {
			sprite.image = null;
			sprite = null;
		}
		world = null;
	}

	private boolean playOver(int actor, int animation) {
		start(animation);
		Sprite target = actorSprite(actor);
		sprite.setPosition(target.x, target.y);
		hidden = false;
		boolean done = step();
		if (done) {
			hidden = true;
		}
		return done;
	}

	private boolean playOn(Graphics g, int[] actors, int animation) {
		start(animation);
		for (int i = 0; i < actors.length; i++) {
			Sprite target = actorSprite(actors[i]);
			sprite.setPosition(target.x, target.y);
			sprite.draw(g);
		}
		return step();
	}

	private boolean playAt(Graphics g, int[][] cells, int animation) {
		start(animation);
		for (int i = 0; i < cells.length; i++) {
			int[] row = world.particleLayer.animations[cells[i][0]];
			sprite.setPosition(row[(cells[i][1] << 1) + 1] + world.sprite.offsetX,
					row[(cells[i][1] << 1) + 2] + world.sprite.offsetY);
			sprite.draw(g);
		}
		return step();
	}

	private void start(int animation) {
		if (!running) {
			sprite.setAnimation(animation);
			running = true;
		}
	}

	// True on the call that shows the last frame; until then the animation moves on.
	private boolean step() {
		if (sprite.frame == sprite.frameCount() - 1) {
			running = false;
			return true;
		}
		sprite.update();
		return false;
	}

	private Sprite actorSprite(int actor) {
		if (actor == -1) {
			return world.game.party.first;
		} else if (actor == -2) {
			return world.game.party.second;
		} else if (actor == -3) {
			return world.game.party.third;
		} else if (actor >= 100) {
			return world.itemLayer.npcs[actor - 100].sprite;
		}
		return world.particleLayer.sprites[actor];
	}
}
