/*
 * Holds one image and a list of screen positions, each tied to a game state id, and draws the
 * image at each position whose id equals GameState.current. load must run before draw, because
 * draw reads frameIds, frameCoords and image. dispose drops every reference, so draw cannot run
 * after it. offsetX and offsetY are one-element arrays handed by reference to the world's
 * repeating-sprite routine on each call.
 */
package unnamed;

import java.lang.reflect.Array;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSet {
   public GameCore world;
   public int[] offsetX = new int[1];
   public int[] offsetY;
   public int[][] frameCoords;
   public int[] frameIds;
   public Image image;

   public ImageSet(GameCore world) {
      this.offsetY = new int[1];
      this.world = world;
   }

   public final void dispose() {
      if (this.image != null) {
         this.image = null;
      }

      if (this.offsetX != null) {
         this.offsetX = null;
      }

      if (this.offsetY != null) {
         this.offsetY = null;
      }

      if (this.frameCoords != null) {
         for(int index = 0; index < this.frameCoords.length; ++index) {
            this.frameCoords[index] = null;
         }

         this.frameCoords = null;
      }

      if (this.frameIds != null) {
         this.frameIds = null;
      }

      if (this.world != null) {
         this.world = null;
      }

   }

   public final void draw(Graphics g) {
      // Several entries may share the current id, and each of them draws, so the image can appear
      // more than once in a frame. The sprite size and frame data come from
      // GameConfig2.deathFrames, not from the image itself.
      for(int index = 0; index < this.frameIds.length; ++index) {
         if (GameState.current == this.frameIds[index]) {
            this.world.drawRepeatingSprite(this.image, 0, this.frameCoords[index][0], this.frameCoords[index][1], GameConfig2.deathFrames[0], GameConfig2.deathFrames[1], g, GameConfig2.deathFrames[2], this.offsetX, this.offsetY);
         }
      }

   }

   public final void load(int[][] coords, int[] ids, String path) {
      this.image = RenderUtil.loadPng(path);
      // Builds an array of coords.length rows by 2 columns, each row holding x then y. Values past
      // index 1 in a coords row are ignored, and ids must be at least as long as coords.
      int[] dimensions = new int[]{coords.length, 2};
      this.frameCoords = (int[][])Array.newInstance(Integer.TYPE, dimensions);
      this.frameIds = new int[ids.length];

      for(int index = 0; index < coords.length; ++index) {
         this.frameCoords[index][0] = coords[index][0];
         this.frameCoords[index][1] = coords[index][1];
         this.frameIds[index] = ids[index];
      }

   }
}
