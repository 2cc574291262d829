package unnamed;

public class GameInfo {
   public String extraText = "";
   public String tag;
   public String text = "";
   public String imageUrl;
   public int kind;
   public String title;
   public String extraInfo = "";

}
