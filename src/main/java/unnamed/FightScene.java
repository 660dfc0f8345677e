/*
 * Runs the player's side of a turn-based battle screen as a state machine held in `state`.
 * drawOverlay dispatches each frame on `state` to draw the command row (0, 5), the skill list (2,
 * 6, 7) or the item list (4, 8, 9), and runs the one-shot actions for states 1 and 3. onSelect
 * routes keys to the handler for the current state; states 6 and 8 are set by a key and resolved
 * during the next draw, and key input is ignored while the head portrait is still sliding in
 * (headOffset not 0). drawScene paints the background with the shake, flash and scrolling-overlay
 * effects, and setupUi, loadSprites and startAnim build the enemy and party arrays and reset
 * selection before a battle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 游戏战斗界面
public final class FightScene extends BattleScreen {

    // 方向键选择（回合指令）
    public int tabIndex;
    // 技能选择
    public int rowIndex;
    // 游戏菜单
    public BattleMenu hud;
    // 战斗震动
    public int shakeOffset;
    /**
     * Counts frames of the screen shake started by hasTargetIcon; drawScene ends the shake and
     * zeroes the counter once it passes 3.
     */
    public int shakeTimer;
    // 闪屏和滚动特效
    public int scrollX;
    /**
     * Steps 0 to 8 and wraps, three frames per full-screen colour in runPlayerChoice.
     */
    public byte flashPhase;
    // 战斗操作界面
    public int headOffset;
    public boolean blinkUp;
    /**
     * Swings between -2 and 2, reversing at each end, and is added to the command selector's y so
     * it bobs up and down.
     */
    public int blinkOffset;
    // 战斗状态
    public int state = 0;
    // 选择人物指令顶点
    public int topY = GameConfig2.screenHeight - 44 - (GameConfig2.defaultFont.getHeight() + 2);
    // 上下找
    public boolean cursorUp;
    /**
     * Bounces 0, 1, 2, 1, 0, 0, 1, 2 and so on; drawBlinkCursor insets the skill cursor rectangle
     * by this many pixels.
     */
    public byte cursorPhase;
    // 头像
    public Sprite headSprite;
    public Image imgFrame1 = RenderUtil.loadPng("/fight/ui1");
    public Image imgFrame2 = RenderUtil.loadPng("/fight/ui2");
    public Image imgWord1 = RenderUtil.loadPng("/fight/word1");
    public Image imgWord2 = RenderUtil.loadPng("/fight/word2");
    /**
     * Source for the 2-px HP and MP bars; drawPlayerTurn clips it to a width proportional to the
     * current value.
     */
    public Image imgBar = RenderUtil.loadPng("/fight/t");
    /**
     * Horizontal strip of 22-px-wide portraits indexed by roleId, shown for the side party
     * members.
     */
    public Image imgHeart = RenderUtil.loadPng("/fight/he");
    public Image imgAlert = RenderUtil.loadPng("/fight/fj");
    public Image imgSpark = RenderUtil.loadPng("/fight/sd");
    // 物品菜单栏
    public Image imgWordBox = RenderUtil.loadPng("/ui/word");
    public Image imgNum3 = RenderUtil.loadPng("/ui/num3");
    public Image imgNum2 = RenderUtil.loadPng("/ui/num2");
    public Image imgMoney = RenderUtil.loadPng("/ui/mon");
    public Image imgWords = RenderUtil.loadPng("/ui/words");
    public Image imgSkillIcon = RenderUtil.loadPng("/ui/sicon");
    public Image imgWords1 = RenderUtil.loadPng("/ui/words1");
    public MessageBox splitter = new MessageBox('/', '+', '#');
    public MessageBox2 dialog2 = new MessageBox2();
    /**
     * Item grid whose index selects the parallel entries of ItemUtil.primaryStock[0] and [1] in
     * updateUnits.
     */
    public ItemGrid pager = new ItemGrid(GameConfig2.panelX + 16, GameConfig2.panelY, 6, 3);

    /**
     * Transform 2 is the MIDP Sprite.TRANS_MIRROR constant, so this is a horizontally mirrored
     * copy of backImage, drawn beside the original by drawBackground.
     */
    public Image backdrop = Image.createImage(backImage, 0, 0, backImage.getWidth(), backImage.getHeight(), 2);

    public FightScene(GameScreen game) {
        super(game);

        // 触摸重复判断间隔
        retryInterval = 5;
    }

    // 带技能指示框有技能介绍
    private void drawFightMenu(Graphics g, int x, int y) {
        // Draws the skill list for the active unit and, in states 6 and 7, applies the choice made
        // by handleHeadKey; the list panel sits at (x + 26, y) and the description panel below it
        // at y + 128.
        Hud.paintBorder(g);

        // 选择框
        Hud.paintPanel(g, x + 55 - 29, y + 64 - 64, 123, 131, true);

        int tmpRoleId = units[activeUnitIndex].roleId;
        final int LINE_HEIGHT = 21;
        for (int j = 0; j < 6; ++j) {
            // Six translucent row backgrounds, one for each skill slot that rowIndex can reach (0
            // to 5); row j starts at y + 3 + 21 * j, so row 5 starts at y + 108.
            RenderUtil.drawBlocks(g, x + 58 - 29, y + 67 + j * LINE_HEIGHT - 64, 117, 20, 0x6C000000);
        }

        // 绘制角色技能列表
        SkillManager.drawSkillRow(g, tmpRoleId, imgWords, imgSkillIcon, imgWords1, imgNum3, x + 58 - 29, y + 67 - 64);

        // 闪烁背景
        drawBlinkCursor(g, x + 58 - 29, y + 67 + rowIndex * LINE_HEIGHT - 64, 117, 20);

        // 技能描述
        Hud.paintPanel(g, x, y + 64 * 2, 176, 66, true);

        // 技能信息
        SkillManager.drawSkillDetail(g, imgWords1, imgNum3, tmpRoleId, rowIndex, x + 10, y + 207 - 75, 3);

        // 已学会的技能才显示确定
        if (SkillManager.isLearned(tmpRoleId, TextTable.extra[tmpRoleId][rowIndex])) {
            // 确定
            Hud.paintButtons(g, 8);
        }

        // 返回
        Hud.paintRightButtons(g, 0);

        // 武功栏状态
        if (state == 6 /* 进入技能栏 */) {
            // 点击技能栏ID
            final int skillId1 = TextTable.extra[tmpRoleId][rowIndex];
            // 点击的技能序号
            final int skillIdx = SkillManager.indexOfSkill(tmpRoleId, skillId1);
            // 判断点击的技能是否学会
            if (SkillManager.isLearned(tmpRoleId, skillId1)) {
                // 判断当前内力是否可以使用技能
                int spendMp = SkillManager.computeRange(skillId1, tmpRoleId, skillIdx);
                // The cost comes from computeRange for this skill, role and slot; for example a
                // cost of 30 against 25 MP leads to state 7, the shortage message.
                if (spendMp > CharacterStats.mp[tmpRoleId]) {// 技能内力不足
                    // 取消技能选择，内力不足
                    state = 7;
                } else {
                    // 使用技能
                    selectHero(skillIdx);
                    // 技能栏切换回指令选择
                    state = 2;
                }
            } else {
                // 取消技能选择
                state = 2;
            }
        } else if (state == 7 /* 内力栏显示状态 */) {
            // 显示介绍文字
            if (dialog2.drawMessage(hud.skillMenuTexts[1], g, false)) {
                // drawMessage returns true once the message has been dismissed through the keys
                // passed on by onSelect; resetting it lets the next message start fresh.
                dialog2.reset();
                // 技能栏切换回指令选择
                state = 2;
            }
        }
    }

    // 画回合人数栏选框
    private void drawSkillSelector(Graphics g, int x, int y, int idx) {
        // imgWord2 holds five command icons side by side; the clip keeps one fifth of the width
        // and the image is shifted left by idx fifths, so with a 90-px strip and idx 2 the image
        // is drawn at x - 36.
        g.setClip(x, y, imgWord2.getWidth() / 5, imgWord2.getHeight());
        g.drawImage(imgWord2, x - imgWord2.getWidth() / 5 * idx, y, 20);
        // Restores the full-screen clip so later drawing is not cut to the icon cell.
        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    // 闪烁背框竖选
    private void drawBlinkCursor(Graphics g, int x, int y, int width, int height) {
        // The phase rises to 2 and then falls to 0; at 0 it only flips direction, so 0 is held for
        // two frames.
        if (cursorUp) {
            if (++cursorPhase == 2) {
                cursorUp = false;
            }
        } else {
            if (cursorPhase == 0) {
                cursorUp = true;
            } else {
                --cursorPhase;
            }
        }

        g.setColor(0xFF0000);
        // Each phase step shrinks the red rectangle by one pixel on every side, e.g. with width
        // 117 and phase 2 the drawn width is 112.
        g.drawRect(cursorPhase + x, y - 1 + cursorPhase, width - 1 - (cursorPhase << 1), height + 1 - (cursorPhase << 1));
    }

    // 绘制战斗背景
    private void drawBackground(Graphics g, int x, int y) {
        g.drawImage(backImage, x, y, 20);
        // Since + binds tighter than >>, the mirrored copy's x is screenWidth >> (x + 1), which is
        // half the screen width when x is 0, as every caller passes.
        g.drawImage(backdrop, GameConfig2.screenWidth>>x + 1, y, 20);
    }

    private void containsTarget(int[] ids) {
        // Picks a random enemy count and fills each slot with a randomly chosen id from ids; only
        // counts 1 to 3 fill slots, and any other count leaves the entries null.
        int heroCount = RenderUtil.randomInRange(1, 3);
        heroes = new Monster2[heroCount];

        // Copies the first two columns of each row of the table for this count; row k gives the
        // last two constructor arguments of enemy k.
        int[][] attackTable = new int[BattleMenu.buildAttackTable(heroCount).length][2];
        for (int i = 0; i < attackTable.length; ++i) {
            attackTable[i][0] = BattleMenu.buildAttackTable(heroCount)[i][0];
            attackTable[i][1] = BattleMenu.buildAttackTable(heroCount)[i][1];
        }

        if (heroes.length == 1) {
            heroes[0] = new Monster2(this, ids[RenderUtil.randomInRange(0, ids.length)], attackTable[0][0], attackTable[0][1]);
        } else if (heroes.length == 2) {
            heroes[0] = new Monster2(this, ids[RenderUtil.randomInRange(0, ids.length)], attackTable[0][0], attackTable[0][1]);
            heroes[1] = new Monster2(this, ids[RenderUtil.randomInRange(0, ids.length)], attackTable[1][0], attackTable[1][1]);
        } else if (heroes.length == 3) {
            heroes[0] = new Monster2(this, ids[RenderUtil.randomInRange(0, ids.length)], attackTable[0][0], attackTable[0][1]);
            heroes[1] = new Monster2(this, ids[RenderUtil.randomInRange(0, ids.length)], attackTable[1][0], attackTable[1][1]);
            heroes[2] = new Monster2(this, ids[RenderUtil.randomInRange(0, ids.length)], attackTable[2][0], attackTable[2][1]);
        }
    }

    private void spawnEnemies(int[] ids) {
        // The length of ids sets the enemy count and ids are used in order; lengths outside 1 to 3
        // leave the entries null.
        heroes = new Monster2[ids.length];

        int[][] attackTable = new int[BattleMenu.buildAttackTable(ids.length).length][2];
        for (int i = 0; i < attackTable.length; ++i) {
            attackTable[i][0] = BattleMenu.buildAttackTable(ids.length)[i][0];
            attackTable[i][1] = BattleMenu.buildAttackTable(ids.length)[i][1];
        }

        if (heroes.length == 1) {
            heroes[0] = new Monster2(this, ids[0], attackTable[0][0], attackTable[0][1]);
        } else if (heroes.length == 2) {
            heroes[0] = new Monster2(this, ids[0], attackTable[0][0], attackTable[0][1]);
            heroes[1] = new Monster2(this, ids[1], attackTable[1][0], attackTable[1][1]);
        } else if (heroes.length == 3) {
            heroes[0] = new Monster2(this, ids[0], attackTable[0][0], attackTable[0][1]);
            heroes[1] = new Monster2(this, ids[1], attackTable[1][0], attackTable[1][1]);
            heroes[2] = new Monster2(this, ids[2], attackTable[2][0], attackTable[2][1]);
        }
    }

    /**
     * Handles keys on the command row: tabIndex wraps through 0 to 4, and confirming moves to
     * state tabIndex + 1.
     */
    private void loadEffectSprite(int key) {
        if (key == GameConfig2.keyDown || key == GameConfig2.keyCode3) { // 下
            if (++tabIndex > 4) {
                tabIndex = 0;
            }
        } else if (key == GameConfig2.keyUp || key == GameConfig2.keyCode2) { // 上
            if (--tabIndex < 0) {
                tabIndex = 4;
            }
        } else if (key == GameConfig2.keyLeft || key == GameConfig2.keyCode5 || key == GameConfig2.keyRight) { // 确定
            // Tab 0 leads to state 1 (shop), 1 to the skill list, 2 to state 3 (selection reset),
            // 3 to the item list, and 4 to state 5, which drawFightScene resolves.
            state = tabIndex + 1;
        }
    }

    private void drawFightScene(Graphics g) {
        // Moves blinkOffset one step per frame between -2 and 2, so the selector completes one
        // full swing every eight frames.
        if (blinkUp) { // 闪烁程度
            ++blinkOffset;
            if (blinkOffset == 2) {
                blinkUp = false;
            }
        } else {
            --blinkOffset;
            if (blinkOffset == -2) {
                blinkUp = true;
            }
        }

        // 操作战斗/观察
        drawPlayerTurn(g);
        // 选框
        drawSkillSelector(g, 11 + tabIndex * 18, topY + 7 - headOffset + blinkOffset, tabIndex);

        // Both branches return to state 0; only when showingHud is false is the portrait dropped,
        // which makes drawPlayerTurn reload it, slide it in again and reset tabIndex to 2.
        if (state == 5) { // 5为回合结束绘制战场信息
            // 状态设置
            screenMode = maxSelect;
            if (showingHud) {
                state = 0; // 恢复
            } else {
                state = 0; // 重置
                if (headSprite != null) {
                    headSprite = null; // 释放
                }
            }
        }
    }

    /**
     * Handles keys in the item list; the pager sees every key first, so it also moves the cursor
     * when the same key then triggers back or use.
     */
    private void markSkipTouch(int key) {
        pager.handleKey(key);

        if (key == GameConfig2.keyFire) { // 返回
            state = 0;
        } else if (key == GameConfig2.keyLeft || key == GameConfig2.keyCode5 || key == GameConfig2.keyRight) { // 使用
            // With an empty stock the use key does nothing and the list stays in state 4.
            if (ItemUtil.primaryStock[0].size() == 0) { // 没有物品不允许使用
            } else {
                state = 8;
            }
        }
    }

    /**
     * Draws the item list and, in states 8 and 9, applies the use request made by markSkipTouch.
     */
    private void updateUnits(Graphics g) {
        Hud.paintBorder(g);

        // 选择框
        Hud.paintPanel(g, GameConfig2.panelX, GameConfig2.panelY + 72, 176, 136, true);

        // 物品分割线背景
        RenderUtil.drawBlocks(g, GameConfig2.panelX + 3, GameConfig2.panelY + 75, 170, 21, 0x64000000);

        // 物品选择栏框
        pager.paint(g);

        // 绘制物品名字框和钱框
        pager.paintStock(g);

        // 绘制回合物品选择定位点
        pager.paintSelection(g);

        // Stays 0 when the stock is empty, but state 8 is only entered with a non-empty stock, so
        // the use branch always sees a parsed id.
        int selectedIndex = 0;
        // 物品描述
        if (ItemUtil.primaryStock[0].size() != 0) {
            // 当前选择目标的物品编号
            selectedIndex = Integer.parseInt(ItemUtil.primaryStock[0].elementAt(pager.index).toString());
            // primaryStock[0] holds item ids and primaryStock[1] the matching quantities at the
            // same index; each element's string form must parse as a decimal integer or parseInt
            // throws.
            int qty = Integer.parseInt(ItemUtil.primaryStock[1].elementAt(pager.index).toString());
            ItemUtil.drawItemSlot(g, GameConfig2.panelX + 4, GameConfig2.panelY + 76, imgWordBox, imgNum3, selectedIndex, qty);
        } else {
            RenderUtil.drawOutlinedText(g, hud.itemMenuTexts[1], GameConfig2.screenWidth >> 1, GameConfig2.panelY + 120, 17, 0xFF0000, 0);
        }

        Hud.paintPanel(g, GameConfig2.panelX, GameConfig2.panelY + 72, 176, 136, false);
        g.drawImage(imgMoney, GameConfig2.panelX + 41, GameConfig2.panelY + 193 + GameConfig2.enemyCount, 20);
        // Draws the value of CharacterStats.selectedIndex beside the imgMoney icon.
        RenderUtil.drawNumber(imgNum2, g, CharacterStats.selectedIndex, GameConfig2.panelX + 86, GameConfig2.panelY + 196 + GameConfig2.enemyCount, 7, 10, true, false, 0);

        // 确定
        Hud.paintButtons(g, 8);

        // 返回
        Hud.paintRightButtons(g, 0);

        if (state == 8 /* 有可用物品 */) {// 判断可否使用道具
            // 使用道具
            if (selectedIndex != SkillTable.names.length - 1) {// 选择物品不为返回
                // Either branch leaves the list open in state 4 (state 9 returns to 4 after its
                // message), so more items can be used without going back to the command row.
                beginAction(selectedIndex);

                // 物品栏切换回指令选择
                state = 4;
            } else {
                // 取消物品选择
                state = 9;
            }
        } else if (state == 9 /* 无可用物品显示文字 */) {
            // 当前不可使用物品
            // 显示介绍文字
            if (dialog2.drawMessage(hud.itemMenuTexts[2], g, false)) {
                dialog2.reset();

                // 物品栏切换回指令选择
                state = 4;
            }
        }
    }

    /**
     * Handles keys in the skill list: rowIndex wraps through 0 to 5, confirm sets state 6 for
     * drawFightMenu to resolve, and keyFire returns to the command row.
     */
    private void handleHeadKey(int key) {
        if (key == GameConfig2.keyRightSoft || key == GameConfig2.keyCode4) { // 下
            if (++rowIndex > 5) {
                rowIndex = 0;
            }
        } else if (key == GameConfig2.keyLeftSoft || key == GameConfig2.keyCode1) { // 上
            if (--rowIndex < 0) {
                rowIndex = 5;
            }
        } else if (key == GameConfig2.keyRight || key == GameConfig2.keyCode5 || key == GameConfig2.keyLeft) { // 回合选择
            state = 6;
        } else if (key == GameConfig2.keyFire) { // 返回
            state = 0;
        }
    }

    /**
     * Draws the command panel for the active unit, with its portrait, HP and MP on the left and a
     * stacked status frame for each other living party member on the right.
     */
    private void drawPlayerTurn(Graphics g) {
        // 头像
        if (headSprite == null) {
            // First frame after the portrait is cleared: the default command becomes tab 2, the
            // portrait and its frames are loaded from the active role id, and resetFightData runs.
            tabIndex = 2;
            headSprite = new Sprite(new StringBuffer("/head/").append(units[activeUnitIndex].roleId).append(".sprite").toString(), new StringBuffer("/head/").append(units[activeUnitIndex].roleId).append(".png").toString());
            headSprite.setFrame(0);
            // Starting at -15 and adding 3 per frame, the slide takes five frames; every panel is
            // drawn offset by -headOffset, so it rises into place as the portrait moves right.
            headOffset = -15;
            headSprite.setPosition(headOffset, GameConfig2.screenHeight - 50);
            resetFightData();
        }

        headSprite.paint(g);
        if (headOffset < 0) {
            headOffset += 3;
            headSprite.move(3, 0);
        } else {
            headOffset = 0;
        }
        g.drawImage(imgFrame1, 0, topY - headOffset, 20);
        g.drawImage(imgWord1, 17, topY + 13 - headOffset, 20);

        g.setColor(0);
        // Black strip the height of one text line plus 2 at the bottom of the screen, holding the
        // label of the selected command; the label turns red for tab 4.
        g.fillRect(0, GameConfig2.screenHeight - GameConfig2.defaultFont.getHeight() - 2 - headOffset, 240, GameConfig2.defaultFont.getHeight() + 2);

        if (tabIndex == 4) {
            g.setColor(0xFF0000);
        } else {
            g.setColor(0xFFFFFF);
        }

        g.drawString(hud.commandLabels[tabIndex], 120, GameConfig2.screenHeight - GameConfig2.defaultFont.getHeight() - 2 - headOffset + 1, 17);

        int i = 0;
        for (int n = 0; n < units.length; ++n) {
            // Matches by roleId rather than by index, so any unit sharing the active role takes
            // this branch and draws the active unit's stats in the left panel.
            if (units[n].roleId == units[activeUnitIndex].roleId) {
                RenderUtil.drawNumber(numberImage, g, CharacterStats.hp[units[activeUnitIndex].roleId], 178, topY + 19 - headOffset, 6, 7, false, false, 0);
                RenderUtil.drawNumber(numberImage, g, CharacterStats.getMaxHp(units[activeUnitIndex].roleId), 178 + 11, topY + 19 - headOffset, 6, 7, true, false, 0);
                RenderUtil.drawNumber(numberImage, g, CharacterStats.mp[units[activeUnitIndex].roleId], 178, topY + 19 + 11 - headOffset, 6, 7, false, false, 0);
                RenderUtil.drawNumber(numberImage, g, CharacterStats.getMaxMp(units[activeUnitIndex].roleId), 178 + 11, topY + 19 + 11 - headOffset, 6, 7, true, false, 0);
                // The bar is 63 px at full value: width = hp / (maxHp / 63), e.g. maxHp 630 and hp
                // 315 give 315 / 10 = 31 px; the max must be at least 63 or the divisor is 0.
                g.setClip(155, topY + 26 - headOffset, CharacterStats.hp[units[activeUnitIndex].roleId] / (CharacterStats.getMaxHp(units[activeUnitIndex].roleId) / 63), 2);
                g.drawImage(imgBar, 155, topY + 26 - headOffset, 20);
                g.setClip(155, topY + 26 - headOffset + 11, CharacterStats.mp[units[activeUnitIndex].roleId] / (CharacterStats.getMaxMp(units[activeUnitIndex].roleId) / 63), 2);
                // Drawn 2 px higher than the clip, so the MP bar shows rows 2 to 3 of imgBar
                // instead of rows 0 to 1.
                g.drawImage(imgBar, 155, topY + 26 - headOffset + 11 - 2, 20);

                if (units[activeUnitIndex].cooldown != 0) {
                    g.setClip(129, topY - headOffset - 1, 13, 13);
                    // baseY times 13 picks the 13 px strip of imgAlert to show.
                    g.drawImage(imgAlert, 129, topY - headOffset - 1 - units[activeUnitIndex].baseY * 13, 20);
                    g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
                }

                continue;
            }

            // Dead members get no frame and do not advance i, so the living ones stay packed with
            // no gaps.
            if (units[n].isDead) {
                continue;
            }

            // Side frames start one text line plus 10 px from the top and are 35 px apart.
            final int TOP_X = GameConfig2.defaultFont.getHeight() + 10 + (i++) * 35;
            g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
            g.drawImage(imgFrame2, GameConfig2.screenWidth - imgFrame2.getWidth() - headOffset, TOP_X, 20);
            g.setClip(GameConfig2.screenWidth - imgFrame2.getWidth() + 4 - headOffset, TOP_X + 3, 22, 31);
            // The 22-by-31 clip shows one portrait from the imgHeart strip, chosen by shifting the
            // image 22 px left per roleId.
            g.drawImage(imgHeart, GameConfig2.screenWidth - imgFrame2.getWidth() + 4 - units[n].roleId * 22 - headOffset, TOP_X + 3, 20);
            RenderUtil.drawNumber(numberImage, g, CharacterStats.hp[units[n].roleId], GameConfig2.screenWidth - imgFrame2.getWidth() + 52 - headOffset, TOP_X + 5, 6, 7, false, false, 0);
            RenderUtil.drawNumber(numberImage, g, CharacterStats.getMaxHp(units[n].roleId), GameConfig2.screenWidth - imgFrame2.getWidth() + 52 + 11 - headOffset, TOP_X + 5, 6, 7, true, false, 0);
            RenderUtil.drawNumber(numberImage, g, CharacterStats.mp[units[n].roleId], GameConfig2.screenWidth - imgFrame2.getWidth() + 52 - headOffset, TOP_X + 5 + 11, 6, 7, false, false, 0);
            RenderUtil.drawNumber(numberImage, g, CharacterStats.getMaxMp(units[n].roleId), GameConfig2.screenWidth - imgFrame2.getWidth() + 52 + 11 - headOffset, TOP_X + 5 + 11, 6, 7, true, false, 0);

            g.setClip(GameConfig2.screenWidth - imgFrame2.getWidth() + 29 - headOffset, TOP_X + 12, CharacterStats.hp[units[n].roleId] / (CharacterStats.getMaxHp(units[n].roleId) / 63), 2);
            g.drawImage(imgBar, GameConfig2.screenWidth - imgFrame2.getWidth() + 29 - headOffset, TOP_X + 12, 20);
            g.setClip(GameConfig2.screenWidth - imgFrame2.getWidth() + 29 - headOffset, TOP_X + 12 + 11, CharacterStats.mp[units[n].roleId] / (CharacterStats.getMaxMp(units[n].roleId) / 63), 2);
            g.drawImage(imgBar, GameConfig2.screenWidth - imgFrame2.getWidth() + 29 - headOffset, TOP_X + 12 + 11 - 2, 20);

            if (units[n].cooldown != 0) {
                g.setClip(GameConfig2.screenWidth - imgFrame2.getWidth() - headOffset - 13, TOP_X + 10, 13, 13);
                g.drawImage(imgAlert, GameConfig2.screenWidth - imgFrame2.getWidth() - headOffset - 13, TOP_X + 10 - units[n].baseY * 13, 20);
                g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
            }
        }

        g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
    }

    /**
     * Fills the whole screen with a colour chosen by flashPhase: red for phases 0 to 2, white for
     * 3 to 5, black for 6 to 8.
     */
    private void runPlayerChoice(Graphics g) {
        if (flashPhase >= 0 && flashPhase < 3) {
            g.setColor(0xFF0000);
        }
        if (flashPhase >= 3 && flashPhase < 6) {
            g.setColor(0xFFFFFF);
        }
        if (flashPhase >= 6 && flashPhase < 9) {
            g.setColor(0x000000);
        }
        g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        if (++flashPhase == 9) {
            flashPhase = 0;
        }
    }

    /* 战斗结束初始化 */
    private void loadFightImages() {
        // State 3 handler: restores the default targeting and selection fields, then returns to
        // the command row.
        activeIndices = null;
        targetCount = 1;
        screenMode = minSelect;
        stateTimer = defaultSelect;
        attackPending = false;
        if (targetUnits != null) {
            targetUnits = null;
        }
        state = 0;
    }

    /* 战斗后进入商店 */
    private void advanceTurn() {
        // State 1 handler: sets the current level to the maximum and switches the canvas to its
        // shop state.
        GameConfig2.currentLevel = GameConfig2.maxLevel;
        canvas.state = canvas.stateShop;
        state = 0;
    }

    /**
     * Finds the row of buildSkillTable whose first entry equals the zone id and returns the rest
     * of that row, e.g. {7, 12, 15} gives {12, 15}; if no row matches, row 0 is used.
     */
    private int[] loadBattleOptions() {
        int pos = 0;
        for (int i = 0; i < BattleMenu.buildSkillTable().length; ++i) {
            if (getZoneId() == BattleMenu.buildSkillTable()[i][0]) {
                pos = i;
                break;
            }
        }

        int[] enemies = new int[BattleMenu.buildSkillTable()[pos].length - 1];
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i] = BattleMenu.buildSkillTable()[pos][i + 1];
        }

        return enemies;
    }

    /**
     * Same lookup as loadBattleOptions, but keyed by GameState.current in buildSkillLevelTable; it
     * gives the fixed enemy list for boss fights.
     */
    private int[] computeBonuses() {
        int pos = 0;
        for (int i = 0; i < BattleMenu.buildSkillLevelTable().length; ++i) {
            if (GameState.current == BattleMenu.buildSkillLevelTable()[i][0]) {
                pos = i;
                break;
            }
        }
        int[] enemies = new int[BattleMenu.buildSkillLevelTable()[pos].length - 1];
        for (int i = 0; i < enemies.length; ++i) {
            enemies[i] = BattleMenu.buildSkillLevelTable()[pos][i + 1];
        }
        return enemies;
    }

    @Override
    public final void initLayout() {
        hud.initLevelTable();
    }

    @Override
    public final void drawScene(Graphics graphics) {
        if (hasTargetIcon) {
            // The post-increment ends the shake on the fifth frame from a zero counter; that frame
            // is still drawn shaken.
            if (shakeTimer++ > 3) {
                shakeTimer = 0;
                hasTargetIcon = false;
            }
            // Alternates the background between y = 4 and y = 0 on successive frames; in the else
            // branch shakeOffset is already 0 when negated.
            if (shakeOffset == 0) {
                shakeOffset = 4;
                drawBackground(graphics, 0, shakeOffset);
            } else {
                shakeOffset = 0;
                drawBackground(graphics, 0, -shakeOffset);
            }
        } else {
            drawBackground(graphics, 0, 0);
        }

        // Hiệu ứng trong trận
        if (wasSkipped) {
            runPlayerChoice(graphics);
        }

        // Two copies of imgSpark, one screen width apart, scroll left 48 px per frame; scrollX
        // wraps to 0 once it reaches -screenWidth.
        if (menuOpen) {
            graphics.drawImage(imgSpark, scrollX, 0, 0x14);
            graphics.drawImage(imgSpark, GameConfig2.screenWidth + scrollX, 0, 0x14);
            scrollX -= 48;
            if (scrollX <= -GameConfig2.screenWidth) {
                scrollX = 0;
            }
        }
    }

    @Override
    public final void initData() {
        setTextLimits(10, 20);
    }

    @Override
    public final void drawOverlay(Graphics g) {
        // States 6, 8 and 9 are applied inside the list drawing methods, so the choice takes
        // effect during this draw pass and not in onSelect.
        switch (state) {
            case 7:
            case 6:
            case 2:
                drawFightMenu(g, GameConfig2.panelX, GameConfig2.panelY);
                break;
            case 3:
                loadFightImages();
                break;
            case 1:
                advanceTurn();
                break;
            case 0:
            case 5:
                // While a redraw is pending the command row is not drawn, so state 5 is not
                // resolved either.
                if (!canvas.redrawPending) {
                    drawFightScene(g);
                }
                break;
            case 4:
            case 8:
            case 9:
                updateUnits(g);
                break;
            default:
                break;
        }
    }

    @Override
    public final void initCanvas() {
        hud = new BattleMenu(this);
    }

    @Override
    public final void onSelect(int key) {
        // Keys are ignored while the panels slide in, and in states 6 and 8, which last only until
        // the next drawOverlay.
        if (headOffset != 0 || state == 6 || state == 8) {
            return;
        }
        switch (state) {
            case 9:
            case 7:
                dialog2.onKeyCode(key);
                break;
            case 4:
                markSkipTouch(key);
                break;
            case 2:
                handleHeadKey(key);
                break;
            case 0:
                loadEffectSprite(key);
                break;
            case 1:
            case 3:
            case 5:
            default:
                break;
        }
    }

    @Override
    public final void initMenu() {
        hud.showBattleMessages();
    }

    @Override
    public final int getLevelId() {
        return BattleMenu.getBaseValue();
    }

    @Override
    public final void loadSprites() {
        // The party size comes from canvas.roleCount, and only sizes 1 to 3 fill the slots; unit k
        // takes role level k + 1 and row k of buildStatusMatrix.
        units = new LayoutPreset[canvas.roleCount];

        int[][] allPresets = new int[hud.buildStatusMatrix().length][2];
        for (int i = 0; i < allPresets.length; ++i) {
            allPresets[i][0] = hud.buildStatusMatrix()[i][0];
            allPresets[i][1] = hud.buildStatusMatrix()[i][1];
        }

        if (units.length == 1) {
            units[0] = new LayoutPreset(this, canvas.roleLevel1, allPresets[0][0], allPresets[0][1]);
        } else if (units.length == 2) {
            units[0] = new LayoutPreset(this, canvas.roleLevel1, allPresets[0][0], allPresets[0][1]);
            units[1] = new LayoutPreset(this, canvas.roleLevel2, allPresets[1][0], allPresets[1][1]);
        } else if (units.length == 3) {
            units[0] = new LayoutPreset(this, canvas.roleLevel1, allPresets[0][0], allPresets[0][1]);
            units[1] = new LayoutPreset(this, canvas.roleLevel2, allPresets[1][0], allPresets[1][1]);
            units[2] = new LayoutPreset(this, canvas.roleLevel3, allPresets[2][0], allPresets[2][1]);
        }
    }

    @Override
    public final String getBgmName() {
        // The music track depends only on whether this is a boss fight.
        return bossFight ? "bszd" : "puzd";
    }

    @Override
    public final int[] getUnitIds() {
        return BattleMenu.getSkillIds();
    }

    @Override
    public final boolean hasBonus() {
        boolean isInRange = false;
        // Scans the whole list without stopping early; the result is true if any entry equals
        // GameState.current.
        for (int i = 0; i < BattleMenu.getSpecialIds().length; ++i) {
            if (GameState.current == BattleMenu.getSpecialIds()[i]) {
                isInRange = true;
            }
        }
        return isInRange;
    }

    @Override
    public final void releaseExtras() {
        // Drops every image, sprite and helper this screen holds, calling release on pager and hud
        // first; the drawing methods use these fields without null checks, so no draw call may
        // follow.
        if (splitter != null) {
            splitter = null;
        }
        if (dialog2 != null) {
            dialog2 = null;
        }
        if (pager != null) {
            pager.release();
            pager = null;
        }
        if (imgFrame1 != null) {
            imgFrame1 = null;
        }
        if (imgFrame2 != null) {
            imgFrame2 = null;
        }
        if (imgWord1 != null) {
            imgWord1 = null;
        }
        if (imgWord2 != null) {
            imgWord2 = null;
        }
        if (imgBar != null) {
            imgBar = null;
        }
        if (imgHeart != null) {
            imgHeart = null;
        }
        if (headSprite != null) {
            headSprite.image = null;
            headSprite = null;
        }
        if (imgAlert != null) {
            imgAlert = null;
        }
        if (imgSpark != null) {
            imgSpark = null;
        }
        if (imgWordBox != null) {
            imgWordBox = null;
        }
        if (imgNum3 != null) {
            imgNum3 = null;
        }
        if (imgNum2 != null) {
            imgNum2 = null;
        }
        if (imgMoney != null) {
            imgMoney = null;
        }
        if (imgWords != null) {
            imgWords = null;
        }
        if (imgSkillIcon != null) {
            imgSkillIcon = null;
        }
        if (imgWords1 != null) {
            imgWords1 = null;
        }
        if (backdrop != null) {
            backdrop = null;
        }
        if (hud != null) {
            hud.release();
            hud = null;
        }
    }

    @Override
    public final void setupUi() {
        if (bossFight) {
            // Boss fights use the fixed enemy list in order; other fights draw a random number of
            // enemies at random from the zone's list.
            spawnEnemies(computeBonuses());
        } else {
            int[] enemyIds = loadBattleOptions();
            containsTarget(enemyIds);
        }
    }

    @Override
    public final void setupInput() {
        setBonusTable(BattleMenu.buildIndexTable());
    }

    @Override
    public final void startAnim() {
        // 移动选择栏清空
        pager.reset();

        // Resets the selection for a new battle; clearing headSprite makes the next drawPlayerTurn
        // reload the portrait and slide the panels in again.
        rowIndex = 0;
        tabIndex = 2;
        if (headSprite != null) {
            headSprite.image = null;
            headSprite = null;
        }
        state = 0;
    }

    @Override
    public final void onStart() {
        // Each table is passed on only when BattleMenu supplies one, so a null leaves the previous
        // setting in place.
        if (BattleMenu.getDialogueRows() != null) {
            setHeroTable(BattleMenu.getDialogueRows());
        }
        if (BattleMenu.getDefeatDialogue() != null) {
            setEnemyStats(BattleMenu.getDefeatDialogue());
        }
    }

}
