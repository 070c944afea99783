/*
 * Help page that loads its images over five update calls, then scrolls a help text image upward
 * until it rests just below the bottom bar height. paint draws nothing until loading ends. The
 * static state goes 0 (loading), then 1 (showing), then 2 after key -7; MainMenu polls for 2 and
 * takes back control.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen
extends BaseScreen {
   private Image menuBottomImage;
   private Image menuTopImage;
   private Image boardImage;
   private Image boardUpImage;
   private Image buttonImage;
   private Image helpCharImage;
   private Image helpTextImage;
   private boolean needsInit = false;
   private int step = 0;
   /**
    * Static vertical position of the help text, moved up one pixel per update once loading is
    * done.
    */
   private static int textY;
   public static int state;

   public HelpScreen() {
      state = 0;
   }

   public final void update() {
      switch (state) {
         case 0: {
            // images are loaded a few per frame
            switch (this.step) {
               case 0: {
                  this.helpCharImage = BaseScreen.loadImage("HelpChar");
                  this.helpTextImage = BaseScreen.loadImage("help");
                  break;
               }
               case 1: {
                  this.boardImage = BaseScreen.loadImage("CSBoard");
                  this.menuTopImage = BaseScreen.loadImage("MenuInterfaceTop");
                  break;
               }
               case 2: {
                  this.menuBottomImage = BaseScreen.loadImage("MenuInterfaceBottom");
                  break;
               }
               case 3: {
                  this.buttonImage = BaseScreen.loadImage("bR");
                  BaseScreen.loadImage("InnerBoard");
                  break;
               }
               case 4: {
                  this.boardUpImage = BaseScreen.loadImage("BoardUP");
                  break;
               }
               // Reached on the sixth update call, after steps 0 to 4 have each loaded their
               // images; it marks loading as finished.
               default: {
                  this.step = 5;
                  this.needsInit = true;
               }
            }
            // The step stops counting once loading ends, and the flag is consumed in the same
            // call. State 1 is therefore entered exactly once.
            if (!this.needsInit) {
               ++this.step;
            }
            if (this.needsInit) {
               this.needsInit = false;
               // Starts the text 15 px above the bottom bar image, which step 2 loaded.
               textY = screenHeight - this.menuBottomImage.getHeight() - 15;
               state = 1;
            }
            break;
         }
         case 1: {
            // Moves the text up each tick and clamps it at the bottom bar height plus 10. For
            // example, with screenHeight 320 and a 40 px bar, it starts at 265 and stops at 50.
            if (--textY > this.menuBottomImage.getHeight() + 10) break;
            textY = this.menuBottomImage.getHeight() + 10;
            break;
         }
      }
   }

   public final void pointerPressed(int x, int y) {
   }

   public final void paint(Graphics graphics) {
      switch (state) {
         case 0: {
            break;
         }
         case 1: {
            graphics.drawImage(this.menuTopImage, 0, 0, 0);
            graphics.drawImage(this.boardImage, 0, this.menuTopImage.getHeight(), 0);
            // Centers the board header and the help title horizontally against the top bar width.
            graphics.drawImage(this.boardUpImage, (this.menuTopImage.getWidth() - this.boardUpImage.getWidth()) / 2, 15, 0);
            graphics.drawImage(this.helpCharImage, (this.menuTopImage.getWidth() - this.helpCharImage.getWidth()) / 2, 22, 0);
            graphics.drawImage(this.helpTextImage, (this.boardImage.getWidth() - this.helpTextImage.getWidth()) / 2, textY, 0);
            graphics.drawImage(this.menuBottomImage, 0, this.menuTopImage.getHeight() + this.boardImage.getHeight(), 0);
            graphics.drawImage(this.buttonImage, screenWidth - this.buttonImage.getWidth(), screenHeight - this.buttonImage.getHeight(), 0);
         }
      }
   }

   public final void keyPressed(int keyCode) {
      switch (keyCode) {
         case -7: {
            // Only marks the page closed; the images stay referenced until MainMenu builds a new
            // HelpScreen.
            state = 2;
            break;
         }
      }
   }

   public final void keyReleased(int keyCode) {
   }
}
