/*
 * Configures the game's main menu: seven Vietnamese labels (new game, continue, help, home page,
 * music, information, exit) with matching action codes, the music and exit confirmation prompts,
 * help texts, and a home URL read from the application property "URL". The menu base class renders
 * and runs it; initResources supplies the loading screen.
 */
package unnamed;

import app.game.base.GameBase;

public final class MainMenuScreen2 extends MenuScreen {

    public MainMenuScreen2(GameBase midlet, boolean flag) {
        super(midlet, flag);
    }

    @Override
    public final void setupLayout() {

        isFree = true;

        homeUrl = host.getAppProperty("URL");

        show = false;

        final String[] menuLabels = {"Chơi mới", "Chơi tiếp", "Hướng dẫn", "Trang chủ", "Âm nhạc", "Thông tin", "Thoát"};

        // Actions pair with menuLabels by position, so both arrays must stay in the same order and
        // have the same length.
        setMenuActions(new int[]{MENU_NEW_GAME, MENU_CONTINUE, MENU_HELP, MENU_HOME, MENU_MUSIC, MENU_ABOUT, MENU_EXIT});

        final String prompt1 = "Mở âm nhạc chứ?";
        final String choice1 = "Có";
        final String choice2 = "Không";
        final String prompt2 = "Bạn muốn thoát khỏi trò chơi?";
        final String choiceA = "Xác nhận";
        final String choiceB = "Trở về";

        configureMenu(2,
                new int[]{50, 50},
                new int[]{0xFF9100, 0},
                menuLabels,
                207,
                0,
                0xffffff,
                0,
                homeUrl,
                new String[]{prompt1, choice1, choice2},
                new String[]{prompt2, choiceA, choiceB});

        // Warning shown before a new game: starting over erases the saved game.
        String[] itemDetails = {"<Chú ý>", "Chơi mới sẽ xóa lưu trữ", "Có muốn tiếp tục?"};

        setLabels(new String[]{"Âm nhạc", "<Ấn phím qua lại để điều chỉnh>", "Thông tin"}, itemDetails);

        setItemPositions(new int[][]{new int[2], new int[2]});
    }

    @Override
    public final void initResources() {
        loader = new TipScreen();
    }

}
