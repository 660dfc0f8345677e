/*
 * Runs one battle participant as a per-frame state machine. paintState calls updateState, which
 * dispatches on state to private helpers. These advance the sprite's animations, write damage into
 * the active hero's popupValues or into another unit's damages, and set flags on the shared
 * BattleScreen (turnPending, stateTimer, unitFxActive, menuOpen) that hand control back to the
 * battle loop. HP and MP live in the static CharacterStats arrays indexed by roleId, so every hit
 * edits that shared table. Hit results go into five slots (hitTypes and damages), and paintHits
 * animates each one as a bouncing number or word, resetting the slot to 0 when it finishes.
 * Several states wait for that 0 before moving on.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * No case in updateState or paintState handles state -1, so a unit set to -1 stays idle until
 * something outside this class assigns a new state.
 */
public abstract class BattleUnit {

    // ---- instance fields ----
    public BattleScreen battle;
    /**
     * Resting position: updateSprite and state 10 move the sprite back here on every call, and
     * paintState compares sprite.x with homeX to tell whether the unit is away from its spot.
     */
    private int homeX;
    private int homeY;
    /**
     * Set when HP is clamped to 0 in updateHit, in command 102 or in state 17. It makes
     * updateSprite choose animation 3, and it keeps the unit out of pickRandomTarget.
     */
    public boolean isDead;
    /**
     * Written only through setAnchor; nothing in this class reads them.
     */
    public int anchorX;
    public int anchorY;
    /**
     * Added to the target sprite's position in drawOverlay to place the shared djSprite.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Written only by setPosition; drawing here always uses sprite.x and sprite.y instead.
     */
    public int posX;
    public int posY;
    /**
     * Codes read by paintHits: 0 empty; 1 a damage number; 2 and 3 word rows 3 and 4; 4 a damage
     * number over bjImage; 5 battle.damageValue; 6 word row 3, or row baseY + 6 while waiting; 7
     * word row 5.
     */
    public int[] hitTypes = new int[5];       // one slot per hit
    public int[] damages = new int[5];        // parallel damage values for each hit
    /**
     * Starts at -1 so the first increment in updateHit lands on slot 0. Sequences reset it to -1
     * when they end, and at most five hits fit between resets.
     */
    public int hitIndex = -1;                 // current hit slot pointer
    /**
     * Dispatch code shared by updateState, which advances logic, and paintState, which runs
     * post-draw checks for the same value.
     */
    public int state;
    public int roleId;
    /**
     * Counts frames in phase 1 of state 10 and is reset to 0 when that phase ends.
     */
    public int frameCounter;
    /**
     * When true, paintState stops advancing the sprite. updateMove sets it while waitCounter is 0,
     * and paintState case 4 clears it once battle.playEffect reports true.
     */
    public boolean skipDraw;
    /**
     * Sub-step of states 2, 10 and 16. In updateAttack it also indexes menuLayout rows and
     * popupValues, so there it stays in 0..5.
     */
    public int phase;
    public Sprite sprite;
    /**
     * Per-slot bookkeeping for drawHitNumber's bounce: completed bounces, anchor point, offsets
     * from it, and whether the number is currently falling.
     */
    public int[] bounceCount = new int[5];
    public int[] startX = new int[5];
    /**
     * Used only as an offset when choosing the word row for hit code 6 while waiting.
     */
    public int baseY;
    /**
     * Set true when state 10 has held its final pose for the counted frames.
     */
    public boolean animDone;
    /**
     * Makes updateAttack strike from the current spot. It also blocks the rollSpecial branch in
     * updateDefend.
     */
    public boolean skipMove;
    /**
     * Gate for drawEffect; set together with battle.unitFxActive whenever a hit animation starts.
     */
    public boolean effectActive;
    public int[] jumpY = new int[5];
    public int[] jumpX = new int[5];
    /**
     * Number of strikes landed in the current chain; paintState shows it in states 2, 6 and 8 once
     * it exceeds 1.
     */
    public int hitCount;
    /**
     * Chooses the outcome in paintState case 12: 101 ends the turn, 102 takes a tenth of max HP,
     * 103 attacks a random target. In case 11, 102 also skips the hurt animation.
     */
    public int command;
    /**
     * Row of num1Image used for damage numbers: drawHitNumber splits that image into 5 rows and
     * reads row frameIndex.
     */
    public int frameIndex;
    /**
     * While nonzero, state 1 first detours through state 11. Case 12 lowers it by one and floors
     * it at 0.
     */
    public int cooldown;
    public boolean[] bouncing = new boolean[5];
    public int targetIndex;             // selected target unit index
    public int[] startY = new int[5];
    /**
     * Set by command 103 and consumed once by state 1, which then picks a random target instead of
     * opening the menu.
     */
    public boolean escapeRequested;
    /**
     * Chooses between the two word rows for hit code 6, and whether states 11 and 18 wait for the
     * overlay. State 19 sets it true when it ends.
     */
    public boolean isWaiting;
    /**
     * Makes the cooldown detour in state 1 happen once per pass. The first visit sets it and goes
     * to state 11, and the next visit clears it and acts. updateCounter sets it before returning
     * to state 1 so the detour is skipped.
     */
    public boolean pendingAction;
    public int sequenceStep; // sequential multi-hit counter
    /**
     * Only ever set to 0, in updateDefend.
     */
    public int stepIndex;
    /**
     * 0 while updateMove is waiting for battle.playEffect. paintState case 4 sets it to 1 when the
     * effect finishes, and updateMove resets it to 0 at the end.
     */
    public int waitCounter;


    // ---- constructor ----
    public BattleUnit(BattleScreen battle, int roleId, int homeX, int homeY) {
        // The two names the Sprite is built from come from roleId: for roleId 3 they are
        // "/fightrole/3.sprite" and "/fightrole/3.png".
        this.battle = battle;
        this.homeX = homeX;
        this.homeY = homeY;
        this.roleId = roleId;
        StringBuffer spritePath = new StringBuffer("/fightrole/");
        this.sprite = new Sprite(spritePath.append(roleId).append(".sprite").toString(),
                new StringBuffer("/fightrole/").append(roleId).append(".png").toString());
        // Places the sprite at home and picks its first animation from the current HP, so
        // CharacterStats must already hold this role's HP and max HP.
        this.updateSprite();
    }

    /**
     * Both flags are constant false.
     */
    public static boolean isLocked() {
        return false;
    }

    public static boolean isHidden() {
        return false;
    }

