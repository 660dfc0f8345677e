/*
 * Tracks a level against a threshold picked at random on attach, and on each draw sets one-time
 * flags for reaching that threshold and for reaching 100 before painting through the attached
 * Painter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Meter {
   public boolean atThreshold;
   public boolean atMax;
   public boolean thresholdLatched;
   public boolean maxLatched;
   public int level = 1;
   private int threshold;
   public Painter panel;

   public abstract void update();

   public final void attach(Painter painter) {
      this.panel = painter;
      // A new threshold is rolled on every attach. draw paints through panel, so attach must run
      // before draw.
      this.threshold = RenderUtil.randomInRange(20, 80);
   }

   // clamps the level at 100 and raises the max and threshold flags only once each
   public final void draw(Graphics g) {
      if(this.level >= 100 && !this.maxLatched) {
         this.level = 100;
         this.atMax = true;
         this.maxLatched = true;
      }

      if(this.level >= this.threshold && !this.thresholdLatched) {
         this.atThreshold = true;
         this.thresholdLatched = true;
      }

      this.panel.paint(g);
   }
}
