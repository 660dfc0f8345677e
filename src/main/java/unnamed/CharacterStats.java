/*
 * Keeps every character's stats in static parallel arrays indexed by character slot, plus shared
 * gold, level caps and a selected slot. resetAll must run before any other method, because it
 * allocates every array with length GameConfig2.menuTable.length and all of them start out null.
 * setStats then fills one slot and sets its HP and MP to their maximums. gainExp adds experience
 * within a level cap and calls levelUp once the threshold is met, which raises the stats and
 * awards gold. Derived values such as attack or crit add a base array to a bonus or equipment
 * array at the same index.
 */
package unnamed;

public final class CharacterStats {
   /**
    * Equipment contributions per slot; getCrit, getHex, getSpeed and getResist add equipCrit,
    * equipHex, equipSpeed and equipResist to the matching base value.
    */
   public static int[] equipHp;
   public static int[] equipMp;
   public static int[] equipAttack;
   public static int[] equipCrit;
   public static int[] equipHex;
   public static int[] equipSpeed;
   public static int[] equipDefense;
   public static int[] equipResist;
   /**
    * Per-slot flags that resetAll sets back to all false.
    */
   public static boolean[] unlockedFlags1;
   public static boolean[] unlockedFlags2;
   public static boolean[] unlockedFlags3;
   public static boolean[] unlockedFlags4;
   /**
    * Per-slot values returned by getPoints and zeroed by resetAll.
    */
   public static int[] points;
   /**
    * Shared by all slots; addGold changes it, and each levelUp adds GameConfig2.rowCount.
    */
   public static int gold;
   /**
    * Level ceilings read by gainExp; a slot at or above the cap gains no experience, and nothing
    * in this class assigns them.
    */
   public static int normalCap;
   public static int maxCap;
   /**
    * Set by setSelected and reset to 0 by resetAll.
    */
   public static int selectedIndex;
   public static int[] level;
   public static int[] exp;
   /**
    * Experience threshold per slot; gainExp compares exp with it, and levelUp raises it.
    */
   public static int[] expToNext;
   public static int[] hp;
   public static int[] maxHp;
   public static int[] mp;
   public static int[] maxMp;
   public static int[] attackBase;
   public static int[] defenseBase;
   public static int[] skillPoints;
   public static int[] timesLeveled;
   /**
    * hpRecovered and mpRecovered are only stored by setStats and reallocated by resetAll.
    */
   public static int[] hpRecovered;
   public static int[] mpRecovered;
   public static int[] itemAttack;
   public static int[] critBase;
   public static int[] hexBase;
   public static int[] speedBase;
   public static int[] itemDefense;
   public static int[] resistBase;
   public static int[] itemResist;
   /**
    * Added to attackBase and defenseBase by getAttack and getDefense.
    */
   public static int[] attackBonus;
   public static int[] defenseBonus;
   public static int[] agilityBonus;

   // Returns 1 when the character levelled up, 2 when experience was added, 0 otherwise.
   public static int gainExp(int index, int amount, boolean useMaxCap)
   {
      // Stays 0 if the cap blocks the gain and no level-up happens.
      int levelUpValue = 0;
      // With GameConfig2.soundEnabled true the caller chooses the cap through useMaxCap; otherwise
      // maxCap applies. Example: normalCap 20, maxCap 30, level 20, useMaxCap false gives no gain,
      // but the same call with soundEnabled false adds the experience.
      if (GameConfig2.soundEnabled)
      {
         if (useMaxCap)
         {
            if (level[index] < maxCap)
            {
               exp[index] += amount;
               levelUpValue = 2;
            }
         }
         else if (level[index] < normalCap)
         {
            exp[index] += amount;
            levelUpValue = 2;
         }
      }
      else if (level[index] < maxCap)
      {
         exp[index] += amount;
         levelUpValue = 2;
      }
      // Runs even when no experience was added, so a slot whose exp already reached expToNext
      // levels up here. Only one level is gained per call, and levelUp sets exp to 0, so surplus
      // is lost: exp 90, expToNext 100, amount 25 gives 115, then one level and exp 0, and the
      // call returns 1.
      if (exp[index] >= expToNext[index])
      {
         levelUpValue = 1;
         levelUp(index);
      }
      return levelUpValue;
   }

