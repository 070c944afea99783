/*
 * Five-item main menu. Up and down move a wrapping selection, and fire or the right soft key
 * records the chosen item in the static choice field, or ends the app for item 5. update advances
 * a three-frame cursor animation, and the static drawMenu draws the cursor, menu and title, while
 * paint draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuScreen extends BaseScreen {
   private static int frameIndex = 1;
   public static int selectedItem = 1;
   private static int tickCounter = 0;
   /**
    * 100 means nothing has been chosen yet; items 1 to 4 set 0 to 3.
    */
   public static int choice;

   public MainMenuScreen() {
      choice = 100;
   }

   public final void keyPressed(int keyCode) {
      switch(keyCode) {
      case -7:
      case -5:
         switch(selectedItem) {
         case 1:
            choice = 0;
            return;
         case 2:
            choice = 1;
            return;
         case 3:
            choice = 2;
            return;
         case 4:
            choice = 3;
            return;
         // Clears the running flag so the canvas loop stops before the app is destroyed.
         case 5:
            MMORPGMidlet.running = false;
            MMORPGMidlet.exitGame();
         }
      default:
         break;
      // Selection wraps around: 5 goes to 1 on down, and 1 goes to 5 on up.
      case -2:
         ++selectedItem;
         if(selectedItem > 5) {
            selectedItem = 1;
            return;
         }
         break;
      case -1:
         --selectedItem;
         if(selectedItem < 1) {
            selectedItem = 5;
            return;
         }
      }

   }

   public final void keyReleased(int keyCode) {
   }

   public static void drawMenu(Graphics graphics, Image menuImage, Image titleImage, Image cursorImage) {
      // The cursor strip holds 16-pixel frames, and (frameIndex - 1) << 4 shifts it 0, 16 or 32
      // pixels. Rows are cursor height minus 2 apart, so a 22-pixel cursor puts item 3 at y = 70 +
      // 2 * 20 = 110.
      graphics.setClip(30, 70 + (selectedItem - 1) * (cursorImage.getHeight() - 2), 16, 22);
      graphics.drawImage(cursorImage, 30 - (frameIndex - 1 << 4), 70 + (selectedItem - 1) * (cursorImage.getHeight() - 2), 0);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      // The menu and title are drawn after the cursor, so they cover it wherever they overlap.
      // Each is placed two thirds of the way down the space left around it.
      graphics.drawImage(menuImage, (screenWidth - menuImage.getWidth()) / 2, 2 * (screenHeight - menuImage.getHeight()) / 3, 0);
      graphics.drawImage(titleImage, (screenWidth - titleImage.getWidth()) / 2, 2 * (screenHeight - titleImage.getHeight()) / 3 - 8, 0);
   }

   public final void pointerPressed(int x, int y) {
   }

   /**
    * The frame advances every 10 ticks and cycles 1, 2, 3.
    */
   public final void update() {
      ++tickCounter;
      if(tickCounter == 10) {
         tickCounter = 0;
         ++frameIndex;
         if(frameIndex > 3) {
            frameIndex = 1;
         }
      }

   }

   public final void paint(Graphics graphics) {
   }
}
