/*
 * Paints a loading screen. The constructor registers itself with attach, loads a marker sprite and
 * picks a random tip. Each paint fills the screen black and draws a two-row progress bar of width
 * level * coef, with the sprite riding near its end. It then shows the tip and raises level by 3,
 * up to 100. update releases tips, title and sprite, so paint must not run after it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TipScreen extends Meter implements Painter {

    /**
     * Each tip has one or two lines; paint reads only the first two.
     */
    public String[][] tips = { { "Ấn phím 7 để xem gợi ý nhiệm vụ" },
                             { "Tắt âm nhạc giúp chơi mượt hơn" },
                             { "Ấn phím 0 để xem bản đồ" },
                             { "Cần trang bị đầy đủ HP, MP", "khi bước vào trận chiến" },
                             { "Trang bị được chia làm các cấp độ:", "Thấp, Trung, Cao và Thần Khí" },
                             { "Ấn phím 9 để triệu hồi Yêu Thú Phi Hành" },
                             { "Trang bị gồm các loại:", "Vũ khí, Mũ, Áo, Hài và Trang Sức" },
                             { "Có 7 hiệu quả khi đánh quái: A, B, C, D, E, F, G" },
                             { "Thuộc tính nhận vật được chia làm:", "ATT, DEF, DEX, CRT, MP" },
                             { "Nhớ tăng điểm kỹ năng cho nhân vật" },
                             { "Trang bị đầy đủ trước khi đánh BOSS" } };

    public int tipIndex = 0;
    public String title = " ";
    public Sprite sprite;

    public TipScreen() {
        attach(this);
        sprite = new Sprite("/other/che0.sprite", "/other/che0.png");
        sprite.setAction(3);
        // Read as an index into tips on every paint.
        tipIndex = RenderUtil.randomInRange(0, tips.length);
    }

    @Override
    public void update() {
        if (panel != null) {
            panel = null;
        }
        if (tips != null) {
            for (int index = 0; index < tips.length; index++) {
                tips[index] = null;
            }
            tips = null;
        }
        if (title != null) {
            title = null;
        }

        if (sprite != null) {
            sprite.image = null;
            sprite = null;
        }
    }

    @Override
    public void paint(Graphics _g) {
        _g.setColor(0x0);
        _g.fillRect(0, 0, GameConfig2.screenWidth, GameConfig2.screenHeight);
        _g.setColor(0x333333);
        _g.fillRect(0, GameConfig2.screenHeight - 8 - GameConfig2.defaultFont.getHeight() - 5, GameConfig2.screenWidth, 1);
        _g.fillRect(0, GameConfig2.screenHeight - 8 - GameConfig2.defaultFont.getHeight() - 5 - 3, GameConfig2.screenWidth, 1);
        // For width 240, coef is 3, so the bar reaches 300 px at level 100. Since 100 * coef
        // always exceeds the width, the bar fills the screen by then.
        int coef = GameConfig2.screenWidth / 100 + 1;
        _g.setColor(0x999999);
        _g.fillRect(0, GameConfig2.screenHeight - 8 - GameConfig2.defaultFont.getHeight() - 5 - 1, level * coef, 1);
        _g.setColor(0xCCCCCC);
        _g.fillRect(0, GameConfig2.screenHeight - 8 - GameConfig2.defaultFont.getHeight() - 5 - 2, level * coef, 1);
        // Keeps the sprite 16 px behind the bar's end and just above it.
        sprite.setPosition(level * coef - 16, GameConfig2.screenHeight - 8 - GameConfig2.defaultFont.getHeight() - 5 - 2 - 2);
        sprite.nextFrame();
        sprite.draw(_g);

        _g.setColor(0xFFFFFF);
        // Two-line tips start at y 70, one line apart; single-line tips are drawn lower, at y 100.
        if (tips[tipIndex].length > 1) {
            _g.drawString(tips[tipIndex][0], GameConfig2.screenWidth >> 1, 70, 17);
            _g.drawString(tips[tipIndex][1], GameConfig2.screenWidth >> 1, 70 + GameConfig2.defaultFont.getHeight() + 5, 17);
        } else {
            _g.drawString(tips[tipIndex][0], GameConfig2.screenWidth >> 1, 100, 17);
        }

        // Starting from 0, level reaches 100 on the 34th paint: 102 is capped to 100.
        level += 3;
        if (level > 100) {
            level = 100;
        }
        // Anchor 40 is RIGHT|BOTTOM, pinning the percentage to the lower right corner, 8 px from
        // each edge.
        _g.drawString((new StringBuffer("Đang tải... ")).append(level).append("%").toString(), GameConfig2.screenWidth - 8, GameConfig2.screenHeight - 8, 40);
    }
}
