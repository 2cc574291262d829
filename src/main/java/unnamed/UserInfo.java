/*
 * Holds a user's profile and session fields. The constructor gives the text fields non-null
 * defaults, but profilePictureUrl stays null, and userKey and token are explicitly set to null.
 */
package unnamed;

public class UserInfo {
   public int score;
   public String signature;
   private String gameName;
   public int rank;
   public String profilePictureUrl;
   public String gameFeint;
   public String city;
   public String userKey;
   public String province;
   public String userName;
   public String extraInfo;
   public String token;

   public UserInfo() {
      this.signature = "开心";
      this.gameName = "";
      this.gameFeint = "";
      this.extraInfo = "";
      this.userKey = null;
      this.token = null;
      this.userName = "";
      this.province = "";
      this.city = "";
   }

   /**
    * Builds a single debug line from the fields; the achieve and online parts are always printed
    * as the fixed values 0 and false.
    */
   public final String toString() {
      return (new StringBuffer("User name ")).append(this.userName).append(" province ").append(this.province).append("  city ").append(this.city).append(" profilePictureUrl  ").append(this.profilePictureUrl).append(" sig ").append(this.signature).append(" gameName ").append(this.gameName).append(" achieve ").append(0).append(" score ").append(this.score).append(" rank ").append(this.rank).append(" online ").append(false).append("  gameFeint ").append(this.gameFeint).toString();
   }
}
