/*
 * Runs one fighter of the hero side of a turn-based battle. It uses a per-frame state machine that
 * plays melee, skill, heal, status and hurt sequences against the shared BattleScreen, writes
 * damage into enemy units and other heroes, and draws floating number or text popups.
 * updateAndDraw is the per-frame entry point: it calls advanceState to start or step the current
 * state, then finishes the steps that wait for shared effect flags such as heroFxActive or
 * cardFxActive to fall back to false. Most sequences end either in state 0 with game.turnPending
 * set, or in state -1, where the hero waits for a new state from outside. Stats come from a table
 * row at construction, after the subclass's setup has run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import java.util.Vector;

/**
 * Subclasses supply only setup(), which the constructor runs before loadStats; every other method
 * is final.
 */
public abstract class Hero {
    public boolean comboEnabled;
    /**
     * Current step of the state machine. The values used here are -1 (waiting), 0 (idle) and 1 to
     * 18. Of these, 4 is dying, 5, 12 and 17 are being hit, and 7 decides the next action.
     */
    public int state;
    /**
     * Row of num1Image used for plain number popups: 0 for damage taken, 1 for the status drain of
     * a tenth of maxHp, 3 for heals.
     */
    public int numberStyle;
    /**
     * Index of the current swing in a melee combo. It is the damages and hitTypes slot written on
     * the target unit and also scales that swing's damage bonus.
     */
    public int hitSlot;
    /**
     * Hits landed in the current combo or skill. Above 1 it is drawn as a counter, and in unit
     * skills it raises the damage of each later hit.
     */
    public int hitCount;
    /**
     * Frame counter shared by the state 7 decision delay and the pause after a unit skill; each
     * use resets it to 0 when its delay ends.
     */
    public int elapsedTicks;
    /**
     * Sub-step inside states 1, 2, 16 and 18. In state 2, values from 2 up also index
     * TextTable.levels for the effect frame of each hit, and negative values are the wind-down
     * steps.
     */
    public int subState;
    /**
     * 0 until game.playEffect reports done during state 3, then 1; while it is 0, state 3 keeps
     * the sprite animation paused.
     */
    public int effectStep;
    public int moveFlag;
    /**
     * Index into game.units for melee and state 8, or into game.heroes once state 7 has removed
     * the +100 from pickRandomTarget.
     */
    public int targetIndex;
    /**
     * When true, updateAndDraw skips sprite.update, so the current frame stays on screen.
     */
    public boolean animationPaused;
    /**
     * Position in skills chosen in state 7; states 2 and 18 look up the skill id through it.
     */
    public int skillIndex;
    /**
     * StageTable stage id of the current unit skill. Only 1 and 2 set skillPower, and only 1 tries
     * to apply a status after the hits.
     */
    public int skillType;
    /**
     * Per-hit base for unit skills (attack scaled by the avatar reward), or the flat heal amount
     * in state 18.
     */
    public int skillPower;
    /**
     * Result of the most recent status roll in state 2; each target overwrites it.
     */
    public boolean statusApplied;
    /**
     * Targets of the current skill, as indices into game.units in state 2 or into game.heroes in
     * state 18. Each selection call replaces the array.
     */
    public int[] targetIndices;
    /**
     * Set when a status drain drops hp to 0, so that the end of the death sequence also sets
     * game.turnPending.
     */
    public boolean endTurnOnDeath;
    /**
     * Set only when the state 4 death effect ends. Target pickers skip heroes that have it set.
     */
    public boolean dead;
    /**
     * Online stat rows parsed by setStatTable. Column 0 is the row id, columns 1 to 8 go to
     * setStats in order, and a 1 in column 9 marks the hero immune.
     */
    public int[][] statTable;
    /**
     * Skill ids copied in loadSprite; stays null if loadSprite got none.
     */
    public int[] skills;
    /**
     * Checked in state 12 after immune. When false, the hero shows popup type 2 instead of taking
     * the hit.
     */
    public boolean canBeHit;
    /**
     * Loaded from column 9 of the stat row; state 12 then shows popup type 7 and takes no hit.
     */
    public boolean immune;
    /**
     * Status acted on in states 10 and 11: 101 skips the turn, 102 drains a tenth of maxHp, and
     * 103 sends the next action at a random target.
     */
    public int actionCode;
    /**
     * Remaining turns of actionCode. State 7 runs the status only while this is nonzero, and state
     * 11 lowers it by one, never below 0.
     */
    public int actionTurns;
    /**
     * Shifts the woImage row for popup type 5, which is drawn as row messageIndex + 6.
     */
    public int messageIndex;
    /**
     * Makes state 7 alternate: it is true after the status step, so the next pass through state 7
     * takes the real action and sets it false again.
     */
    public boolean actionDone;
    /**
     * Set by status 103. The next action then picks any living unit or other hero through
     * pickRandomTarget.
     */
    public boolean attackRandom;
    /**
     * Set when a hit leaves hp at 0 or below. The attacking hero in state 16 reads it to send this
     * hero to state 4.
     */
    public boolean defeated;
    /**
     * Makes sure cardFxActive is raised only on the first frame of state 4.
     */
    public boolean deathEffectStarted;
    /**
     * While true, drawEffects draws the shared djSprite hit effect.
     */
    public boolean hitEffectVisible;
    /**
     * Set by loadSprite. Only when it is true does the melee approach move the sprite next to the
     * target, and only then do the isLocked and isHidden hand-overs apply.
     */
    public boolean isOwn;
    /**
     * When true, state 7 always takes the skill path if the hero has skills.
     */
    public boolean randomSkillAllowed;
    /**
     * Deep copy made by setOffsets. Row 1, indexed by the target's roleId, is the x gap kept from
     * a unit during the melee approach.
     */
    public int[][] offsetTable;
    /**
     * Shift added to the anchor sprite's position when a popup fixes its base point; set by
     * setOffset.
     */
    public int animOffsetX;
    public int animOffsetY;
    /**
     * Shift from the hit target's position to the djSprite effect; set by setAnchor.
     */
    public int hitOffsetX;
    public int hitOffsetY;
    public Sprite sprite;
    public String label;
    public int hp;
    public int maxHp;
    public int attack;
    public int defense;
    public int hitRate;
    public int slotCount;
    /**
     * Threshold for rollSpecial, which also needs specialEnabled.
     */
    public int specialChance;
    /**
     * Threshold for rollCombo. Each success extends a melee combo or a unit skill by one hit.
     */
    public int comboChance;
    public int magic;
    /**
     * Caps the melee combo: a further swing needs subState below maxCombo - 1.
     */
    public int maxCombo;
    public int range;
    public int weight;
    public int ownIndex;
    public boolean specialEnabled;
    /**
     * Per-slot animation state for drawPopup. All six pop arrays use the same slot index as
     * popupTypes.
     */
    public int[] popOffsetY = new int[5];
    public int[] popOffsetX = new int[5];
    public boolean[] popReturning = new boolean[5];
    public int[] popBounce = new int[5];
    /**
     * Base point of each popup, taken on its first frame; a 0 in popBaseX marks a slot that has no
     * base yet.
     */
    public int[] popBaseX = new int[5];
    public int[] popBaseY = new int[5];
    /**
     * Last popup slot used by state 5. It starts at -1, so the first hit uses slot 0. The arrays
     * hold five slots, and states 9, 16 and 18 set it back to -1.
     */
    public int popupCursor = -1;
    /**
     * Popup kind per slot, with 0 for none: 1 is damage, 4 is doubled damage with bjImage, 6 is a
     * heal, and 2, 3, 5 and 7 are woImage text rows. drawPopups clears a slot to 0 when its
     * animation ends, and many states wait for that.
     */
    public int[] popupTypes = new int[5];
    /**
     * Number shown per slot. State 5 subtracts whatever value is already in its slot, and heal
     * popups always show slot 0.
     */
    public int[] popupValues = new int[5];
    /**
     * Shared battle screen. It holds the units, the heroes, the shared effect sprites and images,
     * and the turn flags this class reads and writes.
     */
    public BattleScreen game;
    /**
     * Stat row id: offline it selects row rowId - 1 of game.statTable; online it selects the row
     * whose column 0 equals it.
     */
    public int rowId;
    /**
     * typeId and variant are passed to sprite.setPosition as the idle position, both in loadSprite
     * and on every frame of state 0.
     */
    public int typeId;
    public int variant;

