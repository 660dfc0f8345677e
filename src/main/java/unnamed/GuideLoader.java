/*
 * Fills the shared GuideText holder with a fixed title and a two-row table of strings for the help
 * screen. The single static method assigns GuideText.title directly and then passes the table to
 * GuideText.setRows, so the guide shows exactly these literals and reads nothing from files or
 * resources. The first row holds three headings, and the second row holds one body text per
 * heading, matched by column position.
 */
package unnamed;

/** Builds the in-game guide text. */
public final class GuideLoader {

    /** Sets the guide title and its rows: a header row of three section names and a row with their texts. */
    public static void loadGuideText() {
        // The title is a plain static field set before the rows, so calling this method again just
        // overwrites it with the same value.
        GuideText.title = "Tu Ma Gi\u1ea3 II - Ma V\u01b0\u01a1ng Chi T\u1eed.";
        // Both inner arrays have three entries, so column i of the header row labels column i of
        // the body row, and a new section needs a string at the same index in both rows. The
        // middle body text is one string joined with +, made of "abbreviation: name." entries
        // separated by a period and a space. The third is a semicolon-separated list that refers
        // to digit keys.
        GuideText.setRows(new String[][] { {
                "C\u1ed1t truy\u1ec7n",
                "\u0110\u1ecba \u0111i\u1ec3m trong tr\u00f2 ch\u01a1i",
                "\u0110i\u1ec1u khi\u1ec3n"
        }, {
                "Tam Gi\u1edbi: Ti\u00ean, Nh\u00e2n, Ma \u0111ang \u0111\u1ee9ng tr\u01b0\u1edbc ki\u1ebfp n\u1ea1n ng\u00e0n n\u0103m. "
                        + "Ti\u00ean V\u01b0\u01a1ng li\u00eap hi\u1ec7p c\u00f9ng Tu Ch\u00e2n Gi\u1edbi s\u00e1t h\u1ea1i Nh\u00e2n Gi\u1edbi, "
                        + "ti\u1ebfn \u0111\u00e1nh Ma Gi\u1edbi. \u0110\u1ee9ng tr\u01b0\u1edbc an nguy Tam Gi\u1edbi, "
                        + "Li\u00ean T\u00fa Th\u01b0\u01a1ng - Ma V\u01b0\u01a1ng Chi T\u1eed - c\u00f9ng c\u00e1c b\u1eb1ng h\u1eefu "
                        + "quy\u1ebft \u0111\u1ee9ng l\u00ean ti\u00eau di\u1ec7t Ti\u00ean V\u01b0\u01a1ng. "
                        + "Li\u1ec7u Tam Gi\u1edbi s\u1ebd ra sao...",
                "M.T.T: M\u1ed9ng T\u01b0\u1edfng Thi\u00ean. L.H.D: Ly H\u1ed3n \u0110i\u1ec7n. "
                        + "\u0110.H.N: \u0110o\u1ea1n H\u1ed3n Nhai. "
                        + "T.T.T: Tru Thi\u00ean Th\u00e0nh. "
                        + "A.L.H: \u1ea8n Long H\u01b0\u01a1ng. "
                        + "\u0110.H.A: \u0110\u1ea7m H\u01b0 \u1ea2o. "
                        + "T.T.G: Thi\u00ean Tuy\u1ec7t Gi\u1ea3n. "
                        + "C.K.\u0110: Ch\u00ednh Kh\u00ed \u0110\u01b0\u1eddng. "
                        + "N.H.H: Nam H\u01b0ng H\u1ed9i. "
                        + "T.S.P: T\u00e2y S\u01b0\u01a1ng Ph\u00f2ng. "
                        + "N.D.T: Na Di Tr\u1eadn. "
                        + "B.T.L: B\u00ecnh T\u00e2m L\u0129nh. "
                        + "\u0110.H.T.S: \u0110\u1ec9nh Ho\u00e0ng Tuy\u1ebft S\u01a1n. "
                        + "\u0110.H.T: \u0110o\u1ea1n H\u1ed3n Tr\u1ea1ch. "
                        + "M.H.N: Ma Hoang Nguy\u00ean. "
                        + "\u0110.S.G: \u0110\u1ecba S\u00e1t Gi\u1edbi. "
                        + "T.Q.\u0110: T\u1ed1ng Qu\u00e2n \u0110\u1ea1o. "
                        + "T.H.H: Tinh H\u00e0n H\u1ed3. "
                        + "V.H.\u0110: V\u1ea1n H\u01b0 \u0110\u1ed9ng. "
                        + "V.T.T: V\u00f4 Thi\u00ean Tuy\u1ec1n. "
                        + "B.T.S: B\u00e1ch Th\u00fay S\u01a1n. "
                        + "V.S.N: V\u1ecdng Sinh Nhai. "
                        + "H.B.S: H\u1ed5 B\u00e0n S\u01a1n. "
                        + "N.H.H: Ng\u1ecda H\u1ed5 Huy\u1ec7t. "
                        + "H.C.T: H\u1eafc Chi T\u00e2m. "
                        + "H.H.C.U: H\u1ed3ng Hoang C\u1ef1 Uy\u00ean",
                "S\u1eed d\u1ee5ng ph\u00edm m\u0169i t\u00ean ho\u1eb7c ph\u00edm 2, 4, 6, 8 \u0111\u1ec3 di chuy\u1ec3n; "
                        + "ph\u00edm 7 \u0111\u1ec3 xem g\u1ee3i \u00fd nhi\u1ec7m v\u1ee5; "
                        + "ph\u00edm 9 \u0111\u1ec3 tri\u1ec7u h\u1ed3i Y\u00eau Th\u00fa Phi H\u00e0nh; "
                        + "ph\u00edm 0 \u0111\u1ec3 xem b\u1ea3n \u0111\u1ed3."
        } });
    }
}
