/*
 * Drives the menu through Screens helpers and samples pixels of each painted frame rather than
 * reading state. The tests run in name order and share one MenuCanvas, so each starts from the
 * menu that the one before returned to, and a match with row1 is the sign of being back on the
 * menu.
 */
package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.Screens.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The main menu and its text screens (About, Help, Credits) at 240x320, without ads: rows centred
 * at y 84 + 38 * i, 32 px high and framed, the highlight showing inside the frame; banners 32 px
 * high, text from y 144, the back image in the bottom-right 48x38.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    /**
     * These are the fill colours of a selected row and of an unselected row, sampled at each row's
     * centre.
     */
    private static final int SELECTED = 0x724833, UNSELECTED = 0x057249;
    private static MenuCanvas menu;
    private static int row1, fh;

    @BeforeClass
    public static void start() throws Exception {
        menu = toMenu(null, null);
        // The row's 32 px height centred at 84 covers y 68 to 99, so y 69 lies in its frame and
        // not in the fill.
        row1 = px(screen(), 120, 69); // the first row's frame
        // The default font height sets the height of one text line for line().
        fh = Font.getDefaultFont().getHeight();
    }

    /** The focused banner slot at y has a 2 px frame. */
    static boolean framed(int[] s, int y) {
        // The two outer pixels of a diagonal match, being the frame, and the third differs because
        // it lies inside the frame.
        return px(s, 0, y) == px(s, 1, y + 1) && px(s, 1, y + 1) != px(s, 2, y + 2);
    }

    private static int line(int[] s, int i) {
        return white(s, 144 + i * fh, 144 + (i + 1) * fh);
    }

    private static void drag(int from, int to) throws InterruptedException {
        // The whole gesture runs as one event-thread call; for example, a drag from 200 to 160
        // presses at 200 and drags to 190, 180, 170 and 160.
        Emulator.run(() -> {
            menu.pointerPressed(5, from);
            for (int i = 1; i <= 4; i++)
                menu.pointerDragged(5, from + (to - from) * i / 4);
        });
    }

    @Test
    public void a_keysAndDragMoveTheSelectionOverRowsAndBanners() throws Exception {
        int[] s = screen();
        assertTrue(px(s, 120, 84) == SELECTED && px(s, 120, 122) == UNSELECTED);
        assertFalse(framed(s, 0) || framed(s, 288));
        drag(200, 160); // up from row 0 onto the top banner
        s = screen();
        assertTrue(framed(s, 0) && !framed(s, 288));
        drag(160, 200);
        assertFalse(framed(screen(), 0));
        // Five downs from row 0 pass rows 1 to 4 and then land on the bottom banner, so the menu
        // has five rows.
        keys(menu, -2, -2, -2, -2, -2); // past the five rows onto the bottom banner
        s = screen();
        assertTrue(framed(s, 288) && !framed(s, 0));
        // A down press from the bottom banner wraps to the top banner.
        keys(menu, -2);
        assertTrue(framed(screen(), 0));
        keys(menu, -2, -2); // round to row 0, down to row 1 (About)
        s = screen();
        assertTrue(px(s, 120, 84) == UNSELECTED && px(s, 120, 122) == SELECTED);
        keys(menu, -5);
        s = screen();
        assertTrue(line(s, 0) > 0);
        // Once About is shown, the first row's frame is gone from y 69.
        assertNotEquals(row1, px(s, 120, 69));
        keys(menu, -7);
        assertEquals(row1, px(screen(), 120, 69));
    }

    @Test
    public void b_aboutTextScrollsAndTheBackImageReturns() throws Exception {
        // A tap at y 122 is on row 1, About.
        tap(menu, 120, 122);
        int[] s = screen();
        int first = line(s, 0), second = line(s, 1);
        assertTrue(first > 0 && second > 0 && line(s, 2) == 0); // the description's two lines
        keys(menu, -2, -2);
        s = screen();
        assertEquals(second, line(s, 0));
        assertEquals(0, line(s, 1));
        keys(menu, -1, -1);
        assertEquals(first, line(screen(), 0));
        // The tap lands in the back image, which spans x 192 to 239 and y 282 to 319.
        tap(menu, 230, 310);
        assertEquals(row1, px(screen(), 120, 69));
    }

    @Test
    public void c_helpShowsTheLongerHelpText() throws Exception {
        tap(menu, 120, 160);
        assertTrue(line(screen(), 3) > 0);
        keys(menu, -7);
        assertEquals(row1, px(screen(), 120, 69));
    }

    @Test
    public void d_creditsShowTheManifestAndOpenThePrivacyPolicy() throws Exception {
        tap(menu, 120, 198);
        int[] s = screen();
        Font small = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The four lines are centred on y 160; with a 12 px small font, top is 136, step is 17 and
        // the block ends at 204.
        int top = 160 - 2 * small.getHeight(), step = small.getHeight() + 5;
        Image ref = Image.createImage(240, 320);
        Graphics g = ref.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xFFFFFF);
        String[] lines = {"In The Temple", "1.0.0", "Developed By", "Dortavex"};
        for (int i = 0; i < 4; i++)
            g.drawString(lines[i], 120, top + i * step, Graphics.TOP | Graphics.HCENTER);
        int[] r = new int[240 * 320];
        ref.getRGB(r, 0, 240, 0, 0, 240, 320);
        int differ = 0;
        // Compares, pixel by pixel over the block's rows, whether the screen and the reference
        // drawing are white.
        for (int i = top * 240; i < (top + 4 * step) * 240; i++)
            differ += (px(s, i % 240, i / 240) == 0xFFFFFF) == ((r[i] & 0xFFFFFF) == 0xFFFFFF) ? 0 : 1;
        assertEquals(0, differ);
        assertTrue(white(s, top, top + 4 * step) > 0);
        keys(menu, -1, -5); // up to the privacy link, select
        assertEquals(GameInfo.privacyPolicyUrl, link(1));
        // The privacy link sits just below the four lines, so this tap falls 12 px under the
        // block.
        tap(menu, 120, top + 4 * step + 12);
        assertEquals(GameInfo.privacyPolicyUrl, link(2));
        keys(menu, -7);
        assertEquals(row1, px(screen(), 120, 69));
    }
}
