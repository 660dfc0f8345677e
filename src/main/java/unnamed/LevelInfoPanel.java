/*
 * Builds the confirmation text for raising something to a given level and hands it to the owning
 * screen's window drawer. The text lists four stat gains read from the upgrade table, then the
 * cost, an extra line at the top level, and a closing question.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LevelInfoPanel {
   public String[] strings = new String[]{"***Nâng lên: ", "Cấp***", "+", "Cần", "Nguyên Thần", "*Miễn dịch#tất cả các trạng thái!", "Có nâng không?"};
   public SkillMenuScreen game;

   public LevelInfoPanel(SkillMenuScreen game) {
      this.game = game;
   }

   public final void dispose() {
      if (this.game != null) {
         this.game = null;
      }

      if (this.strings != null) {
         for(int index = 0; index < this.strings.length; ++index) {
            this.strings[index] = null;
         }

         this.strings = null;
      }

   }

   public final void showLevelInfo(Graphics g, int level, int cost) {
      // Reads row level - 1 of the upgrade table, so level must be 1 or more. For example, level 3
      // shows the four values of row 2, with a percent sign after the last two, followed by the
      // cost and strings[4].
      String text = (new StringBuffer()).append(this.game.gameScreen.statNames[0]).append(this.strings[2]).append("*").append(this.game.gameScreen.scratch.upgradeTable[level - 1][0]).append("#;/").append(this.game.gameScreen.statNames[1]).append(this.strings[2]).append("*").append(this.game.gameScreen.scratch.upgradeTable[level - 1][1]).append("#;/").append(this.game.gameScreen.statNames[2]).append(this.strings[2]).append("*").append(this.game.gameScreen.scratch.upgradeTable[level - 1][2]).append("%#;/").append(this.game.gameScreen.statNames[3]).append(this.strings[2]).append("*").append(this.game.gameScreen.scratch.upgradeTable[level - 1][3]).append("%#;/").append(this.strings[3]).append("*").append(cost).append("#").append(this.strings[4]).append(";/").toString();
      // Only level 10 adds the immunity line before the closing question.
      if (level == 10) {
         text = (new StringBuffer()).append(text).append(this.strings[5]).append("/").toString();
      }

      text = (new StringBuffer()).append(text).append(this.strings[6]).toString();
      // The window title is strings[0], then the level number, then strings[1].
      this.game.keyInput.drawWindow(g, (new StringBuffer()).append(this.strings[0]).append(level).append(this.strings[1]).toString(), text);
   }
}
