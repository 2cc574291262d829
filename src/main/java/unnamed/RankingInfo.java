/*
 * Ranking record of string fields and an item vector; rankStatus defaults to "0", the others stay
 * null.
 */
package unnamed;

import java.util.Vector;

public class RankingInfo {
   public String rankScore;
   public String rankStatus = "0";
   public String rankExtra;
   public String rankName;
   public String rankImage;
   public String rankTag;
   public String rankTitle;
   public Vector rankItems;

}
