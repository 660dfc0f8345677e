/*
 * Holds the program's global settings as static fields. applyDevice picks a key map and screen
 * layout by device name through setKeyMap and setScreenLayout, and loads a press image for two
 * devices. Until it runs, sizes and keys stay 0, and other code such as DialogPanel's constructor
 * reads them. The set methods copy caller tables into newly allocated arrays, most of them with
 * fixed lengths, so a shorter source throws ArrayIndexOutOfBoundsException. The remaining fields
 * are defaults and shared game state.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameConfig2 {
    /**
     * Filled only by applyDevice through setKeyMap, and 0 before that.
     */
    public static int keyLeft;
    public static int keyUp;
    public static int keyDown;
    public static int keyRight;
    public static int keyFire;

    /**
     * Set by setScreenLayout through setViewport.
     */
    public static int viewX;
    public static int viewY;

    public static int layoutX;
    public static boolean qwertyKeys;
    public static int screenMode;

    /**
     * Screen size in pixels, chosen per device; it stays 0 until applyDevice runs with a known
     * name.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Panel and button origins; on N73, N5800 and N97 the button sits 18, 59 from the panel.
     */
    public static int panelX;
    public static int panelY;
    public static int buttonX;
    public static int buttonY;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelBottom;

    /**
     * These tables are copied in by the set methods and stay null until those run.
     */
    public static int[] cellIndexes;
    public static int[] cellValues;
    public static String[] headers;

    public static int[] menuCodesA;
    public static int[] menuCodesB;
    public static int[] menuCodesC;
    public static int[] menuCodesD;
    public static String[] menuNames;

    public static String[] nameListA;
    public static String[] nameListB;
    public static String[] nameListC;
    public static String[] nameListD;

    public static int[][] tileTypes;
    public static int[][] tileWidths;
    public static int[][] tileHeights;
    public static int[][] tileOffsets;
    public static int[][] tileFrames;

    public static int[] tileSpeeds;
    public static String[][] menuTable;
    public static String[] menuLabels;
    public static int menuCount;

    public static int[][] menuLayout;
    public static int[][] valueTable;

    public static boolean soundEnabled;
    public static boolean vibrationEnabled;
    public static boolean pauseFlag;

    public static int currentLevel;
    public static int score;
    public static int lives;
    public static int maxLevel;
    public static String statusText;
    public static String messageText;
    public static int retryCount;

    public static int[] moveFrames;
    public static int[] attackFrames;
    public static int[] defenseFrames;
    public static int[] jumpFrames;
    public static int[] idleFrames;
    public static int[] hurtFrames;
    public static int[] skillFrames;
    public static int[] guardFrames;
    public static int[] deathFrames;
    public static int[] healFrames;
    public static int stepTotal;
    public static int stepCount;

    public static String title;
    public static int[] speedFrames;

    // UI config
    // Cursor places (four x, y pairs) that the press-image devices (N97, X) use; no device sets
    // them, so they stay at the screen's origin.
    public static int[][] gridMap = new int[4][2];
    /**
     * 0xFFFFFF and 0xFF0000 as RGB ints, which DialogPanel passes to Graphics.setColor.
     */
    public static int colorWhite = 16777215;
    public static int colorRed = 16711680;
    /**
     * The MIDP constants 64, 0 and 8 ask for a proportional, plain, small font; DialogPanel
     * measures line width and heights with it.
     */
    public static Font defaultFont = Font.getFont(64, 0, 8);
    public static int fontSizeSmall = 4;
    public static int fontSizeMedium = 8;
    public static int keyCode1;
    public static int keyCode2;
    public static int keyCode3;
    public static int keyCode4;
    public static int keyCode5;
    public static int keyCode6;
    public static int keyCode7;
    public static int keyCode8;
    /**
     * Loaded only for N97 and X; when it is set, DialogPanel parks its press indicator off screen.
     */
    public static Image pressImage;

    public static int kindNone = 0;
    public static int kindFirst = 1;
    public static int kindSecond = 2;
    public static int kindThird = 3;
    public static int kindFourth = 4;
    public static int kindFifth = 5;
    public static int kindSixth = 6;
    public static int kindSeventh = 7;
    public static int kindEighth = 8;
    public static int kindNinth = 9;
    public static int kindTenth = 10;
    public static int kindEleventh = 11;

    // Screen modes
    public static int modeDefault = 0;
    /**
     * applyDevice uses modeWide only for N97, and modeTall for E6, E680, W958C and X.
     */
    public static int modeWide = 1;
    public static int modeTall = 2;

    public static int emptyIndexA = -1;
    public static int emptyIndexB = -1;
    public static int emptyIndexC = -1;
    public static int emptyIndexD = -1;

    public static boolean enableSound = true;
    public static boolean enableMusic = true;
    public static boolean enableVibration = true;
    // Sound menu offers only on and off (volume 0 or 1) instead of the four levels.
    public static boolean soundToggleOnly;

    public static int bestScore;
    public static int highScore;
    public static boolean isPaused;
    public static int timerTicks;
    public static int comboCount;
    public static int hitCount;
    public static int missCount;
    public static int waveIndex;
    public static int enemyCount;
    public static String labelText;
    public static boolean isLoggedIn;
    public static boolean isOnline;
    public static int batteryLevel;
    public static boolean isMuted;
    public static int bufferSize;
    public static int bufferOffset;
    public static int bufferLimit;
    public static boolean isDirty;
    public static boolean isRunning;
    public static boolean isLoaded;
    public static boolean isFocused;
    public static boolean isConnected;
    public static boolean isBusy;

    public static int rowCount;
    public static int colCount;
    public static int cellSize;
    public static int depth;
    public static boolean debugMode;
    // Extended build (portal images, extra title states); nothing sets it.
    public static boolean extendedMode;
    // Set by the title menu's cheat code 2-0-0-1-0-0.
    public static boolean freeMode;

    /**
     * Slots 0 and 1 of the key map.
     */
    public static int keyLeftSoft;
    public static int keyRightSoft;

    private static void setViewport(int viewportX, int viewportY) {
        viewX = viewportX;
        viewY = viewportY;
    }

    /**
     * Stores one device's layout. The arguments come in this order: viewport x and y, layout,
     * qwerty flag, mode, width, height, panel x and y, button x and y, panel width and height,
     * bottom edge.
     */
    private static void setScreenLayout(int viewportX, int viewportY, int layout, boolean qwerty, int mode,
                                        int width, int height, int panelLeft, int panelTop, int buttonLeft, int buttonTop,
                                        int panelWide, int panelTall, int bottom) {
        setViewport(viewportX, viewportY);
        layoutX = layout;
        qwertyKeys = qwerty;
        screenMode = mode;
        screenWidth = width;
        screenHeight = height;
        panelX = panelLeft;
        panelY = panelTop;
        buttonX = buttonLeft;
        buttonY = buttonTop;
        panelWidth = panelWide;
        panelHeight = panelTall;
        panelBottom = bottom;
    }

    /**
     * Matches the exact, case-sensitive name; each branch sets the keys, then the layout, and
     * returns. An unknown name prints an exception naming the device and leaves every field
     * unchanged. A null name throws NullPointerException at the first equals.
     */
    public static void applyDevice(String deviceName) {
        if (deviceName.equals("N73")) {
            // Slots 7 to 14 hold 50, 52, 54, 56, 53, 57, 55 and 48, the MIDP codes for the keys 2,
            // 4, 6, 8, 5, 9, 7 and 0.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, 50, 52, 54, 56, 53, 57, 55, 48});
            setScreenLayout(8, 4, 1, false, modeDefault,
                240, 320, 0, 0, 18, 59, 204, 220, 320);
            return;
        } else if (deviceName.equals("N7610")) {
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, 50, 52, 54, 56, 53, 57, 55, 48});
            setScreenLayout(0, 0, 2, false, modeDefault,
                176, 208, 0, 0, 0, 0, 176, 183, 208);
            return;
        } else if (deviceName.equals("E62")) {
            // Same soft and direction keys as N73, but with different codes in slots 7 to 14.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, 116, 102, 104, 98, 103, 110, 118, 109});
            // The 320 x 240 screen centres the 176-pixel-wide panel used on N7610: (320 - 176) / 2
            // = 72.
            setScreenLayout(0, 0, 2, false, modeDefault,
                320, 240, 72, 16, 72, 16, 176, 183, 208);
            return;
        } else if (deviceName.equals("N5800")) {
            // -9999 fills slots 7 to 11 and slot 14, which are keyCode1 to keyCode5 and keyCode8.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, -9999, -9999, -9999, -9999, -9999, 57, 55, 42});
            // Panel x 60 centres a 240-wide layout on the 360-pixel screen: (360 - 240) / 2 = 60.
            // The button keeps the 18, 59 offset from the panel (60 + 18 = 78, 20 + 59 = 79).
            setScreenLayout(8, 4, 1, false, modeDefault,
                360, 360, 60, 20, 78, 79, 204, 220, 320);
            return;
        } else if (deviceName.equals("N97")) {
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, 50, 52, 54, 56, 53, 57, 55, 48});
            // Same offset scheme on the 640-pixel screen: panel at 200, 20 and button at 218, 79.
            setScreenLayout(8, 4, 1, false, modeWide,
                640, 360, 200, 20, 218, 79, 204, 220, 320);
            pressImage = RenderUtil.loadPng("/press");
            return;
        } else if (deviceName.equals("E2")) {
            // Differs from N73 only in slots 5 and 6 (keyRight and keyFire) and the qwerty flag.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -21, -22, 50, 52, 54, 56, 53, 57, 55, 48});
            setScreenLayout(8, 4, 1, true, modeDefault,
                240, 320, 0, 0, 18, 59, 204, 220, 320);
            return;
        } else if (deviceName.equals("E6")) {
            // Only keyCode6 and keyCode7 are mapped, to -31 and -30; the other slots from 7 to 14
            // are -9999.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, -9999, -9999, -9999, -9999, -9999, -31, -30, -9999});
            setScreenLayout(8, 4, 1, true, modeTall,
                240, 320, 0, 0, 18, 59, 204, 220, 320);
            return;
        } else if (deviceName.equals("E680")) {
            // Like E6, but keyCode6 and keyCode7 are -8 and -9.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, -9999, -9999, -9999, -9999, -9999, -8, -9, -9999});
            setScreenLayout(8, 4, 1, true, modeTall,
                240, 320, 0, 0, 18, 59, 204, 220, 320);
            return;
        } else if (deviceName.equals("W958C")) {
            // The N73 keys and layout, in tall mode.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, 50, 52, 54, 56, 53, 57, 55, 48});
            setScreenLayout(8, 4, 1, false, modeTall,
                240, 320, 0, 0, 18, 59, 204, 220, 320);
            return;
        } else if (deviceName.equals("X")) {
            // Same as W958C, plus the press image.
            setKeyMap(new int[]{-1, -2, -3, -4, -5, -6, -7, 50, 52, 54, 56, 53, 57, 55, 48});
            setScreenLayout(8, 4, 1, false, modeTall,
                240, 320, 0, 0, 18, 59, 204, 220, 320);
            pressImage = RenderUtil.loadPng("/press");
            return;
        }
        // The exception is thrown and caught at once only to print its trace; the caller sees no
        // failure.
        try {
            throw new Exception(new StringBuffer("Không tìm thấy<").append(deviceName).append(">Thuộc tính!").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the whole array, so later changes to the caller's array are not seen; a null argument
     * throws NullPointerException.
     */
    public static void setCellIndexes(int[] indexes) {
        cellIndexes = new int[indexes.length];
        for (int i = 0; i < cellIndexes.length; i++) {
            cellIndexes[i] = indexes[i];
        }
    }

    /**
     * Copies exactly 3, 7, 2, 3 and 3 leading entries of the five tables. Longer sources are cut,
     * and shorter ones throw ArrayIndexOutOfBoundsException.
     */
    public static void setSpriteSets(int[] moveSrc, int[] skillSrc, int[] guardSrc, int[] deathSrc, int[] healSrc, int stepTotalSrc, int stepCountSrc, int spare) {
        moveFrames = new int[3];
        for (int i = 0; i < moveFrames.length; i++) {
            moveFrames[i] = moveSrc[i];
        }

        skillFrames = new int[7];
        for (int i = 0; i < skillFrames.length; i++) {
            skillFrames[i] = skillSrc[i];
        }

        guardFrames = new int[2];
        for (int i = 0; i < guardFrames.length; i++) {
            guardFrames[i] = guardSrc[i];
        }

        deathFrames = new int[3];
        for (int i = 0; i < deathFrames.length; i++) {
            deathFrames[i] = deathSrc[i];
        }

        healFrames = new int[3];
        for (int i = 0; i < healFrames.length; i++) {
            healFrames[i] = healSrc[i];
        }

        stepTotal = stepTotalSrc;
        stepCount = stepCountSrc;
    }

    /**
     * Copies 4 entries from each of the first five tables and 5 from hurtSrc.
     */
    public static void setFrameTables(int[] attackSrc, int[] defenseSrc, int[] speedSrc, int[] jumpSrc, int[] idleSrc, int[] hurtSrc) {
        attackFrames = new int[4];
        for (int i = 0; i < attackFrames.length; i++) {
            attackFrames[i] = attackSrc[i];
        }

        defenseFrames = new int[4];
        for (int i = 0; i < defenseFrames.length; i++) {
            defenseFrames[i] = defenseSrc[i];
        }

        speedFrames = new int[4];
        for (int i = 0; i < speedFrames.length; i++) {
            speedFrames[i] = speedSrc[i];
        }

        jumpFrames = new int[4];
        for (int i = 0; i < jumpFrames.length; i++) {
            jumpFrames[i] = jumpSrc[i];
        }

        idleFrames = new int[4];
        for (int i = 0; i < idleFrames.length; i++) {
            idleFrames[i] = idleSrc[i];
        }

        hurtFrames = new int[5];
        for (int i = 0; i < hurtFrames.length; i++) {
            hurtFrames[i] = hurtSrc[i];
        }
    }

    /**
     * Fixed lengths of 6, 2, 6, 2 and 5; extra source entries are dropped.
     */
    public static void setLabelTables(int[] codesA, int[] codesB, int[] codesC, int[] codesD, String[] names) {
        menuCodesA = new int[6];
        for (int i = 0; i < menuCodesA.length; i++) {
            menuCodesA[i] = codesA[i];
        }

        menuCodesB = new int[2];
        for (int i = 0; i < menuCodesB.length; i++) {
            menuCodesB[i] = codesB[i];
        }

        menuCodesC = new int[6];
        for (int i = 0; i < menuCodesC.length; i++) {
            menuCodesC[i] = codesC[i];
        }

        menuCodesD = new int[2];
        for (int i = 0; i < menuCodesD.length; i++) {
            menuCodesD[i] = codesD[i];
        }

        menuNames = new String[5];
        for (int i = 0; i < menuNames.length; i++) {
            menuNames[i] = names[i];
        }
    }

    /**
     * Keeps only the first three values.
     */
    public static void setHeaders(String[] values) {
        headers = new String[3];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = values[i];
        }
    }

    /**
     * Copies each list at its full length, so the lists may be any size, including empty.
     */
    public static void setStringTables(String[] listA, String[] listB, String[] listC, String[] listD, String titleText) {
        nameListA = new String[listA.length];
        for (int i = 0; i < nameListA.length; i++) {
            nameListA[i] = listA[i];
        }

        nameListB = new String[listB.length];
        for (int i = 0; i < nameListB.length; i++) {
            nameListB[i] = listB[i];
        }

        nameListC = new String[listC.length];
        for (int i = 0; i < nameListC.length; i++) {
            nameListC[i] = listC[i];
        }

        nameListD = new String[listD.length];
        for (int i = 0; i < nameListD.length; i++) {
            nameListD[i] = listD[i];
        }

        title = titleText;
    }

    /**
     * The five tile tables are copied as 2 rows of 4, so each source needs at least that many.
     * menuTable keeps 2 columns and menuLayout 5 per row, each with the source's row count, and
     * vernum is stored as menuCount.
     */
    public static void setTileTables(int[][] typesSrc, int[][] widthsSrc, int[][] heightsSrc, int[][] offsetsSrc, int[][] framesSrc,
                                     String[][] menuSrc, String[] labelsSrc, int vernum, int[][] layoutSrc, int[] speedsSrc) {
        tileTypes = new int[2][4];
        for (int i = 0; i < tileTypes.length; i++) {
            for (int j = 0; j < tileTypes[i].length; j++) {
                tileTypes[i][j] = typesSrc[i][j];
            }
        }

        tileWidths = new int[2][4];
        for (int i = 0; i < tileWidths.length; i++) {
            for (int j = 0; j < tileWidths[i].length; j++) {
                tileWidths[i][j] = widthsSrc[i][j];
            }
        }

        tileHeights = new int[2][4];
        for (int i = 0; i < tileHeights.length; i++) {
            for (int j = 0; j < tileHeights[i].length; j++) {
                tileHeights[i][j] = heightsSrc[i][j];
            }
        }

        tileOffsets = new int[2][4];
        for (int i = 0; i < tileOffsets.length; i++) {
            for (int j = 0; j < tileOffsets[i].length; j++) {
                tileOffsets[i][j] = offsetsSrc[i][j];
            }
        }

        tileFrames = new int[2][4];
        for (int i = 0; i < tileFrames.length; i++) {
            for (int j = 0; j < tileFrames[i].length; j++) {
                tileFrames[i][j] = framesSrc[i][j];
            }
        }

        menuTable = new String[menuSrc.length][2];
        for (int i = 0; i < menuTable.length; i++) {
            for (int j = 0; j < menuTable[i].length; j++) {
                menuTable[i][j] = menuSrc[i][j];
            }
        }

        menuLabels = new String[labelsSrc.length];
        for (int i = 0; i < menuLabels.length; i++) {
            menuLabels[i] = labelsSrc[i];
        }

        menuCount = vernum;

        menuLayout = new int[layoutSrc.length][5];
        for (int i = 0; i < menuLayout.length; i++) {
            for (int j = 0; j < menuLayout[i].length; j++) {
                menuLayout[i][j] = layoutSrc[i][j];
            }
        }

        tileSpeeds = new int[4];
        for (int i = 0; i < tileSpeeds.length; i++) {
            tileSpeeds[i] = speedsSrc[i];
        }
    }

    /**
     * A full-length copy, like setCellIndexes.
     */
    public static void setCellValues(int[] values) {
        cellValues = new int[values.length];
        for (int i = 0; i < cellValues.length; i++) {
            cellValues[i] = values[i];
        }
    }

    /**
     * Slot order: 0 keyLeftSoft, 1 keyRightSoft, 2 keyUp, 3 keyDown, 4 keyLeft, 5 keyRight, 6
     * keyFire, and 7 to 14 keyCode1 to keyCode8. The array needs at least 15 entries.
     */
    private static void setKeyMap(int[] keys) {
        keyLeftSoft = keys[0];
        keyRightSoft = keys[1];
        keyUp = keys[2];
        keyDown = keys[3];
        keyLeft = keys[4];
        keyRight = keys[5];
        keyFire = keys[6];
        keyCode1 = keys[7];
        keyCode2 = keys[8];
        keyCode3 = keys[9];
        keyCode4 = keys[10];
        keyCode5 = keys[11];
        keyCode6 = keys[12];
        keyCode7 = keys[13];
        keyCode8 = keys[14];
    }
}