    // =========================================================================
    // SPRITE BASE ANIMATION
    // =========================================================================
    private void updateSprite() {
        // Called from many states to resync the pose. It snaps the sprite home, then picks
        // animation 3 when dead, 2 below a quarter of max HP, and 0 otherwise. setAnimation is
        // called only on a change, so a running animation is not restarted.
        this.sprite.setPosition(this.homeX, this.homeY);
		 
		if(isDead)
		{
			if(sprite.animIndex != 3){
			   sprite.setAnimation(3);
			}
		}
		else{
		  
		  // Integer division sets the threshold: with max HP 100 it is 25, so 24 HP picks
		  // animation 2 and 25 HP picks animation 0.
		  if(CharacterStats.hp[roleId] < (CharacterStats.getMaxHp(this.roleId) / 4) ){
			 
			 if(sprite.animIndex != 2){
			   sprite.setAnimation(2);
			 }
		  }

		  else{
		     if(sprite.animIndex != 0){
			   sprite.setAnimation(0);
			 }
		  }
		}
    }

    // =========================================================================
    // ATTACK STATE
    // =========================================================================
    private void updateAttack() {
        // Phases 0 to 4 play animations 6 to 10, one strike each. Phase 5 restores the idle pose
        // and hands off to state 6 (updateDefend), which waits for the hero's popup.
        if (phase == 0) {
            if (this.skipMove) {
                // no move — play in place
            } else {
                // Stands next to the active hero, shifted by that hero's offsetTable[0][roleId],
                // and repeats this every call in phase 0.
                int drawX = battle.heroes[battle.activeHeroIndex].sprite.x + battle.heroes[battle.activeHeroIndex].offsetTable[0][this.roleId];
                int drawY = battle.heroes[battle.activeHeroIndex].sprite.y;
                this.sprite.setPosition(drawX, drawY);
            }

            // Runs only on entry into animation 6, so stateTimer and attackStarted are set once
            // per attack rather than every frame.
            if (sprite.animIndex != 6) {
                this.battle.stateTimer = 2;
                this.battle.attackStarted = true;
                this.sprite.setAnimation(6);
            }
        } else if (phase == 1) {
            if (sprite.animIndex != 7) {
                this.sprite.setAnimation(7);
            }
        } else if (phase == 2) {
            if (sprite.animIndex != 8) {
                this.sprite.setAnimation(8);
            }
        } else if (phase == 3) {
            if (sprite.animIndex != 9) {
                this.sprite.setAnimation(9);
            }
        } else if (phase == 4) {
            if (sprite.animIndex != 10) {
                this.sprite.setAnimation(10);
            }
        } else if (phase == 5) {
            if (sprite.animIndex != 0) {
                this.sprite.setAnimation(0);
            }
            phase = 0;
            this.state = 6;
        }

        // The strike lands when the sprite reaches the frame listed in menuLayout[roleId][phase].
        // The hero is moved to state 5 and handed the damage for this phase.
        if (sprite.frameIndex == GameConfig2.menuLayout[this.roleId][this.phase]) {
            ++this.hitCount;
            battle.heroes[battle.activeHeroIndex].state = 5;
            // Each chained phase adds a quarter of attack, and the result is floored at 1.
            // Example: attack 40, phase 2, defense 25 gives 40 + 10*2 - 25 = 35. phase indexes
            // popupValues, so it stays in 0..4 here.
            battle.heroes[battle.activeHeroIndex].popupValues[this.phase] = CharacterStats.getAttack(this.roleId) + (CharacterStats.getAttack(this.roleId) >> 2) * this.phase - battle.heroes[battle.activeHeroIndex].defense;
            if (battle.heroes[battle.activeHeroIndex].popupValues[this.phase] <= 0) {
                battle.heroes[battle.activeHeroIndex].popupValues[this.phase] = 1;
            }
        }

        // At the second-to-last frame, a successful rollChain moves to the next strike if the hero
        // still stands, and otherwise phase 5 ends the chain. From phase 4 a success also reaches
        // 5, which caps the chain at five strikes.
        if (sprite.frameIndex == sprite.getFrameCount() - 2) {
            if (this.rollChain() && !battle.heroes[battle.activeHeroIndex].defeated) {
                ++this.phase;
            } else {
                this.phase = 5;
            }
        }
    }

    // =========================================================================
    // DEFEND / BLOCK STATE
    // =========================================================================
    private void updateDefend() {
        // Nothing happens until the hero's popup at popupCursor reads 0, meaning the shown damage
        // has finished.
        if (battle.heroes[battle.activeHeroIndex].popupTypes[battle.heroes[battle.activeHeroIndex].popupCursor] == 0) {
            this.hitCount = 0;
            // A successful hero rollSpecial on a standing hero, when this unit moved to it, starts
            // the hero's reply: stateTimer 7, hero state 3, and this unit idles at -1.
            if (battle.heroes[battle.activeHeroIndex].rollSpecial() && !battle.heroes[battle.activeHeroIndex].defeated && !this.skipMove) {
                this.battle.stateTimer = 7;
                this.stepIndex = 0;
                battle.heroes[battle.activeHeroIndex].state = 3;
                this.state = -1;
            } else if (battle.heroes[battle.activeHeroIndex].defeated) {
                battle.heroes[battle.activeHeroIndex].state = 4;
                // A defeated hero that is not yet dead keeps this unit in state 6, so the check
                // repeats each frame until dead is set and the turn can end.
                if (battle.heroes[battle.activeHeroIndex].dead) {
                    battle.turnPending = true;
                    battle.heroes[battle.activeHeroIndex].popupCursor = -1;
                    this.state = 0;
                }
            } else {
                battle.heroes[battle.activeHeroIndex].state = 0;
                battle.turnPending = true;
                battle.heroes[battle.activeHeroIndex].popupCursor = -1;
                this.state = 0;
            }
        }
    }

    /**
     * Single-strike attack. Animation 6 plays while skipDraw freezes it until battle.playEffect
     * finishes, and at the second-to-last frame control passes to state 7.
     */
    private void updateMove() {
        if (sprite.animIndex != 6) {
            this.sprite.setAnimation(6);
            this.battle.attackStarted = true;
        }
        if (waitCounter == 0) {
            this.skipDraw = true;
        }
        if (sprite.frameIndex == GameConfig2.menuLayout[this.roleId][0]) {
            battle.heroes[battle.activeHeroIndex].state = 5;
            // Damage is attack minus hero defense, floored at 1: attack 30 against defense 35
            // gives -5, which becomes 1.
            battle.heroes[battle.activeHeroIndex].popupValues[0] = CharacterStats.getAttack(this.roleId) - battle.heroes[battle.activeHeroIndex].defense;
            if (battle.heroes[battle.activeHeroIndex].popupValues[0] <= 0) {
                battle.heroes[battle.activeHeroIndex].popupValues[0] = 1;
            }
        }
        if (sprite.frameIndex == sprite.getFrameCount() - 2) {
            this.state = 7;
            waitCounter = 0;
        }
    }

