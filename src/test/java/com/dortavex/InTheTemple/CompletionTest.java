package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Finishing level 20 shows the completion screen; the right soft key goes back to the level selector. */
public class CompletionTest {
    @Test
    public void lastLevelCompletesTheGame() throws Exception {
        start(false);
        key(-5); // the story goes
        LevelSelector.saveUnlockedLevel(20);
        shot(); // the selector reads the unlocked levels when it paints
        key(-1); // up from level 1 goes round to level 20
        play(1, 3, 6, 1, 2, 16); // star, then a figure; home of level 20 is at (1, 1)
        key(-3);
        see(120, 160, 0x05726E);
        assertEquals(5, GameCanvas.state);
        key(-7);
        state(0);
    }
}
