/*
 * Runs scripted dialog steps on the game screen, chosen by game.stageId and by which GameState
 * step is current. Each setup method rebuilds the board through initBoard, sometimes adds flag
 * rows or turns off particles, opens dialogs with startDialog(true) for some steps and registers
 * others through setListData. The checks use no state of their own: they read checkEvent and
 * GameState and open dialogs with startDialog(false). No setup opens a dialog for a step it passes
 * to setListData, so those steps wait for a check. A stageId with no case in a switch changes
 * nothing.
 */
package unnamed;

/**
 * Per-level tutorial steps for the screen held in game. stop() builds each level's board, flags,
 * point list and opening dialog for the current GameState step. start() reads
 * checkEvent("shijian") and calls startDialog(false) when the result matches a step that level's
 * setup listed. The ordinal in a method name matches neither the level id nor its partner method.
 * For example, level 20 pairs setupStageTwentyFifth with checkTimerFirst, and level 1 pairs
 * setupStageFirst with checkTimerSecond.
 */
public final class TutorialScreen extends Scene {
    /**
     * The only link to board, particle, dialog and event state; every method in this class works
     * through it plus the static GameState step tests.
     */
    public GameCore game;

    /**
     * Stores the reference as given; no board or dialog work happens until stop() or start() runs
     * for a stageId.
     */
    public TutorialScreen(GameCore game) {
        this.game = game;
    }

