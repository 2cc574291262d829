package unnamed;

public class TextBundle {
   public String text2 = "";
   public String text1 = "";
   public String text4 = "";
   public String text3 = "";

}