   public static void resetAll() //reset stat
   {
      selectedIndex = 0;
      if (level != null)
      {
         level = null;
      }
      if (exp != null)
      {
         exp = null;
      }
      if (expToNext != null)
      {
         expToNext = null;
      }
      if (hp != null)
      {
         hp = null;
      }
      if (maxHp != null)
      {
         maxHp = null;
      }
      if (mp != null)
      {
         mp = null;
      }
      if (maxMp != null)
      {
         maxMp = null;
      }
      // Every slot array gets GameConfig2.menuTable.length entries, so valid indexes are 0 to that
      // length minus one and all values restart at zero.
      level = new int[GameConfig2.menuTable.length];
      exp = new int[GameConfig2.menuTable.length];
      expToNext = new int[GameConfig2.menuTable.length];
      hp = new int[GameConfig2.menuTable.length];
      maxHp = new int[GameConfig2.menuTable.length];
      mp = new int[GameConfig2.menuTable.length];
      maxMp = new int[GameConfig2.menuTable.length];
      if (attackBase != null)
      {
         attackBase = null;
      }
      if (defenseBase != null)
      {
         defenseBase = null;
      }
      if (skillPoints != null)
      {
         skillPoints = null;
      }
      if (timesLeveled != null)
      {
         timesLeveled = null;
      }
      if (hpRecovered != null)
      {
         hpRecovered = null;
      }
      if (mpRecovered != null)
      {
         mpRecovered = null;
      }
      if (itemAttack != null)
      {
         itemAttack = null;
      }
      if (critBase != null)
      {
         critBase = null;
      }
      if (hexBase != null)
      {
         hexBase = null;
      }
      if (speedBase != null)
      {
         speedBase = null;
      }
      if (itemDefense != null)
      {
         itemDefense = null;
      }
      if (resistBase != null)
      {
         resistBase = null;
      }
      if (itemResist != null)
      {
         itemResist = null;
      }
      attackBase = new int[GameConfig2.menuTable.length];
      defenseBase = new int[GameConfig2.menuTable.length];
      skillPoints = new int[GameConfig2.menuTable.length];
      timesLeveled = new int[GameConfig2.menuTable.length];
      hpRecovered = new int[GameConfig2.menuTable.length];
      mpRecovered = new int[GameConfig2.menuTable.length];
      itemAttack = new int[GameConfig2.menuTable.length];
      critBase = new int[GameConfig2.menuTable.length];
      hexBase = new int[GameConfig2.menuTable.length];
      speedBase = new int[GameConfig2.menuTable.length];
      itemDefense = new int[GameConfig2.menuTable.length];
      resistBase = new int[GameConfig2.menuTable.length];
      itemResist = new int[GameConfig2.menuTable.length];
      if (attackBonus != null)
      {
         attackBonus = null;
      }
      if (defenseBonus != null)
      {
         defenseBonus = null;
      }
      attackBonus = new int[GameConfig2.menuTable.length];
      defenseBonus = new int[GameConfig2.menuTable.length];
      if (agilityBonus != null)
      {
         agilityBonus = null;
      }
      if (equipHp != null)
      {
         equipHp = null;
      }
      if (equipMp != null)
      {
         equipMp = null;
      }
      if (equipAttack != null)
      {
         equipAttack = null;
      }
      if (equipCrit != null)
      {
         equipCrit = null;
      }
      if (equipHex != null)
      {
         equipHex = null;
      }
      if (equipSpeed != null)
      {
         equipSpeed = null;
      }
      if (equipDefense != null)
      {
         equipDefense = null;
      }
      if (equipResist != null)
      {
         equipResist = null;
      }
      agilityBonus = new int[GameConfig2.menuTable.length];
      equipHp = new int[GameConfig2.menuTable.length];
      equipMp = new int[GameConfig2.menuTable.length];
      equipAttack = new int[GameConfig2.menuTable.length];
      equipCrit = new int[GameConfig2.menuTable.length];
      equipHex = new int[GameConfig2.menuTable.length];
      equipSpeed = new int[GameConfig2.menuTable.length];
      equipDefense = new int[GameConfig2.menuTable.length];
      equipResist = new int[GameConfig2.menuTable.length];
      if (unlockedFlags1 != null)
      {
         unlockedFlags1 = null;
      }
      if (unlockedFlags2 != null)
      {
         unlockedFlags2 = null;
      }
      if (unlockedFlags3 != null)
      {
         unlockedFlags3 = null;
      }
      if (unlockedFlags4 != null)
      {
         unlockedFlags4 = null;
      }
      // Boolean arrays restart with every entry false.
      unlockedFlags1 = new boolean[GameConfig2.menuTable.length];
      unlockedFlags2 = new boolean[GameConfig2.menuTable.length];
      unlockedFlags3 = new boolean[GameConfig2.menuTable.length];
      unlockedFlags4 = new boolean[GameConfig2.menuTable.length];
      if (points != null)
      {
         points = null;
      }
      points = new int[GameConfig2.menuTable.length];
   }

   /**
    * No bounds check; a negative amount lowers gold.
    */
   public static void addGold(int amount)
   {
      gold += amount;
   }

   /**
    * Adds the amount, then clamps to the maximum, e.g. hp 80, max 100, amount 50 gives 100; there
    * is no lower bound for negative amounts.
    */
   public static void restoreHp(int charIdx, int amount)
   {
      hp[charIdx] += amount;
      if (hp[charIdx] > getMaxHp(charIdx))
      {
         hp[charIdx] = getMaxHp(charIdx);
      }
   }

