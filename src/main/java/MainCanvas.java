/*
 * Runs the game loop on its own thread and passes every paint and input event to the screen held
 * in currentScreen, so assigning that static field switches screens.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements Runnable {
   public static BaseScreen currentScreen = null;
   private static long frameStart;
   private static long frameTime;
   private static int frameDelay = 40;

   public MainCanvas() {
      MMORPGMidlet.running = true;
      currentScreen = new MainMenu();
      this.setFullScreenMode(true);
      (new Thread(this)).start();
   }

   protected final void paint(Graphics graphics) {
      graphics.setFont(BaseScreen.defaultFont);
      currentScreen.paint(graphics);
   }

   protected final void keyPressed(int keyCode) {
      currentScreen.keyPressed(keyCode);
   }

   public final void keyReleased(int keyCode) {
      currentScreen.keyReleased(keyCode);
   }

   protected final void pointerPressed(int x, int y) {
      currentScreen.pointerPressed(x, y);
   }

   public final void run() {
      try {
         while(MMORPGMidlet.running) {
            frameStart = System.currentTimeMillis();
            currentScreen.update();
            this.repaint();
            frameTime = System.currentTimeMillis() - frameStart;
            // sleep for the rest of the frame
            if(frameTime < frameDelay) {
               // With frameDelay at 40 the loop aims at 25 frames a second. If update and repaint
               // take 15 ms the thread sleeps 25 ms, and a frame that takes 40 ms or more gets no
               // sleep. repaint only queues a paint, so the time spent painting is not counted
               // here.
               frameTime = frameDelay - frameTime;
            } else {
               frameTime = 0L;
            }

            Thread.sleep(frameTime);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
