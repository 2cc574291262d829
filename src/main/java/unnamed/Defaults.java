/*
 * Holds one private static byte initialised to zero and nothing else.
 */
package unnamed;

public class Defaults {
   private static byte placeholder = 0;

}
