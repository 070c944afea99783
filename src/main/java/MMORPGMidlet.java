/*
 * MIDlet entry point: old_init creates the canvas and stores this instance, startApp shows that
 * canvas, and exitGame uses the stored instance to shut the app down.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MMORPGMidlet extends MIDlet {
   private static MMORPGMidlet instance;
   private MainCanvas canvas;
   static boolean running = true;

   public void old_init() {
      this.canvas = new MainCanvas();
      instance = this;
   }

   public void startApp() {
      Display.getDisplay(this).setCurrent(this.canvas);
   }

   public void pauseApp() {
   }

   public void destroyApp(boolean unconditional) {
   }

   public static void exitGame() {
      instance.destroyApp(true);
      instance.notifyDestroyed();
      instance = null;
   }
}