    /**
     * Level 20's check, for step 72, which setupStageTwentyFifth lists. It acts only when
     * checkEvent returns 2 and step 72 is current. Any other result falls through the switch and
     * does nothing.
     */
    private void checkTimerFirst() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                // startDialog(false) appears only in the check methods, while every setup passes
                // true; keep that split when adding a step, since the two calls are the only
                // difference between a listed step and a directly opened one.
                if(GameState.isCurrent(72)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 1 setup: steps 54 and 56 rebuild a one-row board, dialogs open directly at 52 and 56,
     * and step 54, the listed one, gets its dialog later from checkTimerSecond.
     */
    private void setupStageFirst() {
        if(GameState.isCurrent(54)) {
            game.initBoard(new int[][]{
                    { -23, 327, 306, 0},
            });
            // Particle 0 is turned off only for step 54; the step 56 branch leaves it as initBoard
            // set it.
            game.particleLayer.setEnabled(0, false);
        } else if(GameState.isCurrent(56)) {
            // The row keeps step 54's first four values and adds two more, 10 and 20.
            game.initBoard(new int[][]{
                    { -23, 327, 306, 0, 10, 20},
            });
        }
        // The dialog chain is separate from the board chain, so step 52 opens a dialog here
        // without any board being rebuilt.
        if(GameState.isCurrent(52)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(56)) {
            game.startDialog(true);
        }
        // Runs on every call for this level, whatever the step. The point rows and the step array
        // have the same length and line up by position, so {344, 331} goes with step 54.
        game.setListData(new int[][]{
                { 344,         331       },
        }, new int[]{
                54,
        }, "/other/tan");
    }
    /**
     * A checkEvent result of 0 opens step 54's dialog; no other level's check reacts to 0. Any
     * other result, or any other current step, does nothing.
     */
    private void checkTimerSecond() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 0:
                if(GameState.isCurrent(54)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 12 setup: it registers no list and start() has no case for this level, so every dialog
     * here opens at once. Step 62 opens a dialog without rebuilding the board.
     */
    private void setupStageSecond() {
        if(GameState.isCurrent(50)) {
            game.initBoard(new int[][]{
                    {1001, 184, 162, 0},
            });
            // Only step 50 turns off particle 0; step 58 builds two rows and leaves both enabled.
            game.particleLayer.setEnabled(0, false);
        } else if(GameState.isCurrent(58)) {
            game.initBoard(new int[][]{
                    {1001, 184, 160, 1},
                    {  15, 183, 443, 5}
            });
        }
        if(GameState.isCurrent(50)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(58)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(62)) {
            game.startDialog(true);
        }
    }
    /**
     * Level 27 setup: steps 40 and 42 pass identical rows. Step 40 also turns off particle 0 and
     * is the listed step, so its dialog comes from checkTimerThird; step 42 opens its dialog here.
     */
    private void setupStageThird() {
        if(GameState.isCurrent(40)) {
            game.initBoard(new int[][]{
                    { -1, 325, 205, 0},
            });
            game.particleLayer.setEnabled(0, false);
        } else if(GameState.isCurrent(42)) {
            game.initBoard(new int[][]{
                    { -1, 325, 205, 0},
            });
        }
        if(GameState.isCurrent(42)) {
            game.startDialog(true);
        }
        // Point {420, 189} is paired by position with step 40, the one step the level 27 check
        // watches.
        game.setListData(new int[][]{
                {420, 189},
        }, new int[]{
                40
        }, "/other/tan");
    }
    /**
     * Result 1 while step 40 is current opens that step's dialog; other results pass through the
     * switch unmatched.
     */
    private void checkTimerThird() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(40)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 14 setup: step 24 builds eight rows and turns off all eight particles, while step 26
     * builds six rows and opens its dialog directly. Step 24 is listed and waits for
     * checkTimerFourth.
     */
    private void setupStageFourth() {
        if(GameState.isCurrent(24)) {
            game.initBoard(new int[][]{
                    {  -5, 264, 539, 4},
                    {  14, 239, 543, 4},
                    {  14, 289, 543, 4},
                    { 103, 264, 547, 4, 0, 4},
                    {  10, 489, 563, 6},
                    {  10, 514, 563, 6},
                    {  10, 489, 593, 6},
                    {  10, 514, 593, 6},
            });
            // The bound 8 equals the number of rows just passed to initBoard; keep the two equal
            // if the row list for step 24 changes.
            for(int i = 0; i < 8; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(26)) {
            game.initBoard(new int[][]{
                    {1003, 258, 499,   1, 0, 4},
                    {  10, 183, 577, 5 },
                    {  10, 208, 557, 5 },
                    {  10, 308, 557, 5 },
                    {  10, 333, 577, 5 },
                    { 103, 258, 499, 4 ,0,-2},
            });
            // Only particle 5 is turned off for step 26; indices 0 to 4 keep whatever state
            // initBoard gave them.
            game.particleLayer.setEnabled(5, false);
        }
        if(GameState.isCurrent(26)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 322,         549       },
        }, new int[]{
                24,
        }, "/other/tan");
    }
    /**
     * Results 2 and 3 fall through to one shared test, so either opens step 24's dialog; result 1
     * or 4 does nothing.
     */
    private void checkTimerFourth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
            case 3:
                if(GameState.isCurrent(24)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 26 setup: steps 36, 38, 44 and 46 each pair an initBoard call with a setFlagData call
     * that has the same number of rows. Steps 36 and 44 are listed and wait for checkTimerFifth;
     * dialogs open directly at 34, 38 and 46.
     */
    private void setupStageFifth() {
        if(GameState.isCurrent(36)) {
            game.initBoard(new int[][]{
                    { 14, -1, -1, 4},
                    {  2, -1, -1, 4},
            });
            // Each flag row starts with its index, 0 up to the row count minus one, and is
            // followed by value pairs; the boolean row beside it has one entry per pair. Here row
            // 1 carries three pairs (371,192 / 271,192 / 321,192) and its boolean row holds three
            // false values.
            game.setFlagData(new int[][]{
                    { 0,   296, 182,   346, 182},
                    { 1,   371, 192,   271, 192, 321, 192},
            }, new boolean[][]{
                    {false, false},
                    {false, false, false},
            });
        } else if(GameState.isCurrent(38)) {
            game.initBoard(new int[][]{
                    { 14, -1, -1, 8},
                    { 14, -1, -1, 9},
                    {  2, -1, -1, 8},
                    {  2, -1, -1, 9},
            });
            // Unlike step 36, every boolean in step 38 is true; row 2 holds two pairs and so two
            // booleans.
            game.setFlagData(new int[][]{
                    { 0,   258, 263},
                    { 1,   381, 143},
                    { 2,   297, 152, 331, 283},
                    { 3,   258, 205},
            }, new boolean[][]{
                    {true},
                    {true},
                    {true,  true},
                    {true},
            });
        } else if(GameState.isCurrent(44)) {
            game.initBoard(new int[][]{
                    { 14, -1, -1, 9},
                    {  4, -1, -1, 4},
                    { 14, -1, -1, 8},
                    {  2, -1, -1, 8},
                    {102, -1, -1, 4},
            });
            // Row 4, with a single pair at 250,456, is the only row of step 44 whose boolean is
            // false; step 46 drops this row and builds four board rows instead of five.
            game.setFlagData(new int[][]{
                    { 0,   273, 509},
                    { 1,   200, 559, 250, 559, 225, 539},
                    { 2,   152, 568},
                    { 3,   265, 599},
                    { 4,   250, 456},
            }, new boolean[][]{
                    {true},
                    {true,  true,  true},
                    {true},
                    {true},
                    {false},
            });
        } else if(GameState.isCurrent(46)) {
            game.initBoard(new int[][]{
                    { 14, -1, -1, 9},
                    {  4, -1, -1, 5},
                    { 14, -1, -1, 8},
                    {  2, -1, -1, 8},
            });
            game.setFlagData(new int[][]{
                    { 0,   273, 539},
                    { 1,   200, 559, 250, 559, 225, 539},
                    { 2,   152, 568},
                    { 3,   265, 599},
            }, new boolean[][]{
                    {true},
                    {true,  true,  true},
                    {true},
                    {true},
            });
        }
        // Step 34 opens a dialog without rebuilding the board; steps 36 and 44 rebuild it above
        // but open nothing here.
        if(GameState.isCurrent(38)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(34)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(46)) {
            game.startDialog(true);
        }
        // Two points paired by position with steps 36 and 44: {313, 230} with 36 and {221, 400}
        // with 44.
        game.setListData(new int[][]{
                { 313,         230       },
                { 221,         400       },
        }, new int[]{
                36,
                44,
        }, "/other/tan");
    }
    /**
     * Results and steps are paired: result 2 serves only step 36 and result 3 only step 44, so
     * result 2 during step 44 opens nothing.
     */
    private void checkTimerFifth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                if(GameState.isCurrent(36)) game.startDialog(false);
                break;
            case 3:
                if(GameState.isCurrent(44)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 10 setup: steps 30, 48, 64 and 82 build the same one-row board with four flag pairs,
     * and step 60 builds two positioned rows with no flags. This level registers no list, and
     * level 11's setup lists these same four flag steps.
     */
    private void setupStageSixth() {
        if(GameState.isCurrent(30)) {
            game.initBoard(new int[][]{
                    { 10, -1, -1, 4},
            });
            game.setFlagData(new int[][]{
                    {0, 114, 120,   114, 190,   254, 120,   254, 190},
            }, new boolean[][]{
                    {true,  true,  true,  true},
            });
        } else if(GameState.isCurrent(48)) {
            game.initBoard(new int[][]{
                    { 10, -1, -1, 4},
            });
            game.setFlagData(new int[][]{
                    {0, 114, 120,   114, 190,   254, 120,   254, 190},
            }, new boolean[][]{
                    {true,  true,  true,  true},
            });

        } else if(GameState.isCurrent(60)) {
            game.initBoard(new int[][]{
                    {  0, 184, 130, 4, 0, 14},
                    {  8, 184, 180, 5},
            });
        } else if(GameState.isCurrent(64)) {
            game.initBoard(new int[][]{
                    { 10, -1, -1, 4},
            });
            // Same four pairs as steps 30 and 48 with the second and third swapped: 254,120 now
            // comes before 114,190. Steps 64 and 82 share this order.
            game.setFlagData(new int[][]{
                    {0, 114, 120,   254, 120,   114, 190,   254, 190},
            }, new boolean[][]{
                    {true,  true,  true,  true},
            });
        } else if(GameState.isCurrent(82)) {
            game.initBoard(new int[][]{
                    { 10, -1, -1, 4},
            });
            game.setFlagData(new int[][]{
                    {0, 114, 120,   254, 120,   114, 190,   254, 190},
            }, new boolean[][]{
                    {true,  true,  true,  true},
            });
        }
        // Every step that rebuilds the board here also opens its dialog at once, since this level
        // lists no steps and start() has no case for it.
        if(GameState.isCurrent(30)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(48)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(60)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(64)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(82)) {
            game.startDialog(true);
        }
    }
    /**
     * Level 11 setup: boards are built for steps 28, 102 and 104, and dialogs open directly at 28,
     * 32, 66, 80, 84 and 104. Step 102 is listed and waits for checkTimerSixth.
     */
    private void setupStageSeventh() {
        if(GameState.isCurrent(28)) {
            game.initBoard(new int[][]{
                    { 10, 396, 532, 4},
                    { 10, 421, 522, 4},
                    { 10, 471, 522, 4},
                    { 10, 496, 532, 4},
            });
            // The loop bounds 4 here and 5 for step 102 match the row counts just passed to
            // initBoard, so every particle of those boards is turned off.
            for(int i = 0; i < 4; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(102)) {
            game.initBoard(new int[][]{
                    { 11, 262, 202, 4},
                    { 10, 287, 192, 4},
                    { 11, 312, 202, 4},
                    { 10, 337, 192, 4},
                    { 11, 362, 202, 4},
            });
            for(int i = 0; i < 5; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(104)) {
            game.initBoard(new int[][]{
                    { 10, -1, -1, 8},
                    { 11, -1, -1, 9},
                    { 11, -1, -1, 4},
                    { 10, -1, -1, 9},
                    { 11, -1, -1, 8},
                    { 53, -1, -1, 0, 0,-10},
            });
            // Six flag rows for six board rows; row 5 is the only one whose boolean is false.
            game.setFlagData(new int[][]{
                    { 0,    247, 258},
                    { 1,    261, 218},
                    { 2,    312, 192},
                    { 3,    372, 229},
                    { 4,    379, 262},
                    { 5,    312, 172},
            }, new boolean[][]{
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {false}
            });
        }
        if(GameState.isCurrent(32)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(66)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(80)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(84)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(104)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(28)) {
            game.startDialog(true);
        }
        // Five points for five steps. Four share {307, 140} and go with 30, 48, 64 and 82, steps
        // that level 10 builds; only 102 has a matching check in this level.
        game.setListData(new int[][]{
                { 304,         179       },
                { 307,         140       },
                { 307,         140       },
                { 307,         140       },
                { 307,         140       },
        }, new int[]{
                102,
                30,
                48,
                64,
                82,
        }, "/other/tan");
    }
    /**
     * Only result 3 during step 102 opens a dialog; the four other listed steps get no reaction
     * from this check.
     */
    private void checkTimerSixth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 3:
                if(GameState.isCurrent(102)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 2 setup: it registers no list and has no check, so dialogs open directly at 16, 114,
     * 118, 132 and 146. Steps 114, 118 and 146 are also listed by level 4's setup.
     */
    private void setupStageEighth() {
        if(GameState.isCurrent(16)) {
            game.initBoard(new int[][]{
                    { 59, -1, -1, 0},
                    {1001, -1, -1, 2},
            });
            game.setFlagData(new int[][]{
                    { 0,   177, 224,	207, 224},
                    { 1,   210, 223},
            }, new boolean[][]{
                    {false,  false},
                    {true},
            });
        } else if(GameState.isCurrent(132)) {
            game.initBoard(new int[][]{
                    { 51, 192, 211, 0},
            });
        } else if(GameState.isCurrent(146)) {
            game.initBoard(new int[][]{
                    { 51, 253, 160, 0},
                    {103, 192, 201, 4, 0, 8},
                    {1002, 192, 205, 0, -6, 8},
            });
            // Sprites 1 and 2 are hidden by writing the sprites array directly rather than through
            // setEnabled; sprite 0 is left visible.
            game.particleLayer.sprites[1].visible = false;
            game.particleLayer.sprites[2].visible = false;
        }
        if(GameState.isCurrent(16)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(114)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(118)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(132)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(146)) {
            game.startDialog(true);
        }
    }
    /**
     * Level 13 setup: five branches build boards for steps 18, 20, 22, 106 and 108, with flag data
     * for 18, 106 and 108. Steps 20 and 106 are listed and wait for checkTimerSeventh; dialogs
     * open directly at 18, 22 and 108.
     */
    private void setupStageNinth() {
        if(GameState.isCurrent(18)) {
            game.initBoard(new int[][]{
                    {100, -1, -1, 4, 0, 6},
                    {101, -1, -1, 4, 0, 8},
                    { 59, -1, -1, 0},
            });
            game.setFlagData(new int[][]{
                    { 0,   311, 158},
                    { 1,   281, 158},
                    { 2,   281, 159, 311, 159},
            }, new boolean[][]{
                    {false},
                    {false},
                    {false, false},
            });
        } else if(GameState.isCurrent(20)) {
            game.initBoard(new int[][]{
                    {102, 219, 582, 5},
                    { 10, 169, 582, 5},
                    { 10, 194, 592, 5},
                    { 10, 244, 592, 5},
                    { 10, 269, 582, 5},
                    {-3, 197, 523, 3},
            });
            // The bound 6 matches the six rows passed for step 20, so every particle of that board
            // is turned off.
            for(int i = 0; i < 6; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(22)) {
            game.initBoard(new int[][]{
                    {102, 220, 521, 12, 0, 18},
                    { 10, 170, 521, 4},
                    { 10, 195, 511, 4},
                    { 10, 245, 511, 4},
                    { 10, 270, 521, 4},
            });
        } else if(GameState.isCurrent(106)) {
            game.initBoard(new int[][]{
                    {67, -1, -1, 0},
                    {61, -1, -1, 0},
                    { 4, -1, -1, 4},
                    {59, -1, -1, 0},
                    { 4, -1, -1, 5},
                    { 1, -1, -1, 5, 0, 18},
            });
            // The boolean rows differ row by row: rows 0, 1 and 3 are all false, rows 2, 4 and 5
            // all true, and each boolean row is as long as the value pairs in its flag row.
            game.setFlagData(new int[][]{
                    { 0,    293, 144},
                    { 1,    293, 182},
                    { 2,    268, 150, 293, 165, 318, 150},
                    { 3,    265, 149, 315, 149, 290, 164},
                    { 4,    241, 249, 261, 225, 325, 225, 345, 249},
                    { 5,    293, 237},
            }, new boolean[][]{
                    {false},
                    {false},
                    {true,  true,  true},
                    {false, false, false},
                    {true,  true,  true , true},
                    {true},
            });
        } else if(GameState.isCurrent(108)) {
            game.initBoard(new int[][]{
                    { 4, -1, -1, 9},
                    { 4, -1, -1, 8},
                    { 1, -1, -1, 12},
                    {100, -1, -1, 13},
                    {101, -1, -1, 5},
                    {103, -1, -1, 5},
                    {59, -1, -1, 0},
            });
            game.setFlagData(new int[][]{
                    { 0,   194, 178, 342, 241},
                    { 1,   226, 229, 365, 190},
                    { 2,   293, 237},
                    { 3,   293, 296},
                    { 4,   268, 316},
                    { 5,   318, 316},
                    { 6,   271, 169, 296, 150, 321, 169},
            }, new boolean[][]{
                    {true,   true},
                    {true,   true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {false, false, false},
            });
        }
        if(GameState.isCurrent(18)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(22)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(108)) {
            game.startDialog(true);
        }
        // {268, 519} is paired with step 20 and {515, 310} with step 106, matching the two
        // branches of the level 13 check.
        game.setListData(new int[][]{
                { 268,         519       },
                { 515,         310       },
        }, new int[]{
                20,
                106,
        }, "/other/tan");
    }
    /**
     * Two results serve each listed step: 1 or 2 opens step 20's dialog, 3 or 4 opens step 106's.
     * A result for one step while the other is current does nothing.
     */
    private void checkTimerSeventh() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
            case 2:
                if(GameState.isCurrent(20)) game.startDialog(false);
                break;
            case 3:
            case 4:
                if(GameState.isCurrent(106)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 15 setup: six branches build boards for steps 6, 8, 110, 126, 128 and 130, four of
     * them with flag data. Steps 6 and 126 are listed and wait for checkTimerEighth; dialogs open
     * directly at 8, 110, 128 and 130.
     */
    private void setupStageTenth() {
        if(GameState.isCurrent(6)) {
            game.initBoard(new int[][]{
                    {67, -1, -1, 0},
                    {61, -1, -1, 0},
                    { 4, -1, -1, 4},
                    {1, -1, -1, 4, 0, 16},
                    {65, -1, -1,  0, 0,  4},
                    {101, -1, -1, 13}
            });
            game.setFlagData(new int[][]{
                    { 0,   152, 136},
                    { 1,   152, 174},
                    { 2,   100, 241, 120, 217, 184, 217, 204, 241},
                    { 3,   152, 229},
                    { 4,   160, 230},
                    { 5,   127, 308},
            }, new boolean[][]{
                    {false},
                    {false},
                    {true, true, true , true},
                    {true},
                    {false},
                    {false},
            });
        } else if(GameState.isCurrent(8)) {
            game.initBoard(new int[][]{
                    { 4, 80, 274, 8},
                    { 4, 81, 226, 9},
                    { 1, 152, 229, 12},
                    {1001, 161, 308, 2},
                    {65, 152, 308, 1, 0, 6},
                    {101, 127, 328, 5},
                    { 4, 197, 241, 8},
                    { 4, 237, 203, 9},
            });
            // Step 8 hides sprite 3 only; the other seven sprites of this board stay visible.
            game.particleLayer.sprites[3].visible = false;
        } else if(GameState.isCurrent(110)) {
            game.initBoard(new int[][]{
                    {100, -1, -1, 4},
                    {101, -1, -1, 4, 0,  2},
                    {103, -1, -1, 4, 0,  5},
                    { 59, -1, -1, 0},
                    { 59, -1, -1, 0},
            });
            game.setFlagData(new int[][]{
                    { 0,   152, 200},
                    { 1,   132, 180},
                    { 2,   172, 180},
                    { 3,   132, 181, 172, 181},
                    { 4,   152, 201},
            }, new boolean[][]{
                    {false},
                    {false},
                    {false},
                    {false, false},
                    {false},
            });
        } else if(GameState.isCurrent(126)) {
            game.initBoard(new int[][]{
                    { 62, -1, -1, 0},
                    {  8, -1, -1, 4},
                    { 11, -1, -1, 4},
                    { 10, -1, -1, 4},
            });
            game.setFlagData(new int[][]{
                    { 0,   472, 210},
                    { 1,   472, 220},
                    { 2,   422, 220, 522, 220},
                    { 3,   447, 230, 497, 230},
            }, new boolean[][]{
                    {false},
                    {true},
                    {true ,true},
                    {true ,true},
            });
        } else if(GameState.isCurrent(128)) {
            game.initBoard(new int[][]{
                    {  8, -1, -1, 4},
                    { 11, -1, -1, 9},
                    { 11, -1, -1, 8},
                    { 10, -1, -1, 8},
                    { 10, -1, -1, 9},
                    {100, -1, -1, 13},
                    {101, -1, -1, 13},
                    {103, -1, -1, 13, 0, 10},
                    {  0, -1, -1, 5, 0,  8},
                    {  3, -1, -1, 5},
                    {  4, -1, -1, 5},
            });
            // Eleven flag rows, indexed 0 to 10, for eleven board rows; rows 8 to 10 are false and
            // the rest true.
            game.setFlagData(new int[][]{
                    { 0,   472, 188},
                    { 1,   406, 263},
                    { 2,   535, 217},
                    { 3,   423, 204},
                    { 4,   544, 268},
                    { 5,   472, 235},
                    { 6,   444, 255},
                    { 7,   500, 255},
                    { 8,   472, 300},
                    { 9,   447, 320, 497, 320},
                    {10,   422, 300, 522, 300},
            }, new boolean[][]{
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {false},
                    {false ,false},
                    {false ,false},
            });
        } else if(GameState.isCurrent(130)) {
            game.initBoard(new int[][]{
                    {  0, 455, 229,  4, 0, 12},
                    {  8, 485, 229,  4},
                    {  3, 425, 209,  4},
                    {  3, 515, 209,  4},
                    {  4, 425, 249,  4},
                    {  4, 515, 249,  4},
                    {1003, 495, 266, 3},
                    {  5, 470, 374,  5},
                    {  7, 445, 394,  9},
                    {  7, 495, 394,  9},
            });
            // Sprites 6 to 9 are hidden one by one, leaving 0 to 5 visible among the ten rows of
            // step 130.
            game.particleLayer.sprites[6].visible = false;
            game.particleLayer.sprites[7].visible = false;
            game.particleLayer.sprites[8].visible = false;
            game.particleLayer.sprites[9].visible = false;
        }
        if(GameState.isCurrent(8)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(110)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(128)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(130)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 143,         246       },
                { 462,         205       },
        }, new int[]{
                6,
                126,
        }, "/other/tan");
    }
    /**
     * Result 1 opens step 6's dialog and result 2 opens step 126's; each only if that step is
     * current.
     */
    private void checkTimerEighth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(6)) game.startDialog(false);
                break;
            case 2:
                if(GameState.isCurrent(126)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 4 setup: it builds no board. Dialogs open directly at 116, 204 and 112, and steps 114,
     * 118 and 146, which level 2 builds or opens, are listed with the same point three times.
     * start() has no case for level 4, so no check here reacts to those steps.
     */
    private void setupStageEleventh() {
        if(GameState.isCurrent(116)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(204)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(112)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 190,         30        },
                { 190,         30        },
                { 190,         30        },
        }, new int[]{
                114,
                118,
                146,
        }, "/other/tan");
    }
    /**
     * Level 17 setup: boards are built for steps 0, 2, 4 and 124, with flag data for 0 and 124.
     * Dialogs open directly at 0, 4 and 124, and step 2 waits for checkTimerNinth.
     */
    private void setupStageTwelfth() {
        if(GameState.isCurrent(0)) {
            game.initBoard(new int[][]{
                    {4, -1, -1, 10, 0, 4},
                    {4, -1, -1, 10, 0, 4},
                    {4, -1, -1, 10, 0, 4},
                    {3, -1, -1, 11, 0, 4},
                    {7, -1, -1, 5},
                    {5, -1, -1, 5},
            });
            game.setFlagData(new int[][]{
                    { 0,   398, 119, 448, 139, 498, 119},
                    { 1,   368, 149, 418, 169, 478, 169, 528, 149},
                    { 2,   388, 199, 508, 199},
                    { 3,   448, 209},
                    { 4,   416, 552, 441, 532, 501, 532, 526, 552},
                    { 5,   471, 552},
            }, new boolean[][]{
                    {true,  true,  true},
                    {true,  true,  true,  true},
                    {true,  true},
                    {true},
                    {true,  true,  true,  true},
                    {true},
            });
        } else if(GameState.isCurrent(2)) {
            game.initBoard(new int[][]{
                    {4, 197, 168, 4, 0, 4},
                    {4, 247, 168, 4, 0, 4},
                    {3, 222, 183, 4, 0, 4},
                    {65, 182, 221, 3, 0, 8},
                    {-7, 187, 212, 3, 50, 50},
            });
            // The bound 5 matches the five rows passed for step 2.
            for(int i = 0; i < 5; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(4)) {
            game.initBoard(new int[][]{
                    { 4, 142, 280, 9},
                    { 4, 220, 267, 8},
                    { 3, 192, 295, 8},
                    {60, 245, 234, 1, 35, 90},
                    {-7, 124, 247, 4, 45, 42},
                    { 4, 480, 327, 8, 0, -50},
                    { 4, 480, 327, 8, 0, -18},
                    {68, 160, 147, 0},
                    {100, 230, 240, 6, 0, 6},
                    {101, 255, 250, 6, 0, 8},
            });
            // Particle 3 and then 5 through 9 are turned off, leaving 0, 1, 2 and 4 enabled; the
            // loop stops at 10 because ten rows were passed.
            game.particleLayer.setEnabled(3, false);
            for(int i = 5; i < 10; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(124)) {
            game.initBoard(new int[][]{
                    {  4, -1, -1, 10},
                    {  3, -1, -1, 11},
                    {  0, -1, -1, 4, 0, 14},
                    {  5, -1, -1, 5},
                    {  6, -1, -1, 5},
                    {103, -1, -1, 5},
                    {100, -1, -1, 5},
                    {101, -1, -1, 5},
                    {  7, -1, -1, 5},
            });
            game.setFlagData(new int[][]{
                    { 0,    71, 484,  231, 484,  124, 499,  178, 499},
                    { 1,    94, 524,  208, 524},
                    { 2,   151, 534},
                    { 3,   151, 598},
                    { 4,   201, 593},
                    { 5,   101, 593},
                    { 6,   126, 613},
                    { 7,   176, 613},
                    { 8,    76, 613,  226, 613},
            }, new boolean[][]{
                    {true,  true,  true,  true},
                    {true,  true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {true},
                    {true,  true},
            });
        }
        if(GameState.isCurrent(0)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(4)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(124)) {
            game.startDialog(true);
        }
        // Steps 1 and 2 share the point {171, 293}. No branch here builds anything for step 1, and
        // the level 17 check reacts only to step 2.
        game.setListData(new int[][]{
                { 171,         293       },
                { 171,         293       },
        }, new int[]{
                1,
                2,
        }, "/other/tan");
    }
    /**
     * Result 2 during step 2 opens the dialog. The two 2s come from different sources,
     * checkEvent's return and GameState's current step, and changing one does not move the other.
     */
    private void checkTimerNinth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                if(GameState.isCurrent(2)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 28 setup: steps 154 and 200 pass identical rows and both hide sprite 2, and steps 156
     * and 202 pass identical three-row boards. Dialogs open directly at 156 and 202, and 154 and
     * 200 wait for checkTimerTenth.
     */
    private void setupStageThirteenth() {
        if(GameState.isCurrent(154)) {
            game.initBoard(new int[][]{
                    { 63, 315, 151, 0},
                    {  0, 315, 153, 4, 0, 12},
                    { 64, 315, 153, 1},
                    { 69, 315, 151, 0},
            });
            game.particleLayer.sprites[2].visible = false;
        } else if(GameState.isCurrent(156)) {
            game.initBoard(new int[][]{
                    { 63, 315, 151, 0},
                    {  0, 315, 153, 8, 0, 18},
                    { 69, 315, 151, 0},
            });
        } else if(GameState.isCurrent(202)) {
            game.initBoard(new int[][]{
                    { 63, 315, 151, 0},
                    {  0, 315, 153, 8, 0, 18},
                    { 69, 315, 151, 0},
            });
        } else if(GameState.isCurrent(200)) {
            game.initBoard(new int[][]{
                    { 63, 315, 151, 0},
                    {  0, 315, 153, 4, 0, 12},
                    { 64, 315, 153, 1},
                    { 69, 315, 151, 0},
            });
            game.particleLayer.sprites[2].visible = false;
        }
        if(GameState.isCurrent(156)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(202)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 310,         210       },
                { 310,         210       },
        }, new int[]{
                154,
                200,
        }, "/other/tan");
    }
    /**
     * Result 1 opens the dialog when either listed step, 154 or 200, is current; both use the same
     * result value.
     */
    private void checkTimerTenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(154) || GameState.isCurrent(200)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 29 setup: step 150 hides sprite 5, step 152 hides sprites 5 and 6, and dialogs open
     * directly at 148 and 152. Step 150 is listed and waits for checkTimerEleventh.
     */
    private void setupStageFourteenth() {
        if(GameState.isCurrent(150)) {
            game.initBoard(new int[][]{
                    {  8, 181, 195, 4},
                    { 11, 131, 195, 4},
                    { 10, 156, 205, 4},
                    { 10, 206, 205, 4},
                    { 11, 231, 195, 4},
                    { 62, 181, 185, 0}
            });
            game.particleLayer.sprites[5].visible = false;
        } else if(GameState.isCurrent(152)) {
            game.initBoard(new int[][]{
                    {  8, 190, 136, 4},
                    { 11, 121, 220, 8},
                    { 10, 140, 167, 9},
                    { 10, 229, 118, 8},
                    { 11, 249, 162, 9},
                    {102, 190, 260, 5, 0, 3},
                    {1004, 190, 157, 0},
            });
            game.particleLayer.sprites[5].visible = false;
            game.particleLayer.sprites[6].visible = false;
        }
        if(GameState.isCurrent(152)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(148)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 170,         200       },
        }, new int[]{
                150,
        }, "/other/tan");
    }
    /**
     * Result 2 while step 150 is current opens its dialog.
     */
    private void checkTimerEleventh() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                if(GameState.isCurrent(150)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 5 setup: step 142 builds one row and hides sprite 0, then waits for checkTimerTwelfth;
     * step 144 opens its dialog directly.
     */
    private void setupStageFifteenth() {
        if(GameState.isCurrent(142)) {
            game.initBoard(new int[][]{
                    { -8, 129, 239, 0},
            });
            game.particleLayer.sprites[0].visible = false;
        }
        if(GameState.isCurrent(144)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 218,         213       },
        }, new int[]{
                142,
        }, "/other/tan");
    }
    /**
     * Result 1 while step 142 is current opens its dialog.
     */
    private void checkTimerTwelfth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(142)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 6 setup: step 138 builds one row and hides nothing, then waits for
     * checkTimerThirteenth; step 140 opens its dialog directly.
     */
    private void setupStageSixteenth() {
        if(GameState.isCurrent(138)) {
            game.initBoard(new int[][]{
                    { -4, 304, 169, 3},
            });
        }
        if(GameState.isCurrent(140)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 290,         178       },
        }, new int[]{
                138,
        }, "/other/tan");
    }
    /**
     * Result 2 while step 138 is current opens its dialog.
     */
    private void checkTimerThirteenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                if(GameState.isCurrent(138)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 7 setup: step 134 builds two rows and hides sprite 0, then waits for
     * checkTimerFourteenth; step 136 opens its dialog directly.
     */
    private void setupStageSeventeenth() {
        if(GameState.isCurrent(134)) {
            game.initBoard(new int[][]{
                    { -9, 332, 205, 3, 22, 14},
                    {102, 303, 224, 6},
            });
            game.particleLayer.sprites[0].visible = false;
        }
        if(GameState.isCurrent(136)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 497,         185       },
        }, new int[]{
                134,
        }, "/other/tan");
    }
    /**
     * Three results, 2, 3 and 4, fall through to the one test for step 134; results 0, 1 and above
     * 4 do nothing.
     */
    private void checkTimerFourteenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
            case 3:
            case 4:
                if(GameState.isCurrent(134)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 16 setup: step 120 builds five rows and hides nothing, step 122 builds six and hides
     * sprite 5, and only 122 opens a dialog here. Step 120 waits for checkTimerFifteenth.
     */
    private void setupStageEighteenth() {
        if(GameState.isCurrent(120)) {
            game.initBoard(new int[][]{
                    {102, 445, 177, 4},
                    {  4, 395, 177, 4},
                    {  4, 420, 167, 4},
                    {  4, 470, 167, 4},
                    {  4, 495, 177, 4},
            });
        } else if(GameState.isCurrent(122)) {
            game.initBoard(new int[][]{
                    {102, 458, 164, 4},
                    {  4, 402, 190, 8},
                    {  4, 425, 130, 9},
                    {  4, 497, 104, 8},
                    {  4, 504, 161, 9},
                    {1004, 458, 164, 1},
            });
            game.particleLayer.sprites[5].visible = false;
        }
        if(GameState.isCurrent(122)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 435,         199       },
        }, new int[]{
                120,
        }, "/other/tan");
    }
    /**
     * Result 1 while step 120 is current opens its dialog.
     */
    private void checkTimerFifteenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(120)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 23 setup: steps 94 and 96 differ only in the second row's fourth value, 3 against 4,
     * and in flag row 1's boolean, false against true. Step 94 is listed and waits for
     * checkTimerSixteenth; step 96 opens its dialog directly.
     */
    private void setupStageNineteenth() {
        if(GameState.isCurrent(94)) {
            game.initBoard(new int[][]{
                    { 57, -1, -1, 0},
                    { -6, -1, -1, 3, 58, 12},
            });
            game.setFlagData(new int[][]{
                    { 0,   176, 240},
                    { 1,   219, 239},
            }, new boolean[][]{
                    {true},
                    {false},
            });
        } else if(GameState.isCurrent(96)) {
            game.initBoard(new int[][]{
                    { 57, -1, -1, 0},
                    { -6, -1, -1, 4, 58, 12},
            });
            game.setFlagData(new int[][]{
                    { 0,   176, 240},
                    { 1,   219, 239},
            }, new boolean[][]{
                    {true},
                    {true},
            });
        } else {
            // Unlike other levels, this final else runs for every step other than 94 and 96, so
            // level 23 rebuilds a one-row board on each call whatever the step.
            game.initBoard(new int[][]{
                    { 57, 176, 240, 0},
            });
        }
        if(GameState.isCurrent(96)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 195,         226       },
        }, new int[]{
                94,
        }, "/other/tan");
    }
    /**
     * Result 1 while step 94 is current opens its dialog.
     */
    private void checkTimerSixteenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(94)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 24 setup: only step 100 does anything, opening its dialog directly; there is no board,
     * no list and no case in start().
     */
    private void setupStageTwentieth() {
        if(GameState.isCurrent(100)) {
            game.startDialog(true);
        }
    }
    /**
     * Level 22 setup: step 92 builds a board, hides sprite 0 and opens its dialog directly. The
     * listed step is 98, for which nothing is built here; checkTimerSeventeenth handles it.
     */
    private void setupStageTwentyFirst() {
        if(GameState.isCurrent(92)) {
            game.initBoard(new int[][]{
                    { 60, 206, 240, 1, 35, 80},
            });
            game.particleLayer.sprites[0].visible = false;
        }
        // A second test of step 92, kept apart from the board branch above like the dialog chain
        // in every other setup.
        if(GameState.isCurrent(92)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 190,         205       },
        }, new int[]{
                98,
        }, "/other/tan");
    }
    /**
     * Result 2 while step 98 is current opens its dialog.
     */
    private void checkTimerSeventeenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                if(GameState.isCurrent(98)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 25 setup: step 88 builds a flag-backed board and waits for checkTimerEighteenth, step
     * 90 builds eight positioned rows, and dialogs open directly at 86 and 90.
     */
    private void setupStageTwentySecond() {
        if(GameState.isCurrent(88)) {
            game.initBoard(new int[][]{
                    {  -5, -1, -1, 4},
                    {  14, -1, -1, 4},
                    { 103, -1, -1, 4, 0, 4},
            });
            game.setFlagData(new int[][]{
                    { 0,   231, 209, 4},
                    { 1,   206, 212, 256, 212},
                    { 2,   231, 216},
            }, new boolean[][]{
                    {false},
                    {false, false},
                    {false},
            });
        } else if(GameState.isCurrent(90)) {
            game.initBoard(new int[][]{
                    {  4, 218, 138, 4},
                    {  4, 304, 138, 4},
                    {  1, 264, 158, 15},
                    {103, 264, 206, 4, 0,  4},
                    { 14, 193, 233, 8},
                    { 14, 317, 215, 9},
                    {1001, 265, 257, 3},
                    {1003, 264, 196, 0},
            });
            // Particles 0, 1, 2, 6 and 7 are turned off, leaving 3, 4 and 5 enabled among the
            // eight rows of step 90.
            game.particleLayer.setEnabled(0, false);
            game.particleLayer.setEnabled(1, false);
            game.particleLayer.setEnabled(2, false);
            game.particleLayer.setEnabled(6, false);
            game.particleLayer.setEnabled(7, false);
        }
        if(GameState.isCurrent(86)) {
            game.startDialog(true);
        } else if(GameState.isCurrent(90)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 176,         198       },
        }, new int[]{
                88,
        }, "/other/tan");
    }
    /**
     * Result 1 while step 88 is current opens its dialog.
     */
    private void checkTimerEighteenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(88)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 18 setup: step 76 hides all five sprites of its board and waits for
     * checkTimerNineteenth; step 78 rebuilds five rows, hides none and opens its dialog directly.
     */
    private void setupStageTwentyThird() {
        if(GameState.isCurrent(76)) {
            game.initBoard(new int[][]{
                    {  2, 225, 158, 4},
                    { 14, 247, 148, 4},
                    { 14, 291, 148, 4},
                    {  2, 313, 158, 4},
                    { 103, 269, 158, 4, 0, 4},
            });
            // The bound 5 matches the five rows of step 76; this hides sprites through the array
            // rather than calling setEnabled.
            for(int i = 0; i < 5; ++i)
                game.particleLayer.sprites[i].visible = false;
        } else if(GameState.isCurrent(78)) {
            game.initBoard(new int[][]{
                    {  2, 189, 200, 8},
                    {  2, 314, 137, 9},
                    { 14, 227, 153, 9},
                    { 14, 335, 176, 8},
                    { 103, 269, 158, 4, 0, 4},
            });
        }
        if(GameState.isCurrent(78)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 293,         163       },
        }, new int[]{
                76,
        }, "/other/tan");
    }
    /**
     * Result 1 while step 76 is current opens its dialog.
     */
    private void checkTimerNineteenth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 1:
                if(GameState.isCurrent(76)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 21 setup: step 68 builds five rows and turns off all five particles, then waits for
     * checkTimerTwentieth; step 70 builds four rows and opens its dialog directly.
     */
    private void setupStageTwentyFourth() {
        if(GameState.isCurrent(68)) {
            game.initBoard(new int[][]{
                    {  14, 159, 162, 4},
                    {  2, 134, 152, 4},
                    {  2, 184, 152, 4},
                    {  14, 109, 162, 4},
                    {  14, 209, 162, 4},
            });
            for(int i = 0; i < 5; ++i)
                game.particleLayer.setEnabled(i, false);
        } else if(GameState.isCurrent(70)) {
            game.initBoard(new int[][]{
                    {  2, 228, 248, 8},
                    {  14, 78, 188, 8},
                    {  14, 136, 125, 8},
                    {  14, 157, 242, 9},
            });
        }
        if(GameState.isCurrent(70)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 240,         202       },
        }, new int[]{
                68,
        }, "/other/tan");
    }
    /**
     * Result 2 while step 68 is current opens its dialog.
     */
    private void checkTimerTwentieth() {
        int c = game.checkEvent("shijian");
        switch(c) {
            case 2:
                if(GameState.isCurrent(68)) game.startDialog(false);
                break;
        }
    }
    /**
     * Level 20 setup: step 72 builds two rows and turns off particle 1 only, then waits for
     * checkTimerFirst; step 74 opens its dialog directly.
     */
    private void setupStageTwentyFifth() {
        if(GameState.isCurrent(72)) {
            game.initBoard(new int[][]{
                    { 55, 224, 416, 0},
                    { -2, 224, 436, 0},
            });
            game.particleLayer.setEnabled(1, false);
        }
        if(GameState.isCurrent(74)) {
            game.startDialog(true);
        }
        game.setListData(new int[][]{
                { 213,         436       },
        }, new int[]{
                72,
        }, "/other/tan");
    }
    // Per-level checks that close the hint dialog at a given step
    @Override
    public final void start() {
        // Cases are not in numeric order. stageIds 2, 4, 10, 12 and 24 have a setup in stop() but
        // no case here, so their steps get only the dialogs that setup opens directly; any stageId
        // without a case leaves the switch with no call.
        switch (game.stageId) {
            case 1:
                checkTimerSecond();
                break;
            case 5:
                checkTimerTwelfth();
                break;
            case 6:
                checkTimerThirteenth();
                break;
            case 7:
                checkTimerFourteenth();
                break;
            // Level 11 lists five steps, but its check reacts only to step 102.
            case 11:
                checkTimerSixth();
                break;
            case 13:
                checkTimerSeventh();
                break;
            case 14:
                checkTimerFourth();
                break;
            case 18:
                checkTimerNineteenth();
                break;
            case 23:
                checkTimerSixteenth();
                break;
            case 25:
                checkTimerEighteenth();
                break;
            case 26:
                checkTimerFifth();
                break;
            case 21:
                checkTimerTwentieth();
                break;
            case 22:
                checkTimerSeventeenth();
                break;
            case 16:
                checkTimerFifteenth();
                break;
            // Level 17 lists steps 1 and 2, but its check reacts only to step 2.
            case 17:
                checkTimerNinth();
                break;
            case 20:
                checkTimerFirst();
                break;
            case 27:
                checkTimerThird();
                break;
            case 29:
                checkTimerEleventh();
                break;
            case 28:
                checkTimerTenth();
                break;
            case 15:
                checkTimerEighth();
                break;

        }
    }
    // Per-level board, hint and dialog setup
    @Override
    public final void stop() {
        // Each case calls exactly one setup method, and the name's ordinal does not follow the
        // case number: case 2 calls setupStageEighth. stageIds 3, 8, 9 and 19, and any below 1 or
        // above 29, match no case and leave the board as it was.
        switch (game.stageId) {
            case 1:
                setupStageFirst();
                break;
            case 2:
                setupStageEighth();
                break;
            case 4:
                setupStageEleventh();
                break;
            case 5:
                setupStageFifteenth();
                break;
            case 6:
                setupStageSixteenth();
                break;
            case 7:
                setupStageSeventeenth();
                break;
            case 10:
                setupStageSixth();
                break;
            case 11:
                setupStageSeventh();
                break;
            case 12:
                setupStageSecond();
                break;
            case 13:
                setupStageNinth();
                break;
            case 14:
                setupStageFourth();
                break;
            case 15:
                setupStageTenth();
                break;
            case 16:
                setupStageEighteenth();
                break;
            case 17:
                setupStageTwelfth();
                break;
            case 18:
                setupStageTwentyThird();
                break;
            case 20:
                setupStageTwentyFifth();
                break;
            case 21:
                setupStageTwentyFourth();
                break;
            case 22:
                setupStageTwentyFirst();
                break;
            case 23:
                setupStageNineteenth();
                break;
            case 24:
                setupStageTwentieth();
                break;
            case 25:
                setupStageTwentySecond();
                break;
            case 26:
                setupStageFifth();
                break;
            case 27:
                setupStageThird();
                break;
            case 28:
                setupStageThirteenth();
                break;
            case 29:
                setupStageFourteenth();
                break;
        }
    }
}
