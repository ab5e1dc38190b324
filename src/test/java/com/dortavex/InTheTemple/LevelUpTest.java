package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Level 1 played to its end: level-up screen, level 2's title, then level 2, unlocked and saved. */
public class LevelUpTest {
    @Test
    public void level1LeadsToLevel2() throws Exception {
        start(false);
        key(-5); // the story goes
        key(-5); // level 1
        key(-4); // knocks the figure out, and home appears at row 5, column 8
        stop(11, 8);
        key(-1);
        see(120, 160, 0x725D33); // level up
        state(7);
        key(-5);
        assertEquals(1, GameCanvas.state);
        int[][] two = new LevelMap().load("/res/level/level_2.txt", 13, 13);
        for (int r = 0; r < 13; r++)
            for (int c = 0; c < 13; c++)
                assertEquals(two[r][c] == 6 || two[r][c] == 15 || two[r][c] == 16 ? 0 : two[r][c],
                        game.getMap().getCell(c, r));
        assertEquals(2, LevelSelector.loadUnlockedLevel());
        Image shot = Image.createImage(240, 320);
        Emulator.run(() -> new LevelSelector(240, 320, 13, 13, 20).draw(shot.getGraphics()));
        assertEquals(UNLOCKED, Emulator.pixel(shot, 100, 55));
    }
}