   /**
    * Exp is cleared rather than passed in, and hp and mp are written last so they read the maxHp
    * and maxMp just set.
    */
   public static void setStats(int charIdx, int levelValue, int expToNextValue, int attackBaseValue, int defenseBaseValue,
      int maxHpValue, int maxMpValue, int skillPointsValue, int timesLeveledValue, int hpRecoveredValue, int mpRecoveredValue,
      int itemAttackValue, int critBaseValue, int hexBaseValue, int speedBaseValue, int itemDefenseValue,
      int resistBaseValue, int itemResistValue)
   {
      level[charIdx] = levelValue;
      exp[charIdx] = 0;
      expToNext[charIdx] = expToNextValue;
      attackBase[charIdx] = attackBaseValue;
      defenseBase[charIdx] = defenseBaseValue;
      maxHp[charIdx] = maxHpValue;
      maxMp[charIdx] = maxMpValue;
      skillPoints[charIdx] = skillPointsValue;
      timesLeveled[charIdx] = timesLeveledValue;
      hpRecovered[charIdx] = hpRecoveredValue;
      mpRecovered[charIdx] = mpRecoveredValue;
      itemAttack[charIdx] = itemAttackValue;
      critBase[charIdx] = critBaseValue;
      hexBase[charIdx] = hexBaseValue;
      speedBase[charIdx] = speedBaseValue;
      itemDefense[charIdx] = itemDefenseValue;
      resistBase[charIdx] = resistBaseValue;
      itemResist[charIdx] = itemResistValue;
      // Must follow the maxHp and maxMp assignments; moved earlier it would copy the slot's old
      // maximums.
      hp[charIdx] = getMaxHp(charIdx);
      mp[charIdx] = getMaxMp(charIdx);
   }

   public static void setSelected(int index)
   {
      selectedIndex = index;
   }

   public static void restoreHpPercent(int index, int percent)
   {
      // Multiplies before dividing so integer division keeps precision: max 250 at 10 percent adds
      // 25, while max 9 at 10 percent adds 90/100 = 0.
      hp[index] += getMaxHp(index) * percent / 100;
      if (hp[index] > getMaxHp(index))
      {
         hp[index] = getMaxHp(index);
      }
   }

   /**
    * The restore, reduce and setStats methods read the ceiling through this accessor.
    */
   public static int getMaxHp(int index)
   {
      return maxHp[index];
   }

   public static void restoreMp(int index, int amount)
   {
      mp[index] += amount;
      if (mp[index] > getMaxMp(index))
      {
         mp[index] = getMaxMp(index);
      }
   }

   public static int getMaxMp(int index)
   {
      return maxMp[index];
   }

   public static void restoreMpPercent(int index, int percent)
   {
      mp[index] += getMaxMp(index) * percent / 100;
      if (mp[index] > getMaxMp(index))
      {
         mp[index] = getMaxMp(index);
      }
   }

   /**
    * Sum of base value and bonus; neither array is clamped here.
    */
   public static int getAttack(int index)
   {
      return attackBase[index] + attackBonus[index];
   }

   public static void addMaxHp(int index, int amount)
   {
      maxHp[index] += amount;
   }

   public static int getDefense(int index)
   {
      return defenseBase[index] + defenseBonus[index];
   }

   public static void reduceMaxHp(int index, int percent)
   {
      // The value is subtracted as given, not scaled as a percentage: maxHp 200 and 15 gives 185,
      // and current hp above 185 is lowered to it.
      maxHp[index] -= percent;
      if (hp[index] > getMaxHp(index))
      {
         hp[index] = getMaxHp(index);
      }
   }

   public static int getCrit(int index)
   {
      return critBase[index] + equipCrit[index];
   }

   public static void addMaxMp(int index, int amount)
   {
      maxMp[index] += amount;
   }

   public static int getHex(int index)
   {
      return hexBase[index] + equipHex[index];
   }

   public static void reduceMaxMp(int index, int percent)
   {
      // Same flat subtraction and clamp as reduceMaxHp, applied to MP.
      maxMp[index] -= percent;
      if (mp[index] > getMaxMp(index))
      {
         mp[index] = getMaxMp(index);
      }
   }

   public static int getSpeed(int index)
   {
      return speedBase[index] + equipSpeed[index];
   }

   public static int getResist(int index)
   {
      return resistBase[index] + equipResist[index];
   }

   public static int getLevel(int index)
   {
      return level[index];
   }

   public static int getPoints(int index)
   {
      return points[index];
   }

   /**
    * Raises one level and refills the slot. Order matters: expToNext grows by the old level times
    * 30 before level increments, while the HP and MP gains use the new level. Example: level 5,
    * expToNext 100, attackBase 45 gives expToNext 250, level 6, maxHp +12, maxMp +6, attackBase
    * 47.
    */
   public static void levelUp(int index)
   {
      timesLeveled[index] += 2;
      expToNext[index] += level[index] * 30;
      level[index]++;
      exp[index] = 0;
      maxHp[index] += level[index] * 2;
      maxMp[index] += level[index];
      // Integer division adds 5 percent rounded down, so a base below 20 never grows this way.
      attackBase[index] += attackBase[index] / 20;
      defenseBase[index] += defenseBase[index] / 20;
      hp[index] = getMaxHp(index);
      mp[index] = getMaxMp(index);
      // Gold reward per level comes from GameConfig2.rowCount.
      addGold(GameConfig2.rowCount);
   }
}
