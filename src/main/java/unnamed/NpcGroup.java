/*
 * Owns the NPCs of one area, built from table rows, and keeps each NPC's map position so the NPCs
 * can follow the world's scroll offset. syncPositions places every NPC at its stored position plus
 * the world.sprite offset, while shiftX and shiftY move them by deltas. triggerPlayerHit and
 * isPlayerInRange test a box around the party's target against each NPC's hit rectangle.
 * triggerPlayerHit marks touched NPCs as attacking, drawSelected draws a marker over them, and
 * clearSelection clears the marks. load must run before any other method that walks npcs.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NpcGroup {
   public GameCore world;
   public int[][] positions;
   public Monster[] npcs;

   public NpcGroup(GameCore world) {
      this.world = world;
   }

   /**
    * Returns the index of the last attacking NPC, or -1 if none is attacking. Every attacking NPC
    * gets a marker, not only the returned one.
    */
   public final int drawSelected(Graphics g, Image image) {
      int selected = -1;

      for(int index = 0; index < this.npcs.length; ++index) {
         if (this.npcs[index].attacking) {
            GameCore screen = this.world;
            // The marker is centred on the sprite's x using the healFrames width. It sits above
            // the sprite's top by the marker height plus 2 px, then is shifted by originY.
            int x = this.npcs[index].sprite.posX - (GameConfig2.healFrames[0] >> 1);
            int y = this.npcs[index].sprite.posY - this.npcs[index].sprite.getHeight() - GameConfig2.healFrames[1] - 2;
            screen.drawScrollingSprite(image, x, y + this.npcs[index].originY, GameConfig2.healFrames[0], GameConfig2.healFrames[1], g, GameConfig2.healFrames[2], 6);
            // The banner is drawn from menuLayer.rows[0][1], and only when menu rows exist and
            // hudLayer is null.
            if (this.world.menuLayer.rows != null && this.world.hudLayer == null) {
               MessageBox2.drawTitleBanner(this.world.menuLayer.rows[0][1], g);
            }

            selected = index;
         }
      }

      return selected;
   }

   public final void dispose() {
      if (this.npcs != null) {
         for(int index = 0; index < this.npcs.length; ++index) {
            this.npcs[index].dispose();
            this.npcs[index] = null;
         }

         this.npcs = null;
      }

      if (this.positions != null) {
         for(int index = 0; index < this.positions.length; ++index) {
            this.positions[index] = null;
         }

         this.positions = null;
      }

      if (this.world != null) {
         this.world = null;
      }

   }

   public final void shiftY(int dy) {
      for(int index = 0; index < this.npcs.length; ++index) {
         this.npcs[index].sprite.moveBy(0, dy);
      }

   }

   public final void drawRow(Graphics g, int[] rows, int row) {
      for(int index = 0; index < this.npcs.length; ++index) {
         // Draws only the NPCs whose sprite y equals rows[row], so a caller can interleave them
         // with other objects drawn row by row.
         if (rows[row] == this.npcs[index].sprite.posY) {
            this.npcs[index].draw(g);
         }
      }

   }

   public final void fillYList(Vector list) {
      for(int index = 0; index < this.npcs.length; ++index) {
         // Adds each NPC's y as a string, keeping duplicates.
         list.addElement(new StringBuffer(String.valueOf(this.npcs[index].sprite.posY)).toString());
      }

   }

   /**
    * Each data row needs at least 11 ints. [0] is the number n used for /npc/n.sprite and
    * /npc/n.png. [1] and [2] are the map x and y, kept in positions. [3] and [8] go to the Monster
    * constructor, [4] to [7] go to setBounds, and [9] and [10] set originX and originY. For
    * example, a row starting with 7 loads /npc/7.sprite.
    */
   public final void load(int[][] data) {
      int[] dimensions = new int[]{data.length, 2};
      this.positions = (int[][])Array.newInstance(Integer.TYPE, dimensions);
      this.npcs = new Monster[data.length];

      for(int index = 0; index < data.length; ++index) {
         this.npcs[index] = new Monster(this.world.game, (new StringBuffer("/npc/")).append(data[index][0]).append(".sprite").toString(), (new StringBuffer("/npc/")).append(data[index][0]).append(".png").toString(), data[index][1], data[index][2], data[index][3], data[index][8]);
         this.npcs[index].setBounds(data[index][4], data[index][5], data[index][6], data[index][7]);
         this.positions[index][0] = data[index][1];
         this.positions[index][1] = data[index][2];
         this.npcs[index].originX = data[index][9];
         this.npcs[index].originY = data[index][10];
      }

   }

   public final boolean triggerPlayerHit(int[] box) {
      boolean hit = false;
      if (this.world.game.party.target != null) {
         for(int index = 0; index < this.npcs.length; ++index) {
            // Both rectangles get the same world offset, so they are compared in one coordinate
            // space. NPCs whose sprite is not visible never count.
            if (RenderUtil.overlaps(this.world.game.party.target.x + box[0] + this.world.sprite.offsetX, this.world.game.party.target.y + box[1] + this.world.sprite.offsetY, box[2], box[3], this.npcs[index].sprite.posX + this.npcs[index].hitOffsetX + this.world.sprite.offsetX, this.npcs[index].sprite.posY + this.npcs[index].hitOffsetY + this.world.sprite.offsetY, this.npcs[index].hitWidth, this.npcs[index].hitHeight) && this.npcs[index].sprite.visible) {
               // When the party is not busy, contact halts the party, sets contactPending and
               // makes the method return true. When it is busy, the NPC is still marked as
               // attacking, but hit stays false.
               if (!this.world.game.party.busy) {
                  this.world.game.party.contactPending = true;
                  this.world.game.party.halted = true;
                  this.npcs[index].attacking = true;
                  hit = true;
               } else {
                  this.npcs[index].attacking = true;
               }
            }
         }
      }

      return hit;
   }

   public final void syncPositions() {
      for(int index = 0; index < this.npcs.length; ++index) {
         this.npcs[index].sprite.setPosition(this.positions[index][0] + this.world.sprite.offsetX, this.positions[index][1] + this.world.sprite.offsetY);
      }

   }

   public final void shiftX(int dx) {
      for(int index = 0; index < this.npcs.length; ++index) {
         this.npcs[index].sprite.moveBy(dx, 0);
      }

   }

   public final boolean isPlayerInRange(int[] box) {
      boolean inRange = false;
      if (this.world.game.party.target != null) {
         for(int index = 0; index < this.npcs.length; ++index) {
            // Runs the same test as triggerPlayerHit without changing any state, and is true if
            // any visible NPC overlaps. && binds tighter than ||, so visibility applies to each
            // NPC's own overlap.
            inRange = inRange || RenderUtil.overlaps(this.world.game.party.target.x + box[0] + this.world.sprite.offsetX, this.world.game.party.target.y + box[1] + this.world.sprite.offsetY, box[2], box[3], this.npcs[index].sprite.posX + this.npcs[index].hitOffsetX + this.world.sprite.offsetX, this.npcs[index].sprite.posY + this.npcs[index].hitOffsetY + this.world.sprite.offsetY, this.npcs[index].hitWidth, this.npcs[index].hitHeight) && this.npcs[index].sprite.visible;
         }
      }

      return inRange;
   }

   public final void clearSelection() {
      for(int index = 0; index < this.npcs.length; ++index) {
         this.npcs[index].attacking = false;
      }

   }
}
