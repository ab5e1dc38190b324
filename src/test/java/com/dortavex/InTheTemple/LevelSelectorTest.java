package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The level selector: keys move the selection, locked levels stay shut, the next image turns the page. */
public class LevelSelectorTest {
    @Test
    public void selectsUnlockedLevelsOnly() throws Exception {
        start(false);
        key(-5); // the story goes
        key(-4);
        key(-5); // level 2 is locked
        tap(119, 80); // and so is its cell
        assertEquals(0, GameCanvas.state);
        tap(10, 300); // next page: level 13, locked
        assertEquals(LOCKED, Emulator.pixel(shot(), 30, 60));
        tap(10, 300);
        assertEquals(UNLOCKED, Emulator.pixel(shot(), 30, 60));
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
