/*
 * Single text holder; FeedForm wraps this text into each feed row.
 */
package unnamed;

public class NameEntry {
   public String text = "";
}
