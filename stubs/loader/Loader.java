// Stand-in for the outside loading-screen SDK: only the members gm2010 calls.
// It shows its own canvas, fills a progress bar over about a second, then calls onLoaded() once.
package loader;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class Loader extends Canvas implements Runnable {
   private static final int STEPS = 20;
   private volatile boolean finished;
   private volatile int progress = 0;
   private int barColor, barBackColor, textColor, textBackColor, frameColor, frameBackColor;
   private LoadListener listener;

   public Loader(boolean finished) {
      this.finished = finished;
   }

   public boolean isFinished() {
      return this.finished;
   }

   public void setBarColors(int bar, int back) {
      this.barColor = bar;
      this.barBackColor = back;
   }

   public void setTextColors(int text, int back) {
      this.textColor = text;
      this.textBackColor = back;
   }

   public void setFrameColors(int frame, int back) {
      this.frameColor = frame;
      this.frameBackColor = back;
   }

   public void start(Object first, LoadListener listener, MIDlet midlet) {
      this.listener = listener;
      this.setFullScreenMode(true);
      Display.getDisplay(midlet).setCurrent(this);
      (new Thread(this)).start();
   }

   public void run() {
      try {
         while(this.progress < STEPS) {
            Thread.sleep(50L);
            ++this.progress;
            this.repaint();
         }
      } catch (InterruptedException e) {
      }

      this.finished = true;
      this.listener.onLoaded();
   }

   protected void paint(Graphics graphics) {
      int width = this.getWidth();
      int height = this.getHeight();
      int barWidth = width * 3 / 4;
      int barX = (width - barWidth) / 2;
      int barY = height / 2;
      graphics.setColor(this.frameBackColor);
      graphics.fillRect(0, 0, width, height);
      graphics.setColor(this.frameColor);
      graphics.drawRect(2, 2, width - 5, height - 5);
      graphics.setColor(this.barBackColor);
      graphics.fillRect(barX, barY, barWidth, 10);
      graphics.setColor(this.barColor);
      graphics.fillRect(barX, barY, barWidth * this.progress / STEPS, 10);
      graphics.setColor(this.textBackColor);
      graphics.fillRect(barX, barY - 24, barWidth, 18);
      graphics.setColor(this.textColor);
      graphics.drawString("Loading " + this.progress * 100 / STEPS + "%", width / 2, barY - 22, Graphics.TOP | Graphics.HCENTER);
   }
}
