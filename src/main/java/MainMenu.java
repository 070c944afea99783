/*
 * Top-level menu built as a state machine, with one static state shared by update, keyPressed and
 * paint. It shows a splash (99) for 30 updates, then a sound prompt (100), then loads its images
 * (0) and shows the five-entry menu (1). Choosing an entry creates a PasswordScreen,
 * SettingsScreen, HelpScreen or CreditsScreen (states 2 to 5) and forwards update, paint and keys
 * to it. The menu notices a sub-screen closing through its static state or its finished flag and
 * goes back to state 0, which reloads the menu images. Keys pass through mapKeyCode first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu
extends BaseScreen {
   private Image logoImage;
   private Image titleImage;
   private Image cursorImage;
   private Image buttonImage;
   private static int cursorX;
   private static int cursorY;
   private static int state;
   /**
    * Selected entry, kept in 1 to 5 with wrap-around in keyPressed.
    */
   private static int menuIndex = 1;
   private static int timer = 0;
   private PasswordScreen levelSelect;
   private CreditsScreen creditsScreen;
   private HelpScreen helpScreen;
   private SettingsScreen settingsScreen;
   private ImagePreloader imagePreloader;
   /**
    * Cursor animation frame, cycling 1 to 3.
    */
   private static int cursorFrame = 1;
   private static int tickCounter;
   public static boolean skipSplash = false;
   public static boolean skipIntro = false;

   public MainMenu() {
      // With skipSplash the splash and the sound prompt are bypassed, so the preloader is made
      // here. Otherwise it is made when the sound prompt is left.
      if (skipSplash) {
         this.imagePreloader = new ImagePreloader();
         state = 0;
      } else {
         state = 99;
      }
      if (soundOn) {
         playMusic("music_ost", - 1);
      }
   }

   public final void pointerPressed(int x, int y) {
   }

   public final void keyPressed(int keyCode) {
      int key = MainMenu.mapKeyCode(keyCode);
      switch (state) {
         case 1: {
            switch (key) {
               case -7: 
               case -5: {
                  switch (menuIndex) {
                     case 1: {
                        this.levelSelect = new PasswordScreen();
                        state = 2;
                        break;
                     }
                     case 2: {
                        this.settingsScreen = new SettingsScreen();
                        state = 3;
                        break;
                     }
                     case 3: {
                        this.helpScreen = new HelpScreen();
                        state = 4;
                        break;
                     }
                     case 4: {
                        this.creditsScreen = new CreditsScreen();
                        state = 5;
                        break;
                     }
                     case 5: {
                        state = 6;
                        break;
                     }
                  }
                  // The menu images are dropped on leaving; state 0 reloads them on return.
                  this.logoImage = null;
                  this.titleImage = null;
                  this.cursorImage = null;
                  this.buttonImage = null;
                  break;
               }
               case -1: {
                  // Wraps from the first entry to the last; the down branch wraps from 5 back to
                  // 1.
                  if (--menuIndex >= 1) break;
                  menuIndex = 5;
                  break;
               }
               case -2: {
                  if (++menuIndex <= 5) break;
                  menuIndex = 1;
                  break;
               }
            }
            return;
         }
         case 2: {
            // The key reaches the password screen before the -7 check, so that screen also sees
            // the closing key.
            this.levelSelect.keyPressed(key);
            switch (key) {
               case -7: {
                  // imagePreloader was created in the constructor or on leaving the sound prompt,
                  // and both paths come before state 1.
                  this.imagePreloader.preloadImages();
                  state = 0;
                  this.levelSelect.releaseImages();
                  break;
               }
            }
            return;
         }
         case 3: {
            this.settingsScreen.keyPressed(key);
            break;
         }
         case 4: {
            this.helpScreen.keyPressed(key);
            return;
         }
         case 5: {
            this.creditsScreen.keyPressed(key);
            return;
         }
         // The alternative page shown when skipIntro is set ignores all keys.
         case 98: {
            return;
         }
         case 100: {
            // sound prompt: -7 continues as is, -6 toggles the music first
            switch (key) {
               case -7: {
                  BaseScreen.clearImageCache();
                  this.imagePreloader = new ImagePreloader();
                  state = 0;
                  break;
               }
               case -6: {
                  soundOn = !soundOn;
                  if (soundOn) {
                     playMusic("music_ost", - 1);
                  } else {
                     BaseScreen.stopMusic();
                  }
                  BaseScreen.clearImageCache();
                  this.imagePreloader = new ImagePreloader();
                  state = 0;
                  return;
               }
            }
            return;
         }
      }
   }

   public final void keyReleased(int keyCode) {
   }

   public final void update() {
      switch (state) {
         case 0: {
            this.logoImage = BaseScreen.loadImage("logo");
            this.titleImage = BaseScreen.loadImage("zi");
            this.cursorImage = BaseScreen.loadImage("curor");
            this.buttonImage = BaseScreen.loadImage("bR");
            // Centers the cursor on the title image, 5 px to the right. cursorY sits 12 px below
            // the title's two-thirds-down position.
            cursorX = 5 + (screenWidth - this.titleImage.getWidth()) / 2 - this.cursorImage.getWidth() / 2;
            cursorY = 12 + 2 * ((screenHeight - this.titleImage.getHeight()) / 3);
            // Runs each time state 0 runs, including every return from a sub-screen.
            BaseScreen.loadSaveData();
            if (skipIntro) {
               state = 98;
               break;
            }
            state = 1;
            break;
         }
         case 1: {
            // Every 10 updates the cursor frame advances 1, 2, 3, then back to 1.
            if (++tickCounter == 10) {
               tickCounter = 0;
               if (++cursorFrame > 3) {
                  cursorFrame = 1;
               }
            }
            break;
         }
         case 2: {
            this.levelSelect.update();
            break;
         }
         case 3: {
            this.settingsScreen.update();
            // SettingsScreen and HelpScreen signal closing by setting their static state to 2.
            if (SettingsScreen.state != 2) break;
            state = 0;
            break;
         }
         case 4: {
            this.helpScreen.update();
            if (HelpScreen.state != 2) break;
            state = 0;
            break;
         }
         case 5: {
            this.creditsScreen.update();
            if (this.creditsScreen.finished) {
               state = 0;
            }
            break;
         }
         case 6: {
            MMORPGMidlet.running = false;
            MMORPGMidlet.exitGame();
            break;
         }
         case 99: {
            // Holds the splash for 30 updates, then moves to the sound prompt.
            if (++timer != 30) break;
            timer = 0;
            BaseScreen.clearImageCache();
            state = 100;
            break;
         }
      }
   }

   public final void paint(Graphics graphics) {
      switch (state) {
         case 0: {
            break;
         }
         case 1: {
            graphics.drawImage(this.logoImage, 0, 0, 0);
            graphics.drawImage(this.titleImage, (screenWidth - this.titleImage.getWidth()) / 2, 15 + 2 * (screenHeight - this.titleImage.getHeight()) / 3, 0);
            // The clip limits drawing to a 16x22 window on the selected row. The image is shifted
            // left by (cursorFrame-1)*16, so frame 3 shifts it 32 px and only that 16 px frame
            // shows. Rows are spaced by the cursor height minus 2.
            graphics.setClip(cursorX, cursorY + (menuIndex - 1) * (this.cursorImage.getHeight() - 2), 16, 22);
            graphics.drawImage(this.cursorImage, cursorX - (cursorFrame - 1 << 4), cursorY + (menuIndex - 1) * (this.cursorImage.getHeight() - 2), 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(this.buttonImage, screenWidth - this.buttonImage.getWidth(), screenHeight - this.buttonImage.getHeight(), 0);
            break;
         }
         case 2: {
            this.levelSelect.paint(graphics);
            break;
         }
         case 3: {
            this.settingsScreen.paint(graphics);
            break;
         }
         case 4: {
            this.helpScreen.paint(graphics);
            break;
         }
         case 5: {
            this.creditsScreen.paint(graphics);
            break;
         }
         case 99: {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            // The same image name is loaded three times per paint, once for drawing and twice for
            // its size.
            graphics.drawImage(BaseScreen.loadImage("logo0"), (screenWidth - BaseScreen.loadImage("logo0").getWidth()) / 2, (screenHeight - BaseScreen.loadImage("logo0").getHeight()) / 2, 0);
            break;
         }
         case 98: {
            graphics.drawImage(this.logoImage, 0, 0, 0);
            graphics.drawImage(this.titleImage, (screenWidth - this.titleImage.getWidth()) / 2, 15 + 2 * (screenHeight - this.titleImage.getHeight()) / 3, 0);
            // This page spaces cursor rows by the cursor height plus 2 instead of minus 2.
            graphics.setClip(cursorX, cursorY + (menuIndex - 1) * (2 + this.cursorImage.getHeight()), 16, 22);
            graphics.drawImage(this.cursorImage, cursorX - (cursorFrame - 1 << 4), cursorY + (menuIndex - 1) * (2 + this.cursorImage.getHeight()), 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.drawImage(this.buttonImage, screenWidth - this.buttonImage.getWidth(), screenHeight - this.buttonImage.getHeight(), 0);
            // Subtraction binds before >>, so this is (screenWidth - width) / 2, which centers the
            // image at the bottom edge.
            graphics.drawImage(BaseScreen.loadImage("sms"), screenWidth - BaseScreen.loadImage("sms").getWidth() >> 1, screenHeight - BaseScreen.loadImage("sms").getHeight(), 0);
            break;
         }
         case 100: {
            graphics.drawImage(BaseScreen.loadImage("issound"), 0, 0, 0);
         }
      }
   }
}