    /**
     * Fields are assigned before setup() so the subclass can use game. loadStats runs afterwards,
     * so any stats setup sets through setStats are replaced. As in any Java constructor chain,
     * subclass field initialisers have not run yet while setup executes.
     */
    public Hero(BattleScreen game, int rowId, int typeId, int variant) {
        this.game = game;
        this.rowId = rowId;
        this.typeId = typeId;
        this.variant = variant;
        this.setup();
        this.loadStats();
    }

    /**
     * Loads the stats of this row, from the built-in table offline or from the fight data online.
     */
    public final void loadStats() {
        if (!GameConfig2.isOnline) {
            // Offline rows are found by position only: rowId 1 reads row 0, and column 0 is not
            // checked.
            int row = this.rowId - 1;
            this.setStats(this.game.statTable[row][1], this.game.statTable[row][2], this.game.statTable[row][3], this.game.statTable[row][4], this.game.statTable[row][5], this.game.statTable[row][6], this.game.statTable[row][7], this.game.statTable[row][8]);
            if (this.game.statTable[row][9] == 1) {
                this.immune = true;
            } else {
                this.immune = false;
            }
        } else {
            // Online, the fight data is read and parsed again on every call, and all rows are
            // scanned. If several rows share the id, the last one wins; if none match, the stats
            // and immune keep their current values.
            this.setStatTable(this.game.readFightData());
            for (int i = 0; i < this.statTable.length; i++) {
                if (this.rowId == this.statTable[i][0]) {
                    this.setStats(this.statTable[i][1], this.statTable[i][2], this.statTable[i][3], this.statTable[i][4], this.statTable[i][5], this.statTable[i][6], this.statTable[i][7], this.statTable[i][8]);
                    if (this.statTable[i][9] == 1) {
                        this.immune = true;
                    } else {
                        this.immune = false;
                    }
                }
            }
        }
        // The hp at load time becomes the cap, so heals in state 18 never raise hp above the
        // loaded value.
        this.maxHp = this.hp;
    }

    /**
     * Fills targetIndices with living unit indices for a unit skill. With one living unit it is
     * always chosen. With two, count 1 picks one at random and any other count takes both. With
     * three, count 1 picks one, count 2 one of three pairs, and other counts take all three.
     * Indices keep array order, so living units 0, 2 and 3 with count 3 give {0, 2, 3}.
     */
    public final void selectUnitTargets(int count) {
        int[] elements = null;
        Vector targets = new Vector();
        for (int i = 0; i < this.game.units.length; i++) {
            if (!this.game.units[i].isDead) {
                targets.addElement(new StringBuffer(String.valueOf(i)).toString());
            }
        }
        if (targets.size() == 1) {
            elements = new int[]{Integer.parseInt(targets.elementAt(RenderUtil.randomInRange(0, targets.size())).toString())};
        } else if (targets.size() == 2) {
            if (count == 1) {
                elements = new int[]{Integer.parseInt(targets.elementAt(RenderUtil.randomInRange(0, targets.size())).toString())};
            } else {
                elements = new int[]{Integer.parseInt(targets.elementAt(0).toString()),
                        Integer.parseInt(targets.elementAt(1).toString())};
            }
        } else if (targets.size() == 3) {
            if (count == 1) {
                elements = new int[]{Integer.parseInt(targets.elementAt(RenderUtil.randomInRange(0, targets.size())).toString())};
            } else if (count == 2) {
                elements = new int[2];
                // pick one of the three possible pairs
                switch (RenderUtil.randomInRange(0, 3)) {
                    case 0:
                        elements[0] = Integer.parseInt(targets.elementAt(0).toString());
                        elements[1] = Integer.parseInt(targets.elementAt(1).toString());
                        break;
                    case 1:
                        elements[0] = Integer.parseInt(targets.elementAt(0).toString());
                        elements[1] = Integer.parseInt(targets.elementAt(2).toString());
                        break;
                    case 2:
                        elements[0] = Integer.parseInt(targets.elementAt(1).toString());
                        elements[1] = Integer.parseInt(targets.elementAt(2).toString());
                        break;
                    default:
                        break;
                }
            } else {
                elements = new int[]{Integer.parseInt(targets.elementAt(0).toString()),
                        Integer.parseInt(targets.elementAt(1).toString()),
                        Integer.parseInt(targets.elementAt(2).toString())};
            }
        }
        // A new array is built on each call, so arrays handed out earlier are not changed.
        this.targetIndices = null;
        this.targetIndices = new int[elements.length];
        for (int i = 0; i < this.targetIndices.length; i++) {
            this.targetIndices[i] = elements[i];
        }
    }

    /**
     * drawPopup adds this shift only when it fixes a slot's base point, so a change does not move
     * popups that are already running.
     */
    public final void setOffset(int x, int y) {
        this.animOffsetX = x;
        this.animOffsetY = y;
    }

    /**
     * Stores the values by position, whatever the parameter names say: the fifth goes to
     * slotCount, the sixth to range, the seventh to weight and the eighth to ownIndex. defense,
     * the chances and maxCombo are not set here.
     */
    public final void setStats(int attack, int hp, int magic, int hitRate, int speed, int expReward, int goldReward, int itemDrop) {
        this.attack = attack;
        this.hp = hp;
        this.magic = magic;
        this.hitRate = hitRate;
        this.slotCount = speed;
        this.range = expReward;
        this.weight = goldReward;
        this.ownIndex = itemDrop;
    }

    /**
     * Draws the shared effect sprite over each target unit whose sprite y equals rowY, so the
     * effect is drawn in step with the rows gathered by collectUnitRows. The effect sits at the
     * target's y when TextTable.levels[limit][1] is -1 for the current skill, and otherwise half
     * the target's height higher. It only draws; advancing the effect is left to collectUnitRows.
     */
    public final void drawEffectOnUnits(int rowY, Graphics g) {
        for (int i = 0; i < this.targetIndices.length; i++) {
            if (rowY == this.game.units[this.targetIndices[i]].sprite.y) {
                if (TextTable.levels[this.game.avatar.getLimit(this.skills[this.skillIndex])][1] == -1) {
                    this.game.effectSprite.setPosition(this.game.units[this.targetIndices[i]].sprite.x, this.game.units[this.targetIndices[i]].sprite.y);
                } else {
                    this.game.effectSprite.setPosition(this.game.units[this.targetIndices[i]].sprite.x, this.game.units[this.targetIndices[i]].sprite.y - (this.game.units[this.targetIndices[i]].sprite.getHeight() >> 1));
                }
                this.game.effectSprite.draw(g);
            }
        }
    }

