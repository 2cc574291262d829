/*
 * Data record; content, sender and time default to empty strings, the rest to null or 0.
 */
package unnamed;

public class ProfileInfo {
   public String nameValue;
   public String content = "";
   public String sender = "";
   public String time = "";
   public String id;
   public int level;

}
