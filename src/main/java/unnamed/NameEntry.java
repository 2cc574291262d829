package unnamed;

public class NameEntry {
   public String name = "";
}
