/*
 * Base class for the game's screens: each subclass supplies update, paint and key and pointer
 * handlers, and takes its screen size, font, music, cached images, random numbers and saved
 * settings from the static members here. Images are read once from /Image/<name>.png and kept in a
 * shared table until clearImageCache empties it. Music is a single looping MIDI player that is
 * replaced on each playMusic call. loadSaveData reads record 1 of the "fj_1" record store and
 * writes a fresh record when that read fails.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public abstract class BaseScreen {
   protected static int screenWidth = 176;
   protected static int screenHeight = 220;
   private static byte saveVersion;
   public static boolean soundOn = false;
   /**
    * Holds at most one player at a time; playMusic closes the old one before creating the next,
    * and stopMusic only stops it.
    */
   private static Player musicPlayer = null;
   public static Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   /**
    * Keys are image names without folder or extension; values are the decoded images, shared by
    * every screen.
    */
   private static Hashtable imageCache = new Hashtable();
   private static Random random = new Random();

   /**
    * Does nothing while soundOn is false. Plays /SFX/<name>.mid, and the loop count of -1 repeats
    * it until it is stopped; the mode argument is not read. Any failure is printed and leaves the
    * old player closed.
    */
   protected final void playMusic(String name, int mode) {
      if(soundOn) {
         try {
            if(musicPlayer != null) {
               musicPlayer.stop();
               musicPlayer.close();
            }

            InputStream stream = this.getClass().getResourceAsStream((new StringBuffer()).append("/SFX/").append(name).append(".mid").toString());
            musicPlayer = Manager.createPlayer(stream, "audio/midi");
            musicPlayer.setLoopCount(-1);
            musicPlayer.prefetch();
            musicPlayer.start();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   // maps the numeric keys 2/4/5/6/8 to the direction and fire key codes
   protected static int mapKeyCode(int keyCode) {
      switch(keyCode) {
      case Canvas.KEY_NUM2:
         return -1;
      case Canvas.KEY_NUM4:
         return -3;
      case Canvas.KEY_NUM5:
         return -5;
      case Canvas.KEY_NUM6:
         return -4;
      case Canvas.KEY_NUM8:
         return -2;
      default:
         return keyCode;
      }
   }

   public abstract void update();

   public abstract void paint(Graphics graphics);

   public abstract void keyPressed(int keyCode);

   public abstract void keyReleased(int keyCode);

   public abstract void pointerPressed(int x, int y);

   public static Image loadImage(String name) {
      try {
         Image image = null;
         // A hit returns the cached image. On a miss the file is decoded and stored, then read
         // back from the table.
         if((image = (Image)imageCache.get(name)) == null) {
            imageCache.put(name, readImageFile(name));
            image = (Image)imageCache.get(name);
         }

         return image;
      } catch (Exception e) {
         return readImageFile(name);
      }
   }

   private static Image readImageFile(String name) {
      Image image = null;

      try {
         image = Image.createImage((new StringBuffer()).append("/Image/").append(name).append(".png").toString());
      } catch (Exception e) {
         System.out.println((new StringBuffer()).append("找不到图片文件").append(name).toString());
         e.printStackTrace();
      }

      return image;
   }

   /**
    * Drops every cached image and then asks for garbage collection; screens that still hold their
    * own references keep those images alive.
    */
   public static void clearImageCache() {
      try {
         while(!imageCache.isEmpty()) {
            imageCache.clear();
         }

         System.gc();
      } catch (Exception e) {
         System.out.println("图库清理成功！");
      }

   }

   // the bound argument is ignored; always yields 0..254
   public static int randomValue(int bound) {
      return (random.nextInt() & Integer.MAX_VALUE) % 255;
   }

   /**
    * Draws one frame of a horizontal strip by clipping to the frame's box and shifting the whole
    * image left. For example, frameIndex 1 with 16-px frames draws the image at x - 16, so only
    * pixels 16..31 show inside the clip.
    */
   static final void drawImageClipped(Image image, int frameIndex, int x, int y, int frameWidth, int frameHeight, int frameRow, Graphics graphics) {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      graphics.setClip(x, y, frameWidth, frameHeight);
      graphics.drawImage(image, x - frameIndex * frameWidth, y - frameHeight * 0, Graphics.TOP | Graphics.LEFT);
      // Restores the saved clip origin, but with the full screen width and height rather than the
      // old clip size.
      graphics.setClip(clipX, clipY, screenWidth, screenHeight);
   }

   /**
    * The record is expected to hold a version byte followed by the skip-intro boolean.
    */
   public static void loadSaveData() {
      boolean loaded = true;
      RecordStore store = null;

      try {
         // Passing false means an absent store throws instead of being created, which sends
         // control to the fallback below.
         store = RecordStore.openRecordStore("fj_1", false);
         byte[] record = store.getRecord(1);
         ByteArrayInputStream input = new ByteArrayInputStream(record);
         DataInputStream data = new DataInputStream(input);
         saveVersion = data.readByte();
         MainMenu.skipIntro = data.readBoolean();
         data.close();
         input.close();
      } catch (Exception e) {
         loaded = false;
      } finally {
         try {
            if(store != null) {
               store.closeRecordStore();
            }
         } catch (Exception ignored) {
         }

      }

      // The fallback creates the store if needed and adds a record that holds only version byte 0.
      if(!loaded) {
         try {
            store = RecordStore.openRecordStore("fj_1", true);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(output);
            saveVersion = 0;
            data.writeByte(saveVersion);
            byte[] bytes = output.toByteArray();
            store.addRecord(bytes, 0, bytes.length);
            output.close();
            data.close();
            store.closeRecordStore();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   protected static void stopMusic() {
      try {
         if(musicPlayer == null) {
            return;
         }

         musicPlayer.stop();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
