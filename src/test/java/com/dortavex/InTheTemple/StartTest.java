package com.dortavex.InTheTemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start: the logo on black, the splash image, the prompt (also on a 176x220 screen), then a key
 * opens the menu; and Exit, the menu's last row, which ends the MIDlet.
 */
public class StartTest {
    private static final Emulator.Painter PAINT = new Emulator.Painter() {
        public void paint(Canvas canvas, Graphics g) {
            ((SplashScreen) canvas).paint(g);
        }
    };

    private static void key(final Canvas canvas, final int key) throws InterruptedException {
        Emulator.run(new Runnable() {
            public void run() {
                if (canvas instanceof SplashScreen)
                    ((SplashScreen) canvas).keyPressed(key);
                else
                    ((MenuCanvas) canvas).keyPressed(key);
            }
        });
    }

    @Test
    public void splashThenKeyOpensMenu() throws Exception {
        InTheTemple game = Emulator.startGame();
        SplashScreen splash = (SplashScreen) Emulator.waitFor(SplashScreen.class);
        // The screen's paints as counted from its first: a copy that the emulator doesn't paint.
        SplashScreen copy = new SplashScreen(game, true);
        Image shot = Emulator.paint(copy, PAINT);
        assertEquals(0, Emulator.pixel(shot, 2, 2));
        assertTrue(Emulator.pixel(shot, 120, 160) != 0);
        for (int i = 0; i < 5; i++)
            shot = Emulator.paint(copy, PAINT);
        assertTrue(Emulator.pixel(shot, 2, 2) != 0);
        // The prompt's band below the splash image is black, with white text in it.
        assertEquals(0, Emulator.pixel(shot, 2, 300));
        assertNotNull(findColour(shot, 0xFFFFFF, 150, 180));
        // Keys do nothing before the prompt shows.
        key(splash, -5);
        assertSame(splash, Display.getDisplay(game).getCurrent());
        for (int i = 0; i < 6; i++)
            Emulator.paint(splash, PAINT);
        key(splash, -5);
        Emulator.waitFor(MenuCanvas.class);
    }

    @Test
    public void promptShowsWhereTheSplashFillsTheScreen() throws Exception {
        Emulator.start(InTheTemple.class.getName(), null, "device/small.xml");
        SplashScreen splash = (SplashScreen) Emulator.waitFor(SplashScreen.class);
        Image shot = null;
        for (int i = 0; i < 6; i++)
            shot = Emulator.paint(splash, PAINT);
        // The splash image at the top, the black band at the bottom with white text in it.
        assertTrue(Emulator.pixel(shot, 2, 2) != 0);
        assertEquals(0, Emulator.pixel(shot, 2, 218));
        int white = 0;
        for (int i = 0; i < 176 * 40; i++)
            white += Emulator.pixel(shot, i % 176, 180 + i / 176) == 0xFFFFFF ? 1 : 0;
        assertTrue(white > 0);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        InTheTemple game = Emulator.startGame();
        SplashScreen splash = (SplashScreen) Emulator.waitFor(SplashScreen.class);
        for (int i = 0; i < 6; i++)
            Emulator.paint(splash, PAINT);
        key(splash, -5);
        MenuCanvas menu = (MenuCanvas) Emulator.waitFor(MenuCanvas.class);
        for (int i = 0; i < 4; i++)
            key(menu, -2);
        key(menu, -5);
        assertNull(MIDletBridge.getMIDletContext(game));
    }

    private static int[] findColour(Image image, int colour, int fromY, int toY) {
        for (int y = fromY; y < toY; y++)
            for (int x = 0; x < 240; x++)
                if (Emulator.pixel(image, x, y) == colour)
                    return new int[] {x, y};
        return null;
    }
}
