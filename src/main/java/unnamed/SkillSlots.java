/*
 * Keeps six slots for each row of GameConfig2.menuTable, indexed by character. Each slot holds a
 * skill id, or -1 when empty, and the stat changes that skill brings are applied or removed with
 * it. resetSlots must run first; it empties every slot without undoing any stats. applyEffect puts
 * a skill in a slot, takes it from the secondary stock and adds its values. removeEffect subtracts
 * those values and returns the skill to stock. In SkillTable, values[skill][0] is the level
 * required, and values[skill][i+1] pairs with names[skill][i+5], which holds a stat code.
 */
package unnamed;

import java.lang.reflect.Array;

public final class SkillSlots {
   public static int[][] slots;

   /**
    * Drops any existing rows before building new ones, and every slot starts at -1.
    */
   public static void resetSlots() {
      if (slots != null) {
         for(int index = 0; index < slots.length; ++index) {
            slots[index] = null;
         }

         slots = null;
      }

      int[] dimensions = new int[]{GameConfig2.menuTable.length, 6};
      slots = (int[][])Array.newInstance(Integer.TYPE, dimensions);

      for(int index = 0; index < slots.length; ++index) {
         slots[index][0] = -1;
         slots[index][1] = -1;
         slots[index][2] = -1;
         slots[index][3] = -1;
         slots[index][4] = -1;
         slots[index][5] = -1;
      }

   }

   /**
    * Returns true only when the slot was already empty, and in that case changes nothing. A skill
    * whose names row has 7 entries changes 2 stats.
    */
   public static boolean removeEffect(int character, int slot) {
      boolean wasEmpty = false;
      if (slots[character][slot] != -1) {
         int skill = slots[character][slot];
         int count = SkillTable.names[skill].length - 5;

         // entries from index 5 on name the stat that each value changes
         for(int index = 0; index < count; ++index) {
            // Codes 0 and 1 go through reduceMaxHp and reduceMaxMp, and the others subtract
            // directly from the matching CharacterStats array. Codes outside 0 to 13 change
            // nothing, and a non-numeric entry throws NumberFormatException.
            switch(Integer.parseInt(SkillTable.names[skill][index + 5])) {
            case 0:
               CharacterStats.reduceMaxHp(character, SkillTable.values[skill][index + 1]);
               break;
            case 1:
               CharacterStats.reduceMaxMp(character, SkillTable.values[skill][index + 1]);
               break;
            case 2:
               CharacterStats.attackBonus[character] -= SkillTable.values[skill][index + 1];
               break;
            case 3:
               CharacterStats.defenseBonus[character] -= SkillTable.values[skill][index + 1];
               break;
            case 4:
               CharacterStats.critBase[character] -= SkillTable.values[skill][index + 1];
               break;
            case 5:
               CharacterStats.hexBase[character] -= SkillTable.values[skill][index + 1];
               break;
            case 6:
               CharacterStats.speedBase[character] -= SkillTable.values[skill][index + 1];
               break;
            case 7:
               CharacterStats.itemDefense[character] -= SkillTable.values[skill][index + 1];
               break;
            case 8:
               CharacterStats.resistBase[character] -= SkillTable.values[skill][index + 1];
               break;
            case 9:
               CharacterStats.skillPoints[character] -= SkillTable.values[skill][index + 1];
               break;
            case 10:
               CharacterStats.timesLeveled[character] -= SkillTable.values[skill][index + 1];
               break;
            case 11:
               CharacterStats.hpRecovered[character] -= SkillTable.values[skill][index + 1];
               break;
            case 12:
               CharacterStats.mpRecovered[character] -= SkillTable.values[skill][index + 1];
               break;
            case 13:
               CharacterStats.itemAttack[character] -= SkillTable.values[skill][index + 1];
            }
         }

         CharacterStats.reduceMaxHp(character, 0);
         CharacterStats.reduceMaxMp(character, 0);
         // The skill id is returned to stock as its decimal string, the same key form applyEffect
         // uses with decrementEntry.
         ItemUtil.addToStock((new StringBuffer(String.valueOf(slots[character][slot]))).toString());
         slots[character][slot] = -1;
      } else {
         wasEmpty = true;
      }

      return wasEmpty;
   }

   public static boolean applyEffect(int character, int slot, int skill) {
      boolean applied = false;
      // A character level below values[skill][0] refuses the skill and leaves the slot and stock
      // untouched. For example, a requirement of 5 at level 4 returns false.
      if (CharacterStats.getLevel(character) < SkillTable.values[skill][0]) {
         applied = false;
      } else {
         if (slots[character][slot] == -1) {
            slots[character][slot] = skill;
            ItemUtil.decrementEntry(ItemUtil.secondaryStock, (new StringBuffer(String.valueOf(skill))).toString(), false);
         } else {
            // An occupied slot is emptied first: removeEffect undoes the old skill's stats and
            // returns it to stock before the new skill is taken.
            removeEffect(character, slot);
            slots[character][slot] = skill;
            ItemUtil.decrementEntry(ItemUtil.secondaryStock, (new StringBuffer(String.valueOf(skill))).toString(), false);
         }

         applied = true;
         int count = SkillTable.names[skill].length - 5;

         // Mirrors the loop in removeEffect, adding each listed value for the same stat codes
         // instead of subtracting it.
         for(int index = 0; index < count; ++index) {
            switch(Integer.parseInt(SkillTable.names[skill][index + 5])) {
            case 0:
               CharacterStats.addMaxHp(character, SkillTable.values[skill][index + 1]);
               break;
            case 1:
               CharacterStats.addMaxMp(character, SkillTable.values[skill][index + 1]);
               break;
            case 2:
               CharacterStats.attackBonus[character] += SkillTable.values[skill][index + 1];
               break;
            case 3:
               CharacterStats.defenseBonus[character] += SkillTable.values[skill][index + 1];
               break;
            case 4:
               CharacterStats.critBase[character] += SkillTable.values[skill][index + 1];
               break;
            case 5:
               CharacterStats.hexBase[character] += SkillTable.values[skill][index + 1];
               break;
            case 6:
               CharacterStats.speedBase[character] += SkillTable.values[skill][index + 1];
               break;
            case 7:
               CharacterStats.itemDefense[character] += SkillTable.values[skill][index + 1];
               break;
            case 8:
               CharacterStats.resistBase[character] += SkillTable.values[skill][index + 1];
               break;
            case 9:
               CharacterStats.skillPoints[character] += SkillTable.values[skill][index + 1];
               break;
            case 10:
               CharacterStats.timesLeveled[character] += SkillTable.values[skill][index + 1];
               break;
            case 11:
               CharacterStats.hpRecovered[character] += SkillTable.values[skill][index + 1];
               break;
            case 12:
               CharacterStats.mpRecovered[character] += SkillTable.values[skill][index + 1];
               break;
            case 13:
               CharacterStats.itemAttack[character] += SkillTable.values[skill][index + 1];
            }
         }
      }

      return applied;
   }
}
