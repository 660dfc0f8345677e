/*
 * Shows a world map on which the player picks one node from a fixed set and enters it. The
 * constructor picks one of two layouts from GameState.current, copies that layout's tables, and
 * loads the map image, sprites and music. onKey and onTouch only move the inherited mode index or
 * raise enterPending. draw paints the map, the alerts and the player marker, then acts on
 * enterPending. It either opens the refusal dialog or gives the host a map number and switches it
 * to stateMapSelect. update drops every loaded resource, so no draw may follow it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BigMapScreen extends BaseScene {

    public Image bigMapImage;
    public Sprite playerSprite;
    public Sprite alertSprite;
    public MessageBox2 dialog;
    /**
     * One row per node, indexed by mode and padded with -1. When GameState.isCurrentAny accepts a
     * node's row, entry to that node is refused and the marker shows action 1.
     */
    public int[][] nodeRequirements;
    /**
     * One row per alert; whenever GameState.isCurrentAny accepts a row, the alert is drawn at the
     * same row of alertPositions.
     */
    public int[][] zoneFlags;
    /**
     * Marker x,y for each node, indexed by mode.
     */
    public int[][] nodePositions;
    public int[][] nodeLinks;
    /**
     * Alert x,y for each zoneFlags row.
     */
    public int[][] alertPositions;
    /**
     * While true, input goes only to dialog, and draw shows the refusal message.
     */
    public boolean inDialog;
    /**
     * Set by input and consumed by the next draw; while it is set, navigation input is dropped.
     */
    public boolean enterPending;
    /**
     * 1 selects the six-node layout and 2 the four-node one. The value picks the tables, image,
     * music, mode clamp and map numbers.
     */
    public int mapType;
    /**
     * Map image offset used when mapType is 1; altOffsetX and altOffsetY serve mapType 2. All four
     * start at 0 in the constructor.
     */
    public int mapOffsetX;
    public int mapOffsetY;
    public int altOffsetX;
    public int altOffsetY;

    public BigMapScreen(final MainMenuScreen3 host) {
        super(host);
        mapOffsetX = 0;
        mapOffsetY = 0;
        altOffsetX = 0;
        altOffsetY = 0;
        init();
    }

    /**
     * Copies each table row by row into new arrays, so this screen owns its tables; each row keeps
     * its own length.
     */
    private void setData(final int[][] requirements, final int[][] zones,
            final int[][] positions, final int[][] links, final int[][] alerts) {
        this.nodeRequirements = new int[requirements.length][];
        for (int row = 0; row < this.nodeRequirements.length; ++row) {
            this.nodeRequirements[row] = new int[requirements[row].length];
            for (int col = 0; col < requirements[row].length; ++col) {
                this.nodeRequirements[row][col] = requirements[row][col];
            }
        }
        this.zoneFlags = new int[zones.length][];
        for (int row = 0; row < this.zoneFlags.length; ++row) {
            this.zoneFlags[row] = new int[zones[row].length];
            for (int col = 0; col < zones[row].length; ++col) {
                this.zoneFlags[row][col] = zones[row][col];
            }
        }
        this.nodePositions = new int[positions.length][];
        for (int row = 0; row < this.nodePositions.length; ++row) {
            this.nodePositions[row] = new int[positions[row].length];
            for (int col = 0; col < positions[row].length; ++col) {
                this.nodePositions[row][col] = positions[row][col];
            }
        }
        this.nodeLinks = new int[links.length][];
        for (int row = 0; row < this.nodeLinks.length; ++row) {
            this.nodeLinks[row] = new int[links[row].length];
            for (int col = 0; col < links[row].length; ++col) {
                this.nodeLinks[row][col] = links[row][col];
            }
        }
        this.alertPositions = new int[alerts.length][];
        for (int row = 0; row < this.alertPositions.length; ++row) {
            this.alertPositions[row] = new int[alerts[row].length];
            for (int col = 0; col < alerts[row].length; ++col) {
                this.alertPositions[row][col] = alerts[row][col];
            }
        }
    }

    /**
     * mapType 1 gets six rows in every table and any other value gets four, so each table of a
     * layout has the same row count that mode indexes.
     */
    private void loadLayout() {
        if (mapType == 1) {
            setData(new int[][]{
                new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
                new int[]{28, 30, 34, 36, 40, 48, 68, 72, 76, -1, -1},
                new int[]{28, 30, -1, -1, -1, -1, -1, -1, -1, -1, -1},
                new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1},
                new int[]{28, 30, 34, 36, 40, 48, 68, 72, 76, 86, 88},
                new int[]{28, 30, 34, 36, 40, 48, -1, -1, -1, -1, -1}
            }, new int[][]{
                new int[]{106, -1, -1},
                new int[]{86, -1, -1},
                new int[]{34, -1, -1},
                new int[]{28, 48, 102},
                new int[]{-1, -1, -1},
                new int[]{68, -1, -1}
            }, new int[][]{
                new int[]{164, 81},
                new int[]{262, 91},
                new int[]{64, 96},
                new int[]{147, 130},
                new int[]{258, 162},
                new int[]{102, 183}
            }, new int[][]{
                new int[]{164, 81},
                new int[]{262, 91},
                new int[]{64, 96},
                new int[]{147, 130},
                new int[]{258, 162},
                new int[]{102, 183}
            }, new int[][]{
                new int[]{167, 81},
                new int[]{262, 91},
                new int[]{59, 96},
                new int[]{142, 130},
                new int[]{253, 162},
                new int[]{97, 183}
            });
        } else {
            setData(new int[][]{
                new int[]{112, 114, 118, 120, 126, -1, -1, -1, -1},
                new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1},
                new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1},
                new int[]{112, 114, 118, 120, 126, 134, 138, 142, 146}
            }, new int[][]{
                new int[]{134, -1},
                new int[]{120, -1},
                new int[]{112, 146},
                new int[]{148, -1}
            }, new int[][]{
                new int[]{159, 86},
                new int[]{249, 125},
                new int[]{86, 127},
                new int[]{171, 177}
            }, new int[][]{
                new int[]{159, 86},
                new int[]{249, 125},
                new int[]{86, 127},
                new int[]{171, 177}
            }, new int[][]{
                new int[]{157, 86},
                new int[]{247, 125},
                new int[]{84, 127},
                new int[]{169, 177}
            });
        }
    }

    /**
     * All alerts share one sprite, which is moved to each accepted row's position and painted. Its
     * frame advances once per alert drawn, so with two alerts shown it steps twice per draw.
     */
    private void paintAlerts(final Graphics graphics) {
        for (int row = 0; row < this.zoneFlags.length; ++row) {
            if (GameState.isCurrentAny(this.zoneFlags[row])) {
                alertSprite.setPosition(alertPositions[row][0], alertPositions[row][1]);
                alertSprite.paint(graphics);
                alertSprite.nextFrame();
            }
        }
    }

    /**
     * Example: GameState.current from 18 to 109 gives mapType 1, image /bigmap/bigmap1 and tune
     * bei; 17 or 110 gives mapType 2, /bigmap/bigmap2 and mj3. mapType must be set before
     * loadLayout runs.
     */
    private void init() {
        mapType = 2;
        if (GameState.current >= 18 && GameState.current < 110) {
            mapType = 1;
        }
        loadLayout();
        bigMapImage = RenderUtil.loadPng("/bigmap/bigmap" + mapType);
        playerSprite = new Sprite("/bigmap/ch.sprite", "/bigmap/ch.png");
        alertSprite = new Sprite("/bigmap/bigalert.sprite", "/bigmap/bigalert.png");
        dialog = new MessageBox2();
        if (mapType == 1) {
            host.engine.playMidi("bei", true);
        } else {
            host.engine.playMidi("mj3", true);
        }
    }

    /**
     * Places the marker at the selected node (the inherited mode). It shows action 1 when that
     * node's requirement row is accepted, which is the same test draw uses to refuse entry, and
     * action 0 otherwise.
     */
    private void paintPlayer(final Graphics graphics) {
        playerSprite.setPosition(nodePositions[mode][0], nodePositions[mode][1]);
        // The current action is checked first, so setAction runs only when the state flips rather
        // than on every draw.
        if (GameState.isCurrentAny(nodeRequirements[mode])
                && playerSprite.currentAction != 1) {
            playerSprite.setAction(1);
        } else if (!GameState.isCurrentAny(nodeRequirements[mode])
                && playerSprite.currentAction != 0) {
            playerSprite.setAction(0);
        }
        playerSprite.paint(graphics);
        playerSprite.nextFrame();
    }

    // Releases the map image, sprites, dialog and layout tables.
    @Override
    public final void update() {
        // After this the layout tables and sprites are null, so draw, paintAlerts and paintPlayer
        // would throw NullPointerException; update must come after the last draw.
        if (bigMapImage != null) {
            bigMapImage = null;
        }
        if (playerSprite != null) {
            playerSprite.image = null;
            playerSprite = null;
        }
        if (alertSprite != null) {
            alertSprite.image = null;
            alertSprite = null;
        }
        if (dialog != null) {
            dialog = null;
        }
        if (nodeRequirements != null) {
            for (int row = 0; row < nodeRequirements.length; ++row) {
                nodeRequirements[row] = null;
            }
            nodeRequirements = null;
        }
        if (zoneFlags != null) {
            for (int row = 0; row < zoneFlags.length; ++row) {
                zoneFlags[row] = null;
            }
            zoneFlags = null;
        }
        if (nodePositions != null) {
            for (int row = 0; row < nodePositions.length; ++row) {
                nodePositions[row] = null;
            }
            nodePositions = null;
        }
        if (nodeLinks != null) {
            for (int row = 0; row < nodeLinks.length; ++row) {
                nodeLinks[row] = null;
            }
            nodeLinks = null;
        }
        if (alertPositions != null) {
            for (int row = 0; row < alertPositions.length; ++row) {
                alertPositions[row] = null;
            }
            alertPositions = null;
        }
    }

    @Override
    public final void onKey(final int keyCode) {
        // Input while the dialog is open goes only to it; while enterPending waits for draw, keys
        // are ignored.
        if (inDialog) {
            dialog.onKeyCode(keyCode);
        } else if (!enterPending) {
            if (mapType == 1) {
                if (keyCode == GameConfig2.keyRightSoft
                        || keyCode == GameConfig2.keyDown
                        || keyCode == GameConfig2.keyCode4
                        || keyCode == GameConfig2.keyCode3) {
                    // Post-increment then clamp keeps mode in 0..5. From 5, mode becomes 6 and is
                    // set back to 5; from 4 it becomes 5 and stays.
                    if (this.mode++ > 4) {
                        this.mode = 5;
                    }
                } else if (keyCode == GameConfig2.keyLeftSoft
                        || keyCode == GameConfig2.keyUp
                        || keyCode == GameConfig2.keyCode1
                        || keyCode == GameConfig2.keyCode2) {
                    // From 0, mode becomes -1 and is reset to 0; from any higher value it just
                    // drops by one.
                    if (this.mode-- < 1) {
                        this.mode = 0;
                    }
                } else if (keyCode == GameConfig2.keyLeft
                        || keyCode == GameConfig2.keyRight
                        || keyCode == GameConfig2.keyCode5) {
                    // Entry is only requested here; the next draw checks the node and acts on it.
                    enterPending = true;
                }
            } else if (keyCode == GameConfig2.keyRightSoft
                    || keyCode == GameConfig2.keyDown
                    || keyCode == GameConfig2.keyCode4
                    || keyCode == GameConfig2.keyCode3) {
                // Same clamp for the four-node layout, range 0..3: from 3, mode goes to 4 and back
                // to 3.
                if (this.mode++ > 2) {
                    this.mode = 3;
                }
            } else if (keyCode == GameConfig2.keyLeftSoft
                    || keyCode == GameConfig2.keyUp
                    || keyCode == GameConfig2.keyCode1
                    || keyCode == GameConfig2.keyCode2) {
                if (this.mode-- < 1) {
                    this.mode = 0;
                }
            } else if (keyCode == GameConfig2.keyLeft
                    || keyCode == GameConfig2.keyRight
                    || keyCode == GameConfig2.keyCode5) {
                enterPending = true;
            }
        }
    }

    @Override
    public final void onTouch(final int x, final int y) {
        // Mirrors onKey with screen hitboxes. kindFirst or kindThird steps forward, kindNone or
        // kindSecond steps back, and kindFourth requests entry, with the same 0..5 or 0..3 clamps.
        if (inDialog) {
            dialog.onPointer(x, y);
        } else if (!enterPending) {
            if (mapType == 1) {
                if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true)
                        || RenderUtil.isInHitbox(x, y, GameConfig2.kindThird, true)) {
                    if (this.mode++ > 4) {
                        this.mode = 5;
                    }
                } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true)
                        || RenderUtil.isInHitbox(x, y, GameConfig2.kindSecond, true)) {
                    if (this.mode-- < 1) {
                        this.mode = 0;
                    }
                } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
                    enterPending = true;
                }
            } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFirst, true)
                    || RenderUtil.isInHitbox(x, y, GameConfig2.kindThird, true)) {
                if (this.mode++ > 2) {
                    this.mode = 3;
                }
            } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindNone, true)
                    || RenderUtil.isInHitbox(x, y, GameConfig2.kindSecond, true)) {
                if (this.mode-- < 1) {
                    this.mode = 0;
                }
            } else if (RenderUtil.isInHitbox(x, y, GameConfig2.kindFourth, true)) {
                enterPending = true;
            }
        }
    }

    @Override
    public final void draw(final Graphics graphics) {
        // The black fill comes first so that areas the map image leaves uncovered are cleared;
        // anchor 20 is TOP|LEFT.
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        if (mapType == 1) {
            graphics.drawImage(bigMapImage, mapOffsetX, mapOffsetY, 20);
        } else {
            graphics.drawImage(bigMapImage, altOffsetX, altOffsetY, 20);
        }
        // Alerts, then the marker, then the dialog, so the message draws over the map.
        paintAlerts(graphics);
        paintPlayer(graphics);
        if (inDialog) {
            // A true result from drawMessage ends the dialog; reset readies it for the next
            // refusal.
            if (dialog.drawMessage("Không thể tiến vào!", graphics, true)) {
                inDialog = false;
                dialog.reset();
            }
        }
        // enterPending is handled after painting, so a dialog opened here is first drawn on the
        // next frame. An accepted requirement row means the node is refused.
        if (enterPending) {
            if (GameState.isCurrentAny(nodeRequirements[mode])) {
                inDialog = true;
                enterPending = false;
            } else {
                // Each mode maps to a fixed setMapNum pair. For mapType 1, mode 3 passes 11 and 3,
                // and the other nodes pass 2 as the second value.
                if (mapType == 1) {
                    switch (mode) {
                        case 0: {
                            host.setMapNum(14, 2);
                            break;
                        }
                        case 1: {
                            host.setMapNum(3, 2);
                            break;
                        }
                        case 2: {
                            host.setMapNum(26, 2);
                            break;
                        }
                        case 3: {
                            host.setMapNum(11, 3);
                            break;
                        }
                        case 4: {
                            host.setMapNum(24, 2);
                            break;
                        }
                        case 5: {
                            host.setMapNum(21, 2);
                            break;
                        }
                    }
                } else {
                    // In the four-node layout, modes 0 to 3 map to 7, 17, 4 and 29, each with 2.
                    switch (mode) {
                        case 0: {
                            host.setMapNum(7, 2);
                            break;
                        }
                        case 1: {
                            host.setMapNum(17, 2);
                            break;
                        }
                        case 2: {
                            host.setMapNum(4, 2);
                            break;
                        }
                        case 3: {
                            host.setMapNum(29, 2);
                            break;
                        }
                    }
                }
                // enterPending is cleared before the state switch so this branch does not run
                // again. transitioning and stateMapSelect hand control back to the host.
                enterPending = false;
                host.transitioning = true;
                host.state = host.stateMapSelect;
            }
        }
    }
}
