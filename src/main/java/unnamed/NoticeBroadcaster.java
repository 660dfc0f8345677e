/*
 * Turns a layout number and a selected option into dialogue text for the parent panel. onLayout is
 * the public entry point here: it switches on the layout to a per-area handler, which either
 * switches again on the option or builds the row directly. Each branch ends in one loadRows call
 * with a single six-string row, sometimes preceded by setAvatar or followed by setLayer. The
 * random notices pick one line from a fixed array, and any layout and option pair that no case
 * matches falls through without touching the panel.
 */
package unnamed;

/**
 * Declares no fields of its own. Every method writes only through the inherited loadRows,
 * setAvatar and setLayer, so the panel's state is the only thing shared between branches.
 */
public final class NoticeBroadcaster extends DialogPanel {

    /**
     * The GameCore is handed straight to DialogPanel; nothing else is set up here.
     */
    public NoticeBroadcaster(GameCore parent) {
        super(parent);
    }

    /**
     * Picks one of three lines at random and loads it as a single row. The row holds the speaker
     * name in the second slot, nulls in the third and fourth, and then the fixed strings "101" and
     * "6". No setLayer call follows, unlike the shop notices.
     */
    private void sendMaVuNotice() {
        // The bounds 0 and 3 match the array length, so the later texts[index] lookup stays in
        // range only if randomInRange stops below its upper bound.
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Cho ta một giọt phàm huyết, ta như giết ngàn người, cho ta một giọt thần huyết, ta "
            + "nhưng địch vạn người!",
            "Nghe nói Tiên Giới thế công không ngừng, còn quấn quýt phàm nhân, chỉ cần có ta, hết "
            + "thảy đều là mây bay!",
            "Giới Long Huyết, Hồng Cận Hoa, Thần Hồn Dịch đều là được chế dược liệu thần cổ, công độc "
            + "có thể hạ được một vạn tinh linh!!"
        };
        // The row must keep six entries in this order, and every other branch builds the same
        // shape, so loadRows always gets one consistent format.
        loadRows(new String[][]{
            {texts[index], "Ma Vu", null, null, "101", "6"}
        });
    }

    /**
     * Works like sendMaVuNotice and differs only in the line pool, the speaker and the fifth
     * string "103".
     */
    private void sendMaTonNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Ta thuở nhỏ dùng phàm thân nhập ma đạo, đọng lại ma niệm!",
            "Thế gian chỉ có thể giết chóc phàm nhân, nhưng không cách nào đối địch thần tiên, hôm nay "
            + "rốt cục có thể tàn sát Tiên Nhân, cảm giác thật là tuyệt!",
            "Sẽ có một ngày ta dẫn Ma Quân, phản Nhân Giới, nghịch Tiên giới, đạp thần hồn, lục thiên nhan!"
        };
        loadRows(new String[][]{
            {texts[index], "Ma Tôn", null, null, "103", "6"}
        });
    }

    /**
     * Only option 0 produces anything; any other option leaves the panel unchanged.
     */
    private void sendMaTieuNotice(int selectedOption) {
        switch (selectedOption) {
            case 0: {
                // The range here is 0 to 2 because this pool has two lines, not three; adding a
                // line to the array means raising this bound too.
                int index = RenderUtil.randomInRange(0, 2);
                String[] texts = new String[]{
                    "Ngày hôm nay nhìn xuống giống như ma tiêu đạo trưởng, lại không biết mạnh nhất nhưng "
                        + "lại yếu nhất chi khắc!",
                    "Tu Ma Giả trong truyền thuyết từng nói, dùng chuyện nhập ma, dùng yêu phá đạo, thành "
                        + "mình chi thiên địa, có thể đánh bại của Tiên Thần!"
                };
                loadRows(new String[][]{
                    {texts[index], "Liên Thích Chiêu", null, null, "100", "6"}
                });
            }
            break;
        }
    }

    /**
     * A random notice like the others, but after loading the row it also calls setLayer(10), so
     * the layer is changed only once the text is in place.
     */
    private void sendWeaponShopNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Long Tức, Ma Huyết, Tiên Hồn, Kim Tinh đều là chỗ ta sản xuất, chúng đề ẩn chứa uy lực "
            + "khôn cùng!",
            "Có việc ma đao yêu kiếm, dám bả thần tiên kéo vào Ma Uyên!",
            "Đến xem đến xem, chỗ này của ta cũng không có thiếu ma hỏa tiên khí, tuyệt đối giá rẻ!"
        };
        loadRows(new String[][]{
            {texts[index], "Vũ khí", null, null, "104", "6"}
        });
        setLayer(10);
    }

    /**
     * Handles layout 4, where options 0 to 4 reach five different notices and values outside that
     * range do nothing. The equipment and material notices are reached only from here.
     */
    private void onDemonTownNpc(int selectedOption) {
        switch (selectedOption) {
            case 0:
                sendEquipmentNotice();
                break;
            case 1:
                sendMaVuNotice();
                break;
            case 2:
                sendMaterialNotice();
                break;
            case 3:
                sendMaTonNotice();
                break;
            case 4:
                sendWeaponShopNotice();
                break;
            default:
                break;
        }
    }

    /**
     * Called for option 0 on layout 11. It loads one of three lines with fifth string "100" and
     * then sets layer 7; the other shop notices use layers 8 to 12.
     */
    private void sendWeaponNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Mau đến xem xem, chỗ này của ta có nhiều thần binh tốt nhất!",
            "Trâu, lợn, mã tấu, gươm đao, cần gì cũng có!",
            "Tung hoành thiên hạ dựa vào những thần binh lợi khí, mau tới mua một cái!"
        };
        loadRows(new String[][]{
            {texts[index], "Vũ khí", null, null, "100", "6"}
        });
        setLayer(7);
    }

    /**
     * Option 1 on layout 11; same pattern, with fifth string "101", ending in setLayer(8).
     */
    private void sendArmorNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Ta vừa chế tạo ra cực phẩm trang bị, chỉ có ta bán, tuyệt đối không có người thứ hai!",
            "Ngoại trừ Tiên Khí, ta còn buôn lậu Ma Khí, luôn luôn có thứ thích hợp cho ngươi!",
            "Trang bị đa dụng, hãy mua bảo vệ thân thể!"
        };
        loadRows(new String[][]{
            {texts[index], "Trang Bị", null, null, "101", "6"}
        });
        setLayer(8);
    }

    /**
     * Reached from option 0 on layout 4; ends in setLayer(11).
     */
    private void sendEquipmentNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Đang giả bị thượng điêu nhập ma vân, càng có thể chống đỡ Tiên Giới Linh Pháp, mau tới "
            + "thu một kiện ma khí!",
            "Ma giới khí tức hun đúc, những tiên khí linh giáp, cũng đều sinh ra không thể tưởng tượng "
            + "nổi biến ảo!",
            "Dùng sinh linh làm dẫn, dùng mãnh thú chi hồn phách, dung nhập trang bị, cố hồn kiện thể!"
        };
        loadRows(new String[][]{
            {texts[index], "Trang Bị", null, null, "100", "6"}
        });
        setLayer(11);
    }

    /**
     * Layout 10 offers the three options 0 to 2; any other value is ignored.
     */
    private void onSectNpc(int selectedOption) {
        switch (selectedOption) {
            case 0:
                sendSectNotice();
                break;
            case 1:
                sendLieuGuardNotice();
                break;
            case 2:
                sendNgoGuardNotice();
                break;
            default:
                break;
        }
    }

    /**
     * Option 2 on layout 4; ends with setLayer(12).
     */
    private void sendMaterialNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Gần đây ta nhập về rất nhiều Ma Dược, à mà không chỉ có Ma Dược, ta cũng sẵn có rất "
            + "nhiều Tiên Giới Linh Đan!",
            "Vô luận Thiên Vật Địa Bảo, hung hồn ác sát, đều có thể làm thuốc, dùng ma dưỡng thể, dùng "
            + "hồn nuôi đạo!",
            "Ma Dược hòa quyện cùng Linh Đan, không chỉ có có thể chữa trị thân thể, càng có thể tăng "
            + "tiến Ma Hồn!"
        };
        loadRows(new String[][]{
            {texts[index], "Vật Phẩm", null, null, "102", "6"}
        });
        setLayer(12);
    }

    /**
     * Option 2 on layout 10; unlike the shop notices it makes no setLayer call.
     */
    private void sendNgoGuardNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Càng ngày ta càng nghi hoặc cuộc chiến diệt ma, rốt cuộc là đúng hay sai?",
            "Gần đến Phong Vân Tế Hội, các lộ anh hùng hội tụ ở đây!",
            "Tiên Ma còn chưa khai chiến, thế gian đã máu chảy thành sông, khi nào mới có thể thái bình..."
        };
        loadRows(new String[][]{
            {texts[index], "Ngô Thị Vệ", null, null, "102", "6"}
        });
    }

    /**
     * Layout 11 handles 0 to 3 as shop and speaker notices and 100 as a separate scripted line.
     * Because of the gap between 3 and 100, options 4 to 99 fall to default and show nothing.
     */
    private void onTownNpc(int selectedOption) {
        switch (selectedOption) {
            case 0:
                sendWeaponNotice();
                break;
            case 1:
                sendArmorNotice();
                break;
            case 2:
                sendGamesNotice();
                break;
            case 3:
                sendItemNotice();
                break;
            case 100:
                sendAllianceInvite();
                break;
            default:
                break;
        }
    }

    /**
     * Option 1 on layout 10; loads a random line with fifth string "101" and no layer change.
     */
    private void sendLieuGuardNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Đối với Nam Hưng Hội, ta coi như là nguyên lão, chẳng biết lúc nào mới có thể tới sa trường!",
            "Tại hạ sáu tuổi Trúc Cơ, mười sáu tuổi Kết Đan, hôm nay hai mươi sáu tuổi rốt cục Nguyên Anh "
            + "kết thành!",
            "Đừng xem ta chỉ là một thị vệ nhỏ nhoi, tuy dưới một người nhưng trên vạn người!"
        };
        loadRows(new String[][]{
            {texts[index], "Liễu Thị Vệ", null, null, "101", "6"}
        });
    }

    /**
     * Option 3 on layout 11; ends with setLayer(9).
     */
    private void sendItemNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Chỗ này của ta đều là người tu chân sử dụng cực phẩm linh dược, các hạ nhìn xem có phải "
            + "hay không.",
            "Thiên hạ khắp nơi đều binh đao, huynh đệ nên mua ít đồ mà phòng thân!",
            "Ngoại trừ Tiên Giới Linh Đan, ta còn có Ma Dược, tới xem đi?"
        };
        loadRows(new String[][]{
            {texts[index], "Vật Phẩm", null, null, "103", "6"}
        });
        setLayer(9);
    }

    /**
     * Layout 21 handles two options: 100 gives a fixed line with avatar 0, and 0 gives a random
     * one.
     */
    private void sendMaHonNotice(int selectedOption) {
        switch (selectedOption) {
            case 100:
                // The avatar is set before the row is loaded. This row fills the third and fourth
                // slots with "0" and "-1" instead of nulls, as every scripted line in this class
                // does.
                setAvatar(new int[]{0});
                loadRows(new String[][]{
                    {"Câu chuyện chưa xong, vẫn chưa kết thúc.", "Liên Tú Thương", "0", "-1", "-1", "6"}
                });
                break;
            // The braces scope index and texts to this case so other cases could reuse the names;
            // the break sits after the block.
            case 0: {
                // The pool has three lines, so the range is 0 to 3; the third line carries the
                // same +...# markup found in the scripted lines.
                int index = RenderUtil.randomInRange(0, 3);
                String[] texts = new String[]{
                    "Ngô danh Ma Hồn, chém phách Càn Khôn, ngao du Tam Giới, tập bảo chỉ đợi người hữu "
                        + "duyên!",
                    "Thần Ma đều vi lợi, chúng sinh nhốn nháo cũng vi lợi, phong ấn Thiên Địa, bảo nhập "
                        + "Càn Khôn!",
                    "+Càn Khôn Tương#Chứa đựng linh khí của thiên địa, trải rộng khắp Tam Giới, người "
                        + "có duyên mới gặp được!"
                };
                loadRows(new String[][]{
                    {texts[index], "Ma Hồn Sử", null, null, "100", "6"}
                });
            }
            break;
        }
    }

    /**
     * Option 2 on layout 11; a random line with fifth string "102" and no setLayer call.
     */
    private void sendGamesNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Hãy đến với Vuichoigame để trải nghiệm những Games Việt hóa mới nhất, HOT nhất!!!",
            "Sông có khúc, người có lúc...",
            "Hôm nay biết đánh còn gì đây =.=?"
        };
        loadRows(new String[][]{
            {texts[index], "tieuhiep", null, null, "102", "6"}
        });
    }

    /**
     * Option 0 on layout 10, with fifth string "100" and no layer change.
     */
    private void sendSectNotice() {
        int index = RenderUtil.randomInRange(0, 3);

        String[] texts = new String[]{
            "Khu ma trục yêu chính là tôn chỉ, trừ ma vệ đạo chính là số mệnh!",
            "Đi theo Tiên Vương, trừ ma hàng yêu, đứng đầu chính đạo, giúp dân trù hoạt! Là mong nguyện cả đời ta!",
            "Tiền tài như mây bay, tu vi thì giới thoảng, quyền thế mới là sức mạnh thế gian!"
        };
        loadRows(new String[][]{
            {texts[index], "Trúc Dĩ Nhị", null, null, "100", "6"}
        });
    }

    private void sendSpecialDialogue(int selectedOption) {
        switch (selectedOption) {
            case 100:
                setAvatar(new int[]{0});
                loadRows(new String[][]{
                    {
                        "+Đỉnh Hoàng Tuyết Sơn#Không phải hướng na\u0300y.", "Liên Tú Thương", "0", "-1", "-1", "6"
                    }
                });
                break;
        }
    }

    /**
     * Option 100 on layout 11. It uses avatar 2 and fifth string "-3", where the other scripted
     * lines use "-1" or "-2".
     */
    private void sendAllianceInvite() {
        setAvatar(new int[]{2});
        loadRows(new String[][]{
            {"Đi tới +Chính Khí Đường# gặp Minh chủ.", "Cho phép", "0", "-1", "-3", "6"}});
    }

    /**
     * Layout 22 splits on two options: 100 shows avatar 1 with fifth string "-2", and 101 shows
     * avatar 0 with "-1".
     */
    private void sendTwoBranchNotice(int selectedOption) {
        switch (selectedOption) {
            case 100:
                setAvatar(new int[]{1});
                loadRows(new String[][]{
                    {
                        "+Không Thiên Tuyền#Không phải hướng na\u0300y.", "Cửu Hạnh", "0", "-1", "-2", "6"
                    }
                });
                break;
            case 101:
                setAvatar(new int[]{0});
                loadRows(new String[][]{
                    {"Cần quay lại cứu người.", "Liên Tú Thương", "0", "-1", "-1", "6"}
                });
                break;
        }
    }

    /**
     * For layout 6, option 100 loads the same row as option 100 on layout 21; any other option
     * does nothing.
     */
    private void sendUnfinishedStory(int selectedOption) {
        switch (selectedOption) {
            case 100:
                setAvatar(new int[]{0});
                loadRows(new String[][]{
                    {"Câu chuyện chưa xong, vẫn chưa kết thúc.", "Liên Tú Thương", "0", "-1", "-1", "6"}
                });
                break;
        }
    }

    /**
     * Called with the layout number and the selected option. For example, layout 11 with option 1
     * reaches sendArmorNotice, which loads a random line and sets layer 8. Layout 11 with option 5
     * matches nothing and returns without effect.
     */
    @Override
    public final void onLayout(int layout, int selectedOption) {
        // Only layouts 2, 4, 6, 10, 11, 17, 21 and 22 have handlers. Numbers are matched exactly,
        // so a new layout needs its own case here.
        switch (layout) {
            case 2:
                sendMaTieuNotice(selectedOption);
                break;
            case 4:
                onDemonTownNpc(selectedOption);
                break;
            case 6:
                sendUnfinishedStory(selectedOption);
                break;
            case 10:
                onSectNpc(selectedOption);
                break;
            case 11:
                onTownNpc(selectedOption);
                break;
            case 17:
                sendSpecialDialogue(selectedOption);
                break;
            case 21:
                sendMaHonNotice(selectedOption);
                break;
            case 22:
                sendTwoBranchNotice(selectedOption);
                break;
            default:
                break;
        }
    }
}
