/*
 * Data record; status defaults to the string "0", and items stays null until assigned.
 */
package unnamed;

import java.util.Vector;

public class MenuData {
   public String name;
   public String description;
   public String status = "0";
   public Vector items;

}
