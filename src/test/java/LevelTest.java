/*
 * Drives one level at a time through Phone's helpers. It aims the gunsight through the static
 * FieldScreen position, counts rounds and locks by painted area, and watches enemies through their
 * animState. Each test starts a fresh GameLevel. Shared statics such as the gunsight position,
 * health and the solved slots carry over between tests, so the keys that are held are released at
 * the end. Frame loops are capped at 5000 so a stuck game fails the test instead of hanging; only
 * comesOut has no cap.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

// Play in a level and the rules it rests on: the enemies' states, their waves, the gunsight's keys.
public class LevelTest extends Phone {
   @BeforeClass
   public static void startPhone() throws Exception {
      start();
   }

   @Test
   public void gunsightMovesStopsAtTheEdgesAndGoesDiagonally() {
      // The gunsight starts at 100,130 and moves 5 px per frame on each held axis.
      play(1);
      hold(RIGHT);
      frames(1);
      assertEquals(105, FieldScreen.playerX);
      frames(20);
      // Twenty more frames would take x to 205, so 159 is the right-hand stop.
      assertEquals(159, FieldScreen.playerX);
      release(RIGHT);
      hold(UP);
      hold(LEFT);
      frames(1);
      assertEquals(154, FieldScreen.playerX);
      assertEquals(125, FieldScreen.playerY);
      // FIRE neither moves the gunsight nor waits a frame; only update() moves it.
      press(FIRE);
      assertEquals(9, rounds());
      frames(1);
      assertEquals(149, FieldScreen.playerX);
      assertEquals(120, FieldScreen.playerY);
      release(UP);
      // Releasing UP leaves only LEFT held, so x moves and y stays put.
      frames(1);
      assertEquals(144, FieldScreen.playerX);
      assertEquals(120, FieldScreen.playerY);
      hold(UP);
      // Forty frames would go well past zero, so 0,0 shows that the top and left edges clamp.
      frames(40);
      assertEquals(0, FieldScreen.playerX);
      assertEquals(0, FieldScreen.playerY);
      release(UP);
      release(LEFT);
   }

   @Test
   public void fireSpendsARoundAndSparksNothingWhenEmptyZeroReloads() {
      // play() ends with ZERO, so the level starts with a full clip of 10.
      play(1);
      assertEquals(10, rounds());
      press(FIRE);
      assertEquals(9, rounds());
      assertTrue(shows("sparkTexture"));
      for(int i = 0; i < 9; ++i) {
         press(FIRE);
      }

      // The five frames let the last spark fade, so its absence after the empty shot is
      // meaningful.
      frames(5);
      press(FIRE);
      assertEquals(0, rounds());
      assertFalse(shows("sparkTexture"));
      press(ZERO);
      assertEquals(10, rounds());
   }

   @Test
   public void aHitOnHeadOrBodyDropsTheEnemyAndBringsItsNextWave() throws Exception {
      AnimatedSprite enemy = enemies(play(1))[0];
      comesOut(enemy);
      // The point at (14,4) is still outside the hit area, but (14,10) and (14,30) both drop the
      // enemy into state 3.
      shoot(enemy, 14, 4);
      assertNotEquals(3, enemy.animState);
      shoot(enemy, 14, 10);
      assertEquals(3, enemy.animState);
      // After 24 frames the dropped enemy is back in hiding, at x 50, the position of its next
      // wave.
      frames(24);
      assertEquals(0, enemy.animState);
      assertEquals(50, enemy.positionX);
      comesOut(enemy);
      shoot(enemy, 14, 30);
      assertEquals(3, enemy.animState);
   }

   @Test
   public void anEnemyThatShotAndLeftComesBackWithTheSameWave() throws Exception {
      AnimatedSprite enemy = enemies(play(1))[0];
      // State 2 is the enemy shooting; after it the enemy goes back to 0 at x 16 and comes out
      // again in state 1, so it has kept its wave.
      while(enemy.animState != 2) {
         frames(1);
      }

      while(enemy.animState != 0) {
         frames(1);
      }

      assertEquals(16, enemy.positionX);
      comesOut(enemy);
      assertEquals(1, enemy.animState);
   }

   @Test
   public void enemiesShootHealthDownToTheFailedScreenThenAKeyGoesToLevelSelect() {
      play(1);
      // A level begins with 20 health; bullet holes must appear at least once on the way to the
      // failed screen.
      assertEquals(20, FieldScreen.health);
      boolean holeSeen = false;
      for(int frame = 0; frame < 5000 && !shows("failTittle"); ++frame) {
         frames(1);
         holeSeen |= shows("bullethole");
      }

      assertTrue(holeSeen);
      assertEquals(0, FieldScreen.health);
      press(FIRE);
      frames(60);
      assertTrue(shows("1"));
      assertTrue(MainCanvas.currentScreen instanceof GameLevel);
   }

   @Test
   public void aClearedLevelUnlocksTheNextSlot() throws Exception {
      clear(play(1), "winTittle");
      assertTrue(shows("winTittle"));
      press(FIRE);
      frames(60);
      // Each locked picture covers 400 px, so two locked pictures remain once level 1 is cleared
      // and slot 1 is solved.
      assertEquals(400 * 2, area("suoding"));
      assertEquals(1, PasswordScreen.solved[1]);
   }

   @Test
   public void levelFourOpensItsDoorAndEndsOnTheAllClearedScreen() throws Exception {
      // The loop runs level 1 and then level 4 (1 + 3). After FIRE, level 1 shows its menu at
      // once, while level 4 first shows the door and reaches the menu 24 frames later.
      for(int level = 1; level <= 4; level += 3) {
         GameLevel game = new GameLevel(level);
         MainCanvas.currentScreen = game;
         frames(11);
         press(FIRE);
         assertEquals(level != 4, shows("menu"));
      }

      assertTrue(shows("gameAfter4"));
      frames(24);
      assertTrue(shows("menu"));
      press(ZERO);
      clear((GameLevel)MainCanvas.currentScreen, "gameFinish");
      assertTrue(shows("gameFinish"));
   }

   @Test
   public void enemyStatesFollowTheOrderOfTheirMode() {
      // Each mode visits its states in a fixed order from hiding (0) to the end state (7). At
      // state 5 it waits at its own x, e.g. mode 0 at 62, which is 12 right of its start at 50.
      String[] orders = {"0 1 5 6 2 7", "0 2 5 6 1 7", "0 8 5 6 9 7"};
      int[] waitingX = {62, 38, 50};
      for(int mode = 0; mode < 3; ++mode) {
         AnimatedSprite enemy = new AnimatedSprite();
         enemy.configure(50, 80, 2, 2, mode);
         String order = "0";
         // The order string is capped at 20 characters so a mode that never reaches 7 ends the
         // loop and fails on the comparison.
         for(int state = 0; state != 7 && order.length() < 20; ) {
            enemy.update();
            if(enemy.animState != state) {
               state = enemy.animState;
               order = order + " " + state;
               if(state == 5) {
                  assertEquals(waitingX[mode], enemy.positionX);
               }
            }
         }

         assertEquals(orders[mode], order);
         assertEquals(50, enemy.positionX);
         assertTrue(enemy.playerHit);
      }
   }

   @Test
   public void twoArrowsCombineAndOppositeArrowsCancel() {
      int[] arrows = {UP, LEFT, DOWN, RIGHT};
      // These are the key codes of '2', '4', '8' and '6', which act like UP, LEFT, DOWN and RIGHT.
      int[] digits = {50, 52, 56, 54};
      int[] dx = {0, -5, 0, 5};
      int[] dy = {-5, 0, 5, 0};
      for(int first = 0; first < 4; ++first) {
         for(int second = 0; second < 4; ++second) {
            if(first != second) {
               FieldScreen hud = new FieldScreen();
               hud.keyPressed(arrows[first]);
               hud.keyPressed(digits[second]);
               hud.update();
               // Index pairs two apart are opposite, e.g. UP with '8'; they cancel to 100,130,
               // while UP with '6' gives 105,125.
               boolean opposite = (first + 2) % 4 == second;
               assertEquals(opposite ? 100 : 100 + dx[first] + dx[second], FieldScreen.playerX);
               assertEquals(opposite ? 130 : 130 + dy[first] + dy[second], FieldScreen.playerY);
               // Both keys are released because the held-key state would otherwise carry into the
               // next pair.
               hud.keyReleased(arrows[first]);
               hud.keyReleased(digits[second]);
            }
         }
      }
   }

   private static int rounds() {
      // Each round's picture covers 96 px, so a full clip of 960 px reads as 10.
      return area("bullets") / 96;
   }

   private static void comesOut(AnimatedSprite enemy) {
      // There is no frame cap here, so an enemy that never leaves state 0 hangs the test.
      while(enemy.animState == 0) {
         frames(1);
      }
   }
}
