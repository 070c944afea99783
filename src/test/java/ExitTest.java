import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Exit, in a host of its own: after it the MIDlet is gone.
public class ExitTest extends Phone {
   /**
    * Exit gets its own class because after it the MIDlet is gone, and start() would not bring it
    * back.
    */
   @Test
   public void exitDestroysTheMidlet() throws Exception {
      start();
      menu();
      // The context exists before exit and is gone one frame after row 5 is chosen.
      assertNotNull(MIDletBridge.getMIDletContext(gm2010.getInstance()));
      choose(5, "zi");
      frames(1);
      assertNull(MIDletBridge.getMIDletContext(gm2010.getInstance()));
   }
}
