package unnamed;

public class ProfileInfo {
   public String nameValue;
   public String signature = "";
   public String province = "";
   public String city = "";
   public String nameKey;
   public int level;

}
