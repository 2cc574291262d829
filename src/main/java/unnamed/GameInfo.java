/*
 * Plain record; the three text fields default to empty strings, the rest to null or 0.
 */
package unnamed;

public class GameInfo {
   public String extraText = "";
   public String levelId;
   public String text = "";
   public String challengerKey;
   public int kind;
   public String title;
   public String extraInfo = "";

}
