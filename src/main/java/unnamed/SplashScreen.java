package unnamed;

import com.valroto.paopao.GameMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash flow. Phase 110 shows the game logo and asks whether to turn sound on. Phase 111 runs the
 * logo animation. drawSplash returns true once the animation has finished.
 */
public abstract class SplashScreen extends Page {
   public Config config;
   protected TextPanel textPanel;
   private SplashScreen parentScreen;
   private int savedLevelIndex;
   protected int screenWidth;
   protected int screenHeight;
   private boolean ready;
   private byte state;
   private Image[] logoImages;
   private String savedLevelId;
   private int logoIndex;
   private int frameCounter;
   private byte phase;
   private int action;

   public SplashScreen() {
      this.textPanel = new TextPanel();
      this.config = Config.getInstance();
      this.parentScreen = null;
      this.savedLevelIndex = 0;
      this.savedLevelId = "";
      this.ready = false;
      this.action = 0;
      this.screenWidth = this.config.getWidth();
      this.screenHeight = this.config.getHeight();
      this.phase = 110;
      this.logoIndex = 0;
      this.frameCounter = 0;
      this.logoImages = new Image[3];
      // -1 means no level request has started yet. LevelLoader sets 2, 0 or 1.
      this.state = -1;
   }

   public static void openGameCenter() {
      try {
         GameMidlet.getInstance().platformRequest("http://g.10086.cn/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentID=YOUR_CONTENT_ID");
      } catch (ConnectionNotFoundException e) {
         e.printStackTrace();
      }
   }

   public final void handleSplashKey(int keyState) {
      // Keys are ignored for the first 10 frames, so an early press cannot answer the sound prompt
      // before it is drawn.
      if(this.phase == 110 && this.frameCounter >= 10) {
         if(ImageUtil.isKey(keyState, 32768)) {
            Config.getAudio().setEnabled(true);
            // Music plays only on screens wider than 129. A width of exactly 129 still gets the
            // wide animation, but no music.
            if(this.screenWidth > 129) {
               Config.getAudio().play("/bbx/sound1.mid", 1);
            }

            this.logoIndex = 0;
            this.frameCounter = 0;
            this.phase = 111;
            return;
         }

         if(ImageUtil.isKey(keyState, 65536)) {
            Config.getAudio().setEnabled(false);
            this.logoIndex = 0;
            this.frameCounter = 0;
            this.phase = 111;
         }
      }

   }

