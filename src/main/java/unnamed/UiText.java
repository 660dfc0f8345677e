/*
 * Holds the interface's display strings in public arrays filled by the constructor, one array per
 * screen or purpose. The arrays are public and mutable, so a string is picked by its position and
 * changing an array's order or length changes which text each index yields. releaseTexts nulls
 * every entry and then every field, so no field may be read after it runs unless a new instance is
 * made.
 */
package unnamed;

public class UiText {

   public String[]       tabNames;
   public String[]       messageTexts;
   public String[]       labels;
   public String[]       messages;
   public String[]       statNames;
   public String[]       levelUpTexts;
   public String         lockedLabel;
   public String[]       shopMenuLabels;
   public String[]       extendedMenuLabels;
   public String[]       equipmentTitles;
   public String[]       tradeTexts;

   public UiText()
   {
      // Five tab titles.
      this.tabNames = new String[] { "Nhân vật", "Kỹ năng", "Vật Phẩm", "Tu vi", "Hệ thống" };

      // Eight entries mixing warnings, action words and placeholder labels in angle brackets.
      this.messageTexts = new String[] { "Chú ý: Chưa đủ cấp!", "Chú ý: Hành trang đầy, thao tác thất bại!", "Chọn",
            "Tháo ra", "Trở về", "<Không trang bị>", "<Chọn trang bị>", "<Không có trang bị>" };

      // Seventeen entries; several, such as the last three warnings, repeat text found in
      // levelUpTexts, so editing one copy leaves the other unchanged.
      this.labels = new String[] { "Cần đẳng cấp:", "Cần Nguyên Thần:", "Có học không?", "Học kỹ năng", "Hiện tại ",
            " Cấp", "Nâng lên ", "Cần ", " Nguyên Thần", "Có nâng cấp không?", "Nâng cấp kỹ năng",
            "Chú ý: Chưa đủ cấp!", "Chú ý: Thiếu Nguyên Thần!", "Kỹ năng đã học!", "Chú ý: Thiếu Nguyên Thần!",
            "Nâng cấp xong!", "Nguyên Thần chưa đủ (Có thể sử dụng Luyện Ngục Đan đê tăng cường)" };

      // Twelve entries; the selling word appears twice, at positions 4 and 9.
      this.messages = new String[] { "<Chọn vật phẩm>", "<Không thể dùng Vật Phẩm>", "<Chưa có Trang Bị>", "Sử dụng",
            "Bán", "Trở về", "Chú ý: Chưa đủ cấp!", "Chú ý: Nhân vật sử dụng được!", "Chú ý: Hành trang đầy, không thể thay thế!",
            "Bán", "Hiện tại HP đã đầy!", "Hiện tại MP đã đầy!" };

      // Four short stat labels in the order Att, Def, Crit, Hex.
      this.statNames = new String[] { "Att", "Def", "Crit", "Hex" };

      // Three entries copying the last texts of labels.
      this.levelUpTexts = new String[] { "Chú ý: Thiếu Nguyên Thần!", "Nâng cấp xong!", "Nguyên Thần chưa đủ (Có thể sử dụng Luyện Ngục Đan đê tăng cường)" };

      this.lockedLabel = "<Chưa mở>";

      // Six menu entries; extendedMenuLabels repeats them with two more inserted after the third,
      // so indexes past 2 differ between the two arrays.
      this.shopMenuLabels = new String[] { "Cửa hàng", "Lưu trữ", "Đọc lưu trữ", "Âm nhạc", "Hướng dẫn", "Về menu chính" };

      this.extendedMenuLabels = new String[] { "Cửa hàng", "Lưu trữ", "Đọc lưu trữ", "Điểm tăng", "Cộng đồng QQ",
            "Âm nhạc", "Hướng dẫn", "Về menu chính" };

      // Six titles: an item heading followed by equipment tiers in steps of 10.
      this.equipmentTitles = new String[] { "**Vật Phẩm**", "Trang bị cấp 10", "Trang bị cấp 20",
            "Trang bị cấp 30", "Trang bị cấp 40", "Trang bị cấp 50" };

      // Nine entries mixing trade words, status messages and confirmation questions.
      this.tradeTexts = new String[] { "Mua", "Bán", "Lưu trữ thành công!", "Không có lưu trữ!", "Âm nhạc",
            "<Sử dụng phím di chuyển>", "Bạn muốn trở về menu chính?", "Bạn muốn lưu trữ trò chơi?", "Bạn muốn đọc dữ liệu lưu trữ?" };
   }

   /**
    * Each null check makes a second call harmless; after the first call every field is null.
    */
   public final void releaseTexts()
   {
      if (this.tabNames != null)
      {
         for (int i = 0; i < this.tabNames.length; i++)
         {
            this.tabNames[i] = null;
         }
         this.tabNames = null;
      }
      if (this.messageTexts != null)
      {
         for (int i = 0; i < this.messageTexts.length; i++)
         {
            this.messageTexts[i] = null;
         }
         this.messageTexts = null;
      }
      if (this.labels != null)
      {
         for (int i = 0; i < this.labels.length; i++)
         {
            this.labels[i] = null;
         }
         this.labels = null;
      }
      if (this.messages != null)
      {
         for (int i = 0; i < this.messages.length; i++)
         {
            this.messages[i] = null;
         }
         this.messages = null;
      }
      if (this.statNames != null)
      {
         for (int i = 0; i < this.statNames.length; i++)
         {
            this.statNames[i] = null;
         }
         this.statNames = null;
      }
      if (this.levelUpTexts != null)
      {
         for (int i = 0; i < this.levelUpTexts.length; i++)
         {
            this.levelUpTexts[i] = null;
         }
         this.levelUpTexts = null;
      }
      // A plain String field, so there are no entries to clear before it is set to null.
      if (this.lockedLabel != null)
      {
         this.lockedLabel = null;
      }
      if (this.shopMenuLabels != null)
      {
         for (int i = 0; i < this.shopMenuLabels.length; i++)
         {
            this.shopMenuLabels[i] = null;
         }
         this.shopMenuLabels = null;
      }
      if (this.extendedMenuLabels != null)
      {
         for (int i = 0; i < this.extendedMenuLabels.length; i++)
         {
            this.extendedMenuLabels[i] = null;
         }
         this.extendedMenuLabels = null;
      }
      if (this.equipmentTitles != null)
      {
         for (int i = 0; i < this.equipmentTitles.length; i++)
         {
            this.equipmentTitles[i] = null;
         }
         this.equipmentTitles = null;
      }
      if (this.tradeTexts != null)
      {
         for (int i = 0; i < this.tradeTexts.length; i++)
         {
            this.tradeTexts[i] = null;
         }
         this.tradeTexts = null;
      }
   }
}
