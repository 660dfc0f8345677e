package unnamed;

/**
 * The guide texts GuideLoader fills: the game's title (shown by the title menu's about screen)
 * and the help sections, read by the title menu's help list as labels and by the in-game menu as
 * pages. Row 0 holds the section names, row 1 the text of each section.
 */
public final class GuideText {

    public static String title;
    public static String[][] labels;
    public static String[][] pages;

    public static void setRows(String[][] rows) {
        labels = rows;
        pages = rows;
    }
}