   public final boolean drawSplash(Graphics graphics, boolean redraw) {
      if(this.phase == 110) {
         // askSound is always 1 here, so the prompt is always shown and the branch for 0 is never
         // taken.
         int askSound = 1;
         ImageUtil.fillBackground(graphics, 0);
         // On screens 160 or less tall the logo goes at the top. On taller screens it is centred
         // in the area above the bottom 40 pixels.
         if(Config.getInstance().getHeight() <= 160) {
            ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/gamelogo.png"), this.screenWidth >> 1, 5, Graphics.HCENTER | Graphics.TOP);
         } else {
            ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/gamelogo.png"), this.screenWidth >> 1, this.screenHeight - 40 >> 1, Graphics.HCENTER | Graphics.VCENTER);
         }

         if(this.frameCounter < 10) {
            ++this.frameCounter;
         } else if(askSound == 0) {
            this.frameCounter = 0;
            this.phase = 111;
         } else {
            // The prompt's bottom edge sits 7 pixels above the top of the soft-key images.
            int lineY = this.screenHeight - ImageUtil.loadImage("/bbx/no.png").getHeight() - 7;
            ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/soundask.png"), this.config.getCenterX(), lineY, Graphics.HCENTER | Graphics.BOTTOM);
            Image divider;
            // Without the divider image, three coloured one-pixel lines are drawn in its place.
            if((divider = ImageUtil.loadImage("/bbx/xian.png")) != null) {
               graphics.drawImage(divider, 0, lineY + 3, Graphics.LEFT | Graphics.BOTTOM);
            } else {
               graphics.setColor(12176844);
               graphics.drawLine(0, lineY + 1, this.screenWidth, lineY + 1);
               graphics.setColor(362688);
               graphics.drawLine(0, lineY + 2, this.screenWidth, lineY + 2);
               graphics.setColor(1130591);
               graphics.drawLine(0, lineY + 3, this.screenWidth, lineY + 3);
            }

            // Demo builds swap the sides of the yes and no images.
            if(Config.getInstance().isDemo()) {
               ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/no.png"), 0, this.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
               ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/yes.png"), this.screenWidth, this.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
            } else {
               ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/yes.png"), 0, this.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
               ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/no.png"), this.screenWidth, this.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
            }
         }

         return false;
      } else {
         // Narrow screens show logo0 to logo2 for 15 frames each, then finish. logoIndex is held
         // at 2.
         if(this.screenWidth < 129) {
            ImageUtil.fillBackground(graphics, 0);
            if(++this.frameCounter == 15) {
               ++this.logoIndex;
               this.frameCounter = 0;
            }

            if(this.logoIndex >= 3) {
               this.logoIndex = 2;
               this.frameCounter = 0;
               ImageUtil.releaseImages();
               System.gc();
               return true;
            }

            graphics.drawImage(ImageUtil.loadImage((new StringBuffer("/bbx/logo")).append(this.logoIndex).append(".png").toString()), this.screenWidth >> 1, this.screenHeight - 40 >> 1, Graphics.HCENTER | Graphics.VCENTER);
            return false;
         }

         ImageUtil.drawImage(graphics, ImageUtil.loadImage("/bbx/bg.png"), this.config.getCenterX(), this.config.getScreenCenterY(), Graphics.HCENTER | Graphics.VCENTER);
         // Wider screens: step 0 lasts 10 frames, step 1 alternates images for 25 frames, and step
         // 2 shows the final images for 10 frames before finishing.
         switch(this.logoIndex) {
         case 0:
            this.logoImages[0] = ImageUtil.loadImage("/bbx/logo2.png");
            this.logoImages[1] = ImageUtil.loadImage("/bbx/logo0.png");
            this.logoImages[2] = ImageUtil.loadImage("/bbx/logo1.png");
            if(++this.frameCounter == 10) {
               ++this.logoIndex;
               this.frameCounter = 0;
               this.logoImages[0] = ImageUtil.loadImage("/bbx/logo50.png");
               this.logoImages[1] = ImageUtil.loadImage("/bbx/logo50.png");
               this.logoImages[2] = ImageUtil.loadImage("/bbx/logo50.png");
            }
            break;
         case 1:
            // frameCounter % 2 + 1 alternates between 1 and 2 every frame. The middle logo uses
            // the opposite phase to its neighbours.
            this.logoImages[0] = this.frameCounter > 15?ImageUtil.loadImage("/bbx/logo4.png"):ImageUtil.loadImage((new StringBuffer("/bbx/logo5")).append(this.frameCounter % 2 + 1).append(".png").toString());
            this.logoImages[1] = this.frameCounter > 20?ImageUtil.loadImage("/bbx/logo2.png"):ImageUtil.loadImage((new StringBuffer("/bbx/logo5")).append((this.frameCounter + 1) % 2 + 1).append(".png").toString());
            this.logoImages[2] = ImageUtil.loadImage((new StringBuffer("/bbx/logo5")).append(this.frameCounter % 2 + 1).append(".png").toString());
            if(++this.frameCounter == 25) {
               ++this.logoIndex;
               this.frameCounter = 0;
            }
            break;
         case 2:
            this.logoImages[0] = ImageUtil.loadImage("/bbx/logo4.png");
            this.logoImages[1] = ImageUtil.loadImage("/bbx/logo2.png");
            this.logoImages[2] = ImageUtil.loadImage("/bbx/logo3.png");
         }

         int spacing = 51;
         // Logo spacing is 71 at width 240 or at 360 and above, otherwise 51. E.g. width 240 puts
         // the three logos at x 49, 120 and 191.
         if(this.screenWidth == 240 || this.screenWidth >= 360) {
            spacing = 71;
         }

         ImageUtil.drawImage(graphics, this.logoImages[0], (this.screenWidth >> 1) - spacing, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
         ImageUtil.drawImage(graphics, this.logoImages[1], this.screenWidth >> 1, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
         ImageUtil.drawImage(graphics, this.logoImages[2], (this.screenWidth >> 1) + spacing, this.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
         if(this.logoIndex == 2 && ++this.frameCounter == 10) {
            // Images are released and the slots nulled before returning true, so the collector can
            // reclaim them.
            ImageUtil.releaseImages();
            this.logoImages[0] = null;
            this.logoImages[1] = null;
            this.logoImages[2] = null;
            System.gc();
            return true;
         }

         return false;
      }
   }

   public final byte getNetBusyState() {
      return this.state;
   }

   public final void setNetBusyState(byte state) {
      this.state = state;
   }

   public final void setReady(boolean ready) {
      this.ready = ready;
   }

   /**
    * Runs the pending action: 1 launches the game, 2 enters it, and 3 loads the saved level on a
    * new thread.
    */
   public final void dispatchAction() {
      this.ready = true;
      switch(this.action) {
      case 1:
         this.launchGame();
         break;
      case 3: {
         int levelIndex = this.savedLevelIndex;
         String levelId = this.savedLevelId;
         if(!this.ready) {
            this.dispatchStep(3);
            return;
         }

         LevelLoader loader = new LevelLoader(this, levelId, levelIndex);
         (new Thread(loader)).start();
         break;
      }
      case 2:
         this.enterGame();
         return;
      default:
         break;
      }
   }

   public final void setAction(int action) {
      this.action = action;
   }

   /**
    * Called with an action's own number when that action runs while the screen is not ready.
    */
   public abstract void dispatchStep(int step);

   /**
    * enterGame and launchGame both start the game when ready. Otherwise each passes its own step
    * number to dispatchStep.
    */
   public final void enterGame() {
      if(!this.ready) {
         this.dispatchStep(2);
      } else {
         AppController.startGame(GameMidlet.getInstance());
      }
   }

   public final void launchGame() {
      if(!this.ready) {
         this.dispatchStep(1);
      } else {
         AppController.startGame(GameMidlet.getInstance());
      }
   }
}
