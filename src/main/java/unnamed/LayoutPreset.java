/*
 * BattleUnit whose position, anchor and offset come from a fixed table keyed by the enemy-count
 * argument. The switch runs after the base constructor, so for counts 0 to 3 these values replace
 * anything it set for them. Any other count makes none of these calls.
 */
package unnamed;

public final class LayoutPreset extends BattleUnit {
    public LayoutPreset(FightScene battleScene, int currentEnemyCount, int hp, int tick) {
        super(battleScene, currentEnemyCount, hp, tick);
        switch (currentEnemyCount) {
            case 0:
                this.setPosition(-14, -93);
                this.setAnchor(-11, -83);
                this.setOffset(2, -45);
                break;
            case 1:
                this.setPosition(-9, -115);
                this.setAnchor(-19, -108);
                this.setOffset(7, -63);
                break;
            case 2:
                this.setPosition(-5, -107);
                this.setAnchor(0, -77);
                this.setOffset(5, -46);
                break;
            case 3:
                this.setPosition(-16, -108);
                this.setAnchor(-18, -88);
                this.setOffset(6, -49);
                break;
        }
    }
}
