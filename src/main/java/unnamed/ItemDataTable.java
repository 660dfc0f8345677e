/*
 * Builds the game's item catalogue as two literal tables and hands both to SkillTable.load in a
 * single call. The String table holds one row per item: a leading code of 1 or 2, a name, a
 * slash-separated numeric string, then further codes, with every numeric code passed through
 * RenderUtil.intToString. The int table holds four numbers per item. The two tables are matched
 * only by position, so both must keep the same row count (63 here) and the same order.
 */
package unnamed;

/**
 * Row shapes in the String table follow a fixed pattern. Every row led by code 2 carries exactly
 * as many trailing codes as its third field has slash-separated numbers. For example, "10/90/400"
 * has three parts and is followed by 0,0,2, while "30/320/3/7000" has four and is followed by
 * 0,0,2,6. Rows led by code 1 have a two-part third field and one trailing code. Some of them add
 * a literal "x" as a fifth entry, so row lengths run from four to seven.
 */
public final class ItemDataTable {
    /**
     * Creates both tables afresh on every call and passes them straight to SkillTable.load. It
     * takes no input and returns nothing, and nothing here keeps a reference to the arrays, so a
     * second call simply repeats the load with identical data. All rows are plain literals, so no
     * input can make the sizes differ at run time. The only way the tables can fall out of step is
     * by editing one of them without the other.
     */
    public static void populate() {
        // Item rows, paired index by index with the attribute rows below
        String[][] data = {
            {RenderUtil.intToString(1),"Chỉ Huyết Tán","400/80",RenderUtil.intToString(1)},
            {RenderUtil.intToString(1),"Hồi Nguyên Hoàn","300/80",RenderUtil.intToString(2)},
            {RenderUtil.intToString(1),"Tục Mệnh Tán","800/150",RenderUtil.intToString(1)},
            {RenderUtil.intToString(1),"Khô Hồn Thảo","500/150",RenderUtil.intToString(2)},
            {RenderUtil.intToString(1),"U Minh Đan","1500/320",RenderUtil.intToString(1)},
            {RenderUtil.intToString(1),"Hồi Hồn Tửu","1000/320",RenderUtil.intToString(2)},
            {RenderUtil.intToString(1),"Huyết Phách Tán","3500/500",RenderUtil.intToString(1)},
            {RenderUtil.intToString(1),"Tinh Hồn Cao","2500/500",RenderUtil.intToString(2)},
            {RenderUtil.intToString(1),"Chân Nguyên Hoàn","30/600",RenderUtil.intToString(4),"x"},
            {RenderUtil.intToString(1),"Đoạn Tràng Thảo","30/600",RenderUtil.intToString(5),"x"},
            {RenderUtil.intToString(1),"Long Huyết Thảo","60/800",RenderUtil.intToString(4),"x"},
            {RenderUtil.intToString(1),"Quỷ Tiên Hoàn","60/800",RenderUtil.intToString(5),"x"},
            {RenderUtil.intToString(1),"Ma Thể Đan","90/1000",RenderUtil.intToString(4),"x"},
            {RenderUtil.intToString(1),"Chỉ Cưu Châu","90/1000",RenderUtil.intToString(5),"x"},
            {RenderUtil.intToString(2),"Khô Cốt Thương","10/90/400",RenderUtil.intToString(0),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Minh Thiết Thương","20/160/1600",RenderUtil.intToString(0),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Phệ Hồn Thương","30/320/3/7000",RenderUtil.intToString(0),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Phá Linh","40/530/5/10000",RenderUtil.intToString(0),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Hãm Địa","50/840/8/15000",RenderUtil.intToString(0),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Tru Thiên","60/3300/10/30000",RenderUtil.intToString(0),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Thanh Minh Kiếm","10/70/400",RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Tàng Phong Kiếm","20/130/1600",RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Diệt Hồn Kiếm","30/280/3/7000",RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Ích Tà","40/470/5/10000",RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Xu Hồn","50/760/8/15000",RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Phá Trần","60/3100/10/30000",RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Tuyệt Nghĩa Kiếm","10/80/400",RenderUtil.intToString(2),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Hồn Thiên Kiếm","20/150/1600",RenderUtil.intToString(2),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Phách Hồn Kiếm","30/300/3/7000",RenderUtil.intToString(2),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Đoạn Ân","40/500/5/10000",RenderUtil.intToString(2),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Trảm Phách","50/800/8/15000",RenderUtil.intToString(2),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Lục Phong","60/3200/10/30000",RenderUtil.intToString(2),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Hỗn Kim Trượng","10/65/400",RenderUtil.intToString(3),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Thần Mộc Trượng","20/100/1600",RenderUtil.intToString(3),RenderUtil.intToString(0),RenderUtil.intToString(2)},
            {RenderUtil.intToString(2),"Kiền Khôn Trượng","30/260/3/7000",RenderUtil.intToString(3),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Thị Nguyệt","40/450/5/10000",RenderUtil.intToString(3),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Hiểu Dương","50/700/8/15000",RenderUtil.intToString(3),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},
            {RenderUtil.intToString(2),"Chấn Thiên","60/3000/10/30000",RenderUtil.intToString(3),RenderUtil.intToString(0),RenderUtil.intToString(2),RenderUtil.intToString(6)},

{RenderUtil.intToString(2),"Thỉ Mi Quan","10/200/100/250",RenderUtil.intToString(6),RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(1)},
{RenderUtil.intToString(2),"Trấn Hồn Mạo","20/500/250/1000",RenderUtil.intToString(6),RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(1)},
{RenderUtil.intToString(2),"Quỷ Vũ Khôi","30/800/400/5000",RenderUtil.intToString(6),RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(1)},
{RenderUtil.intToString(2),"Ô Dương Quan","40/1200/600/7000",RenderUtil.intToString(6),RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(1)},
{RenderUtil.intToString(2),"Thể Hồ","50/2000/1000/9000",RenderUtil.intToString(6),RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(1)},
{RenderUtil.intToString(2),"Thương Mang","60/5000/3500/15000",RenderUtil.intToString(6),RenderUtil.intToString(1),RenderUtil.intToString(0),RenderUtil.intToString(1)},
{RenderUtil.intToString(2),"Ô Trạch Y","10/40/350",RenderUtil.intToString(6),RenderUtil.intToString(2),RenderUtil.intToString(3)},
{RenderUtil.intToString(2),"Vô Tâm Giáp","20/80/1400",RenderUtil.intToString(6),RenderUtil.intToString(2),RenderUtil.intToString(3)},
{RenderUtil.intToString(2),"Minh Thiên Y","30/150/6000",RenderUtil.intToString(6),RenderUtil.intToString(2),RenderUtil.intToString(3)},
{RenderUtil.intToString(2),"Quỷ Linh Khải","40/250/500/8000",RenderUtil.intToString(6),RenderUtil.intToString(2),RenderUtil.intToString(3),RenderUtil.intToString(0)},
{RenderUtil.intToString(2),"Cố Hồn Giáp","50/400/1000/10000",RenderUtil.intToString(6),RenderUtil.intToString(2),RenderUtil.intToString(3),RenderUtil.intToString(0)},
{RenderUtil.intToString(2),"Ma Vương Khải","60/800/1500/25000",RenderUtil.intToString(6),RenderUtil.intToString(2),RenderUtil.intToString(3),RenderUtil.intToString(0)},
{RenderUtil.intToString(2),"Đoạn Xỉ Kịch","10/10/200",RenderUtil.intToString(6),RenderUtil.intToString(3),RenderUtil.intToString(10)},
{RenderUtil.intToString(2),"Tật Tốc Ngoa","20/25/800",RenderUtil.intToString(6),RenderUtil.intToString(3),RenderUtil.intToString(10)},
{RenderUtil.intToString(2),"Trục Nhật Ngoa","30/35/3/4500",RenderUtil.intToString(6),RenderUtil.intToString(3),RenderUtil.intToString(10),RenderUtil.intToString(5)},
{RenderUtil.intToString(2),"Quỷ Ảnh Hài","40/50/5/6500",RenderUtil.intToString(6),RenderUtil.intToString(3),RenderUtil.intToString(10),RenderUtil.intToString(5)},
{RenderUtil.intToString(2),"Vô Ảnh","50/70/8/8500",RenderUtil.intToString(6),RenderUtil.intToString(3),RenderUtil.intToString(10),RenderUtil.intToString(5)},
{RenderUtil.intToString(2),"Thuấn Thiểm","60/120/10/10000",RenderUtil.intToString(6),RenderUtil.intToString(3),RenderUtil.intToString(10),RenderUtil.intToString(5)},
{RenderUtil.intToString(2),"Bạch Cốt gGới","10/50/300",RenderUtil.intToString(6),RenderUtil.intToString(4),RenderUtil.intToString(2)},
{RenderUtil.intToString(2),"Thực Hồn Trụy","20/100/1200",RenderUtil.intToString(6),RenderUtil.intToString(4),RenderUtil.intToString(2)},
{RenderUtil.intToString(2),"Thất Tâm Bội","30/150/50/5500",RenderUtil.intToString(6),RenderUtil.intToString(4),RenderUtil.intToString(2),RenderUtil.intToString(3)},
{RenderUtil.intToString(2),"Hoặc Tiên Địch","40/200/100/7500",RenderUtil.intToString(6),RenderUtil.intToString(4),RenderUtil.intToString(2),RenderUtil.intToString(3)},
{RenderUtil.intToString(2),"Mê Hồn Liên","50/400/200/9500",RenderUtil.intToString(6),RenderUtil.intToString(4),RenderUtil.intToString(2),RenderUtil.intToString(3)},
{RenderUtil.intToString(2),"Đế Vương Ngọc","60/650/350/20000",RenderUtil.intToString(6),RenderUtil.intToString(4),RenderUtil.intToString(2),RenderUtil.intToString(3)},

{RenderUtil.intToString(1),"Luyện Ngục Đan","50000/100",RenderUtil.intToString(0)},
        };
        // Each row holds four ints for the item at the same index above. The second column is 10
        // for the first fourteen rows and the last row. For weapon-style rows it copies the fourth
        // String entry (0 to 3), and for rows whose fourth entry is 6 it is the fifth entry plus
        // 5, giving 6 to 9. For example, "Minh Thiết Thương" has fourth entry 0 and gets
        // {39423,0,7,2}. Within each six-row group, the first and third columns move together:
        // 65280 with 6, 39423 with 7, 13369599 with 8 and 16737792 with 9.
        int[][] rewards = {
            {65280,10,-1,1},
            {65280,10,-1,1},
            {65280,10,-1,1},
            {65280,10,-1,1},
            {65280,10,-1,1},
            {65280,10,-1,1},
            {65280,10,-1,1},
            {65280,10,-1,1},
            {39423,10,-1,1},
            {39423,10,-1,1},
            {39423,10,-1,1},
            {39423,10,-1,1},
            {39423,10,-1,1},
            {39423,10,-1,1},
            {65280,0,6,2},
            {39423,0,7,2},
            {39423,0,7,2},
            {13369599,0,8,2},
            {13369599,0,8,2},
            {16737792,0,9,3},
            {65280,1,6,2},
            {39423,1,7,2},
            {39423,1,7,2},
            {13369599,1,8,2},
            {13369599,1,8,2},
            {16737792,1,9,4},
            {65280,2,6,2},
            {39423,2,7,2},
            {39423,2,7,2},
            {13369599,2,8,2},
            {13369599,2,8,2},
            {16737792,2,9,5},
            {65280,3,6,2},
            {39423,3,7,2},
            {39423,3,7,2},
            {13369599,3,8,2},
            {13369599,3,8,2},
            {16737792,3,9,6},
            {65280,6,6,2},
            {39423,6,7,2},
            {39423,6,7,2},
            {13369599,6,8,2},
            {13369599,6,8,2},
            {16737792,6,9,7},
            {65280,7,6,2},
            {39423,7,7,2},
            {39423,7,7,2},
            {13369599,7,8,2},
            {13369599,7,8,2},
            {16737792,7,9,8},
            {65280,8,6,2},
            {39423,8,7,2},
            {39423,8,7,2},
            {13369599,8,8,2},
            {13369599,8,8,2},
            {16737792,8,9,9},
            {65280,9,6,2},
            {39423,9,7,2},
            {39423,9,7,2},
            {13369599,9,8,2},
            {13369599,9,8,2},
            {16737792,9,9,10},
            {16737792,10,-1,11},
        };
        // Both tables go over in one call, so position is the only link between an item's name and
        // its four numbers. To add an item, put a row at the same index in each table. A row added
        // to only one table shifts every later pairing by one. The last column of the int table
        // also counts up 3 to 10 at the end of each equipment group and reaches 11 on the final
        // row, so inserting rows in the middle breaks that run.
        SkillTable.load(data, rewards);
    }
}
