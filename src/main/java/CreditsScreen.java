/*
 * Credits screen that loads its images over several frames and then scrolls the about image upward
 * between a fixed top and bottom frame. Phase 0 loads, phase 1 scrolls and draws, and phase 2, set
 * by the right soft key, marks the screen finished and drops its image references. The phase and
 * scroll position are static and shared by all instances, and the constructor resets the phase to
 * 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CreditsScreen extends BaseScreen {
   private Image bottomBarImage;
   private Image topBarImage;
   private Image midBarImage;
   private Image boardTopImage;
   private Image cornerImage;
   private Image aboutImage;
   private Image charImage;
   /**
    * Top edge of the about image; it starts near the bottom and stops at the bottom bar's height.
    */
   private static int scrollY;
   private boolean layoutDone = false;
   private int stepIndex = 0;
   private static int phase;
   public boolean finished = false;

   public CreditsScreen() {
      phase = 0;
   }

   /**
    * In phase 0 each call handles one load step, so steps 0 to 4 take five frames and the sixth
    * call finishes the layout. In phase 1 each call moves the text up by one pixel.
    */
   public final void update() {
      switch(phase) {
      case 0:
         // images are loaded a few per frame
         switch(this.stepIndex) {
         case 0:
            this.charImage = BaseScreen.loadImage("AboutChar");
            break;
         case 1:
            this.midBarImage = BaseScreen.loadImage("CSBoard");
            this.bottomBarImage = BaseScreen.loadImage("MenuInterfaceBottom");
            break;
         case 2:
            // InnerBoard is only placed in the shared cache; no field keeps it.
            BaseScreen.loadImage("InnerBoard");
            this.aboutImage = BaseScreen.loadImage("about");
            break;
         case 3:
            this.cornerImage = BaseScreen.loadImage("bR");
            this.topBarImage = BaseScreen.loadImage("MenuInterfaceTop");
            break;
         case 4:
            this.boardTopImage = BaseScreen.loadImage("BoardUP");
            break;
         // Reached when stepIndex is 5, after every image above has been loaded.
         default:
            this.stepIndex = 5;
            this.layoutDone = true;
         }

         if(!this.layoutDone) {
            ++this.stepIndex;
         }

         if(this.layoutDone) {
            this.layoutDone = false;
            // Example: with a 30-px bottom bar the text starts at 220 - 30 - 15 = 175 and takes
            // 145 frames to reach its stop at y = 30.
            scrollY = BaseScreen.screenHeight - this.bottomBarImage.getHeight() - 15;
            phase = 1;
            return;
         }
         break;
      case 1:
         --scrollY;
         if(scrollY <= this.bottomBarImage.getHeight()) {
            scrollY = this.bottomBarImage.getHeight();
         }
      }

   }

   public final void pointerPressed(int x, int y) {
   }

   public final void paint(Graphics graphics) {
      switch(phase) {
      // Nothing is drawn while images are still loading, so paint never touches a field that is
      // still null.
      case 0:
         break;
      case 1:
         // Drawn back to front. The about image is painted before the bottom bar, so the bar
         // covers the text as it scrolls under it.
         graphics.drawImage(this.topBarImage, 0, 0, 0);
         graphics.drawImage(this.midBarImage, 0, this.topBarImage.getHeight(), 0);
         graphics.drawImage(this.boardTopImage, (this.topBarImage.getWidth() - this.boardTopImage.getWidth()) / 2, 15, 0);
         graphics.drawImage(this.charImage, (this.topBarImage.getWidth() - this.charImage.getWidth()) / 2, 22, 0);
         graphics.drawImage(this.aboutImage, (this.midBarImage.getWidth() - this.aboutImage.getWidth()) / 2, scrollY, 0);
         graphics.drawImage(this.bottomBarImage, 0, this.topBarImage.getHeight() + this.midBarImage.getHeight(), 0);
         graphics.drawImage(this.cornerImage, BaseScreen.screenWidth - this.cornerImage.getWidth(), BaseScreen.screenHeight - this.cornerImage.getHeight(), 0);
      }

   }

   public final void keyPressed(int keyCode) {
      // -7 is the key code this screen treats as leaving the credits; other keys are ignored.
      if(keyCode == -7) {
         this.finished = true;
         phase = 2;
         this.bottomBarImage = null;
         this.topBarImage = null;
         this.boardTopImage = null;
         this.midBarImage = null;
         this.charImage = null;
         this.aboutImage = null;
         this.cornerImage = null;
      }

   }

   public final void keyReleased(int keyCode) {
   }
}
