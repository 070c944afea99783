/*
 * Level select screen. It plays an opening animation and then shows a 2x2 grid of level slots,
 * where a slot can be entered only if its flag in solved is set. State 1 blinks a window corner
 * for 30 ticks, state 2 grows a grey box for 21 ticks, and state 3 takes cursor keys and fire. All
 * timing goes through stepCounter, whose counters are static and shared. Choosing an open slot
 * makes a GameLevel for that level the current screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PasswordScreen extends BaseScreen {
   private Image logoImage;
   private Image windowCornerImage;
   private Image lockImage;
   private Image bottomRightImage;
   private Image button1Image;
   private Image button2Image;
   private Image button3Image;
   private Image button4Image;
   private static int state;
   private static int blinkTick = 0;
   private static int tickCount = 0;
   private static int pulseCount = 0;
   /**
    * One flag per slot: index 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right, and 1
    * means open.
    */
   public static int[] solved;
   private static int cursorX;
   private static int cursorY;
   private static int selectedLevel;

   public PasswordScreen() {
      this.windowCornerImage = BaseScreen.loadImage("windowcorner");
      this.lockImage = BaseScreen.loadImage("suoding");
      this.logoImage = BaseScreen.loadImage("logo");
      this.bottomRightImage = BaseScreen.loadImage("bR");
      this.button1Image = BaseScreen.loadImage("1");
      this.button2Image = BaseScreen.loadImage("2");
      this.button3Image = BaseScreen.loadImage("3");
      this.button4Image = BaseScreen.loadImage("4");
      state = 1;
   }

   public final void releaseImages() {
      this.logoImage = null;
      this.windowCornerImage = null;
      this.lockImage = null;
      this.bottomRightImage = null;
      this.button1Image = null;
      this.button2Image = null;
      this.button3Image = null;
      this.button4Image = null;
   }

   public final void pointerPressed(int x, int y) {
   }

   public final void keyPressed(int keyCode) {
      int key = BaseScreen.mapKeyCode(keyCode);
      boolean accepted = false;
      // Keys do nothing until the opening animation reaches state 3.
      switch(state) {
      case 1:
      case 2:
      default:
         break;
      case 3:
         switch(key) {
         // The cursor's top-left corner identifies the slot. Top-left is always accepted, and the
         // other slots check solved[1], [2] or [3].
         case -5:
            // only unlocked slots can be entered
            if(cursorX == 8 && cursorY == 97) {
               selectedLevel = 1;
               accepted = true;
            } else if(cursorX == 8 && cursorY == 159) {
               if(solved[2] == 1) {
                  selectedLevel = 3;
                  accepted = true;
               }
            } else if(cursorX == 93 && cursorY == 97) {
               if(solved[1] == 1) {
                  selectedLevel = 2;
                  accepted = true;
               }
            } else if(cursorX == 93 && cursorY == 159 && solved[3] == 1) {
               selectedLevel = 4;
               accepted = true;
            }

            if(accepted) {
               // Any other slot without its flag leaves the screen unchanged.
               MainCanvas.currentScreen = new GameLevel(selectedLevel);
            }
            break;
         // The cursor steps 85 pixels between columns 8 and 93 and 62 pixels between rows 97 and
         // 159. Going past a column or row snaps back to it, so for example right from 93 gives
         // 178, which is clamped to 93.
         case -4:
            cursorX += 85;
            if(cursorX < 93) {
               return;
            }

            cursorX = 93;
            break;
         case -3:
            cursorX -= 85;
            if(cursorX <= 8) {
               cursorX = 8;
               return;
            }
            break;
         case -2:
            cursorY += 62;
            if(cursorY < 159) {
               return;
            }

            cursorY = 159;
            break;
         case -1:
            cursorY -= 62;
            if(cursorY <= 97) {
               cursorY = 97;
               return;
            }
         }
      }

   }

   public final void keyReleased(int keyCode) {
   }

   // counts ticks; every 'period' ticks one pulse, true once 'pulses' pulses have passed
   private static boolean stepCounter(int period, int pulses) {
      // Each call counts one tick, and every period ticks either adds a pulse or, once pulses
      // pulses have been counted, resets and returns true. So stepCounter(5, 5) returns true after
      // 6 * 5 = 30 calls.
      ++tickCount;
      if(tickCount == period) {
         tickCount = 0;
         if(pulses == pulseCount) {
            pulseCount = 0;
            return true;
         }

         ++pulseCount;
      }

      return false;
   }

   public final void update() {
      switch(state) {
      default:
         break;
      case 1:
         // After a true result pulseCount and tickCount are both 0, so state 2 starts with fresh
         // counters.
         if(stepCounter(5, 5)) {
            state = 2;
            return;
         }
         break;
      case 2:
         // Seven periods of 3 ticks: 21 calls, while pulseCount grows from 0 to 6.
         if(stepCounter(3, 6)) {
            state = 3;
            return;
         }
      }

   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.logoImage, 0, 0, 0);
      switch(state) {
      case 1:
         // blinkTick counts paint calls, so the corner shows on every third paint rather than on a
         // fixed number of update ticks.
         ++blinkTick;
         boolean visible = blinkTick == 3;
         if(visible) {
            blinkTick = 0;
         }

         if(visible) {
            BaseScreen.drawImageClipped(this.windowCornerImage, 0, 5, 90, 8, 8, 0, graphics);
         }
         break;
      case 2:
         graphics.setColor(125, 125, 125);
         // The grey box grows with pulseCount. At pulse 6 it reaches 138x108, and at pulse 0 it
         // has zero size.
         graphics.fillRect(3, 90, 23 * pulseCount, 18 * pulseCount);
         graphics.setColor(0);
         graphics.drawRect(5, 92, 23 * pulseCount - 3, 20 * pulseCount - 6);
         break;
      case 3:
         graphics.setColor(125, 125, 125);
         graphics.fillRect(3, 90, 171, 127);
         graphics.setColor(0);
         graphics.drawRect(5, 92, 165, 123);
         graphics.setColor(0, 0, 0);
         graphics.drawImage(this.button1Image, 10, 99, 0);
         graphics.drawImage(this.button2Image, 95, 99, 0);
         graphics.drawImage(this.button3Image, 10, 161, 0);
         graphics.drawImage(this.button4Image, 95, 161, 0);
         // Outlines of the four 74x51 slots. The positions match the cursor stops used in
         // keyPressed.
         graphics.drawRect(8, 97, 74, 51);
         graphics.drawRect(93, 97, 74, 51);
         graphics.drawRect(8, 159, 74, 51);
         graphics.drawRect(93, 159, 74, 51);

         // A lock is centred on each closed slot from index 1 to 3; slot 0 never gets one.
         for(int slot = 0; slot < solved.length; ++slot) {
            if(solved[slot] == 0) {
               switch(slot) {
               case 1:
                  graphics.drawImage(this.lockImage, 93 + (74 - this.lockImage.getWidth()) / 2, 97 + (51 - this.lockImage.getHeight()) / 2, 0);
                  break;
               case 2:
                  graphics.drawImage(this.lockImage, 8 + (74 - this.lockImage.getWidth()) / 2, 159 + (51 - this.lockImage.getHeight()) / 2, 0);
                  break;
               case 3:
                  graphics.drawImage(this.lockImage, 93 + (74 - this.lockImage.getWidth()) / 2, 159 + (51 - this.lockImage.getHeight()) / 2, 0);
               }
            }
         }

         graphics.drawImage(this.bottomRightImage, BaseScreen.screenWidth - this.bottomRightImage.getWidth(), BaseScreen.screenHeight - this.bottomRightImage.getHeight(), 0);
         // The cursor border gets a new random colour on every paint, with each channel from 0 to
         // 254, which makes it flicker.
         int red = BaseScreen.randomValue(255);
         int green = BaseScreen.randomValue(255);
         int blue = BaseScreen.randomValue(255);
         graphics.setColor(red, green, blue);
         // Four 2-pixel bars drawn just inside the selected slot's outline.
         graphics.fillRect(cursorX + 1, cursorY + 1, 72, 2);
         graphics.fillRect(cursorX + 1, cursorY + 1, 2, 49);
         graphics.fillRect(cursorX + 1, cursorY + 51 - 2, 72, 2);
         graphics.fillRect(cursorX + 74 - 2, cursorY + 1, 2, 49);
      }

   }

   static {
      // At class load only slot 0 is open and the cursor starts on it, with level 1 selected.
      solved = new int[4];
      solved[0] = 1;
      cursorX = 8;
      cursorY = 97;
      selectedLevel = 1;
   }
}
