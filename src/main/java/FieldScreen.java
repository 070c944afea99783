/*
 * Player movement and shooting on a field. Key presses and releases keep a set of held direction
 * keys and turn them into one of eight move directions, or 0 for none. update moves the player 5
 * pixels per tick in that direction, within the screen minus a 17-pixel margin, and runs a short
 * firing flash. Position, ammunition and flash state are static, and the static drawField draws
 * them; this class's own paint draws nothing.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FieldScreen extends BaseScreen {
   private static int rounds = 10;
   public static int playerX;
   public static int playerY;
   private static boolean directionHeld = true;
   public static int health;
   private static int moveDirection = 0;
   public static int animState = 0;
   /**
    * Held flags in the order up (-1), left (-3), down (-2), right (-4), which matches
    * DIRECTION_KEYS so that keyReleased can replay the keys that are still held.
    */
   private int[] keysDown = new int[4];
   private static final int[] DIRECTION_KEYS = new int[]{-1, -3, -2, -4};
   private static int animTick = 0;

   public FieldScreen() {
      playerX = 100;
      playerY = 130;

      for(int index = 0; index < 4; ++index) {
         this.keysDown[index] = 0;
      }

   }

   public final void pointerPressed(int x, int y) {
   }

   public final void keyPressed(int keyCode) {
      int key = BaseScreen.mapKeyCode(keyCode);
      // Once two direction keys are already held, a third direction press stops movement and is
      // not recorded. For example, with up and left held, pressing right sets moveDirection to 0
      // and leaves keysDown[3] at 0.
      if(key >= -4 && key <= -1 && this.keysDown[0] + this.keysDown[1] + this.keysDown[2] + this.keysDown[3] > 1) {
         moveDirection = 0;
      } else {
         switch(key) {
         // Fire uses one round and starts the five-tick flash; with no rounds left it does nothing
         // but clear the flash.
         case -5:
            if(rounds <= 0) {
               rounds = 0;
               animState = 0;
            } else {
               --rounds;
               animState = 1;
            }
            break;
         // Each direction combines with the other held key. Opposite keys cancel to 0, and for
         // example right with down held gives 7, down-right.
         case -4:
            this.keysDown[3] = 1;
            directionHeld = true;
            if(this.keysDown[1] == 1) {
               moveDirection = 0;
            } else if(this.keysDown[2] == 1) {
               moveDirection = 7;
            } else if(this.keysDown[0] == 1) {
               moveDirection = 8;
            } else {
               moveDirection = 4;
            }
            break;
         case -3:
            this.keysDown[1] = 1;
            directionHeld = true;
            if(this.keysDown[3] == 1) {
               moveDirection = 0;
            } else if(this.keysDown[0] == 1) {
               moveDirection = 5;
            } else if(this.keysDown[2] == 1) {
               moveDirection = 6;
            } else {
               moveDirection = 2;
            }
            break;
         case -2:
            this.keysDown[2] = 1;
            directionHeld = true;
            if(this.keysDown[0] == 1) {
               moveDirection = 0;
            } else if(this.keysDown[1] == 1) {
               moveDirection = 6;
            } else if(this.keysDown[3] == 1) {
               moveDirection = 7;
            } else {
               moveDirection = 3;
            }
            break;
         case -1:
            this.keysDown[0] = 1;
            directionHeld = true;
            if(this.keysDown[2] == 1) {
               moveDirection = 0;
            } else if(this.keysDown[1] == 1) {
               moveDirection = 5;
            } else if(this.keysDown[3] == 1) {
               moveDirection = 8;
            } else {
               moveDirection = 1;
            }
            break;
         default:
            break;
         // mapKeyCode passes KEY_NUM0 through unchanged, so the 0 key refills the rounds to 10.
         case Canvas.KEY_NUM0:
            rounds = 10;
         }

      }
   }

   public final void keyReleased(int keyCode) {
      int key = BaseScreen.mapKeyCode(keyCode);
      switch(key) {
      // Releasing a direction clears its flag and stops movement. The block below restarts
      // movement when other keys are still held.
      case -4:
         this.keysDown[3] = 0;
         directionHeld = false;
         break;
      case -3:
         this.keysDown[1] = 0;
         directionHeld = false;
         break;
      case -2:
         this.keysDown[2] = 0;
         directionHeld = false;
         break;
      case -1:
         this.keysDown[0] = 0;
         directionHeld = false;
      }

      if(this.keysDown[0] != 0 || this.keysDown[1] != 0 || this.keysDown[2] != 0 || this.keysDown[3] != 0) {
         directionHeld = true;
         // the keys still held set the direction again
         for(int index = 0; index < 4; ++index) {
            if(this.keysDown[index] == 1) {
               // The flag is cleared before the replayed press so that the press rebuilds the
               // direction from the remaining keys. Example: with up and left held, releasing left
               // leaves only up, and replaying -1 sets direction 1.
               this.keysDown[index] = 0;
               this.keyPressed(DIRECTION_KEYS[index]);
            }
         }
      }

   }

   public final void update() {
      switch(animState) {
      case 1:
         // The flash lasts five update calls and then animTick resets for the next shot.
         ++animTick;
         if(animTick >= 5) {
            animState = 0;
            animTick = 0;
         }
      }

      // Movement happens only while a key is held, so releasing every key stops the player even
      // though moveDirection keeps its last value.
      if(directionHeld) {
         // 1..4: up, left, down, right; 5..8: diagonals
         switch(moveDirection) {
         case 1:
            playerY -= 5;
            if(playerY <= 0) {
               playerY = 0;
            }
            break;
         case 2:
            playerX -= 5;
            if(playerX <= 0) {
               playerX = 0;
            }
            break;
         case 3:
            playerY += 5;
            // The bottom and right limits are 17 pixels short of the screen edge: 203 for y and
            // 159 for x on a 176x220 screen.
            if(playerY >= screenHeight - 17) {
               playerY = screenHeight - 17;
            }
            break;
         case 4:
            playerX += 5;
            if(playerX >= screenWidth - 17) {
               playerX = screenWidth - 17;
            }
            break;
         // In the diagonal cases, an axis that is already at its limit is held there while the
         // other axis keeps moving, so the player slides along the edge.
         case 5:
            if(playerY <= 0) {
               playerY = 0;
               if(playerX <= 0) {
                  playerX = 0;
               } else {
                  playerX -= 5;
               }
               break;
            } else {
               playerY -= 5;
               if(playerX <= 0) {
                  playerX = 0;
               } else {
                  playerX -= 5;
               }
            }
            break;
         case 6:
            if(playerY >= screenHeight - 17) {
               playerY = screenHeight - 17;
               if(playerX > 0) {
                  playerX -= 5;
               } else {
                  playerX = 0;
               }
               break;
            } else {
               playerY += 5;
               if(playerX > 0) {
                  playerX -= 5;
               } else {
                  playerX = 0;
               }
            }
            break;
         case 7:
            if(playerY >= screenHeight - 17) {
               playerY = screenHeight - 17;
               if(playerX >= screenWidth - 17) {
                  playerX = screenWidth - 17;
               } else {
                  playerX += 5;
               }
               break;
            } else {
               playerY += 5;
               if(playerX >= screenWidth - 17) {
                  playerX = screenWidth - 17;
               } else {
                  playerX += 5;
               }
            }
            break;
         case 8:
            if(playerY <= 0) {
               playerY = 0;
               if(playerX >= screenWidth - 17) {
                  playerX = screenWidth - 17;
               } else {
                  playerX += 5;
               }
            } else {
               playerY -= 5;
               if(playerX >= screenWidth - 17) {
                  playerX = screenWidth - 17;
               } else {
                  playerX += 5;
               }
            }
            break;
         default:
            break;
         }
      }

   }

   public final void paint(Graphics graphics) {
   }

   /**
    * Draws the player, one bullet icon per remaining round, and the flash on top of the player
    * while animState is 1.
    */
   public static void drawField(Graphics graphics, Image playerImage, Image bulletImage, Image sparkImage) {
      graphics.drawImage(playerImage, playerX, playerY, 0);

      for(int index = 0; index < rounds; ++index) {
         // Icons sit 10 pixels apart from x = 45, so a full 10 rounds spans x = 45 to 135 on row
         // 190.
         graphics.drawImage(bulletImage, 45 + index * 10, 190, 0);
      }

      if(animState == 1) {
         // Frame 1 of a 16x16 strip, placed at the player's own position.
         drawImageClipped(sparkImage, 1, playerX, playerY, 16, 16, 0, graphics);
      }

   }
}
