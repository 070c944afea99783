/*
 * MIDlet entry point that runs a Loader before the game starts. If the loader is not yet finished,
 * the constructor sets its colors and starts it with a listener that calls initGame when loading
 * ends. Otherwise it drops the loader and calls initGame at once. While loading, startApp and
 * pauseApp are not passed on, and exceptions they throw in the superclass are swallowed.
 */
import loader.LoadListener;
import loader.Loader;

public class gm2010
extends MMORPGMidlet {
   private Loader loader;
   private static gm2010 instance2;

   public gm2010() {
      try {
         // Set first, because the listener and isLoading both reach the midlet through this static
         // field.
         instance2 = this;
         this.loader = new Loader(false);
         if (!this.loader.isFinished()) {
            this.loader.setBarColors(0xFFFFFF, 0x990000);
            this.loader.setTextColors(0x000000, 0xEAEAEA);
            this.loader.setFrameColors(0xFFFFFF, 0xC00000);
            this.loader.start(null, new LoadListener(){

               public final void onLoaded() {
                  gm2010.getInstance().initGame();
               }
            }, instance2);
            return;
         }
         this.loader = null;
         this.initGame();
      }
      catch (Exception e) {
         // Any failure during setup ends the MIDlet.
         this.notifyDestroyed();
      }
   }

   public final void initGame() {
      // The superclass's old_init runs before startApp; an exception from startApp is ignored.
      super.old_init();
      try {
         super.startApp();
      }
      catch (Exception e) {
      }
   }

   public void startApp() {
      if (!gm2010.isLoading()) {
         try {
            super.startApp();
         }
         catch (Exception e) {
         }
      }
   }

   public void pauseApp() {
      if (!gm2010.isLoading()) {
         try {
            super.pauseApp();
         }
         catch (Exception e) {
         }
      }
   }

   /**
    * True only while a loader exists and has not finished. The loader is set to null when it was
    * already finished at construction.
    */
   public static boolean isLoading() {
      if (instance2.loader != null && !instance2.loader.isFinished()) {
         return true;
      }
      return false;
   }

   static gm2010 getInstance() {
      return instance2;
   }

}
