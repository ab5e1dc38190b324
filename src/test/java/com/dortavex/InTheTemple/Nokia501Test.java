package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.Screens.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;

/**
 * The game on a Nokia Asha 501 (test device device/nokia501.xml): four menu rows (centres at
 * y 103 + 38 * i) between the banners, no back image, and the BACK command in its place.
 */
public class Nokia501Test {
    /** Does what the emulator does with a soft button holding a command: the BACK command here. */
    private static void back() throws InterruptedException {
        Command back = null;
        for (Object button : DeviceFactory.getDevice().getSoftButtons())
            if (((SoftButton) button).getCommand() != null && ((SoftButton) button).getCommand().getCommandType() == Command.BACK)
                back = ((SoftButton) button).getCommand();
        assertNotNull("no soft button holds BACK", back);
        Command c = back;
        Emulator.run(() -> MIDletBridge.getMIDletAccess().getDisplayAccess()
                .commandAction(c, Display.getDisplay(Emulator.midlet).getCurrent()));
    }

    @Test
    public void backCommandLeavesAboutThenEndsTheGame() throws Exception {
        MenuCanvas menu = toMenu(null, "device/nokia501.xml");
        assertTrue(InTheTemple.is_501);
        int[] s = screen();
        int row1 = px(s, 120, 88); // the first row's frame
        assertEquals("no Exit row", px(s, 5, 255), px(s, 120, 255));
        keys(menu, -2, -2, -2, -2); // past the four rows onto the bottom banner
        assertTrue(MenuTest.framed(screen(), 288));
        keys(menu, -5, -2); // selecting it ends nothing; on to the top banner
        assertNotNull(MIDletBridge.getMIDletContext(Emulator.midlet));
        assertTrue(MenuTest.framed(screen(), 0));
        keys(menu, -1, -1); // up past the bottom banner onto the last row
        s = screen();
        assertNotEquals(px(s, 120, 103), px(s, 120, 217));
        tap(menu, 120, 141); // About
        s = screen();
        assertTrue(white(s, 144, 160) > 0);
        assertEquals("no back image", px(s, 120, 300), px(s, 236, 316));
        back();
        assertEquals(row1, px(screen(), 120, 88));
        back();
        Thread.sleep(200);
        assertNull(MIDletBridge.getMIDletContext(Emulator.midlet));
    }
}
