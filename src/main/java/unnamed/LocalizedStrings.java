/*
 * Four public string fields, each starting as an empty string.
 */
package unnamed;

public class LocalizedStrings {
   public String string2 = "";
   public String string1 = "";
   public String string4 = "";
   public String string3 = "";

}
