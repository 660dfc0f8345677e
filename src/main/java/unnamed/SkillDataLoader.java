package unnamed;

/**
 * Fills the skill tables of TextTable, which the battle and the skill screens read:
 * <ul>
 * <li>texts/numbers (TextTable.loadTable): the 24 party skills, ids 0-23, six per role. Row =
 * {type, name, numbers "a/b/c..." and then the per-level increments, as TextTable.parseRow places
 * them for SkillManager}. Type 2 = attack, type 4 = heal (party side), type 1 = attack with a
 * status (SkillManager.computeStat, computeCost, computeRange, getRequirement ...).</li>
 * <li>extra (copyExtra): the six skill ids of each role (ShopPanel, FightScene, drawSkillRow).</li>
 * <li>names (copyNames): the 102 enemy skills, ids 0-101 as Monster2 hands them to Hero, read by
 * StageTable: {type, name, rank, targets, then the columns of the type}.</li>
 * <li>levels (copyLevels): the skill effects: {effect /xg/ id, anchor (-1 = at the feet), then
 * the frame of each effect action on which its hit lands (at most 5 hits)}.</li>
 * </ul>
 * The numbers are plain working values.
 */
public final class SkillDataLoader {

    public void loadAll() {
        // Party skills, one template per slot of a role: {type, numbers, increments...}.
        // Type 2: targets/stat %/MP, then stat and MP per level and the effect row.
        // Type 4: targets/healed HP/MP, then HP and MP per level and the effect row.
        // Type 1: targets/stat %/hit chance %/turns/MP, then stat, chance and MP per level, the
        // status (101 loses the turn, 102 loses a tenth of max HP, 103 hits a random target), its
        // label row (0-2) and the effect row.
        String[][] slots = {
            {"2", "1/120/10", "10", "2"},
            {"2", "3/90/25", "10", "3"},
            {"1", "1/100/50/2/20", "5", "3", "2", "101", "0"},
            {"4", "1/150/20", "30", "2"},
            {"1", "3/80/40/3/35", "5", "3", "3", "102", "1"},
            {"1", "1/150/30/2/40", "10", "3", "4", "103", "2"},
        };
        String[][] skills = new String[24][];
        int[][] roleSkills = new int[4][6];
        for (int id = 0; id < skills.length; id++) {
            String[] slot = slots[id % 6];
            skills[id] = new String[slot.length + 2];
            skills[id][0] = slot[0];
            skills[id][1] = new StringBuffer("Kỹ năng ").append(id + 1).toString();
            for (int col = 1; col < slot.length; col++) {
                skills[id][col + 1] = slot[col];
            }
            skills[id][slot.length + 1] = RenderUtil.intToString(id % 14);
            roleSkills[id / 6][id % 6] = id;
        }
        TextTable.loadTable(skills);
        TextTable.copyExtra(roleSkills);

        // Enemy skills: rank rises with the id; the type cycles attack, attack all, status, heal.
        String[][] enemySkills = new String[102][];
        for (int id = 0; id < enemySkills.length; id++) {
            String name = new StringBuffer("Chiêu thức ").append(id + 1).toString();
            String rank = RenderUtil.intToString(id / 12 + 1);
            String effect = RenderUtil.intToString(id % 14);
            switch (id % 4) {
                case 0:
                    // power % = rank * 10 + 100
                    enemySkills[id] = new String[] {"2", name, rank, "1", "100", "10", effect};
                    break;
                case 1:
                    enemySkills[id] = new String[] {"2", name, rank, "3", "70", "10", effect};
                    break;
                case 2:
                    // power % = rank * 10 + 90, status chance % = rank * 3 + 30, then status,
                    // turns, label row and effect row.
                    int status = id / 4 % 3;
                    enemySkills[id] = new String[] {"1", name, rank, "1", "90", "30", "10", "3",
                            RenderUtil.intToString(101 + status), "2", RenderUtil.intToString(status), effect};
                    break;
                default:
                    // healed HP = rank * 30 + 100 for up to three allies
                    enemySkills[id] = new String[] {"4", name, rank, "3", "100", "30"};
                    break;
            }
        }
        TextTable.copyNames(enemySkills);

        // Effects /xg/1 to /xg/14; each action of an effect lands its hit on frame 1.
        int[][] effects = new int[14][];
        for (int i = 0; i < effects.length; i++) {
            effects[i] = new int[] {i + 1, 0, 1, 1, 1, 1, 1};
        }
        TextTable.copyLevels(effects);
    }
}
