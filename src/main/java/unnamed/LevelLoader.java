/*
 * Loads a level off the calling thread. It sets the splash busy state to 2 and prompts for login
 * if needed. It requests the level for the room and starts it when loaded. It finishes with state
 * 0 when the first reply string, trimmed, ends in "0", and with 1 otherwise.
 */
package unnamed;

class LevelLoader implements Runnable {
   private SplashScreen splash;
   private final String levelId;
   private final int roomId;

   LevelLoader(SplashScreen splash, String levelId, int roomId) {
      this.splash = splash;
      this.levelId = levelId;
      this.roomId = roomId;
   }

   public final void run() {
      this.splash.setNetBusyState((byte)2);
      if(!LoginChecker.isLoggedIn()) {
         AppController.promptLogin();
      }

      System.out.println(new StringBuffer("leveid===").append(this.levelId).toString());
      String[] result = AppController.requestLevel(this.roomId, this.levelId);
      if(AppController.isLevelLoaded()) {
         AppController.selectLevel(this.roomId);
         AppController.startLevel();
      }

      if(result[0].trim().endsWith("0")) {
         this.splash.setNetBusyState((byte)0);
      } else {
         this.splash.setNetBusyState((byte)1);
      }
   }
}
