package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.Screens.*;
import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The menu with the stand-in ad server: banners and their links, the full-screen ad before About
 * with its skip button (top right, after three seconds); links open only for a focused slot.
 * The tests run in order, each going on from the screen the one before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {
    private static final int SKIP = 0xFF620B; // the contrast of the ad background 0x009DF4
    private static String base;
    private static MenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        base = adServer();
        menu = toMenu(base + "/ad", null);
    }

    @AfterClass
    public static void stop() {
        server.destroy();
    }

    /** The full-screen ad: one colour from top to bottom that is not the background. */
    private static boolean ad(int[] s) {
        return px(s, 5, 5) == px(s, 5, 160) && px(s, 5, 160) == px(s, 5, 315) && px(s, 5, 160) != 0x009DF4;
    }

    /** A select and a tap where the skip button shows do not skip before it shows. */
    private static void assertNoSkipYet() throws InterruptedException {
        keys(menu, -5);
        tap(menu, 236, 3);
        int[] s = screen();
        assertTrue("skipped early", ad(s));
        assertNotEquals("skip button shown early", SKIP, px(s, 236, 1));
    }

    @Test
    public void a_bannersFillBothSlotsAndOpenTheirLinks() throws Exception {
        until("both banners", s -> px(s, 5, 16) != 0xF2FAFD && px(s, 5, 304) != 0xF2FAFD);
        keys(menu, -1, -5); // focus the top banner, select
        assertEquals(base + "/click/1", link(1));
        tap(menu, 120, 304);
        assertEquals(base + "/click/2", link(2));
    }

    @Test
    public void b_theFullScreenAdSkipsAfterThreeSecondsToAbout() throws Exception {
        keys(menu, -2, -2, -5); // row 1, About
        until("the ad", AdsTest::ad);
        assertNoSkipYet();
        until("the skip button", s -> px(s, 236, 1) == SKIP);
        tap(menu, 236, 3);
        until("the About text", s -> white(s, 144, 160) > 0);
    }

    @Test
    public void c_selectOpensOnlyAFocusedBannerAndBackDropsTheFocus() throws Exception {
        keys(menu, -5); // in About, no banner has focus
        Thread.sleep(300);
        assertEquals(2, links.size());
        keys(menu, -2, -5); // down focuses the bottom banner
        assertEquals(base + "/click/2", link(3));
        keys(menu, -7, -5); // back to the menu, select Help
        Thread.sleep(300);
        assertEquals("Help also opened the banner focused in About", 3, links.size());
    }

    @Test
    public void d_aLeftAdsTimerDoesNotShowTheNextAdsSkipButtonEarly() throws Exception {
        keys(menu, -7);
        long first = System.currentTimeMillis();
        keys(menu, -5);
        until("the ad", AdsTest::ad);
        keys(menu, -7); // leave it before it can be skipped
        Thread.sleep(Math.max(0, first + 1200 - System.currentTimeMillis()));
        keys(menu, -5); // a new ad, whose skip button is due 3 s from now
        until("the second ad", AdsTest::ad);
        Thread.sleep(Math.max(0, first + 3500 - System.currentTimeMillis()));
        assertNoSkipYet();
    }
}
