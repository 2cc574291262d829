/*
 * One entry for AchievementForm: owned chooses its group, owned rows show count and iconName, and
 * locked rows show subtitle.
 */
package unnamed;

public class UserEntry {
   public String iconName = "";
   public int count;
   public boolean owned;
   public String title = "";
   public String subtitle = "";
}
