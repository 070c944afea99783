import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts gm2010 once in MicroEmulator's headless host, then, with the frame loop stopped,
// steps the game's screens frame by frame and reads what they paint.
class Phone {
   /**
    * Key codes as the screens get them; ZERO is the char code of '0'.
    */
   static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, ZERO = 48;
   static boolean splashSeen, promptSeen;

   static synchronized void start() throws Exception {
      // Only one host per JVM: later callers find the instance and return.
      if(gm2010.getInstance() != null) {
         return;
      }

      Headless.main(new String[]{"--usesystemclassloader", "gm2010"});
      // Waits up to 20 s for the sound prompt, polling every 5 ms, and notes the splash on the
      // way.
      for(long end = System.currentTimeMillis() + 20000L; !shows("issound") && System.currentTimeMillis() < end; Thread.sleep(5L)) {
         splashSeen |= shows("logo0");
      }

      promptSeen = shows("issound");
      // Stops the game's own loop so that only frames() moves the screens; the sleep gives the
      // loop time to stop.
      MMORPGMidlet.running = false;
      Thread.sleep(100L);
   }

   static void frames(int count) {
      for(int i = 0; i < count; ++i) {
         // Updates only; pictures are read by painting in screen().
         MainCanvas.currentScreen.update();
      }
   }

   static void press(int key) {
      hold(key);
      release(key);
   }

   static void hold(int key) {
      MainCanvas.currentScreen.keyPressed(key);
   }

   static void release(int key) {
      MainCanvas.currentScreen.keyReleased(key);
   }

   // what the current screen paints, as 176x220 RGB pixels
   static int[] screen() {
      Image image = Image.createImage(176, 220);
      if(MainCanvas.currentScreen != null) {
         MainCanvas.currentScreen.paint(image.getGraphics());
      }

      int[] pixels = new int[176 * 220];
      image.getRGB(pixels, 0, 176, 0, 0, 176, 220);
      return pixels;
   }

   // the flat colour of a placeholder picture (each has its own)
   static int colour(String name) {
      int[] pixel = new int[1];
      BaseScreen.loadImage(name).getRGB(pixel, 0, 1, 0, 0, 1, 1);
      // Alpha is masked off so that colours compare as RGB alone.
      return pixel[0] & 0xFFFFFF;
   }

   static int area(String name) {
      // Pictures are told apart only by colour, so this counts every pixel of that colour
      // anywhere.
      int colour = colour(name), count = 0;
      int[] pixels = screen();
      for(int i = 0; i < pixels.length; ++i) {
         if((pixels[i] & 0xFFFFFF) == colour) {
            ++count;
         }
      }

      return count;
   }

   static boolean shows(String name) {
      return area(name) > 0;
   }

   // top-left corner of the picture on screen, or null
   static int[] find(String name) {
      int colour = colour(name);
      int[] pixels = screen();
      for(int i = 0; i < pixels.length; ++i) {
         if((pixels[i] & 0xFFFFFF) == colour) {
            // First match in row order: i = 400 gives (48, 2).
            return new int[]{i % 176, i / 176};
         }
      }

      return null;
   }

   // the menu row (from 1) that the cursor stands on, beside a board of 20-px rows
   static int item(String board) {
      // A cursor 45 px below the board gives round(2.25) + 1 = 3; a missing picture throws.
      return Math.round((float)(find("curor")[1] - find(board)[1]) / 20.0F) + 1;
   }

   static void choose(int row, String board) {
      // Never ends if the row is not reached.
      while(item(board) != row) {
         press(DOWN);
      }

      press(FIRE);
   }

   // the sound prompt, reached as on the first start, after the splash
   static void prompt() {
      // With skipSplash false the menu runs the splash before the prompt; 30 frames reach it.
      MainMenu.skipSplash = false;
      MainCanvas.currentScreen = new MainMenu();
      frames(30);
   }

   static void menu() {
      prompt();
      press(RIGHT_SOFT);
      frames(1);
   }

   // a level in play, as the level select starts it: loading, start prompt, door on level 4, full rounds
   static GameLevel play(int level) {
      GameLevel game = new GameLevel(level);
      MainCanvas.currentScreen = game;
      frames(11);
      press(FIRE);
      // Level 4 needs 24 more frames for its door.
      frames(level == 4 ? 24 : 0);
      press(ZERO);
      return game;
   }

   static AnimatedSprite[] enemies(GameLevel game) throws Exception {
      Field enemies = GameLevel.class.getDeclaredField("enemies");
      enemies.setAccessible(true);
      return (AnimatedSprite[])enemies.get(game);
   }

   // puts the gunsight's centre on a point of the enemy and fires
   static void shoot(AnimatedSprite enemy, int x, int y) {
      // The gunsight's centre is 8 px from its top-left corner.
      FieldScreen.playerX = enemy.positionX + x - 8;
      FieldScreen.playerY = enemy.positionY + y - 8;
      press(FIRE);
      frames(1);
   }

   // shoots every enemy as soon as it shows, until the picture shows
   static void clear(GameLevel game, String picture) throws Exception {
      AnimatedSprite[] enemies = enemies(game);
      for(int frame = 0; frame < 5000 && !shows(picture); ++frame) {
         for(int i = 0; i < enemies.length && enemies[i] != null; ++i) {
            int state = enemies[i].animState;
            // States 0, 3, 4 and 7 are skipped; ZERO before each shot keeps rounds from running
            // out.
            if(state != 0 && state != 3 && state != 4 && state != 7) {
               press(ZERO);
               shoot(enemies[i], 14, 30);
            }
         }

         frames(1);
      }
   }
}
