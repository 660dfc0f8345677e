/*
 * Builds and draws a menu of up to four options, coded 0 to 3. Each option is a row of label
 * graphics with a bobbing highlight and its own preview area, and the player can open a detail
 * panel and confirm. Input handlers only move selected or set the pendingSelect, confirmed and
 * inDetail flags. paint applies those flags on the next frame, opening the detail panel or calling
 * the screen's startCutscene with the chosen code and asking buildOptions to rebuild the list.
 * Which codes appear depends on party levels and on global state read in buildOptions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.util.Vector;

public final class SkillMenu extends ScreenPanel implements Renderable {
   /**
    * Option codes in display order; selected is an index into this array, and drawIcon,
    * drawDetailPanel, drawPreview and startCutscene all use options[selected].
    */
   public int[] options;
   public int selected;
   /**
    * Offset of the highlight halves, changed by one per drawHighlight call and turning at -2 and
    * 2, so from 0 it runs -1, -2, -1, 0, 1, 2, 1, 0 over eight frames.
    */
   public int bobOffset;
   public boolean bobUp;
   /**
    * Chooses which of the two option-3 detail layouts is drawn; recomputed in buildOptions.
    */
   public boolean hasShortage;
   /**
    * Set after a confirmation so the next paint rebuilds options before drawing.
    */
   public boolean needRefresh;
   public boolean inDetail;
   public boolean confirmed;
   /**
    * Raised by input; paint turns it into inDetail after the list has been drawn.
    */
   public boolean pendingSelect;
   /**
    * Layout values relative to the panel origin. Draw methods add GameConfig2.panelX/panelY,
    * passed in as offsetX/offsetY, while the constructor adds them directly for the sprites and
    * the blast map.
    */
   public int itemX = 120;
   public int itemY = 208;
   public int selectX = 95;
   public int selectY = 191;
   public int descX = 75;
   public int previewX = 64;
   public int previewY = 69;
   public int previewW = 112;
   public int previewH = 112;
   /**
    * The two flyMap copies start 336 apart, at 64 and 400, so together they cover one continuous
    * strip while scrolling.
    */
   public int mapScrollWidth = 336;
   public int flyMapScrollA = 64;
   public int flyMapScrollB = 400;
   public int wordX = 123;
   public int wordY = 182;
   public int previewFillX = 64;
   public int previewFillY = 69;
   public int previewFillW = 112;
   public int previewFillH = 112;
   public int hintX = 70;
   public int hintY = 74;
   public int upSpriteX = 120;
   public int upSpriteY = 165;
   public int blastX = 64;
   public int blastY = 69;
   public int panelOneX = 23;
   public int panelOneY = 189;
   public int slotOneX = 194;
   public int slotOneY = 94;
   public int iconOneX = 45;
   public int iconOneY = 195;
   public int nameOneX = 39;
   public int nameOneY = 253;
   public int slotTwoX = 23;
   public int slotTwoY = 187;
   public int slotTwoW = 194;
   public int slotTwoH = 94;
   public int iconTwoX = 33;
   public int iconTwoY = 193;
   public int nameTwoX = 39;
   public int nameTwoY = 251;
   public int slotThreeX = 23;
   public int slotThreeY = 187;
   public int slotThreeW = 194;
   public int slotThreeH = 81;
   public int iconThreeX = 60;
   public int iconThreeY = 193;
   public int nameThreeX = 39;
   public int nameThreeY = 238;
   public int slotFourX = 23;
   public int slotFourY = 183;
   public int slotFourW = 194;
   public int slotFourH = 114;
   public int iconFourX = 29;
   public int iconFourY = 187;
   public int nameFourX = 39;
   public int nameFourY = 269;
   public int slotFiveX = 23;
   public int slotFiveY = 189;
   public int slotFiveW = 194;
   public int slotFiveH = 80;
   public int iconFiveX = 29;
   public int iconFiveY = 195;
   public int nameFiveX = 39;
   public int nameFiveY = 239;
   public Image arrowImage = RenderUtil.loadPng("/sms/ch");
   public Image wordImage;
   public Sprite flyMapSprite = new Sprite("/sms/d.sprite", "/sms/d.png");
   public Sprite downSprite;
   public Sprite upSprite;
   public Image eqImage;
   public Image r7Image;
   public Image jinImage;
   public Image descImage;
   public TileMap flyMap;
   public TileMap blastMap;
   public Sprite cheSprite;

   /**
    * Loads every image, sprite and map up front. A failing map load is printed and the map is
    * still used. buildOptions runs last because it reads screen.party.
    */
   public SkillMenu(MainMenuScreen3 screen) {
      super(screen);
      this.flyMapSprite.setFrame(1);
      this.downSprite = new Sprite("/sms/d.sprite", "/sms/d.png");
      this.downSprite.setFrame(0);
      this.upSprite = new Sprite("/sms/up.sprite", "/sms/up.png");
      this.upSprite.setFrame(0);
      this.upSprite.setPosition(this.upSpriteX + GameConfig2.panelX, this.upSpriteY + GameConfig2.panelY);
      this.cheSprite = new Sprite("/other/che0.sprite", "/other/che0.png");
      this.cheSprite.setFrame(3);
      this.cheSprite.setPosition(this.wordX + GameConfig2.panelX, this.wordY + GameConfig2.panelY);
      this.wordImage = RenderUtil.loadPng("/sms/word");
      this.eqImage = RenderUtil.loadPng("/ui/eq11");
      this.jinImage = RenderUtil.loadPng("/sms/jin");
      this.flyMap = new TileMap(false, "wuti02");

      try {
         this.flyMap.load("/map", "feixing02.map");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.flyMap.overlay = this;
      this.blastMap = new TileMap(false, "wuti02");

      try {
         this.blastMap.load("/map", "baozou02.map");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.blastMap.overlay = this;
      // Positioned once here; drawPreview never scrolls the blast map, unlike flyMap.
      this.blastMap.scrollTo(this.blastX + GameConfig2.panelX, this.blastY + GameConfig2.panelY);
      this.r7Image = RenderUtil.loadPng("/sms/r7");
      this.buildOptions();
   }

   /**
    * Draws one background row per option, 24 pixels apart, and marks the selected row with
    * downSprite. It then draws every label in its normal cell, redraws the selected one in its
    * highlighted cell, and adds the bobbing arrows 89 pixels apart.
    */
   private void drawOptions(Graphics g, int offsetX, int offsetY) {
      int i;
      for(i = 0; i < this.options.length; ++i) {
         this.flyMapSprite.setPosition(this.itemX + offsetX, this.itemY + offsetY + i * 24);
         this.flyMapSprite.paint(g);
      }

      this.downSprite.setPosition(this.itemX + offsetX, this.itemY + offsetY + this.selected * 24);
      this.downSprite.paint(g);

      for(i = 0; i < this.options.length; ++i) {
         this.drawIcon(g, this.selectX + offsetX, this.selectY + offsetY + i * 24, this.options[i], 0);
      }

      this.drawIcon(g, this.selectX + offsetX, this.selectY + offsetY + this.selected * 24, this.options[this.selected], 1);
      this.drawHighlight(g, this.descX + offsetX, this.selectY + offsetY + 1 + this.selected * 24, 89);
   }

   /**
    * Draws arrowImage's two halves as a pair of brackets width pixels apart, each clipped to
    * halfWidth. As bobOffset grows, the left half moves right and the right half moves left, so
    * the two pulse toward and away from each other.
    */
   private void drawHighlight(Graphics g, int x, int y, int width) {
      int halfWidth = this.arrowImage.getWidth() >> 1;
      int height = this.arrowImage.getHeight();
      if (this.bobUp) {
         ++this.bobOffset;
         if (this.bobOffset == 2) {
            this.bobUp = false;
         }
      } else {
         --this.bobOffset;
         if (this.bobOffset == -2) {
            this.bobUp = true;
         }
      }

      g.setClip(this.bobOffset + x, y, halfWidth, height);
      g.drawImage(this.arrowImage, this.bobOffset + x, y, 20);
      g.setClip(x + width - halfWidth - this.bobOffset, y, halfWidth, height);
      // This draw sits a further halfWidth left than the rectangle passed to g.setClip above it, which
      // lines the right half of arrowImage up with that rectangle.
      g.drawImage(this.arrowImage, x + width - halfWidth - halfWidth - this.bobOffset, y, 20);
      // Restores the full-screen clip so the draws that follow in paint are not cut off.
      g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
   }

   /**
    * wordImage is a grid of 49x13 cells, with the column chosen by state (0 normal, 1 highlighted)
    * and the row by the option code. For option 2 in state 1 the image is drawn at (x-49, y-26),
    * so image columns 49-97 and rows 26-38 fall inside the clip.
    */
   private void drawIcon(Graphics g, int x, int y, int option, int state) {
      g.setClip(x, y, 49, 13);
      g.drawImage(this.wordImage, x - state * 49, y - option * 13, 20);
      g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
   }

   /**
    * Copies values element by element into a new array, so later writes to the caller's array do
    * not reach options.
    */
   private void setOptions(int[] values) {
      if (this.options != null) {
         this.options = null;
      }

      this.options = new int[values.length];

      for(int i = 0; i < this.options.length; ++i) {
         this.options[i] = values[i];
      }

   }

   /**
    * Draws the panel for options[selected]: a filled backing block, a frame, then the description
    * and r7Image. descImage is loaded on the first call and only drawn from the next one, so the
    * panel shows one frame without its text after each entry into the detail view.
    */
   private void drawDetailPanel(Graphics g, int offsetX, int offsetY) {
      switch(this.options[this.selected]) {
      case 0:
         RenderUtil.drawBlocks(g, this.panelOneX + offsetX, this.panelOneY + offsetY, this.slotOneX, this.slotOneY, -872415232);
         Hud.paintPanel(g, this.panelOneX + offsetX, this.panelOneY + offsetY, this.slotOneX, this.slotOneY, false);
         if (this.descImage == null) {
            this.descImage = RenderUtil.loadPng("/sms/r1");
         } else {
            g.drawImage(this.descImage, this.iconOneX + offsetX, this.iconOneY + offsetY, 20);
            g.drawImage(this.r7Image, this.nameOneX + offsetX, this.nameOneY + offsetY, 20);
         }
         break;
      case 1:
         RenderUtil.drawBlocks(g, this.slotTwoX + offsetX, this.slotTwoY + offsetY, this.slotTwoW, this.slotTwoH, -872415232);
         Hud.paintPanel(g, this.slotTwoX + offsetX, this.slotTwoY + offsetY, this.slotTwoW, this.slotTwoH, false);
         if (this.descImage == null) {
            this.descImage = RenderUtil.loadPng("/sms/r2");
         } else {
            g.drawImage(this.descImage, this.iconTwoX + offsetX, this.iconTwoY + offsetY, 20);
            g.drawImage(this.r7Image, this.nameTwoX + offsetX, this.nameTwoY + offsetY, 20);
         }
         break;
      case 2:
         RenderUtil.drawBlocks(g, this.slotThreeX + offsetX, this.slotThreeY + offsetY, this.slotThreeW, this.slotThreeH, -872415232);
         Hud.paintPanel(g, this.slotThreeX + offsetX, this.slotThreeY + offsetY, this.slotThreeW, this.slotThreeH, false);
         if (this.descImage == null) {
            this.descImage = RenderUtil.loadPng("/sms/r3");
         } else {
            g.drawImage(this.descImage, this.iconThreeX + offsetX, this.iconThreeY + offsetY, 20);
            g.drawImage(this.r7Image, this.nameThreeX + offsetX, this.nameThreeY + offsetY, 20);
         }
         break;
      case 3:
         // Both option-3 layouts use the same r4 image. The shorter slotFive panel clips it to
         // 182x41 when no member is above level 65, and the taller slotFour panel shows it whole.
         if (!this.hasShortage) {
            RenderUtil.drawBlocks(g, this.slotFiveX + offsetX, this.slotFiveY + offsetY, this.slotFiveW, this.slotFiveH, -872415232);
            Hud.paintPanel(g, this.slotFiveX + offsetX, this.slotFiveY + offsetY, this.slotFiveW, this.slotFiveH, false);
            if (this.descImage == null) {
               this.descImage = RenderUtil.loadPng("/sms/r4");
            } else {
               g.setClip(this.iconFiveX + offsetX, this.iconFiveY + offsetY, 182, 41);
               g.drawImage(this.descImage, this.iconFiveX + offsetX, this.iconFiveY + offsetY, 20);
               g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
               g.drawImage(this.r7Image, this.nameFiveX + offsetX, this.nameFiveY + offsetY, 20);
            }
         } else {
            RenderUtil.drawBlocks(g, this.slotFourX + offsetX, this.slotFourY + offsetY, this.slotFourW, this.slotFourH, -872415232);
            Hud.paintPanel(g, this.slotFourX + offsetX, this.slotFourY + offsetY, this.slotFourW, this.slotFourH, false);
            if (this.descImage == null) {
               this.descImage = RenderUtil.loadPng("/sms/r4");
            } else {
               g.drawImage(this.descImage, this.iconFourX + offsetX, this.iconFourY + offsetY, 20);
               g.drawImage(this.r7Image, this.nameFourX + offsetX, this.nameFourY + offsetY, 20);
            }
         }
      }

   }

   /**
    * Option 0 scrolls flyMap and option 3 shows the fixed blast map; both also step a sprite and
    * draw two nested outlines around the preview box. Options 1 and 2 show a still image.
    */
   private void drawPreview(Graphics g, int offsetX, int offsetY) {
      switch(this.options[this.selected]) {
      case 0:
         g.setClip(this.previewX + offsetX, this.previewY + offsetY, this.previewW, this.previewH);
         // Both copies move 4 pixels left per frame. A copy wraps on reaching -(336-64) = -272 and
         // is placed at 64+336 = 400; copy A first gets there after 84 frames and copy B after
         // 168. The test is an exact equality, so the 672-pixel travel must stay a multiple of the
         // step.
         this.flyMapScrollA -= 4;
         this.flyMapScrollB -= 4;
         this.flyMap.scrollTo(this.flyMapScrollA + offsetX, this.previewY + offsetY);
         this.flyMap.paint(g);
         this.flyMap.scrollTo(this.flyMapScrollB + offsetX, this.previewY + offsetY);
         this.flyMap.paint(g);
         if (this.flyMapScrollA == -(this.mapScrollWidth - this.previewX)) {
            this.flyMapScrollA = this.previewX + this.mapScrollWidth;
         }

         if (this.flyMapScrollB == -(this.mapScrollWidth - this.previewX)) {
            this.flyMapScrollB = this.previewX + this.mapScrollWidth;
         }

         // cheSprite's position was fixed in the constructor; only its frame advances here,
         // clipped to the preview box.
         g.setClip(this.previewFillX + offsetX, this.previewFillY + offsetY, this.previewFillW, this.previewFillH);
         this.cheSprite.paint(g);
         this.cheSprite.nextFrame();
         g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
         g.setColor(13421772);
         g.drawRect(this.previewX - 1 + offsetX, this.previewY - 1 + offsetY, this.previewW + 1, this.previewW + 1);
         g.setColor(0);
         g.drawRect(this.previewX - 2 + offsetX, this.previewY - 2 + offsetY, this.previewW + 3, this.previewW + 3);
         break;
      case 1:
         g.drawImage(this.eqImage, this.hintX + offsetX, this.hintY + offsetY, 20);
         break;
      case 2:
         g.drawImage(this.jinImage, this.hintX + offsetX, this.hintY + offsetY, 20);
         break;
      case 3:
         g.setClip(this.previewX + offsetX, this.previewY + offsetY, this.previewW, this.previewH);
         this.blastMap.paint(g);
         g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
         this.upSprite.paint(g);
         this.upSprite.nextFrame();
         g.setColor(13421772);
         g.drawRect(this.previewX - 1 + offsetX, this.previewY - 1 + offsetY, this.previewW + 1, this.previewW + 1);
         g.setColor(0);
         g.drawRect(this.previewX - 2 + offsetX, this.previewY - 2 + offsetY, this.previewW + 3, this.previewW + 3);
      }

   }

   /**
    * True when any of the first memberCount slots (1 to 3) holds a character above level 65; any
    * other member count gives false.
    */
   private boolean hasShortage() {
      boolean result = false;
      if (this.screen.party.memberCount() == 1) {
         if (CharacterStats.getLevel(this.screen.party.slot1) > 65) {
            result = true;
         }
      } else if (this.screen.party.memberCount() == 2) {
         if (CharacterStats.getLevel(this.screen.party.slot1) > 65 || CharacterStats.getLevel(this.screen.party.slot2) > 65) {
            result = true;
         }
      } else if (this.screen.party.memberCount() == 3 && (CharacterStats.getLevel(this.screen.party.slot1) > 65 || CharacterStats.getLevel(this.screen.party.slot2) > 65 || CharacterStats.getLevel(this.screen.party.slot3) > 65)) {
         result = true;
      }

      return result;
   }

   /**
    * Rebuilds options from current state. Code 0 appears only when GameState.current has reached
    * GameConfig2.batteryLevel and the screen's optionLocked is off; codes 1 and 2 appear every
    * time. For example, with code 0 unavailable and every member at maxCap, the list is just {1,
    * 2}.
    */
   private void buildOptions() {
      // option 3 is offered while some member is still below the level cap
      boolean belowCap;
      if (this.screen.party.memberCount() == 1) {
         belowCap = CharacterStats.getLevel(this.screen.party.slot1) < CharacterStats.maxCap;
      } else if (this.screen.party.memberCount() == 2) {
         belowCap = CharacterStats.getLevel(this.screen.party.slot1) < CharacterStats.maxCap || CharacterStats.getLevel(this.screen.party.slot2) < CharacterStats.maxCap;
      } else if (this.screen.party.memberCount() == 3) {
         belowCap = CharacterStats.getLevel(this.screen.party.slot1) < CharacterStats.maxCap || CharacterStats.getLevel(this.screen.party.slot2) < CharacterStats.maxCap || CharacterStats.getLevel(this.screen.party.slot3) < CharacterStats.maxCap;
      } else {
         // A member count outside 1 to 3 lands here, so option 3 is offered.
         belowCap = true;
      }

      // Codes are collected as strings and parsed back into ints once their count is known.
      Vector values = new Vector();
      if (GameState.current >= GameConfig2.batteryLevel && !this.screen.optionLocked) {
         values.addElement("0");
      }

      values.addElement("1");
      values.addElement("2");
      if (belowCap) {
         values.addElement("3");
      }

      int[] parsed = new int[values.size()];

      for(int i = 0; i < parsed.length; ++i) {
         parsed[i] = Integer.parseInt(values.elementAt(i).toString());
      }

      this.setOptions(parsed);
      this.hasShortage = this.hasShortage();
      // Keeps selected valid when the rebuilt list is shorter: selected 3 with options now {1, 2,
      // 3} becomes 0.
      if (this.selected > this.options.length - 1) {
         this.selected = 0;
      }

   }

   /**
    * Clears the sprites' image references, disposes both maps and nulls every field including
    * screen, so the menu cannot be painted afterwards.
    */
   @Override
   public final void dispose() {
      if (this.flyMapSprite != null) {
         this.flyMapSprite.image = null;
         this.flyMapSprite = null;
      }

      if (this.downSprite != null) {
         this.downSprite.image = null;
         this.downSprite = null;
      }

      if (this.cheSprite != null) {
         this.cheSprite.image = null;
         this.cheSprite = null;
      }

      if (this.upSprite != null) {
         this.upSprite.image = null;
         this.upSprite = null;
      }

      if (this.wordImage != null) {
         this.wordImage = null;
      }

      if (this.eqImage != null) {
         this.eqImage = null;
      }

      if (this.jinImage != null) {
         this.jinImage = null;
      }

      if (this.flyMap != null) {
         this.flyMap.dispose();
         this.flyMap = null;
      }

      if (this.blastMap != null) {
         this.blastMap.dispose();
         this.blastMap = null;
      }

      if (this.arrowImage != null) {
         this.arrowImage = null;
      }

      if (this.options != null) {
         this.options = null;
      }

      if (this.descImage != null) {
         this.descImage = null;
      }

      if (this.r7Image != null) {
         this.r7Image = null;
      }

      if (this.screen != null) {
         this.screen = null;
      }

   }

   /**
    * In the detail view, fire returns to the list and right confirms. In the list, the right soft
    * key or keyCode4 moves to the next row, wrapping to the top. The left soft key or keyCode1
    * moves to the previous row, wrapping to the bottom. Left, right or keyCode5 asks for the
    * detail view on the next paint, and fire leaves the menu by switching the screen to nextState.
    */
   @Override
   public final void onKey(int key) {
      if (this.inDetail) {
         if (key == GameConfig2.keyFire) {
            this.inDetail = false;
         } else if (key == GameConfig2.keyRight) {
            this.confirmed = true;
         }
      } else if (key != GameConfig2.keyRightSoft && key != GameConfig2.keyCode4) {
         if (key != GameConfig2.keyLeftSoft && key != GameConfig2.keyCode1) {
            if (key != GameConfig2.keyLeft && key != GameConfig2.keyRight && key != GameConfig2.keyCode5) {
               if (key == GameConfig2.keyFire) {
                  this.screen.state = this.screen.nextState;
                  this.screen.transitioning = true;
               }
            } else {
               this.pendingSelect = true;
            }
         } else if (--this.selected < 0) {
            this.selected = this.options.length - 1;
         }
      } else if (++this.selected == this.options.length) {
         this.selected = 0;
      }

   }

   /**
    * Works like onKey. Where touch areas overlap, the earlier test wins, so next beats prev,
    * prev beats ok and ok beats back.
    */
   @Override
   public final void onPointer(int x, int y) {
      // In the detail view the back and ok touch areas match fire and right in onKey.
      if (this.inDetail) {
         if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
            this.inDetail = false;
         } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
            this.confirmed = true;
         }
      } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true)) {
         if (++this.selected == this.options.length) {
            this.selected = 0;
         }
      } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true)) {
         if (--this.selected < 0) {
            this.selected = this.options.length - 1;
         }
      } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
         this.pendingSelect = true;
      } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFifth, true)) {
         this.screen.state = this.screen.nextState;
         this.screen.transitioning = true;
      }

   }

   @Override
   public final void render(Graphics g) {
   }

   /**
    * Keeps the order the flags rely on. It rebuilds options if asked, then draws the title and
    * either the detail panel or the list. After the list it turns a pending selection into the
    * detail view, then draws the preview and buttons, and acts on a confirmation last. Since
    * pendingSelect is applied after drawOptions, the detail panel first appears on the following
    * frame.
    */
   @Override
   public final void paint(Graphics g) {
      int offsetX = GameConfig2.panelX;
      int offsetY = GameConfig2.panelY;
      if (this.needRefresh) {
         this.buildOptions();
         this.needRefresh = false;
      }

      Hud.paintBorder(g);
      RenderUtil.drawOutlinedText(g, "<Bí Thuật>", offsetX + 153, offsetY + 17, 17, 16777215, 0);
      if (this.inDetail) {
         this.drawDetailPanel(g, offsetX, offsetY);
      } else {
         this.drawOptions(g, offsetX, offsetY);
         if (this.pendingSelect) {
            this.pendingSelect = false;
            // Clearing descImage makes drawDetailPanel load the image for the option now selected
            // instead of reusing the previous one.
            if (this.descImage != null) {
               this.descImage = null;
            }

            this.inDetail = true;
         }
      }

      this.drawPreview(g, offsetX, offsetY);
      if (this.inDetail) {
         Hud.paintButtons(g, 4);
      } else {
         Hud.paintButtons(g, 1);
      }

      Hud.paintRightButtons(g, 0);
      // Starts the cutscene for the chosen code, then returns to the list and sets needRefresh so
      // the next paint recomputes the list from current levels and state.
      if (this.confirmed) {
         this.screen.startCutscene(this.options[this.selected], this.screen.saveData, this.screen.saveData, false);
         this.confirmed = false;
         this.inDetail = false;
         this.needRefresh = true;
      }

   }
}
