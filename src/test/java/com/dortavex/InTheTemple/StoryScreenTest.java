package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Play in the menu shows the story; a touch goes on to the level selector. */
public class StoryScreenTest {
    @Test
    public void storyThenLevelSelector() throws Exception {
        start(false);
        Image shot = shot();
        assertTrue(whites(shot, 40, 150) > 500); // the story
        assertTrue(whites(shot, 268, 284) > 40); // "Press any key / touch"
        tap(120, 160);
        shot = shot();
        assertEquals(0, whites(shot, 268, 284));
        assertEquals(UNLOCKED, Emulator.pixel(shot, 30, 55)); // level 1
        assertEquals(LOCKED, Emulator.pixel(shot, 100, 55)); // level 2
        assertEquals(0, GameCanvas.state);
    }
}
