/*
 * Sequences the way into a DialogScene. Before started, it either blacks out the screen or paints
 * the game while fading, and waits for GameCore.isFinished. It then fades out, a step fast mode
 * skips, and once active it draws the scene every frame. setFastMode also sets three party flags.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IntroScene {
   /**
    * Must be assigned before active becomes true, because render and update call it without a null
    * check.
    */
   public DialogScene scene;
   public GameCore game;
   public boolean fastMode;
   public boolean active;
   private boolean started;

   public IntroScene(GameCore game) {
      this.game = game;
   }

   public final void dispose() {
      if (this.scene != null) {
         this.scene.dispose();
         this.scene = null;
      }

      if (this.game != null) {
         this.game = null;
      }

   }

   public final void render(Graphics g) {
      if (this.active) {
         this.scene.render(g);
      }

   }

   public final void setFastMode(boolean fastMode) {
      this.game.game.party.playerSafe = true;
      this.game.game.party.inputLocked = true;
      this.game.game.party.busy = true;
      this.fastMode = fastMode;
   }

   /**
    * Called once per frame. In the slow path isFinished is polled only on frames where fadeIn has
    * already returned true, because of the short-circuit &&.
    */
   public final void update(Graphics g) {
      if (this.active) {
         if (DialogScene.fillWhite(g)) {
            this.scene.renderOverlay(g);
         }
      } else if (this.started) {
         if (this.fastMode) {
            this.active = true;
         } else if (RenderUtil.fadeOut(g)) {
            this.active = true;
         }
      } else if (this.fastMode) {
         g.setColor(0);
         g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
         if (this.game.isFinished()) {
            this.started = true;
         }
      } else {
         this.game.game.paint(g);
         if (RenderUtil.fadeIn(g) && this.game.isFinished()) {
            this.started = true;
         }
      }

   }
}