    /**
     * Cleanup after updateMove. In phase 0 it waits for the hero's popup to clear. A defeated hero
     * goes to state 4 and switches this unit to phase 1; otherwise the hero's state becomes its
     * moveFlag.
     */
    private void updateAfterAttack() {
        if (phase == 0) {
            this.updateSprite();
            if (battle.heroes[battle.activeHeroIndex].popupTypes[battle.heroes[battle.activeHeroIndex].popupCursor] == 0) {
                if (battle.heroes[battle.activeHeroIndex].defeated) {
                    battle.heroes[battle.activeHeroIndex].state = 4;
                    phase = 1;
                } else {
                    battle.heroes[battle.activeHeroIndex].state = battle.heroes[battle.activeHeroIndex].moveFlag;
                }
                // Still being in phase 0 means the hero was not defeated, so the unit finishes
                // now. The turn passes only if moveFlag left the hero in state 0.
                if (phase == 0) {
                    this.state = 0;
                    this.hitIndex = -1;
                    if (battle.heroes[battle.activeHeroIndex].state == 0) {
                        battle.turnPending = true;
                    }
                    battle.heroes[battle.activeHeroIndex].popupCursor = -1;
                }
            }
        } else if (phase == 1 && battle.heroes[battle.activeHeroIndex].dead) {
            this.state = 0;
            this.hitIndex = -1;
            if (battle.heroes[battle.activeHeroIndex].state == 0) {
                battle.turnPending = true;
            }
            battle.heroes[battle.activeHeroIndex].popupCursor = -1;
            phase = 0;
        }
    }

    // =========================================================================
    // HIT / DAMAGE STATE
    // =========================================================================
    private void updateHit() {
        // Runs once per incoming hit, because the sprite stays on animation 1 afterwards. The
        // attacker must already have put the damage in damages at the next hitIndex. Outcomes are
        // tried in order: StageTable.rollMiss(100) gives 2, rollDodge gives 3, a rollSuccess on
        // the hero's magic gives 4, and otherwise 1.
        if (sprite.animIndex != 1) {
            ++this.hitIndex;
            if (StageTable.rollMiss(100)) {
                this.hitTypes[this.hitIndex] = 2;
            } else if (this.rollDodge()) {
                this.hitTypes[this.hitIndex] = 3;
            } else if (StageTable.rollSuccess(battle.heroes[battle.activeHeroIndex].magic)) {
                this.battle.unitFxActive = true;
                this.effectActive = true;
                this.hitTypes[this.hitIndex] = 4;
                // Code 4 doubles the stored damage before it is applied, so 17 becomes 34, and the
                // doubled value is the one displayed.
                this.damages[this.hitIndex] = this.damages[this.hitIndex] * 2;
            } else {
                this.battle.unitFxActive = true;
                this.effectActive = true;
                this.hitTypes[this.hitIndex] = 1;
                this.frameIndex = 0;
            }

            // Only codes 1 and 4 reach HP, which is clamped at 0 and marks the unit dead.
            if (this.hitTypes[this.hitIndex] != 2 && this.hitTypes[this.hitIndex] != 3) {
                CharacterStats.hp[this.roleId] -= this.damages[this.hitIndex];
                if (CharacterStats.hp[this.roleId] <= 0) {
                    CharacterStats.hp[this.roleId] = 0;
                    this.isDead = true;
                }

                if (!this.battle.hasTargetIcon) {
                    this.battle.hasTargetIcon = true;
                }

                // paintState case 3 then waits on drawOverlay before leaving this state.
                this.sprite.setAnimation(1);
            } else {
                // A miss or dodge skips the hurt animation and idles at once. Only the word in the
                // slot is shown.
                this.state = -1;
            }
        }
    }

    // =========================================================================
    // SPECIAL ATTACK (GROUP MAGIC) STATE
    // =========================================================================
    private void updateTeamAttack() {
        // Group skill driven by sequenceStep. 0 casts; 1 and up follow battle.effectSprite and hit
        // every target once per effect animation; -1 waits for popups, then resolves defeats or
        // applies tier 1 status; -2 waits for the status displays, then ends the turn.
        boolean allClear;
        // Step -2 checks slot 0 of each target, the slot used by the status display, instead of
        // the slot at popupCursor.
        if (this.sequenceStep == -2) {
            allClear = true;

            for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                if (this.battle.heroes[this.battle.targetUnits[idx]].popupTypes[0] != 0) {
                    allClear = false;
                }
            }

            if (allClear) {
                this.state = 0;
                this.sequenceStep = 0;
                this.battle.turnPending = true;
                this.battle.skillTier = 0;
            }
        } else if (this.sequenceStep == -1) {
            allClear = true;

            for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                if (this.battle.heroes[this.battle.targetUnits[idx]].popupTypes[this.battle.heroes[this.battle.targetUnits[idx]].popupCursor] != 0) {
                    allClear = false;
                }
            }

            if (allClear) {
                // defeatedIndex ends up as the last defeated target in targetUnits, and only that
                // target's dead flag decides when the turn ends.
                int defeatedIndex = 0;
                boolean anyDefeated = false;

                for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                    if (this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                        this.battle.heroes[this.battle.targetUnits[idx]].state = 4;
                        defeatedIndex = idx;
                        anyDefeated = true;
                    }
                }

