/*
 * Decodes the loading and menu PNGs once at construction and discards both; failures are only
 * printed.
 */
import javax.microedition.lcdui.Image;

public class ImagePreloader {
   public ImagePreloader() {
      this.preloadImages();
   }

   final void preloadImages() {
      try {
         Image.createImage("/Image/loading.png");
         Image.createImage("/Image/menuImage.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
