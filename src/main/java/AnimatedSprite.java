/*
 * Drives one sprite through a tick-based animation state machine. configure places it, sets two
 * delay lengths and a mode, and resets it to state 0. Each update call advances the current frame
 * sequence through either stepMove or waitAndAdvance. When a sequence wraps, update picks the next
 * state from the table for that mode, and setState swaps in that state's frame array. Both
 * advancers share delayCounter to pace their steps, and render draws the current frame number at
 * the sprite position. In modes 0 to 2, finishing the shoot state (6) sets the public playerHit
 * flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite
extends BaseScreen {
   /**
    * Frame numbers passed to drawImageClipped. Both advancers wrap the index to 0 once it reaches
    * length-1, so the last entry is never shown. For example, {1, 1, 2, 3} shows 1, 1, 2, and
    * shootFrames shows only its first 4.
    */
   private int[] walkRightFrames = new int[]{1, 1, 2, 3};
   private int[] walkLeftFrames = new int[]{3, 2, 1, 1};
   private int[] waitFrames = new int[]{3, 3, 3};
   private int[] hitFrames = new int[]{5, 6, 7, 7};
   private int[] shootFrames = new int[]{4, 4};
   private int[] defaultFrames = new int[]{0, 0, 0, 0};
   private int frameIndex;
   private int[] currentFrames;
   public int positionX;
   public int positionY;
   public boolean playerHit = false;
   /**
    * Counts update ticks toward the current delay and goes back to 0 each time a delay completes,
    * so a state entered after a wrap starts its first delay from zero.
    */
   public int delayCounter;
   public int animState;
   /**
    * Ticks per frame step in the idle state 0; aimTicks plays the same role in the aim state 5.
    */
   private int waitTicks;
   private int aimTicks;
   /**
    * Selects which of the three transition tables in update is used; any other value makes update
    * do nothing.
    */
   private int mode;

   /**
    * Resets the sprite to state 0 with the default frames; render draws nothing in that state.
    */
   public final void configure(int x, int y, int waitTicks, int aimTicks, int mode) {
      this.mode = mode;
      this.aimTicks = aimTicks;
      this.waitTicks = waitTicks;
      this.positionX = x;
      this.positionY = y;
      this.currentFrames = this.defaultFrames;
      this.animState = 0;
   }

   public final void keyPressed(int keyCode) {
   }

   public final void keyReleased(int keyCode) {
   }

   public final void pointerPressed(int x, int y) {
   }

   /**
    * Returns true only on the call where the count reaches ticks exactly, then restarts. With
    * ticks 8, calls 1 to 7 return false and call 8 returns true.
    */
   private boolean delayElapsed(int ticks) {
      this.delayCounter ++;
      if (this.delayCounter == ticks) {
         this.delayCounter = 0;
         return true;
      }
      return false;
   }

   /**
    * States 4 and 7 match no case, so animState changes while the previous frame array stays.
    * Neither update nor render handles 4 or 7, so the sprite stops there and is not drawn.
    */
   final void setState(int newState) {
      switch (newState) {
         case 0: {
            this.currentFrames = this.defaultFrames;
            break;
         }
         case 1: {
            this.currentFrames = this.walkRightFrames;
            break;
         }
         case 2: {
            this.currentFrames = this.walkLeftFrames;
            break;
         }
         case 3: {
            this.currentFrames = this.hitFrames;
            break;
         }
         case 5: {
            this.currentFrames = this.waitFrames;
            break;
         }
         case 6: {
            this.currentFrames = this.shootFrames;
            break;
         }
         case 8: {
            this.currentFrames = this.walkRightFrames;
            break;
         }
         case 9: {
            this.currentFrames = this.walkLeftFrames;
         }
      }
      this.animState = newState;
      // The index restarts so the new array is read from its start; an index left at 2 would run
      // past the two-entry shootFrames.
      frameIndex = 0;
   }

   /**
    * Every 8th call advances one frame and, only in states 1 and 2, moves 4 px right or left. Walk
    * arrays have length 4, so they wrap after 3 steps: 24 calls and 12 px. States 6, 8 and 9 step
    * without moving.
    */
   private boolean stepMove() {
      if (this.delayElapsed(8)) {
         switch (this.animState) {
            case 1: {
               this.positionX += 4;
               break;
            }
            case 2: {
               this.positionX -= 4;
            }
         }
         ++frameIndex;
         if (frameIndex >= this.currentFrames.length - 1) {
            frameIndex = 0;
            return true;
         }
      }
      return false;
   }

   /**
    * Same frame pacing as stepMove but with a caller-given delay and no movement. For example,
    * waitFrames with aimTicks 20 wraps after 2 steps, which is 40 calls.
    */
   private boolean waitAndAdvance(int ticks) {
      if (this.delayElapsed(ticks)) {
         ++frameIndex;
         if (frameIndex >= this.currentFrames.length - 1) {
            frameIndex = 0;
            return true;
         }
      }
      return false;
   }

   public final void update() {
      // mode picks the order in which the animation states follow each other
      switch (this.mode) {
         // Mode 0 runs idle 0, walk right 1, aim 5, shoot 6, walk left 2 and stops in 7. State 3
         // is reached only through a setState call made outside update, and it ends in 4.
         case 0: {
            switch (this.animState) {
               case 0: {
                  if (!this.waitAndAdvance(this.waitTicks)) break;
                  this.setState(1);
                  return;
               }
               case 1: {
                  if (!this.stepMove()) break;
                  this.setState(5);
                  return;
               }
               case 2: {
                  if (!this.stepMove()) break;
                  this.setState(7);
                  return;
               }
               case 3: {
                  if (!this.stepMove()) break;
                  this.setState(4);
                  return;
               }
               case 5: {
                  if (!this.waitAndAdvance(this.aimTicks)) break;
                  this.setState(6);
                  return;
               }
               case 6: {
                  if (!this.stepMove()) break;
                  // Set when the shoot sequence finishes; nothing here clears it.
                  this.playerHit = true;
                  this.setState(2);
               }
            }
            return;
         }
         // Mode 1 mirrors mode 0: idle, walk left 2, aim, shoot, walk right 1, then stop in 7.
         case 1: {
            switch (this.animState) {
               case 0: {
                  if (!this.waitAndAdvance(this.waitTicks)) break;
                  this.setState(2);
                  return;
               }
               case 1: {
                  if (!this.stepMove()) break;
                  this.setState(7);
                  return;
               }
               case 2: {
                  if (!this.stepMove()) break;
                  this.setState(5);
                  return;
               }
               case 3: {
                  if (!this.stepMove()) break;
                  this.setState(4);
                  return;
               }
               case 5: {
                  if (!this.waitAndAdvance(this.aimTicks)) break;
                  this.setState(6);
                  return;
               }
               case 6: {
                  if (!this.stepMove()) break;
                  this.playerHit = true;
                  this.setState(1);
               }
            }
            return;
         }
         // Mode 2 never moves: idle, stand 8 on the walk-right frames, aim, shoot, then 9 on the
         // walk-left frames before stopping in 7.
         case 2: {
            switch (this.animState) {
               case 0: {
                  if (!this.waitAndAdvance(this.waitTicks)) break;
                  this.setState(8);
                  return;
               }
               case 3: {
                  if (!this.stepMove()) break;
                  this.setState(4);
                  return;
               }
               case 5: {
                  if (!this.waitAndAdvance(this.aimTicks)) break;
                  this.setState(6);
                  return;
               }
               case 6: {
                  if (!this.stepMove()) break;
                  this.playerHit = true;
                  this.setState(9);
                  return;
               }
               case 8: {
                  // The stand state uses a fixed 10-tick step instead of a configured delay.
                  if (!this.waitAndAdvance(10)) break;
                  this.setState(5);
                  return;
               }
               case 9: {
                  if (!this.stepMove()) break;
                  this.setState(7);
               }
            }
            return;
         }
      }
   }

   /**
    * Draws nothing in states 0, 4 and 7. Every drawn state passes the same size values 32 and 64
    * and the current frame number.
    */
   public final void render(Graphics graphics, Image image) {
      switch (this.animState) {
         case 1: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
            break;
         }
         case 2: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
            break;
         }
         case 3: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
            break;
         }
         case 5: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
            break;
         }
         case 6: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
            break;
         }
         case 8: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
            break;
         }
         case 9: {
            this.drawImageClipped(image, this.currentFrames[frameIndex], this.positionX, this.positionY, 32, 64, 0, graphics);
         }
      }
   }

   public final void paint(Graphics graphics) {
   }
}