                if (anyDefeated) {
                    if (this.battle.heroes[this.battle.targetUnits[defeatedIndex]].dead) {
                        for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                            this.battle.heroes[this.battle.targetUnits[idx]].popupCursor = -1;
                        }

                        this.state = 0;
                        this.sequenceStep = 0;
                        this.battle.turnPending = true;
                        this.battle.skillTier = 0;
                    }
                } else {
                    // Clearing every cursor before the tier check lets a status display start from
                    // a fresh popup position.
                    for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                        this.battle.heroes[this.battle.targetUnits[idx]].popupCursor = -1;
                    }

                    // Tier 1 gives every target state 12. Immune targets, and targets whose roll
                    // is skillValue or above, get canBeHit false; the rest take actionCode,
                    // actionTurns and messageIndex from the skill stats. Step -2 then waits for the
                    // displays.
                    if (this.battle.skillTier == 1) {
                        for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                            this.battle.heroes[this.battle.targetUnits[idx]].state = 12;
                            if (this.battle.heroes[this.battle.targetUnits[idx]].immune || RenderUtil.randomInRange(0, 100) >= this.battle.skillValue) {
                                this.battle.heroes[this.battle.targetUnits[idx]].canBeHit = false;
                            } else {
                                this.battle.heroes[this.battle.targetUnits[idx]].actionCode = this.battle.skillStatB;
                                this.battle.heroes[this.battle.targetUnits[idx]].actionTurns = this.battle.skillStatC;
                                this.battle.heroes[this.battle.targetUnits[idx]].messageIndex = this.battle.skillStatA;
                                this.battle.heroes[this.battle.targetUnits[idx]].canBeHit = true;
                            }
                        }

                        this.sequenceStep = -2;
                    } else {
                        this.state = 0;
                        this.sequenceStep = 0;
                        this.battle.turnPending = true;
                        this.battle.skillTier = 0;
                    }
                }
            }
        } else if (this.sequenceStep == 0) {
            // Animation 7 is the cast. Opening battle.menuOpen here is undone when the effect's
            // last frame is reached.
            if (sprite.animIndex != 7) {
                if (!this.battle.menuOpen) {
                    this.battle.menuOpen = true;
                }

                this.sprite.setAnimation(7);
            }

            // MP is deducted once, when the cast animation reaches its second-to-last frame and
            // step 1 begins.
            if (sprite.frameIndex == sprite.getFrameCount() - 2) {
                this.sprite.setAnimation(8);
                this.sequenceStep = 1;
                CharacterStats.mp[this.roleId] -= this.battle.costValue;
            }
        } else {
            // Column sequenceStep + 1 of levels[xgIndex] gives the effect frame on which strike
            // sequenceStep lands, so step 1 reads column 2.
            if (this.battle.effectSprite.frameIndex == TextTable.levels[this.battle.xgIndex][this.sequenceStep + 1]) {
                for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                    if (!this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                        // Each chained step adds a quarter of damageValue, floored at 1. For
                        // example, damageValue 40, step 3 and defense 10 give 40 + 10 * 2 - 10 =
                        // 50 in popupValues[2].
                        this.battle.heroes[this.battle.targetUnits[idx]].popupValues[this.sequenceStep - 1] = this.battle.damageValue + (this.battle.damageValue >> 2) * (this.sequenceStep - 1) - this.battle.heroes[this.battle.targetUnits[idx]].defense;
                        if (this.battle.heroes[this.battle.targetUnits[idx]].popupValues[this.sequenceStep - 1] <= 0) {
                            this.battle.heroes[this.battle.targetUnits[idx]].popupValues[this.sequenceStep - 1] = 1;
                        }
                    }

                    if (!this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                        this.battle.heroes[this.battle.targetUnits[idx]].state = 5;
                    }
                }

                ++this.hitCount;
            }

            // Decisions are made on the effect's last frame. If every target is down the sequence
            // stops; on the last effect animation it goes to -1; a successful rollChain plays the
            // next animation as another strike; otherwise it goes to -1.
            if (this.battle.effectSprite.frameIndex == this.battle.effectSprite.getFrameCount() - 1) {
                if (this.battle.menuOpen) {
                    this.battle.menuOpen = false;
                }

                this.updateSprite();
                allClear = true;

                int idx;
                for (idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                    if (!this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                        allClear = false;
                    }
                }

                if (allClear) {
                    this.battle.effectSprite.looping = false;

                    for (idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                        if (this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                            this.battle.heroes[this.battle.targetUnits[idx]].state = 4;
                        }
                    }

                    this.hitCount = 0;
                    boolean allDead = true;

                    for (int deadIdx = 0; deadIdx < this.battle.targetUnits.length; ++deadIdx) {
                        if (!this.battle.heroes[this.battle.targetUnits[deadIdx]].dead) {
                            allDead = false;
                        }
                    }

                    // Until every defeated target is also dead, sequenceStep stays unchanged and
                    // this check repeats on later calls.
                    if (allDead) {
                        this.sequenceStep = -2;
                    }
                } else if (this.battle.effectSprite.animIndex == this.battle.effectSprite.animCount - 1) {
                    this.hitCount = 0;

                    for (idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                        if (this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                            this.battle.heroes[this.battle.targetUnits[idx]].state = 4;
                        }
                    }

                    this.sequenceStep = -1;
                } else if (this.rollChain()) {
                    // The next effect animation is the next strike, and the step increment moves
                    // both the levels column and the popupValues slot forward.
                    this.battle.effectSprite.setAnimation(this.battle.effectSprite.animIndex + 1);
                    ++this.sequenceStep;
                } else {
                    for (idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                        if (this.battle.heroes[this.battle.targetUnits[idx]].defeated) {
                            this.battle.heroes[this.battle.targetUnits[idx]].state = 4;
                        }
                    }

                    this.hitCount = 0;
                    this.sequenceStep = -1;
                }
            }
        }
    }

    // =========================================================================
    // HEAL / ITEM EFFECT STATE
    // =========================================================================
    private void updateCounter() {
        // Heal or item. Step 0 casts, step 1 waits for the effect's second-to-last frame, step 2
        // applies the result to every target unit at once, and step 3 waits for the first target's
        // number to finish.
        if (this.sequenceStep == 0) {
            if (sprite.animIndex != 7) {
                this.sprite.setAnimation(7);
            }
            if (sprite.frameIndex == sprite.getFrameCount() - 2) {
                this.sprite.setAnimation(8);
                this.sequenceStep = 1;
                // MP is spent only when battle.attackPending is set; an item costs none.
                if (this.battle.attackPending) {
                    CharacterStats.mp[this.roleId] -= this.battle.costValue;
                }
            }
        } else if (this.sequenceStep == 1) {
            if (this.battle.effectSprite.frameIndex == this.battle.effectSprite.getFrameCount() - 2) {
                this.sequenceStep = 2;
            }
        } else if (this.sequenceStep == 2) {
            for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
                // Code 5 shows battle.damageValue. The frameIndex set next picks the number's
                // colour row: 3 for a heal or item kind 1, 2 for kind 2, 4 for kind 3.
                this.battle.units[this.battle.targetUnits[idx]].hitTypes[0] = 5;
                if (this.battle.attackPending) {
                    this.battle.units[this.battle.targetUnits[idx]].frameIndex = 3;
                    CharacterStats.restoreHp(this.battle.units[this.battle.targetUnits[idx]].roleId, this.battle.damageValue);
                    // Refreshing each target's pose after the HP change can move it out of
                    // animation 2 once it is above a quarter of max HP.
                    this.battle.units[this.battle.targetUnits[idx]].updateSprite();
                } else {
                    if (ItemUtil.getSlotKind(this.battle.heroId) == 1) {
                        this.battle.units[this.battle.targetUnits[idx]].frameIndex = 3;
                    } else if (ItemUtil.getSlotKind(this.battle.heroId) == 2) {
                        this.battle.units[this.battle.targetUnits[idx]].frameIndex = 2;
                    } else if (ItemUtil.getSlotKind(this.battle.heroId) == 3) {
                        this.battle.units[this.battle.targetUnits[idx]].frameIndex = 4;
                    }
                    ItemUtil.applyEffect(this.battle.units[this.battle.targetUnits[idx]].roleId, this.battle.heroId);
                    this.battle.units[this.battle.targetUnits[idx]].updateSprite();
                }
            }
            this.updateSprite();
            this.sequenceStep = 3;
        } else if (this.sequenceStep == 3 && this.battle.units[this.battle.targetUnits[0]].hitTypes[0] == 0) {
            this.state = 0;
            this.sequenceStep = 0;
            this.battle.skillTier = 0;
            // When an item leaves an extra slot (ItemUtil.hasExtraSlot), pendingAction true sends
            // state 1 straight to acting again and skips the cooldown detour.
            if (this.battle.attackPending || !ItemUtil.hasExtraSlot(this.battle.heroId)) {
                this.battle.turnPending = true;
            } else {
                this.pendingAction = true;
                this.state = 1;
            }
        }
    }

    // =========================================================================
    // PROBABILITY HELPERS
    // =========================================================================
    private boolean rollChain() {
        // Decides whether a chain continues. It is false outright unless unlockedFlags2[roleId] is
        // set, and otherwise passes when a roll from 1 to 100 is at most getResist, so a higher
        // value passes more often.
        return CharacterStats.unlockedFlags2[this.roleId] && RenderUtil.randomInRange(1, 100) <= CharacterStats.getResist(this.roleId);
    }

    private boolean rollDodge() {
        // Passes when a roll from 1 to 230 is at most getHex, so a larger value dodges more often.
        return RenderUtil.randomInRange(1, 230) <= CharacterStats.getHex(this.roleId);
    }

    /** Drops all references held by this unit. */
    public final void release() {
        // Clears the sprite's image before dropping the sprite. Afterwards battle and sprite are
        // null, so no state or draw method may be called on this unit.
        if (this.battle != null) this.battle = null;
        if (this.sprite != null) { sprite.image = null; sprite = null; }
        if (this.damages != null) this.damages = null;
        if (this.hitTypes != null) this.hitTypes = null;
        if (this.jumpY != null) this.jumpY = null;
        if (this.jumpX != null) this.jumpX = null;
        if (this.bouncing != null) this.bouncing = null;
        if (this.bounceCount != null) this.bounceCount = null;
        if (this.startX != null) this.startX = null;
        if (this.startY != null) this.startY = null;
    }

    /** Stores the unit position. */
    public final void setPosition(int p1, int p2) {
        // Stores only posX and posY; the sprite is not moved.
        this.posX = p1; posY = p2;
    }

    /** Draws the shared hit effect sprite while this unit's effect is active. */
    public final void drawEffect(Graphics graphics) {
        if (this.effectActive) battle.djSprite.draw(graphics);
    }

    // =========================================================================
    // HIT NUMBER DISPLAY
    // =========================================================================
    public final boolean drawHitNumber(Graphics g, int digit,
                                       Sprite targetSprite, int slot,
                                       boolean isNumber, boolean overlay,
                                       boolean bouncing) {
        // Bounce heights in pixels: the first rise goes past 12 and the second past 4. Their count
        // also sets how many bounces occur.
        int[] bounceHeights = new int[]{12, 4};
        // A zero start marks the slot as not yet anchored. The first call places it 5 pixels above
        // the target's top, and the bouncing argument also moves it half a width left.
        if (this.startX[slot] == 0) {
            if (bouncing) {
                this.startX[slot] = targetSprite.x - (targetSprite.getWidth() >> 1);
            } else {
                this.startX[slot] = targetSprite.x;
            }
            this.startY[slot] = targetSprite.y - targetSprite.getHeight() - 5;
        }
        int startX = this.startX[slot];
        int startY = this.startY[slot];
        if (this.bouncing[slot]) {
            // The bouncing argument, which is unlike the per-slot field of the same name, sets the
            // drift: right 4 per call when true, left 1 when false.
            if (bouncing) this.jumpX[slot] += 4; else --this.jumpX[slot];
            this.jumpY[slot] += 4;
            // Falling ends once the offset passes 0. Trace: the offset rises 0, -4, -8, -12, -16,
            // then falls back to 4, which ends bounce 0. It rises again to -8, then falls to 4,
            // which ends bounce 1. The slot then resets and false is returned, after 15 calls.
            if (this.jumpY[slot] > 0) {
                this.bouncing[slot] = false;
                if (this.bounceCount[slot] < bounceHeights.length - 1) {
                    ++this.bounceCount[slot];
                } else {
                    this.jumpX[slot] = 0; this.jumpY[slot] = 0;
                    this.bouncing[slot] = false; this.bounceCount[slot] = 0;
                    this.startX[slot] = 0; this.startY[slot] = 0;
                    return false;
                }
            }
        } else {
            if (bouncing) this.jumpX[slot] += 4; else --this.jumpX[slot];
            this.jumpY[slot] -= 4;
            // Strictly past the height: with the first height 12, the turn happens at -16, not
            // -12.
            if (this.jumpY[slot] < -bounceHeights[this.bounceCount[slot]]) {
                this.bouncing[slot] = true;
            }
        }
        if (isNumber) {
            int digitWidth;
            if (overlay) {
                // The digit image is cut into 11 equal cells by its width.
                digitWidth = this.battle.num2Image.getWidth() / 11;
                int digitHeight = this.battle.num2Image.getHeight();
                g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                // Anchor 20 is TOP | LEFT in MIDP Graphics; bjImage sits 2 pixels above the
                // number's top.
                g.drawImage(this.battle.bjImage,
                        this.jumpX[slot] + startX,
                        this.jumpY[slot] + startY - this.battle.bjImage.getHeight() - 2, 20);
                RenderUtil.drawScoreRight(this.battle.num2Image, g, digit,
                        this.jumpX[slot] + startX, startY + this.jumpY[slot],
                        digitWidth, digitHeight, 0);
            } else {
                digitWidth = this.battle.num1Image.getWidth() / 11;
                // num1Image has 5 rows, and frameIndex picks one: with an image 50 high, rowHeight
                // is 10 and frameIndex 3 reads from y 30.
                int rowHeight = this.battle.num1Image.getHeight() / 5;
                RenderUtil.drawScoreRight(this.battle.num1Image, g, digit,
                        this.jumpX[slot] + startX, startY + this.jumpY[slot],
                        digitWidth, rowHeight, this.frameIndex * rowHeight);
            }
        } else {
            // Word images are stacked in 13-pixel rows inside woImage. Clipping to 31 by 13 and
            // shifting the image up by digit * 13 shows just row digit, so row 3 starts 39 pixels
            // down.
            g.setClip(this.jumpX[slot] + startX, this.jumpY[slot] + startY, 31, 13);
            g.drawImage(this.battle.woImage, startX + this.jumpX[slot],
                    startY + this.jumpY[slot] - digit * 13, 20);
            // g.setClip is called again with the full screen size before returning, as in the
            // overlay branch.
            g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        }
        return true;
    }

    public final boolean drawOverlay(Sprite target) {
        // Keeps djSprite on the target plus this unit's offset. It returns true only once
        // battle.unitFxActive is false, so callers poll it each frame to learn that the hit effect
        // has ended.
        this.battle.djSprite.setPosition(target.x + this.offsetX, target.y + this.offsetY); return !this.battle.unitFxActive;
    }

    public final void playTargetEffect(int rowY, Graphics graphics) {

        // Draws the group effect on every hero target whose sprite row matches rowY. When
        // levels[xgIndex][1] is -1 the effect sits at the sprite's point; otherwise it is raised
        // by half the sprite's height.
        for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
            if (rowY == this.battle.heroes[this.battle.targetUnits[idx]].sprite.y) {
                if (TextTable.levels[this.battle.xgIndex][1] == -1) {
                    this.battle.effectSprite.setPosition(this.battle.heroes[this.battle.targetUnits[idx]].sprite.x, this.battle.heroes[this.battle.targetUnits[idx]].sprite.y);
                } else {
                    this.battle.effectSprite.setPosition(this.battle.heroes[this.battle.targetUnits[idx]].sprite.x, this.battle.heroes[this.battle.targetUnits[idx]].sprite.y - (this.battle.heroes[this.battle.targetUnits[idx]].sprite.getHeight() >> 1));
                }
                this.battle.effectSprite.draw(graphics);

            }
        }
    }

    public final void playUnitEffect(int rowY, Graphics graphics) {

        for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
            // Same placement as playTargetEffect, but it looks up battle.units instead of
            // battle.heroes.
            if (rowY == this.battle.units[this.battle.targetUnits[idx]].sprite.y) {
                if (TextTable.levels[this.battle.xgIndex][1] == -1) {
                    this.battle.effectSprite.setPosition(this.battle.units[this.battle.targetUnits[idx]].sprite.x, this.battle.units[this.battle.targetUnits[idx]].sprite.y);
                } else {
                    this.battle.effectSprite.setPosition(this.battle.units[this.battle.targetUnits[idx]].sprite.x, this.battle.units[this.battle.targetUnits[idx]].sprite.y - (this.battle.units[this.battle.targetUnits[idx]].sprite.getHeight() >> 1));
                }
                this.battle.effectSprite.draw(graphics);

            }
        }
    }

    public final void listRowPositions(Vector rows) {
        for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
            // Adds each target unit's y as a string, then advances effectSprite one step, so one
            // call per frame moves the effect once.
            rows.addElement(new StringBuffer(String.valueOf(this.battle.units[this.battle.targetUnits[idx]].sprite.y)).toString());
        }

        this.battle.effectSprite.update();
    }

    /**
     * Candidates are encoded in one number. Living units other than the active one keep their
     * index, and living heroes get index + 100; state 1 decodes them. For example, with unit 1
     * active, units 0 and 2 alive and heroes 0 and 1 alive, the list is 0, 2, 100, 101, and a pick
     * of 101 means hero 1.
     */
    public final int pickRandomTarget() {
        Vector candidates = new Vector();
        int idx;
        for (idx = 0; idx < this.battle.units.length; ++idx) {
            if (!this.battle.units[idx].isDead && idx != this.battle.activeUnitIndex) {
                candidates.addElement(new StringBuffer(String.valueOf(idx)).toString());
            }
        }

        for (idx = 0; idx < this.battle.heroes.length; ++idx) {
            if (!this.battle.heroes[idx].dead) {
                candidates.addElement(new StringBuffer(String.valueOf(idx + 100)).toString());
            }
        }

        return Integer.parseInt(candidates.elementAt(RenderUtil.randomInRange(0, candidates.size())).toString());
    }

    public final void listTargetPositions(Vector rows) {
        for (int idx = 0; idx < this.battle.targetUnits.length; ++idx) {
            // Hero version of listRowPositions; it also advances effectSprite once.
            rows.addElement(new StringBuffer(String.valueOf(this.battle.heroes[this.battle.targetUnits[idx]].sprite.y)).toString());
        }

        this.battle.effectSprite.update();
    }

    public final void paintState(Graphics graphics) {
        // Logic runs before drawing. The sprite is not advanced while skipDraw is set, or in state
        // 10 once it reaches the second-to-last frame, which holds that frame as the final pose.
        this.updateState();
        if (!this.skipDraw && (this.state != 10 || this.sprite.frameIndex < this.sprite.getFrameCount() - 2)) {
            this.sprite.update();
        }

        this.sprite.draw(graphics);
        switch (this.state) {
            case 2:
            case 6:
            case 8:
                // The chain counter shows only from the second strike, as hitCount followed by
                // rewardText and "!".
                if (this.hitCount > 1) {
                    RenderUtil.drawOutlinedText(graphics, new StringBuffer(String.valueOf(this.hitCount)).append(this.battle.rewardText).append("!").toString(), GameConfig2.screenWidth - 1, GameConfig2.defaultFont.getHeight() + 3 + 6, 24, 16711680, 0);
                }
                break;
            case 3:
                // Codes 1 and 4 wait for the hit effect to end. The unit then idles: it shows the
                // dead pose if dead, the plain pose if the sprite is away from home, and otherwise
                // the HP-based pose.
                if ((this.hitTypes[this.hitIndex] == 1 || this.hitTypes[this.hitIndex] == 4) && this.drawOverlay(this.sprite)) {
                    if (this.isDead) {
                        this.state = -1;
                        if (this.sprite.animIndex != 3) {
                            this.sprite.setAnimation(3);
                        }
                    } else {
						this.state = -1;
						 if(sprite.x != homeX)
						 {  
						    if(sprite.animIndex != 0){
							   sprite.setAnimation(0);
						    }
						 }
						 else{ 	
						    if(CharacterStats.hp[roleId] < (CharacterStats.getMaxHp(this.roleId) / 4) ){
							 	 if(sprite.animIndex != 2){
								   sprite.setAnimation(2);
							     }
							 }
							else{
							 if(sprite.animIndex != 0){
								 sprite.setAnimation(0);
							 }
						  }
					 }
                    }
                }
                break;
            case 4:
                // Once battle.playEffect reports done, waitCounter 1 stops the check from
                // repeating and skipDraw is lifted so updateMove's animation can run.
                if (this.waitCounter == 0 && this.battle.playEffect(graphics, this.sprite)) {
                    this.waitCounter = 1;
                    this.skipDraw = false;
                }
                break;
            case 11:
                // Unless the command is 102, the first pass plays the hurt animation with word
                // code 6. The animIndex check keeps it from restarting.
                if (this.sprite.animIndex != 1 && this.command != 102) {
                    this.hitTypes[0] = 6;
                    this.battle.unitFxActive = true;
                    this.effectActive = true;
                    if (!this.battle.hasTargetIcon) {
                        this.battle.hasTargetIcon = true;
                    }

                    this.sprite.setAnimation(1);
                }

                // Command 102 skips the effect wait and goes straight to state 12, where its
                // damage is applied.
                if (this.command == 102) {
                    this.hitTypes[0] = 6;
                    this.state = 12;
                } else if (this.drawOverlay(this.sprite)) {
                    this.state = 12;

					if(CharacterStats.hp[roleId] < (CharacterStats.getMaxHp(this.roleId) / 4) ){
					 if(sprite.animIndex != 2){
					   sprite.setAnimation(2);
					 }
					}
					else{
					 if(sprite.animIndex != 0){
					   sprite.setAnimation(0);
					 }
				  }
                }
                break;
            case 12:
                // Waits for slot 0's word to finish. With any command other than 101 to 103 the
                // state stays 12, so the cooldown drops by one every frame until it reaches 0.
                if (this.hitTypes[0] == 0) {
                    --this.cooldown;
                    if (this.cooldown < 0) {
                        this.cooldown = 0;
                    }

                    switch (this.command) {
                        case 101:
                            this.state = 0;
                            this.battle.turnPending = true;
                            this.hitIndex = -1;
                            this.pendingAction = false;
                            break;
                        case 102:
                            this.frameIndex = 1;
                            // A tenth of max HP, by integer division: max 250 takes 25, stored in
                            // slot 1 and shown in frameIndex row 1 by state 13.
                            this.damages[1] = CharacterStats.getMaxHp(this.roleId) / 10;
                            CharacterStats.hp[this.roleId] -= this.damages[1];
                            if (CharacterStats.hp[this.roleId] <= 0) {
                                CharacterStats.hp[this.roleId] = 0;
                                this.isDead = true;
                            }
                            this.state = 13;
                            break;
                        case 103:
                            this.state = 1;
                            this.escapeRequested = true;
                    }
                }
                break;
            case 13:
                // updateState case 13 has already started the hurt animation and code 1 in slot 1;
                // here the unit waits for the effect, then resyncs its pose.
                if (this.drawOverlay(this.sprite)) {
                    this.state = 14;
                    this.updateSprite();
                }
                break;
            case 14:
                // A survivor of the command 102 damage goes back to state 1 to act; a unit it
                // kills ends the turn.
                if (this.hitTypes[1] == 0) {
                    this.hitIndex = -1;
                    if (!this.isDead) {
                        this.state = 1;
                    } else {
                        this.state = 0;
                        this.battle.turnPending = true;
                    }
                }
                break;
            case 17:
                // HP falls here, after the effect ends, rather than when the hit was rolled. The
                // value is the unchanged damages[0] set by the attacker in state 16, since code 4
                // does not double it on this path.
                if ((this.hitTypes[0] == 1 || this.hitTypes[0] == 4) && this.drawOverlay(this.sprite)) {
                    CharacterStats.hp[this.roleId] -= this.damages[0];
                    if (CharacterStats.hp[this.roleId] <= 0) {
                        CharacterStats.hp[this.roleId] = 0;
                        this.isDead = true;
                        this.state = -1;
                        if (this.sprite.animIndex != 3) {
                            this.sprite.setAnimation(3);
                        }
                    } else {
                        this.state = -1;
                        this.updateSprite();
                    }
                }
                break;
            case 18:
                // A waiting unit holds state 18 until the effect ends and then restores its HP
                // pose; otherwise it moves to 19 at once.
                if (this.isWaiting) {
                    if (this.drawOverlay(this.sprite)) {
                        this.state = 19;
						
						if(CharacterStats.hp[roleId] < (CharacterStats.getMaxHp(this.roleId) / 4) ){
						 if(sprite.animIndex != 2){
						   sprite.setAnimation(2);
						 }
						}
						else{
						 if(sprite.animIndex != 0){
						   sprite.setAnimation(0);
						 }
					  }
                    }
                } else {
                    this.state = 19;
                }
        }
    }

    // =========================================================================
    // HIT NUMBER RENDERING
    // =========================================================================

    public final void paintHits(Graphics g) {
        // Each of the five slots animates on its own. When drawHitNumber reports the bounce done
        // the slot returns to 0, which the waiting states poll.
        for (int hitSlot = 0; hitSlot < this.hitTypes.length; ++hitSlot) {
            if (this.hitTypes[hitSlot] == 1) {
                if (!this.drawHitNumber(g, this.damages[hitSlot], this.sprite, hitSlot, true, false, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            } else if (this.hitTypes[hitSlot] == 2) {
                if (!this.drawHitNumber(g, 3, this.sprite, hitSlot, false, false, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            } else if (this.hitTypes[hitSlot] == 3) {
                if (!this.drawHitNumber(g, 4, this.sprite, hitSlot, false, false, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            } else if (this.hitTypes[hitSlot] == 4) {
                if (!this.drawHitNumber(g, this.damages[hitSlot], this.sprite, hitSlot, true, true, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            } else if (this.hitTypes[hitSlot] == 5) {
                if (!this.drawHitNumber(g, this.battle.damageValue, this.sprite, hitSlot, true, false, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            } else if (this.hitTypes[hitSlot] == 6) {
                if (this.isWaiting) {
                    // While waiting, code 6 shows word row baseY + 6 instead of row 3.
                    if (!this.drawHitNumber(g, this.baseY + 6, this.sprite, hitSlot, false, false, true)) {
                        this.hitTypes[hitSlot] = 0;
                    }
                } else if (!this.drawHitNumber(g, 3, this.sprite, hitSlot, false, false, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            } else if (this.hitTypes[hitSlot] == 7) {
                if (!this.drawHitNumber(g, 5, this.sprite, hitSlot, false, false, true)) {
                    this.hitTypes[hitSlot] = 0;
                }
            }
        }
    }

    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final void setAnchor(int anchorX, int anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    // =========================================================================
    // STATE MACHINE DISPATCH
    // =========================================================================
    public final void updateState() {
        // Called once per frame from paintState. Cases 5, 11, 12, 14 and 15 have no logic here,
        // and paintState alone moves them on.
        switch (state) {
            case 0:
                this.updateSprite();
                break;
            case 1:
                // Each visit first sets stateTimer to 0. With a cooldown and no pending detour it
                // goes to state 11; an escape request picks a random target; otherwise screenMode
                // 1 and state 15 hand control to the menu.
                this.battle.stateTimer = 0;
                if (this.cooldown != 0 && !this.pendingAction) {
                    this.pendingAction = true;
                    this.state = 11;
                    this.isWaiting = true;
                } else {
                    this.pendingAction = false;
                    if (this.escapeRequested) {
                        this.escapeRequested = false;
                        this.targetIndex = this.pickRandomTarget();
                        // A pick below 100 is a unit, attacked through state 16. A pick of 100 or
                        // more is a hero, whose index is made active before updateAttack runs.
                        if (this.targetIndex < 100) {
                            this.state = 16;
                        } else {
                            this.targetIndex -= 100;
                            this.battle.activeHeroIndex = this.targetIndex;
                            this.state = 2;
                        }
                    } else {
                        this.battle.screenMode = 1;
                        this.state = 15;
                    }
                }
                break;
            case 2:
                this.updateAttack();
                break;
            case 3:
                this.updateHit();
                break;
            case 4:
                this.updateMove();
                break;
            case 6:
                this.updateDefend();
                break;
            case 7:
                this.updateAfterAttack();
                break;
            case 8:
                this.updateTeamAttack();
                break;
            case 9:
                this.updateCounter();
                break;
            case 10:
                // Animation 5 plays at home. Phase 0 ends on the second-to-last frame. In phase 1
                // the counter is tested before its increment, so the 20th call, with stored value
                // 19, sets animDone and phase 2.
                this.sprite.setPosition(this.homeX, this.homeY);
                if (this.sprite.animIndex != 5) {
                    this.phase = 0;
                    this.sprite.setAnimation(5);
                }

                if (this.phase == 0) {
                    if (this.sprite.frameIndex == this.sprite.getFrameCount() - 2) {
                        this.phase = 1;
                    }
                } else if (this.phase == 1 && this.frameCounter++ > 18) {
                    this.frameCounter = 0;
                    this.animDone = true;
                    this.phase = 2;
                }
                break;
            case 13:
                if (this.sprite.animIndex != 1) {
                    this.battle.unitFxActive = true;
                    this.effectActive = true;
                    if (!this.battle.hasTargetIcon) {
                        this.battle.hasTargetIcon = true;
                    }
                    this.sprite.setAnimation(1);
                    this.hitTypes[1] = 1;
                }
                break;
            case 16:
                if (this.phase == 0) {
                    if (this.sprite.animIndex != 6) {
                        this.sprite.setAnimation(6);
                    }
                    if (this.sprite.frameIndex == GameConfig2.menuLayout[this.roleId][0]) {
                        this.battle.units[this.targetIndex].state = 17;
                        // Damage is attack minus the target's defense. A result of 0 or less is
                        // replaced by randomInRange(1, 12), so a unit attacking another always
                        // deals something.
                        this.battle.units[this.targetIndex].damages[0] = CharacterStats.getAttack(this.roleId) - CharacterStats.getDefense(this.battle.units[this.targetIndex].roleId);
                        if (this.battle.units[this.targetIndex].damages[0] <= 0) {
                            this.battle.units[this.targetIndex].damages[0] = RenderUtil.randomInRange(1, 12);
                        }
                    } else if (this.sprite.frameIndex == this.sprite.getFrameCount() - 2) {
                        this.phase = 1;
                    }
                } else if (this.phase == 1) {
                    this.updateSprite();
                    // The attacker waits until the target's slot 0 has finished its display, then
                    // resets the target's hitIndex and ends the turn.
                    if (this.battle.units[this.targetIndex].hitTypes[0] == 0) {
                        this.battle.units[this.targetIndex].hitIndex = -1;
                        this.phase = 0;
                        this.state = 0;
                        this.battle.turnPending = true;
                    }
                }
                break;
            case 17:
                if (this.sprite.animIndex != 1) {
                    this.frameIndex = 0;
                    this.hitTypes[0] = 1;
                    // The defender's rollDodge is tried first, then the attacker's rollMiss and
                    // rollCounter, read through battle.activeUnitIndex. Codes 2 and 3 leave HP
                    // untouched and idle at once.
                    if (this.rollDodge()) {
                        this.hitTypes[0] = 3;
                    } else if (this.battle.units[this.battle.activeUnitIndex].rollMiss()) {
                        this.hitTypes[0] = 2;
                    } else if (this.battle.units[this.battle.activeUnitIndex].rollCounter()) {
                        this.hitTypes[0] = 4;
                    } else {
                        this.hitTypes[0] = 1;
                    }
                    if (this.hitTypes[0] == 2 || this.hitTypes[0] == 3) {
                        this.state = -1;
                    } else {
                        this.battle.unitFxActive = true;
                        this.effectActive = true;
                        if (!this.battle.hasTargetIcon) {
                            this.battle.hasTargetIcon = true;
                        }
                        this.sprite.setAnimation(1);
                    }
                }
                break;
            case 18:
                if (this.sprite.animIndex != 1) {
                    // With unlockedFlags1 set, word code 7 shows and the unit moves straight to
                    // state 19 with no hurt animation. Otherwise code 6 shows, and only a waiting
                    // unit plays the hurt animation.
                    if (CharacterStats.unlockedFlags1[this.roleId]) {
                        this.state = 19;
                        this.hitTypes[0] = 7;
                    } else if (!this.isWaiting) {
                        this.hitTypes[0] = 6;
                    } else {
                        this.battle.unitFxActive = true;
                        this.effectActive = true;
                        if (!this.battle.hasTargetIcon) {
                            this.battle.hasTargetIcon = true;
                        }
                        this.sprite.setAnimation(1);
                        this.hitTypes[0] = 6;
                    }
                }
                break;
            case 19:
                // Ends once slot 0 is clear, returning to idle with isWaiting true.
                if (this.hitTypes[0] == 0) {
                    this.state = 0;
                    this.isWaiting = true;
                }
        }
    }

    public final boolean rollMiss() {
        // True when a roll from 1 to 80 exceeds getCrit, so a higher crit makes this unit's
        // attacks miss less.
        return RenderUtil.randomInRange(1, 80) > CharacterStats.getCrit(this.roleId);
    }

    public final boolean rollCounter() {
        // True when a roll from 1 to 150 is at most getSpeed. State 17 then marks the hit with
        // code 4.
        return RenderUtil.randomInRange(1, 150) <= CharacterStats.getSpeed(this.roleId);
    }
}