    /**
     * Draws swSprite only while both this hero's death sequence and game.cardFxActive are active.
     */
    public final void drawDeathEffect(Graphics g) {
        if (this.deathEffectStarted && this.game.cardFxActive) {
            this.game.swSprite.draw(g);
        }
    }

    /**
     * Builds a new Sprite from /monster/<name>.sprite and /monster/<name>.png and places it at
     * (typeId, variant). skillIds is copied element by element; with null, the earlier skills
     * stay.
     */
    public final void loadSprite(String name, String label, int spriteType, int[] skillIds, boolean isOwn) {
        this.sprite = new Sprite(new StringBuffer("/monster/").append(name).append(".sprite").toString(),
                new StringBuffer("/monster/").append(name).append(".png").toString());
        this.sprite.setPosition(this.typeId, this.variant);
        this.label = label;
        if (skillIds != null) {
            this.skills = new int[skillIds.length];
            for (int i = 0; i < this.skills.length; i++) {
                this.skills[i] = skillIds[i];
            }
        }
        this.isOwn = isOwn;
    }

    /**
     * Appends each target unit's sprite y as a decimal string, duplicates included, then advances
     * the shared effect sprite by one update. Calling it twice in a frame advances the effect
     * twice.
     */
    public final void collectUnitRows(Vector rows) {
        for (int i = 0; i < this.targetIndices.length; i++) {
            rows.addElement(new StringBuffer(String.valueOf(this.game.units[this.targetIndices[i]].sprite.y)).toString());
        }
        this.game.effectSprite.update();
    }

    /**
     * Deep copy, so later changes to the caller's table do not affect this hero.
     */
    public final void setOffsets(int[][] table) {
        this.offsetTable = new int[table.length][];
        for (int i = 0; i < this.offsetTable.length; i++) {
            this.offsetTable[i] = new int[table[i].length];
            for (int j = 0; j < this.offsetTable[i].length; j++) {
                this.offsetTable[i][j] = table[i][j];
            }
        }
    }

    /**
     * Parses the first ten strings of each row and ignores any extra columns; shorter rows or
     * non-numeric text throw.
     */
    public final void setStatTable(String[][] rows) {
        this.statTable = new int[rows.length][10];
        for (int i = 0; i < this.statTable.length; i++) {
            for (int j = 0; j < this.statTable[i].length; j++) {
                this.statTable[i][j] = Integer.parseInt(rows[i][j]);
            }
        }
    }

    /**
     * Draws one bouncing popup; returns false once its animation has finished.
     */
    public final boolean drawPopup(Graphics g, int value, Sprite anchor, int slot, boolean asNumber, boolean critical, boolean fixedX) {
        // Rise limits for the two bounces: the popup climbs past 12 pixels, falls back, climbs
        // past 4, falls back, and then ends.
        int[] bounceHeights = {12, 4};
        // The base is taken once per popup, so the popup stays where it started even if the sprite
        // moves later.
        if (this.popBaseX[slot] == 0) {
            if (fixedX) {
                this.popBaseX[slot] = anchor.x;
            } else {
                this.popBaseX[slot] = anchor.x + this.animOffsetX + 10;
            }
            this.popBaseY[slot] = anchor.y + this.animOffsetY;
        }
        int baseX = this.popBaseX[slot];
        int baseY = this.popBaseY[slot];
        // Each call moves the popup 4 pixels. Starting from 0, it reaches -16 on the 4th call (the
        // first value below -12) and falls to 4 by the 9th, where bounce becomes 1. It then rises
        // to -8 by the 12th call and falls to 4 on the 15th, where the slot is reset and false is
        // returned.
        if (this.popReturning[slot]) {
            if (!fixedX) {
                // Without fixedX the popup drifts 4 pixels toward smaller x on every call, while
                // rising and while falling.
                this.popOffsetX[slot] -= 4;
            }
            this.popOffsetY[slot] += 4;
            if (this.popOffsetY[slot] > 0) {
                this.popReturning[slot] = false;
                if (this.popBounce[slot] >= bounceHeights.length - 1) {
                    this.popOffsetX[slot] = 0;
                    this.popOffsetY[slot] = 0;
                    this.popReturning[slot] = false;
                    this.popBounce[slot] = 0;
                    this.popBaseX[slot] = 0;
                    this.popBaseY[slot] = 0;
                    return false;
                }
                this.popBounce[slot]++;
            }
        } else {
            if (!fixedX) {
                this.popOffsetX[slot] -= 4;
            }
            this.popOffsetY[slot] -= 4;
            if (this.popOffsetY[slot] < -bounceHeights[this.popBounce[slot]]) {
                this.popReturning[slot] = true;
            }
        }
        // Glyph width is the image width / 11. num1Image is split into five rows of equal height,
        // and numberStyle picks the row.
        if (asNumber) {
            if (critical) {
                // Critical hits draw bjImage 2 pixels above the number with anchor 20, which is
                // Graphics.TOP | Graphics.LEFT, and use the single-row num2Image.
                g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                g.drawImage(this.game.bjImage, this.popOffsetX[slot] + baseX, this.popOffsetY[slot] + baseY - this.game.bjImage.getHeight() - 2, 20);
                RenderUtil.drawScoreRight(this.game.num2Image, g, value, this.popOffsetX[slot] + baseX, baseY + this.popOffsetY[slot], this.game.num2Image.getWidth() / 11, this.game.num2Image.getHeight(), 0);
            } else {
                RenderUtil.drawScoreRight(this.game.num1Image, g, value, this.popOffsetX[slot] + baseX, baseY + this.popOffsetY[slot], this.game.num1Image.getWidth() / 11, this.game.num1Image.getHeight() / 5, this.numberStyle * (this.game.num1Image.getHeight() / 5));
            }
        } else {
            g.setClip(this.popOffsetX[slot] + baseX, this.popOffsetY[slot] + baseY, 31, 13);
            // woImage is a column of 13-pixel-high rows. The 31x13 clip shows only row value, for
            // example value 3 for popup type 2 and 5 for type 7. The clip is then reset to the
            // full screen.
            g.drawImage(this.game.woImage, baseX + this.popOffsetX[slot], baseY + this.popOffsetY[slot] - value * 13, 20);
            g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        }
        return true;
    }

    /**
     * Moves the shared djSprite to the target's position plus hitOffsetX/Y and returns true once
     * game.heroFxActive is false. States that raise heroFxActive poll this every frame to finish
     * their hit.
     */
    public final boolean playHitEffect(Sprite target) {
        this.game.djSprite.setPosition(target.x + this.hitOffsetX, target.y + this.hitOffsetY);
        return !this.game.heroFxActive;
    }

    /**
     * Called once from the constructor, after game, rowId, typeId and variant are set and before
     * the stats load.
     */
    public abstract void setup();

