/*
 * Checks the main menu and its side screens, all on one MIDlet that the headless host starts once
 * for the class. Each test rebuilds the screen it needs through Phone's helpers, then steps frames
 * and presses keys by hand. It reads the result from the pictures painted on screen, matched by
 * colour. Sound and the record store are static or persistent and are shared between tests, so the
 * sound tests bring the music flag back to where they found it.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

// The menu side of the game, on the MIDlet as the host starts it.
public class GameTest extends Phone {
   @BeforeClass
   public static void startPhone() throws Exception {
      // start() returns at once if the MIDlet already exists, so every test class in the same JVM
      // shares one start.
      start();
   }

   @Test
   public void startRunsTheLoaderThenTheSplashThenTheSoundPrompt() {
      assertFalse(gm2010.isLoading());
      assertTrue(Display.getDisplay(gm2010.getInstance()).getCurrent() instanceof MainCanvas);
      assertTrue(splashSeen);
      assertTrue(promptSeen);
   }

   @Test
   public void soundPromptRightSoftKeepsTheMusicLeftSoftTogglesIt() {
      // The flag is static and outlives each test, so the test compares against what it found
      // rather than a fixed value.
      boolean music = BaseScreen.soundOn;
      menu();
      assertTrue(shows("zi"));
      assertEquals(music, BaseScreen.soundOn);
      // The prompt is rebuilt because the first press moved on to the menu; only LEFT_SOFT flips
      // the flag.
      prompt();
      press(LEFT_SOFT);
      frames(1);
      assertTrue(shows("zi"));
      assertEquals(!music, BaseScreen.soundOn);
      prompt();
      press(LEFT_SOFT);
      assertEquals(music, BaseScreen.soundOn);
   }

   @Test
   public void menuCursorMovesAndWrapsAndTheSaveStoreIsCreated() throws Exception {
      menu();
      // The cursor may be anywhere when the menu opens, so it is walked to row 1 first.
      while(item("zi") != 1) {
         press(DOWN);
      }

      // UP from row 1 wraps to row 5, the last of five rows, and DOWN from row 5 wraps back to row
      // 1.
      press(UP);
      assertEquals(5, item("zi"));
      press(DOWN);
      assertEquals(1, item("zi"));
      press(DOWN);
      assertEquals(2, item("zi"));
      assertTrue(Arrays.asList(RecordStore.listRecordStores()).contains("fj_1"));
   }

   @Test
   public void levelSelectEntersOnlyUnlockedSlots() {
      menu();
      choose(1, "zi");
      frames(1);
      // The slots take time to appear: none after one frame, all by frame 60.
      assertFalse(shows("1"));
      frames(60);
      assertTrue(shows("1") && shows("suoding"));
      press(DOWN);
      press(RIGHT);
      press(FIRE);
      assertTrue(MainCanvas.currentScreen instanceof MainMenu);
      press(RIGHT_SOFT);
      frames(1);
      assertTrue(shows("zi"));
      choose(1, "zi");
      frames(60);
      // UP and LEFT undo the earlier DOWN and RIGHT, so FIRE lands on the slot that is always open
      // and enters a level.
      press(UP);
      press(LEFT);
      press(FIRE);
      assertTrue(MainCanvas.currentScreen instanceof GameLevel);
   }

   @Test
   public void settingsToggleTheMusicAndMoveTheMarker() {
      menu();
      choose(2, "zi");
      frames(6);
      boolean music = BaseScreen.soundOn;
      int[] marker = find("chooseT");
      // In settings, moving the marker also flips the music, and each row is 27 px apart.
      press(DOWN);
      assertEquals(!music, BaseScreen.soundOn);
      assertEquals(27, Math.abs(find("chooseT")[1] - marker[1]));
      press(UP);
      assertEquals(music, BaseScreen.soundOn);
      assertArrayEquals(marker, find("chooseT"));
      backToMenu();
   }

   @Test
   public void helpScrollsInAndGoesBack() {
      scrollsIn(3, "help");
      backToMenu();
   }

   @Test
   public void aboutScrollsInAndGoesBack() {
      scrollsIn(4, "about");
      backToMenu();
   }

   @Test
   public void pauseMenuResumesAndComesBackFromSettingsAndHelp() {
      play(1);
      press(LEFT_SOFT);
      frames(1);
      choose(1, "message");
      frames(1);
      assertFalse(shows("message"));
      assertTrue(shows("menu"));
      press(LEFT_SOFT);
      frames(1);
      String[] titles = {"SetChar", "HelpChar"};
      // Pause items 2 and 3 open settings and help; RIGHT_SOFT returns to the pause box rather
      // than to the main menu.
      for(int item = 2; item <= 3; ++item) {
         choose(item, "message");
         frames(7);
         assertTrue(shows(titles[item - 2]));
         press(RIGHT_SOFT);
         frames(1);
         assertTrue(shows("message"));
      }

      // Item 4 brings back the main menu's board while the level object stays current.
      choose(4, "message");
      frames(2);
      assertTrue(shows("zi"));
      assertTrue(MainCanvas.currentScreen instanceof GameLevel);
   }

   /**
    * The board rises 1 px per frame: found at y after 6 frames, it is at y - 10 ten frames later,
    * e.g. 120 to 110.
    */
   private static void scrollsIn(int item, String board) {
      menu();
      choose(item, "zi");
      frames(6);
      int y = find(board)[1];
      frames(10);
      assertEquals(y - 10, find(board)[1]);
   }

   private static void backToMenu() {
      press(RIGHT_SOFT);
      frames(2);
      assertTrue(shows("zi"));
   }
}
