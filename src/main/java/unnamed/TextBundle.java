/*
 * Four string fields, each defaulting to an empty string rather than null.
 */
package unnamed;

public class TextBundle {
   public String iconUrl = "";
   public String name = "";
   public String text4 = "";
   public String downloadUrl = "";

}