    /**
     * Fills targetIndices with living heroes, this one included. If count is at least the number
     * of living heroes, all of them are taken in array order. Otherwise count distinct heroes are
     * drawn at random, each removed from the pool once drawn. For example, living heroes 0, 1 and
     * 3 with count 2 give two different indices from those three.
     */
    public final void selectAllyTargets(int count) {
        Vector targets = new Vector();
        for (int i = 0; i < this.game.heroes.length; i++) {
            if (!this.game.heroes[i].dead) {
                targets.addElement(new StringBuffer(String.valueOf(i)).toString());
            }
        }
        int[] elements;
        if (count >= targets.size()) {
            elements = new int[targets.size()];
            for (int i = 0; i < elements.length; i++) {
                elements[i] = Integer.parseInt(targets.elementAt(i).toString());
            }
        } else {
            elements = new int[count];
            for (int i = 0; i < elements.length; i++) {
                int index = RenderUtil.randomInRange(0, targets.size());
                elements[i] = Integer.parseInt(targets.elementAt(index).toString());
                targets.removeElementAt(index);
            }
        }
        this.targetIndices = null;
        this.targetIndices = new int[elements.length];
        for (int i = 0; i < this.targetIndices.length; i++) {
            this.targetIndices[i] = elements[i];
        }
    }

    /**
     * Sets the shift that playHitEffect adds to the target's position.
     */
    public final void setAnchor(int x, int y) {
        this.hitOffsetX = x;
        this.hitOffsetY = y;
    }

    /**
     * Works like drawEffectOnUnits but over heroes, and the effect is always raised by half the
     * target's height.
     */
    public final void drawEffectOnAllies(int rowY, Graphics g) {
        for (int i = 0; i < this.targetIndices.length; i++) {
            if (rowY == this.game.heroes[this.targetIndices[i]].sprite.y) {
                this.game.effectSprite.setPosition(this.game.heroes[this.targetIndices[i]].sprite.x, this.game.heroes[this.targetIndices[i]].sprite.y - (this.game.heroes[this.targetIndices[i]].sprite.getHeight() >> 1));
                this.game.effectSprite.draw(g);
            }
        }
    }

    /**
     * Works like collectUnitRows over game.heroes and also advances the shared effect sprite once
     * per call.
     */
    public final void collectAllyRows(Vector rows) {
        for (int i = 0; i < this.targetIndices.length; i++) {
            rows.addElement(new StringBuffer(String.valueOf(this.game.heroes[this.targetIndices[i]].sprite.y)).toString());
        }
        this.game.effectSprite.update();
    }

    /**
     * Places swSprite one pixel below this sprite, draws it while the effect runs, and returns
     * true once game.cardFxActive is false.
     */
    public final boolean playDeathEffect(Graphics g) {
        this.game.swSprite.setPosition(this.sprite.x, this.sprite.y + 1);
        this.drawDeathEffect(g);
        return !this.game.cardFxActive;
    }

    /**
     * Drops every reference this hero holds, clearing the sprite's image before the sprite itself.
     * After this call all update and draw methods would hit null fields, so it must be the last
     * call on the hero.
     */
    public final void release() {
        if (this.game != null) {
            this.game = null;
        }
        if (this.sprite != null) {
            this.sprite.image = null;
            this.sprite = null;
        }
        if (this.label != null) {
            this.label = null;
        }
        if (this.popOffsetY != null) {
            this.popOffsetY = null;
        }
        if (this.popOffsetX != null) {
            this.popOffsetX = null;
        }
        if (this.popReturning != null) {
            this.popReturning = null;
        }
        if (this.popBounce != null) {
            this.popBounce = null;
        }
        if (this.popBaseX != null) {
            this.popBaseX = null;
        }
        if (this.popBaseY != null) {
            this.popBaseY = null;
        }
        if (this.targetIndices != null) {
            this.targetIndices = null;
        }
        if (this.popupTypes != null) {
            this.popupTypes = null;
        }
        if (this.skills != null) {
            this.skills = null;
        }
        if (this.popupValues != null) {
            this.popupValues = null;
        }
        if (this.statTable != null) {
            for (int i = 0; i < this.statTable.length; i++) {
                this.statTable[i] = null;
            }
            this.statTable = null;
        }
        if (this.offsetTable != null) {
            for (int i = 0; i < this.offsetTable.length; i++) {
                this.offsetTable[i] = null;
            }
            this.offsetTable = null;
        }
    }

    /**
     * Draws the shared hit effect wherever playHitEffect last placed it.
     */
    public final void drawEffects(Graphics g) {
        if (this.hitEffectVisible) {
            this.game.djSprite.draw(g);
        }
    }

    /**
     * Picks a random living target; heroes are returned offset by 100.
     */
    public final int pickRandomTarget() {
        // Other living heroes are added after the units, and callers tell them apart by the 100
        // offset, which requires fewer than 100 units. The hero at game.activeHeroIndex is left
        // out.
        Vector targets = new Vector();
        for (int i = 0; i < this.game.units.length; i++) {
            if (!this.game.units[i].isDead) {
                targets.addElement(new StringBuffer(String.valueOf(i)).toString());
            }
        }
        for (int i = 0; i < this.game.heroes.length; i++) {
            if (!this.game.heroes[i].dead && i != this.game.activeHeroIndex) {
                targets.addElement(new StringBuffer(String.valueOf(i + 100)).toString());
            }
        }
        return Integer.parseInt(targets.elementAt(RenderUtil.randomInRange(0, targets.size())).toString());
    }

