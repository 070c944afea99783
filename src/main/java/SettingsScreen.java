/*
 * Sound setting page that loads its images over five update calls like HelpScreen, then shows a
 * setup panel with a choice marker. The marker sits at offsetY 0 when sound is on and 27 when it
 * is off. Up or down toggles the sound and moves the marker together. Key -7 drops the images and
 * sets the static state to 2, which MainMenu polls to return to its own menu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SettingsScreen
extends BaseScreen {
   private Image menuBottomImage;
   private Image menuTopImage;
   private Image boardUpImage;
   private Image boardImage;
   private Image setCharImage;
   private Image buttonImage;
   private Image setupImage;
   private Image chooseImage;
   private boolean needsInit = false;
   public static int state;
   private int step = 0;
   /**
    * Static, so it carries over between SettingsScreen instances. Loading forces it to 27 only
    * when sound is off.
    */
   private static int offsetY = 0;

   public SettingsScreen() {
      state = 0;
   }

   public final void keyPressed(int keyCode) {
      switch (SettingsScreen.mapKeyCode(keyCode)) {
         case -1: 
         case -2: {
            // Both directions toggle, because there are only two options; the marker then flips
            // between 0 and 27 in step with soundOn.
            this.toggleSound();
            // move the selection marker between the two options
            switch (offsetY) {
               case 0: {
                  offsetY = 27;
                  return;
               }
               case 27: {
                  offsetY = 0;
                  return;
               }
            }
            return;
         }
         case -7: {
            // State 2 is what MainMenu.update checks to leave this page.
            state = 2;
            this.menuBottomImage = null;
            this.menuTopImage = null;
            this.boardUpImage = null;
            this.boardImage = null;
            this.setCharImage = null;
            this.buttonImage = null;
            this.chooseImage = null;
            this.setupImage = null;
            break;
         }
      }
   }

   /**
    * Flips the shared soundOn flag and starts or stops the menu music to match.
    */
   private void toggleSound() {
      soundOn = !soundOn;
      if (soundOn) {
         playMusic("music_ost", - 1);
      } else {
         SettingsScreen.stopMusic();
      }
   }

   public final void keyReleased(int keyCode) {
   }

   public final void update() {
      switch (state) {
         case 0: {
            // images are loaded a few per frame
            switch (this.step) {
               case 0: {
                  this.setCharImage = BaseScreen.loadImage("SetChar");
                  this.menuTopImage = BaseScreen.loadImage("MenuInterfaceTop");
                  break;
               }
               case 1: {
                  BaseScreen.loadImage("InnerBoard");
                  this.setupImage = BaseScreen.loadImage("setup");
                  break;
               }
               case 2: {
                  this.boardImage = BaseScreen.loadImage("CSBoard");
                  this.chooseImage = BaseScreen.loadImage("chooseT");
                  break;
               }
               case 3: {
                  this.buttonImage = BaseScreen.loadImage("bR");
                  this.menuBottomImage = BaseScreen.loadImage("MenuInterfaceBottom");
                  break;
               }
               case 4: {
                  this.boardUpImage = BaseScreen.loadImage("BoardUP");
                  break;
               }
               default: {
                  this.step = 5;
                  this.needsInit = true;
               }
            }
            if (!this.needsInit) {
               ++this.step;
            }
            // Runs once, on the sixth update call, after all images are loaded.
            if (this.needsInit) {
               this.needsInit = false;
               if (!soundOn) {
                  offsetY = 27;
               }
               state = 1;
            }
         }
      }
   }

   public final void paint(Graphics graphics) {
      switch (state) {
         case 0: {
            break;
         }
         case 1: {
            graphics.drawImage(this.menuTopImage, 0, 0, 0);
            graphics.drawImage(this.boardImage, 0, this.menuTopImage.getHeight(), 0);
            graphics.drawImage(this.boardUpImage, (this.menuTopImage.getWidth() - this.boardUpImage.getWidth()) / 2, 15, 0);
            graphics.drawImage(this.setCharImage, (this.menuTopImage.getWidth() - this.setCharImage.getWidth()) / 2, 22, 0);
            // The marker is drawn 2 px above the setup panel's top, plus offsetY. It is drawn
            // first, so the panel is painted over it.
            graphics.drawImage(this.chooseImage, (screenWidth - this.chooseImage.getWidth()) / 2, (screenHeight - this.setupImage.getHeight()) / 2 - 2 + offsetY, 0);
            graphics.drawImage(this.setupImage, (screenWidth - this.setupImage.getWidth()) / 2, (screenHeight - this.setupImage.getHeight()) / 2, 0);
            graphics.drawImage(this.menuBottomImage, 0, this.menuTopImage.getHeight() + this.boardImage.getHeight(), 0);
            graphics.drawImage(this.buttonImage, screenWidth - this.buttonImage.getWidth(), screenHeight - this.buttonImage.getHeight(), 0);
         }
      }
   }

   public final void pointerPressed(int x, int y) {
   }
}
