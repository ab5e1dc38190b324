package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The level selector: keys move the selection, whose green shows inside the cell's frame; locked
 * levels stay shut, the next image turns the page.
 */
public class LevelSelectorTest {
    private static final int GREEN = 0x00FF33;

    /** Whether the cell at x (level 1 at 30, level 2 at 103) shows the highlight, below its number. */
    private static boolean selected(Image shot, int x) {
        return Emulator.pixel(shot, x, 100) == GREEN;
    }

    @Test
    public void selectsUnlockedLevelsOnly() throws Exception {
        start(false);
        key(-5); // the story goes
        Image shot = shot();
        assertTrue(selected(shot, 30) && !selected(shot, 103));
        key(-4);
        shot = shot();
        assertTrue(!selected(shot, 30) && selected(shot, 103));
        key(-5); // level 2 is locked
        tap(119, 80); // and so is its cell
        assertEquals(0, GameCanvas.state);
        tap(10, 300); // next page: level 13, locked
        assertEquals(LOCKED, Emulator.pixel(shot(), 30, 55));
        tap(10, 300);
        assertEquals(UNLOCKED, Emulator.pixel(shot(), 30, 55));
        tap(46, 80); // level 1
        assertEquals(1, GameCanvas.state);
        replay();
        LevelSelector.saveUnlockedLevel(20);
        shot(); // the selector reads the unlocked levels when it paints
        key(-1); // up from level 1 goes round to level 20
        key(-3);
        key(-3);
        key(-5); // level 18
        assertEquals(1, GameCanvas.state);
        replay();
        key(-2); // no level below 18: the selection stays
        key(-5);
        assertEquals("down from level 18 selects no level", 1, GameCanvas.state);
    }
}
