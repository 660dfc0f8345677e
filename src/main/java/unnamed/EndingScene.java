/*
 * Runs the closing sequence one frame per runWith call as a small state machine. A line of text
 * brightens from black to white on a black screen and holds; then the screen fades. Finally the
 * owning GameScreen is switched to its game-over state, unless the mute and gold check parks the
 * scene in state 3. The constructor starts a music track, and run() drops the text and the screen
 * reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EndingScene extends Behavior {
   public int state;
   /**
    * Text brightness, raised by 5 each frame in state 0: it is exactly 255 on frame 51 and passes
    * it on frame 52, after which frames counts the hold.
    */
   public int fade;
   public int frames;
   public GameScreen game;
   public String[] lines = new String[]{"***Trò chơi kết thúc***", "", ""};

   public EndingScene(GameScreen game) {
      game.engine.playMidi("bei", true);
      this.game = game;
   }

   @Override
   public final void runWith(Graphics g) {
      switch(this.state) {
      case 0:
         g.setColor(0);
         g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
         g.setColor(this.fade);
         this.fade += 5;
         if (this.fade <= 255) {
            g.setColor(this.fade, this.fade, this.fade);
         } else {
            g.setColor(255, 255, 255);
            // Post-increment means the test first succeeds when frames was already 51, so white is
            // held for 52 frames and state 1 begins on frame 103.
            if (this.frames++ > 50) {
               this.state = 1;
            }
         }

         // The three lines sit getHeight() + 3 apart, with lines[1] at screenHeight/2 - getHeight()/2.
         g.drawString(this.lines[0], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - (GameConfig2.defaultFont.getHeight() >> 1) - (GameConfig2.defaultFont.getHeight() + 3), 17);
         g.drawString(this.lines[1], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - (GameConfig2.defaultFont.getHeight() >> 1), 17);
         g.drawString(this.lines[2], GameConfig2.screenWidth >> 1, (GameConfig2.screenHeight >> 1) - (GameConfig2.defaultFont.getHeight() >> 1) + (GameConfig2.defaultFont.getHeight() + 3), 17);
         break;
      case 1:
         if (RenderUtil.fadeIn(g)) {
            this.state = 2;
         }
         break;
      case 2:
         // Nothing in runWith leaves state 3; state 4 makes the same game-over switch as the else
         // branch.
         if (GameConfig2.isMuted && CharacterStats.gold > 0) {
            this.state = 3;
         } else {
            this.game.transitioning = true;
            this.game.state = this.game.stateGameOver;
         }
         break;
      case 3:
      default:
         break;
      case 4:
         this.game.transitioning = true;
         this.game.state = this.game.stateGameOver;
      }

   }

   @Override
   public final void run() {
      if (this.lines != null) {
         for(int i = 0; i < this.lines.length; ++i) {
            this.lines[i] = null;
         }

         this.lines = null;
      }

      if (this.game != null) {
         this.game = null;
      }

   }
}