    /**
     * Advances the state machine, then draws the sprite and the overlays of the current state.
     */
    public final void updateAndDraw(Graphics g) {
        if (!this.dead) {
            this.advanceState();
            // Stays skipped while state 3 waits on game.playEffect, so the frame does not advance.
            if (!this.animationPaused) {
                this.sprite.update();
            }
            this.sprite.draw(g);
            // This switch runs after drawing and finishes the steps that wait on effects;
            // advanceState starts them.
            switch (this.state) {
                case 1:
                case 2:
                case 8:
                    // States 1, 2 and 8 show the combo counter only from the second hit on.
                    if (this.hitCount > 1) {
                        RenderUtil.drawOutlinedText(g, new StringBuffer(String.valueOf(this.hitCount)).append(this.game.rewardText).append("!").toString(), 1,
                                GameConfig2.defaultFont.getHeight() + 3 + 6, 20, 16711680, 0);
                    }
                    break;
                case 3:
                    // playEffect is polled each frame until it returns true; then the animation
                    // resumes.
                    if (this.effectStep == 0 && this.game.playEffect(g, this.sprite)) {
                        this.effectStep = 1;
                        this.animationPaused = false;
                    }
                    break;
                case 4:
                    if (this.sprite.finished) {
                        this.sprite.finished = false;
                    }
                    // The first frame raises cardFxActive, and playDeathEffect then waits until it
                    // is false again.
                    if (!this.deathEffectStarted) {
                        this.game.cardFxActive = true;
                        this.deathEffectStarted = true;
                    }
                    if (this.playDeathEffect(g)) {
                        this.state = 0;
                        this.dead = true;
                        // Once dead is set, neither updateAndDraw nor advanceState does anything for
                        // this hero, and its sprite is no longer drawn.
                        if (this.endTurnOnDeath) {
                            this.endTurnOnDeath = false;
                            this.game.turnPending = true;
                        }
                    }
                    break;
                case 5:
                    // Ends a hit in state 5 only for damage popups, because types 2 and 3 already
                    // moved to -1 in advanceState. It waits for the hit effect, then returns to
                    // animation 0 and state -1.
                    if ((this.popupTypes[this.popupCursor] == 1 || this.popupTypes[this.popupCursor] == 4) && this.playHitEffect(this.sprite)) {
                        this.state = -1;
                        if (this.sprite.animation != 0) {
                            this.sprite.setAnimation(0);
                        }
                    }
                    break;
                case 10:
                    // Status 102 skips the hit effect here; its damage animation runs in state 14
                    // instead.
                    if (this.actionCode == 102) {
                        this.popupTypes[0] = 5;
                        this.state = 11;
                        break;
                    }
                    if (this.playHitEffect(this.sprite)) {
                        this.state = 11;
                        if (this.sprite.animation != 0) {
                            this.sprite.setAnimation(0);
                        }
                    }
                    break;
                case 11:
                    // Waits for the status popup in slot 0 to finish before the status takes
                    // effect.
                    if (this.popupTypes[0] == 0) {
                        --this.actionTurns;
                        if (this.actionTurns < 0) {
                            this.actionTurns = 0;
                        }
                        switch (this.actionCode) {
                            case 101:
                                this.state = 0;
                                this.game.turnPending = true;
                                this.actionDone = false;
                                break;
                            case 102:
                                // For example, maxHp 250 gives a loss of 25 shown in slot 1 with
                                // numberStyle 1. Integer division means a maxHp below 10 loses
                                // nothing.
                                this.numberStyle = 1;
                                this.popupValues[1] = this.maxHp / 10;
                                this.hp -= this.popupValues[1];
                                if (this.hp <= 0) {
                                    this.hp = 0;
                                }
                                this.state = 14;
                                break;
                            case 103:
                                // Returns to state 7 with actionDone still true, so the hero goes
                                // straight to an action against a random target.
                                this.state = 7;
                                this.attackRandom = true;
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 12:
                    if (this.playHitEffect(this.sprite)) {
                        this.state = 13;
                        if (this.sprite.animation != 0) {
                            this.sprite.setAnimation(0);
                        }
                    }
                    break;
                case 13:
                    if (this.popupTypes[0] == 0) {
                        this.state = 0;
                    }
                    break;
                case 14:
                    if (this.playHitEffect(this.sprite)) {
                        this.state = 15;
                        if (this.sprite.animation != 0) {
                            this.sprite.setAnimation(0);
                        }
                    }
                    break;
                case 15:
                    // A fatal drain runs the death sequence, which ends the turn. Otherwise state
                    // 7 continues with the normal action, since actionDone is still true.
                    if (this.popupTypes[1] == 0) {
                        if (this.hp <= 0) {
                            this.state = 4;
                            this.endTurnOnDeath = true;
                            break;
                        }
                        this.state = 7;
                    }
                    break;
                case 17:
                    // hp drops only once the hit effect ends, unlike state 5, where it drops when
                    // the hit starts.
                    if ((this.popupTypes[0] == 1 || this.popupTypes[0] == 4) && this.playHitEffect(this.sprite)) {
                        this.hp -= this.popupValues[0];
                        if (this.hp <= 0) {
                            this.defeated = true;
                        }
                        this.state = -1;
                        if (this.sprite.animation != 0) {
                            this.sprite.setAnimation(0);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts or steps the current state once per frame; updateAndDraw calls it before drawing.
     * game.stateTimer receives a different value in several states.
     */
    public final void advanceState() {
        if (!this.dead) {
            switch (this.state) {
                case 0:
                    // Each idle frame snaps the sprite back to (typeId, variant), which undoes the
                    // melee approach.
                    this.sprite.setPosition(this.typeId, this.variant);
                    if (this.sprite.animation != 0) {
                        this.sprite.setAnimation(0);
                    }
                    break;
                case 1:
                    if (this.sprite.animation != 0) {
                        // Frame 3 of each swing lands a hit with d = attack -
                        // CharacterStats.getDefense, plus d >> 2 for each earlier swing. Attack 50
                        // against defence 10 gives 40, 50 and 60 for slots 0, 1 and 2. Damage of
                        // zero or less becomes a random value from randomInRange(1, 12).
                        if (this.sprite.frame == 3) {
                            ++this.hitCount;
                            this.game.units[this.targetIndex].state = 3;
                            this.game.units[this.targetIndex].damages[this.hitSlot] = this.attack - CharacterStats.getDefense(this.game.units[this.targetIndex].roleId) + (this.attack - CharacterStats.getDefense(this.game.units[this.targetIndex].roleId) >> 2) * this.hitSlot;
                            if (this.game.units[this.targetIndex].damages[this.hitSlot] <= 0) {
                                this.game.units[this.targetIndex].damages[this.hitSlot] = RenderUtil.randomInRange(1, 12);
                            }
                        }
                        // Near the last frame the combo grows only if rollCombo succeeds, the
                        // target is alive and subState is below maxCombo - 1. With maxCombo 3,
                        // subState reaches 1 and 2, for three swings in all.
                        if (this.sprite.frame == this.sprite.frameCount() - 2) {
                            if (this.rollCombo() && !this.game.units[this.targetIndex].isDead && this.subState < this.maxCombo - 1) {
                                ++this.subState;
                                ++this.hitSlot;
                            } else {
                                this.subState = 5;
                            }
                        }
                    }
                    // subState 1 to 4 play animations 4 to 7, and 5 closes the combo and hands
                    // over to state 8.
                    if (this.subState != 0) {
                        if (this.subState == 1) {
                            if (this.sprite.animation != 4) {
                                this.sprite.setAnimation(4);
                            }
                            break;
                        }
                        if (this.subState == 2) {
                            if (this.sprite.animation != 5) {
                                this.sprite.setAnimation(5);
                            }
                            break;
                        }
                        if (this.subState == 3) {
                            if (this.sprite.animation != 6) {
                                this.sprite.setAnimation(6);
                            }
                            break;
                        }
                        if (this.subState == 4) {
                            if (this.sprite.animation != 7) {
                                this.sprite.setAnimation(7);
                            }
                            break;
                        }
                        if (this.subState == 5) {
                            this.subState = 0;
                            this.state = 8;
                        }
                    }
                    break;
                case 2:
                    // Pause after the last hit. elapsedTicks is tested before it is incremented,
                    // so the branch runs on the 22nd frame.
                    if (this.subState == -1) {
                        if (this.elapsedTicks++ > 20) {
                            this.hitCount = 0;
                            this.elapsedTicks = 0;
                            for (int i = 0; i < this.targetIndices.length; i++) {
                                this.game.units[this.targetIndices[i]].hitIndex = -1;
                            }
                            // Only skillType 1 tries a status, on each living target whose roleId
                            // is not flagged in CharacterStats.unlockedFlags1. A roll at or below
                            // avatar.computeBonus sets the target waiting, with its values taken
                            // from the avatar.
                            if (this.skillType == 1) {
                                for (int i = 0; i < this.targetIndices.length; i++) {
                                    if (!this.game.units[this.targetIndices[i]].isDead) {
                                        this.game.units[this.targetIndices[i]].state = 18;
                                        if (!CharacterStats.unlockedFlags1[this.game.units[this.targetIndices[i]].roleId]) {
                                            if (RenderUtil.randomInRange(1, 100) <= this.game.avatar.computeBonus(this.skills[this.skillIndex])) {
                                                this.statusApplied = true;
                                            } else {
                                                this.statusApplied = false;
                                            }
                                            if (this.statusApplied) {
                                                this.game.units[this.targetIndices[i]].isWaiting = true;
                                                this.game.units[this.targetIndices[i]].baseY = this.game.avatar.getExtra(this.skills[this.skillIndex]);
                                                this.game.units[this.targetIndices[i]].command = this.game.avatar.getTimeLimit(this.skills[this.skillIndex]);
                                                this.game.units[this.targetIndices[i]].cooldown = this.game.avatar.getDelay(this.skills[this.skillIndex]);
                                            } else {
                                                this.game.units[this.targetIndices[i]].isWaiting = false;
                                            }
                                        }
                                    }
                                }
                                this.subState = -2;
                                break;
                            }
                            this.state = 0;
                            this.game.turnPending = true;
                            this.subState = 0;
                        }
                        break;
                    }
                    // Waits until the first hitTypes entry of every target is 0, then ends the
                    // turn.
                    if (this.subState == -2) {
                        boolean bDamagesIsZero = true;
                        for (int i = 0; i < this.targetIndices.length; i++) {
                            if (this.game.units[this.targetIndices[i]].hitTypes[0] != 0) {
                                bDamagesIsZero = false;
                            }
                        }
                        if (bDamagesIsZero) {
                            for (int i = 0; i < this.targetIndices.length; i++) {
                                this.game.units[this.targetIndices[i]].hitIndex = -1;
                            }
                            this.state = 0;
                            this.game.turnPending = true;
                            this.subState = 0;
                        }
                        break;
                    }
                    // First frame of a unit skill: targets come from StageTable.getCost, the
                    // effect from avatar.getLimit. For types 1 and 2, attack 40 with reward 150
                    // gives a skillPower of 60; other types keep the previous skillPower.
                    if (this.subState == 0) {
                        this.subState = 1;
                        this.selectUnitTargets(StageTable.getCost(this.skills[this.skillIndex]));
                        this.game.loadEffectSpriteById(this.game.avatar.getLimit(this.skills[this.skillIndex]));
                        this.skillType = StageTable.getStageId(this.skills[this.skillIndex]);
                        if (this.skillType == 1) {
                            this.skillPower = this.attack * this.game.avatar.computeReward(this.skills[this.skillIndex]) / 100;
                        } else if (this.skillType == 2) {
                            this.skillPower = this.attack * this.game.avatar.computeReward(this.skills[this.skillIndex]) / 100;
                        }
                        this.game.stateTimer = 3;
                        // When GameConfig2.isRunning is true, the reward number is appended to the
                        // skill name in the message.
                        if (GameConfig2.isRunning) {
                            this.game.setMessage(new StringBuffer(String.valueOf(StageTable.getName(this.skills[this.skillIndex]))).append(this.game.avatar.computeReward(this.skills[this.skillIndex])).toString());
                        } else {
                            this.game.setMessage(StageTable.getName(this.skills[this.skillIndex]));
                        }
                        if (this.sprite.animation != 2) {
                            if (!this.game.wasSkipped) {
                                this.game.wasSkipped = true;
                            }
                            this.sprite.setAnimation(2);
                        }
                        break;
                    }
                    // The effect phase starts only when the cast animation reaches its second-last
                    // frame; game.wasSkipped stays true for the length of the cast.
                    if (this.subState == 1) {
                        if (this.sprite.frame == this.sprite.frameCount() - 2) {
                            if (this.game.wasSkipped) {
                                this.game.wasSkipped = false;
                            }
                            this.subState = 2;
                            if (this.sprite.animation != 0) {
                                this.sprite.setAnimation(0);
                            }
                        }
                        break;
                    }
                    // From subState 2 on, TextTable.levels[limit][subState] is the effect frame
                    // that lands hit subState - 2 on every living target. Damage d = skillPower -
                    // defence grows by d >> 1 per earlier hit, so skillPower 60 against defence 20
                    // gives 40, 60 and 80.
                    if (this.game.effectSprite.frame == TextTable.levels[this.game.avatar.getLimit(this.skills[this.skillIndex])][this.subState]) {
                        ++this.hitCount;
                        for (int i = 0; i < this.targetIndices.length; i++) {
                            if (!this.game.units[this.targetIndices[i]].isDead) {
                                int damage = this.skillPower - CharacterStats.getDefense(this.game.units[this.targetIndices[i]].roleId);
                                this.game.units[this.targetIndices[i]].damages[this.subState - 2] = damage + (damage >> 1) * (this.hitCount - 1);
                                if (this.game.units[this.targetIndices[i]].damages[this.subState - 2] <= 0) {
                                    this.game.units[this.targetIndices[i]].damages[this.subState - 2] = RenderUtil.randomInRange(1, 12);
                                }
                                this.game.units[this.targetIndices[i]].state = 3;
                            }
                        }
                    }
                    // At the effect's second-last frame the skill ends if all targets are dead or
                    // the last effect animation has played. Otherwise a successful rollCombo plays
                    // the next effect animation as one more hit.
                    if (this.game.effectSprite.frame == this.game.effectSprite.frameCount() - 2) {
                        boolean allDead = true;
                        for (int i = 0; i < this.targetIndices.length; i++) {
                            if (!this.game.units[this.targetIndices[i]].isDead) {
                                allDead = false;
                            }
                        }
                        if (allDead) {
                            this.subState = -1;
                        } else {
                            if (this.game.effectSprite.animation == this.game.effectSprite.count - 1) {
                                this.subState = -1;
                                break;
                            }
                            if (this.rollCombo()) {
                                this.game.effectSprite.setAnimation(this.game.effectSprite.animation + 1);
                                ++this.subState;
                                break;
                            }
                            this.subState = -1;
                        }
                    }
                    break;
                case 3:
                    if (this.isOwn) {
                        if (this.sprite.animation != 2) {
                            this.sprite.setAnimation(2);
                            this.game.attackStarted = false;
                        }
                    } else if (this.sprite.animation != 2) {
                        this.sprite.setAnimation(2);
                        this.game.attackStarted = false;
                    }
                    if (this.effectStep == 0) {
                        this.animationPaused = true;
                    }
                    // Frame 3 hits the active unit once with attack - defence, or with a random
                    // small value if that is not positive.
                    if (this.sprite.frame == 3) {
                        this.game.units[this.game.activeUnitIndex].state = 3;
                        this.game.units[this.game.activeUnitIndex].damages[0] = this.attack - CharacterStats.getDefense(this.game.units[this.game.activeUnitIndex].roleId);
                        if (this.game.units[this.game.activeUnitIndex].damages[0] <= 0) {
                            this.game.units[this.game.activeUnitIndex].damages[0] = RenderUtil.randomInRange(1, 12);
                        }
                    }
                    // Near the last frame, state 9 takes over and effectStep is reset for the next
                    // use.
                    if (this.sprite.frame == this.sprite.frameCount() - 2) {
                        this.state = 9;
                        this.effectStep = 0;
                    }
                    break;
                case 5:
                    // Runs once per hit, because the hurt animation set below makes this check
                    // false until something else changes the animation.
                    if (this.sprite.animation != 1) {
                        ++this.popupCursor;
                        // The checks run in this order: the attacker's miss roll, then this hero's
                        // hitRate roll, then the attacker's counter roll. Only types 1 and 4 take
                        // HP, and type 4 doubles the stored damage. hp may drop below 0, and defeated
                        // marks it.
                        if (this.game.units[this.game.activeUnitIndex].rollMiss()) {
                            this.popupTypes[this.popupCursor] = 2;
                        } else if (StageTable.rollHit(this.hitRate)) {
                            this.popupTypes[this.popupCursor] = 3;
                        } else if (this.game.units[this.game.activeUnitIndex].rollCounter()) {
                            this.game.heroFxActive = true;
                            this.hitEffectVisible = true;
                            this.popupTypes[this.popupCursor] = 4;
                            this.popupValues[this.popupCursor] *= 2;
                        } else {
                            this.game.heroFxActive = true;
                            this.hitEffectVisible = true;
                            this.numberStyle = 0;
                            this.popupTypes[this.popupCursor] = 1;
                        }
                        // Damage types subtract hp at once and play the hurt animation;
                        // updateAndDraw ends the state after the hit effect.
                        if (this.popupTypes[this.popupCursor] != 2 && this.popupTypes[this.popupCursor] != 3) {
                            this.hp -= this.popupValues[this.popupCursor];
                            if (this.hp <= 0) {
                                this.defeated = true;
                            }
                            if (!this.game.hasTargetIcon) {
                                this.game.hasTargetIcon = true;
                            }
                            this.sprite.setAnimation(1);
                            break;
                        }
                        this.state = -1;
                    }
                    break;
                case 6:
                    this.moveFlag = 1;
                    if (this.isOwn) {
                        // An own hero jumps next to the target: offsetTable[1][roleId] pixels
                        // toward smaller x, at the same y.
                        int targetX = this.game.units[this.targetIndex].sprite.x - this.offsetTable[1][this.game.units[this.targetIndex].roleId];
                        int targetY = this.game.units[this.targetIndex].sprite.y;
                        this.sprite.setPosition(targetX, targetY);
                    }
                    // When BattleUnit.isLocked is true, an own hero stops here: the target unit
                    // enters state 4 and this hero waits in state -1.
                    if (BattleUnit.isLocked() && this.isOwn) {
                        this.game.stateTimer = 5;
                        this.game.units[this.targetIndex].state = 4;
                        this.state = -1;
                        break;
                    }
                    if (this.isOwn) {
                        if (this.sprite.animation != 2) {
                            this.game.stateTimer = 6;
                            this.sprite.setAnimation(2);
                            this.game.attackStarted = false;
                        }
                    } else if (this.sprite.animation != 2) {
                        this.game.stateTimer = 6;
                        this.sprite.setAnimation(2);
                        this.game.attackStarted = false;
                    }
                    // State 1 begins with subState 0 and animation 2, both set before this point.
                    this.state = 1;
                    break;
                case 7:
                    // stateTimer is written on every frame. The decision waits until elapsedTicks
                    // passes 10, which happens on the 12th frame.
                    this.game.stateTimer = 10;
                    if (this.elapsedTicks++ > 10) {
                        this.elapsedTicks = 0;
                        // With status turns left that have not been handled this turn, the status
                        // plays before the action.
                        if (this.actionTurns != 0 && !this.actionDone) {
                            this.state = 10;
                            if (this.actionCode != 102) {
                                this.game.heroFxActive = true;
                                this.hitEffectVisible = true;
                            }
                            this.actionDone = true;
                            break;
                        }
                        this.actionDone = false;
                        if (this.attackRandom) {
                            this.attackRandom = false;
                            this.targetIndex = this.pickRandomTarget();
                            if (this.targetIndex < 100) {
                                this.game.activeUnitIndex = this.targetIndex;
                                this.state = 6;
                                break;
                            }
                            this.targetIndex -= 100;
                            this.state = 16;
                            break;
                        }
                        if (this.skills == null) {
                            this.targetIndex = this.game.avatar.pickRandomOpen();
                            this.game.activeUnitIndex = this.targetIndex;
                            this.state = 6;
                            break;
                        }
                        // A roll of 0 means a plain attack, and any other roll uses a random
                        // skill. randomSkillAllowed forces the skill path. A hero without skills always
                        // attacks plainly.
                        int roll = RenderUtil.randomInRange(0, 2);
                        if (this.randomSkillAllowed) {
                            roll = 1;
                        }
                        if (roll == 0) {
                            this.targetIndex = this.game.avatar.pickRandomOpen();
                            this.game.activeUnitIndex = this.targetIndex;
                            this.state = 6;
                            break;
                        }
                        // Skills with stage id 4 heal allies in state 18; any other skill goes to
                        // state 2 against units.
                        this.skillIndex = RenderUtil.randomInRange(0, this.skills.length);
                        if (StageTable.getStageId(this.skills[this.skillIndex]) == 4) {
                            this.state = 18;
                            break;
                        }
                        this.state = 2;
                    }
                    break;
                case 8:
                    if (this.sprite.animation != 0) {
                        this.sprite.setAnimation(0);
                    }
                    // Waits until the target unit's hit display for the last slot ends, then
                    // either hands over through isHidden or ends the turn.
                    if (this.game.units[this.targetIndex].hitTypes[this.hitSlot] == 0) {
                        this.hitCount = 0;
                        // With BattleUnit.isHidden, a living target and an own hero, the unit goes
                        // to state 4 and this hero waits in state -1 instead of ending the turn.
                        if (BattleUnit.isHidden() && !this.game.units[this.targetIndex].isDead && this.isOwn) {
                            this.game.stateTimer = 4;
                            this.hitSlot = 0;
                            this.moveFlag = 0;
                            this.game.units[this.targetIndex].state = 4;
                            this.state = -1;
                            this.game.units[this.targetIndex].hitIndex = -1;
                            break;
                        }
                        this.hitSlot = 0;
                        this.state = 0;
                        this.game.units[this.targetIndex].state = 0;
                        this.game.units[this.targetIndex].hitIndex = -1;
                        this.game.turnPending = true;
                    }
                    break;
                case 9:
                    if (this.sprite.animation != 0) {
                        this.sprite.setAnimation(0);
                    }
                    // Waits on the active unit's hit display. A living unit then takes its
                    // stepIndex as its next state, and the turn ends only when that next state is
                    // 0.
                    if (this.game.units[this.game.activeUnitIndex].hitTypes[0] == 0) {
                        this.popupCursor = -1;
                        this.state = 0;
                        this.game.units[this.game.activeUnitIndex].hitIndex = -1;
                        if (!this.game.units[this.game.activeUnitIndex].isDead) {
                            this.game.units[this.game.activeUnitIndex].state = this.game.units[this.game.activeUnitIndex].stepIndex;
                        } else {
                            this.game.units[this.game.activeUnitIndex].state = 0;
                        }
                        if (this.game.units[this.game.activeUnitIndex].state == 0) {
                            this.game.turnPending = true;
                        }
                    }
                    break;
                case 10:
                    // Status 102 never plays the hurt animation here; state 14 does that for it.
                    if (this.sprite.animation != 1 && this.actionCode != 102) {
                        this.popupTypes[0] = 5;
                        if (!this.game.hasTargetIcon) {
                            this.game.hasTargetIcon = true;
                        }
                        this.sprite.setAnimation(1);
                    }
                    break;
                case 12:
                    if (this.sprite.animation != 1) {
                        // immune is checked before canBeHit, and both end the hit without touching
                        // hp.
                        if (this.immune) {
                            this.popupTypes[0] = 7;
                            this.state = 13;
                            break;
                        }
                        if (!this.canBeHit) {
                            this.popupTypes[0] = 2;
                            this.state = 13;
                            break;
                        }
                        this.game.heroFxActive = true;
                        this.hitEffectVisible = true;
                        this.popupTypes[0] = 5;
                        if (!this.game.hasTargetIcon) {
                            this.game.hasTargetIcon = true;
                        }
                        this.sprite.setAnimation(1);
                    }
                    break;
                case 14:
                    // Shows the drain stored in popupValues[1] as a damage popup in slot 1.
                    if (this.sprite.animation != 1) {
                        this.game.heroFxActive = true;
                        this.hitEffectVisible = true;
                        if (!this.game.hasTargetIcon) {
                            this.game.hasTargetIcon = true;
                        }
                        this.sprite.setAnimation(1);
                        this.popupTypes[1] = 1;
                    }
                    break;
                case 16:
                    // subState 0 swings at another hero: on frame 3 the target enters state 17
                    // with damage attack - defense, at least 1. For example, 30 against 35 gives
                    // 1.
                    if (this.subState == 0) {
                        if (this.isOwn) {
                            if (this.sprite.animation != 2) {
                                this.sprite.setAnimation(2);
                            }
                        } else if (this.sprite.animation != 2) {
                            this.sprite.setAnimation(2);
                        }
                        if (this.sprite.frame == 3) {
                            this.game.heroes[this.targetIndex].state = 17;
                            this.game.heroes[this.targetIndex].popupValues[0] = this.attack - this.game.heroes[this.targetIndex].defense;
                            if (this.game.heroes[this.targetIndex].popupValues[0] <= 0) {
                                this.game.heroes[this.targetIndex].popupValues[0] = 1;
                            }
                            break;
                        }
                        if (this.sprite.frame == this.sprite.frameCount() - 2) {
                            this.subState = 1;
                        }
                        break;
                    }
                    if (this.subState == 1) {
                        if (this.sprite.animation != 0) {
                            this.sprite.setAnimation(0);
                        }
                        // Waits for the target's damage popup to finish. A defeated target is sent
                        // to state 4; otherwise both heroes return to state 0.
                        if (this.game.heroes[this.targetIndex].popupTypes[0] == 0) {
                            this.game.heroes[this.targetIndex].popupCursor = -1;
                            // If the target is dying, this hero waits in subState 2 until the
                            // target's death sequence sets dead.
                            if (this.game.heroes[this.targetIndex].defeated) {
                                this.game.heroes[this.targetIndex].state = 4;
                                this.subState = 2;
                                break;
                            }
                            this.subState = 0;
                            this.state = 0;
                            this.game.turnPending = true;
                            this.game.heroes[this.targetIndex].state = 0;
                        }
                        break;
                    }
                    if (this.subState == 2 && this.game.heroes[this.targetIndex].dead) {
                        this.subState = 0;
                        this.state = 0;
                        this.game.turnPending = true;
                    }
                    break;
                case 17:
                    // Starts the hurt animation with a damage popup in slot 0. The hp loss waits
                    // for the hit effect in updateAndDraw.
                    if (this.sprite.animation != 1) {
                        this.popupTypes[0] = 1;
                        this.numberStyle = 0;
                        if (this.popupTypes[0] != 2 && this.popupTypes[0] != 3) {
                            this.game.heroFxActive = true;
                            this.hitEffectVisible = true;
                            if (!this.game.hasTargetIcon) {
                                this.game.hasTargetIcon = true;
                            }
                            this.sprite.setAnimation(1);
                            break;
                        }
                        this.state = -1;
                    }
                    break;
                case 18:
                    // First frame of a heal: targets are living heroes chosen by
                    // StageTable.getCost, and skillPower is the plain avatar reward, not scaled by
                    // attack.
                    if (this.subState == 0) {
                        this.subState = 1;
                        this.selectAllyTargets(StageTable.getCost(this.skills[this.skillIndex]));
                        this.game.loadEffectSpriteById(0);
                        this.skillPower = this.game.avatar.computeReward(this.skills[this.skillIndex]);
                        this.game.stateTimer = 3;
                        this.game.setMessage(StageTable.getName(this.skills[this.skillIndex]));
                        if (this.sprite.animation != 2) {
                            this.sprite.setAnimation(2);
                        }
                        break;
                    }
                    if (this.subState == 1) {
                        if (this.sprite.frame == this.sprite.frameCount() - 2) {
                            this.subState = 2;
                            if (this.sprite.animation != 0) {
                                this.sprite.setAnimation(0);
                            }
                        }
                        break;
                    }
                    if (this.subState == 2) {
                        // At the effect's second-last frame each target gains skillPower, capped
                        // at maxHp, and the popup shows skillPower even when less was gained. For
                        // example, hp 80 of 100 with power 35 ends at 100 and shows 35.
                        if (this.game.effectSprite.frame == this.game.effectSprite.frameCount() - 2) {
                            for (int i = 0; i < this.targetIndices.length; i++) {
                                this.game.heroes[this.targetIndices[i]].popupTypes[0] = 6;
                                this.game.heroes[this.targetIndices[i]].popupValues[0] = this.skillPower;
                                this.game.heroes[this.targetIndices[i]].numberStyle = 3;
                                this.game.heroes[this.targetIndices[i]].hp += this.skillPower;
                                if (this.game.heroes[this.targetIndices[i]].hp > this.game.heroes[this.targetIndices[i]].maxHp) {
                                    this.game.heroes[this.targetIndices[i]].hp = this.game.heroes[this.targetIndices[i]].maxHp;
                                }
                            }
                            this.subState = 3;
                        }
                        break;
                    }
                    // Only the first target's popup is awaited before the turn ends.
                    if (this.subState == 3 && this.game.heroes[this.targetIndices[0]].popupTypes[0] == 0) {
                        this.game.heroes[this.targetIndices[0]].popupCursor = -1;
                        this.state = 0;
                        this.subState = 0;
                        this.game.turnPending = true;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws every active slot each frame and clears a slot to 0 when drawPopup reports its end.
     * Text types pass a fixed woImage row, and the heal type 6 always shows popupValues[0].
     */
    public final void drawPopups(Graphics g) {
        for (int i = 0; i < this.popupTypes.length; i++) {
            if (this.popupTypes[i] == 1) {
                if (!this.drawPopup(g, this.popupValues[i], this.sprite, i, true, false, false)) {
                    this.popupTypes[i] = 0;
                }
            } else if (this.popupTypes[i] == 2) {
                if (!this.drawPopup(g, 3, this.sprite, i, false, false, false)) {
                    this.popupTypes[i] = 0;
                }
            } else if (this.popupTypes[i] == 3) {
                if (!this.drawPopup(g, 4, this.sprite, i, false, false, false)) {
                    this.popupTypes[i] = 0;
                }
            } else if (this.popupTypes[i] == 4) {
                if (!this.drawPopup(g, this.popupValues[i], this.sprite, i, true, true, false)) {
                    this.popupTypes[i] = 0;
                }
            } else if (this.popupTypes[i] == 5) {
                if (!this.drawPopup(g, this.messageIndex + 6, this.sprite, i, false, false, false)) {
                    this.popupTypes[i] = 0;
                }
            } else if (this.popupTypes[i] == 6) {
                if (!this.drawPopup(g, this.popupValues[0], this.sprite, i, true, false, false)) {
                    this.popupTypes[i] = 0;
                }
            } else if (this.popupTypes[i] == 7 && !this.drawPopup(g, 5, this.sprite, i, false, false, false)) {
                this.popupTypes[i] = 0;
            }
        }
    }

    /**
     * The roll is made before the flag is checked, so a random number is drawn even when
     * specialEnabled is false.
     */
    public final boolean rollSpecial() {
        return RenderUtil.randomInRange(1, 100) <= this.specialChance && this.specialEnabled;
    }

    /**
     * True when the roll from randomInRange(1, 100) is at or below comboChance and comboEnabled is
     * set; with comboChance 0 it is never true.
     */
    public final boolean rollCombo() {
        return RenderUtil.randomInRange(1, 100) <= this.comboChance && this.comboEnabled;
    }
}
