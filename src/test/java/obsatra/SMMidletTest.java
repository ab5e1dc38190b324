package obsatra;

import static com.dortavex.InTheTemple.Screens.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.dortavex.InTheTemple.Emulator;

/**
 * The second MIDlet: its AdCanvas shows the full-screen ad, whose skip button (white on the black
 * ad background, top right) comes by itself and skips the ad; ending it runs the Vserv stand-in,
 * which ends the MIDlet.
 */
public class SMMidletTest {
    @After
    public void stop() {
        server.destroy();
    }

    @Test
    public void showsTheFullScreenAdAndEndsThroughVserv() throws Exception {
        Emulator.start(SMMidlet.class.getName(), adServer() + "/ad", null);
        AdCanvas canvas = (AdCanvas) Emulator.waitFor(AdCanvas.class);
        // The ad fills the screen with one colour, neither the canvas's white nor the ad background.
        until("the ad", s -> px(s, 5, 5) == px(s, 235, 315) && px(s, 5, 5) != 0xFFFFFF && px(s, 5, 5) != 0);
        // No key yet: the emulator's own screen shows the button only if the timer asks for a repaint.
        until("the skip button", s -> px(s, 236, 1) == 0xFFFFFF);
        Emulator.run(() -> canvas.keyPressed(-5));
        assertNotEquals(0xFFFFFF, px(screen(), 236, 1));
        MIDletBridge.getMIDletAccess(Emulator.midlet).destroyApp(true);
        assertNull(MIDletBridge.getMIDletContext(Emulator.midlet));
    }
}
