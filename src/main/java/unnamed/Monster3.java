/*
 * Moves a monster that stays inside a rectangle (originX, originY, rangeX, rangeY) in map
 * coordinates, shifted onto the screen by the world sprite's offsets. update does nothing while
 * any menu, door, wall, floor or transition flag is set, or while map.state is 5. Otherwise it
 * waits out an attack, or chases the player 2 px per axis while the player is inside the rectangle
 * and not safe. Failing both, it alternates between wandering 3 px a step in a random direction
 * and idling, each phase lasting a random count. Touching the player sets attacking and
 * world.inTransition. render hides the monster while attacking.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Monster3 {  
    public int posX;
    public int posY;
    private int width;
    private int height;
    private int originX;
    private int originY;
    private int rangeX;
    private int rangeY;
    private int frameCount;
    public int attackCounter;
    public GameScreen map;
    public boolean attacking;
    private boolean wandering;
    /**
     * Steps left in the current wander or idle phase; toggleState draws it from randomInRange(10,
     * 80).
     */
    private int moveSteps = 10;
    /**
     * Uses 0 down, 1 up, 2 left, 3 right. This differs from blockedToward, which uses 1 up, 2
     * down, 3 left, 4 right.
     */
    private int movingDir;
    /**
     * paintR counts paint calls; paintA is the current frame index within the strip.
     */
    private int paintR;
    private int paintA;
    /**
     * When true, the next non-chase update calls toggleState to start the other phase.
     */
    public boolean needSetTarget;
    
 
    public Monster3(GameScreen _m, int x, int y, int _w, int _h, int _frameCount, int originX, int originY, int rangeX, int rangeY) {
        map = _m;
        posX = x;
        posY = y;
        width = _w;
        height = _h;
        this.originX = originX;
        this.originY = originY;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
        frameCount = _frameCount;
        posX = x;
        posY = y;

        // Starts idle with needSetTarget true, so the first non-chase update switches straight to
        // wandering with a fresh direction.
        wandering = false;
        needSetTarget = true;
    }
    
    private void paint(Image _img, Graphics _g){
        if (RenderUtil.isOnScreen(posX, posY, width, height)) {
            // With width 32 and paintA 2, the strip is drawn at posX - 64, so the clip shows strip
            // pixels 64 to 95. When paintA reaches frameCount, both counters return to 0.
            _g.setClip(posX, posY, width, height);
            // frames sit side by side in the strip; advance one every two calls
            _g.drawImage(_img, posX - width * paintA, posY, 20);
            paintR++;
            if (paintR % 2 == 0) {
                paintA++;
            }
            if (paintA == frameCount) {
                paintA = 0;
                paintR = 0;
            }
            _g.setClip(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        }
    }
    
    /**
     * Each direction tests its own box from GameConfig2 (attack for up, defense for down, speed
     * for left, jump for right). The box is offset from posX/posY and turned into map coordinates
     * by subtracting the world offsets. It also counts as blocked at the rectangle's matching
     * edge. Any other code returns false.
     */
    private boolean blockedToward(int direction){
        boolean blocked;
        switch(direction){
            case 1:{ // up
                blocked = map.world.sprite.isBlocked(posX + GameConfig2.attackFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.attackFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.attackFrames[2],
                                    GameConfig2.attackFrames[3])
                                    || posY <= originY + map.world.sprite.offsetY;
                break;
            }
            case 2:{ // down
                blocked = map.world.sprite.isBlocked(posX + GameConfig2.defenseFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.defenseFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.defenseFrames[2],
                                    GameConfig2.defenseFrames[3])
                                    || posY + height >= originY + rangeY + map.world.sprite.offsetY;
                break;
            }
            case 3:{ // left
                blocked = map.world.sprite.isBlocked(posX + GameConfig2.speedFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.speedFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.speedFrames[2],
                                    GameConfig2.speedFrames[3])
                                    || posX <= originX + map.world.sprite.offsetX;
                break;
            }
            case 4:{ // right
                blocked = map.world.sprite.isBlocked(posX + GameConfig2.jumpFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.jumpFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.jumpFrames[2],
                                    GameConfig2.jumpFrames[3])
                                    || posX + width >= originX + rangeX + map.world.sprite.offsetX;
                break;
            }
            default:{
                blocked = false;
                break;
            }
        }
        return blocked;
    }

    private void pickMoveTime() {
        moveSteps = RenderUtil.randomInRange(10, 80);
    }

    private void pickDirection() {
        movingDir = RenderUtil.randomInRange(0, 4);
    }

    /**
     * Leaving a wander picks only a new idle length. Leaving idle picks a new length and a new
     * direction. needSetTarget is cleared in both cases.
     */
    private void toggleState() {
        if (wandering) {
            pickMoveTime();
            wandering = false;
        } else {
            pickMoveTime();
            pickDirection();
            wandering = true;
        }
        needSetTarget = false;
    }

    /**
     * Same tests as blockedToward, keyed by movingDir. A hit zeroes moveSteps and sets
     * needSetTarget, so the next frame flips to idle instead of pushing into the wall.
     */
    private boolean hitWall() {
        boolean blocked = false;
        switch (movingDir) {
            case 0: {// down
                if (map.world.sprite.isBlocked(posX + GameConfig2.defenseFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.defenseFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.defenseFrames[2],
                                    GameConfig2.defenseFrames[3])
                                    || posY + height >= originY + rangeY + map.world.sprite.offsetY) {
                    moveSteps = 0;
                    needSetTarget = true;
                    blocked = true;
                }
                break;
            }
            case 1: {// up
                if (map.world.sprite.isBlocked(posX + GameConfig2.attackFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.attackFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.attackFrames[2],
                                    GameConfig2.attackFrames[3])
                                    || posY <= originY + map.world.sprite.offsetY) {
                    moveSteps = 0;
                    needSetTarget = true;
                    blocked = true;
                }
                break;
            }
            case 2: {// left
                if (map.world.sprite.isBlocked(posX + GameConfig2.speedFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.speedFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.speedFrames[2],
                                    GameConfig2.speedFrames[3])
                                    || posX <= originX + map.world.sprite.offsetX) {
                    moveSteps = 0;
                    needSetTarget = true;
                    blocked = true;
                }
                break;
            }
            case 3: {// right
                if (map.world.sprite.isBlocked(posX + GameConfig2.jumpFrames[0] - map.world.sprite.offsetX,
                                    posY + GameConfig2.jumpFrames[1] - map.world.sprite.offsetY,
                                    GameConfig2.jumpFrames[2],
                                    GameConfig2.jumpFrames[3])
                                    || posX + width >= originX + rangeX + map.world.sprite.offsetX) {
                    moveSteps = 0;
                    needSetTarget = true;
                    blocked = true;
                }
                break;
            }
        }
        return blocked;
    }
    
    /**
     * True when the player's tileFrames[0] box, offset from target, overlaps the roaming rectangle
     * on screen and the player is not safe.
     */
    private boolean isPlayerNear(){
        return !map.party.playerSafe && RenderUtil.overlaps(map.party.target.x + GameConfig2.tileFrames[0][0],
                map.party.target.y + GameConfig2.tileFrames[0][1],
                GameConfig2.tileFrames[0][2],
                GameConfig2.tileFrames[0][3],
                originX + map.world.sprite.offsetX,
                originY + map.world.sprite.offsetY,
                rangeX,
                rangeY);
    }
    
    /**
     * Uses the monster's idleFrames box and ignores playerSafe; update checks that itself.
     */
    private boolean touchesPlayer(){
        return RenderUtil.overlaps(map.party.target.x + GameConfig2.tileFrames[0][0],
                map.party.target.y + GameConfig2.tileFrames[0][1],
                GameConfig2.tileFrames[0][2],
                GameConfig2.tileFrames[0][3],
                posX + GameConfig2.idleFrames[0],
                posY + GameConfig2.idleFrames[1],
                GameConfig2.idleFrames[2],
                GameConfig2.idleFrames[3]);
    }
    
    public void update(){
        // When any of these is set the monster freezes completely, including the attack counter.
        if(!map.world.menuActive && !map.world.menuOpen
                    && !map.world.wallOpen
                    && !map.world.doorOpen
                    && map.state != 5
                    && !map.world.floorOpen
                    && !map.world.inTransition
                    && !GameConfig2.isBusy){
            if(attacking){
                // The value is compared before it is incremented, so the check passes on the 202nd
                // call (old value 201). Every earlier call returns before any movement.
                if(attackCounter++ > 200){
                    attackCounter = 0;
                    attacking = false;
                }
                return;
            }
            
            // Movement below still runs on this same frame. Because inTransition is set here, the
            // guard above stops all updates until that flag is false again.
            if(touchesPlayer() && !map.party.playerSafe && map.world.hudLayer == null){
                attacking = true;
                map.world.inTransition = true;
            }
            // Each axis is handled on its own: x uses the monster's x plus half of hurtFrames[0],
            // y uses y plus hurtFrames[1]. If x is off by 1, it steps right 2, then the left test
            // passes too and it steps back, ending where it started.
            if(isPlayerNear()){
                if(posX + (GameConfig2.hurtFrames[0] >> 1) < map.party.target.x
                        && !blockedToward(4)){
                    posX += 2; // right
                }
                if(posX + (GameConfig2.hurtFrames[0] >> 1) > map.party.target.x
                        && !blockedToward(3)){
                    posX -= 2; // left
                }
                if(posY + GameConfig2.hurtFrames[1] < map.party.target.y
                        && !blockedToward(2)){
                    posY += 2; // down
                }
                if(posY + GameConfig2.hurtFrames[1] > map.party.target.y
                        && !blockedToward(1)){
                    posY -= 2; // up
                }
            }else{
                // Only runs at the start of a phase, so a direction is kept for the whole wander.
                if(needSetTarget)
                    toggleState();
                if(wandering){
                    // From 10 the test sees 10 down to 1, giving 10 moves; the 11th call sees 0
                    // and ends the phase.
                    if(moveSteps-- > 0){
                        if(!hitWall()){
                            switch(movingDir){
                                case 0:{
                                    posY += 3; // down
                                    break;
                                }
                                case 1:{
                                    posY -= 3; // up
                                    break;
                                }
                                case 2:{
                                    posX -= 3; // left
                                    break;
                                }
                                case 3:{
                                    posX += 3; // right
                                    break;
                                }
                            }
                        }
                    }else{
                        moveSteps = 0;
                        needSetTarget = true;
                    }
                }else{
                    // From 10 the test sees 10 down to 0 without passing, so the phase ends on the
                    // 12th call when it sees -1.
                    if(moveSteps-- < 0){
                        moveSteps = 0;
                        needSetTarget = true;
                    }
                }
            }
        }
    }
    
    public void render(Image _img, Graphics _g, int _curX){
        // The debug number is drawn at the monster's corner only while both isRunning and
        // isFocused are set.
        if(!attacking){
            paint(_img, _g);
            if (GameConfig2.isRunning && GameConfig2.isFocused) {
                RenderUtil.drawOutlinedText(_g, 
                    (new StringBuffer(String.valueOf(_curX)).toString()), 
                    posX, 
                    posY, 
                    20, 
                    0xFFFFFF, 
                    0x000000);
            }
        }
    }
    
    /**
     * Drops only the map reference; position and counters are kept.
     */
    public void release(){
        if(map != null){
            map = null;
        }
    }
}
