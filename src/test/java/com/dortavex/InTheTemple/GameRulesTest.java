package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of play on small maps of level 1 (home at row 5, column 8), and the ways out of play. */
public class GameRulesTest {
    @BeforeClass
    public static void startGame() throws Exception {
        start(false);
    }

    @Test
    public void deadlyCellEndsTheGame() throws Exception {
        play(6, 6, 6, 6, 3, 8);
        key(-3);
        see(120, 160, 0x620CF2);
        assertEquals(2, GameCanvas.state);
        key(-7);
        state(0);
        assertEquals(UNLOCKED, Emulator.pixel(shot(), 30, 55));
    }

    @Test
    public void softKeyLeavesThroughTheAdToTheMenu() throws Exception {
        play(6, 6, 6);
        replay();
        Emulator.waitFor(GameCanvas.class);
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void eachKindOfCellShowsItsOwnColour() throws Exception {
        play(6, 6, 6, 3, 3, 2, 3, 5, 4, 3, 7, 5, 3, 9, 11); // home, stone, deadly, one-way
        Image shot = shot();
        Set<Integer> colours = new HashSet<Integer>();
        for (int c = 1; c <= 9; c += 2)
            colours.add(cell(shot, c == 1 ? 0 : 3, c)); // a wall, then the four
        assertEquals(5, colours.size());
    }

    @Test
    public void arrowsTurnTheStar() throws Exception {
        // left onto an up arrow, then a right, a down and a left arrow
        play(6, 6, 6, 6, 3, 19, 2, 3, 18, 2, 9, 20, 9, 9, 17);
        key(-3);
        stop(9, 1);
    }

    @Test
    public void oneWayCellsPassOneWay() throws Exception {
        play(6, 6, 6, 6, 4, 14, 4, 3, 11); // a left and an up cell
        key(-3);
        stop(6, 1);
        key(-4);
        stop(6, 3);
        key(-1);
        stop(1, 3);
        key(-2);
        stop(3, 3);
    }

    @Test
    public void stonesStopTheStarAndBreak() throws Exception {
        play(6, 6, 6, 6, 3, 4);
        key(-3);
        stop(6, 4);
        assertEquals(0, game.getMap().getCell(3, 6));
        key(-3);
        stop(6, 1);
    }

    @Test
    public void walkerTurnsAtWalls() throws Exception {
        play(11, 11, 6, 3, 3, 15, 3, 5, 1);
        // right to the wall, back to the left wall, right again
        for (int i = 0, turns = 0; turns < 3; i++) {
            Image shot = shot();
            assertNotEquals(WALKER, cell(shot, 3, 6));
            if (cell(shot, 3, turns % 2 == 0 ? 4 : 1) == WALKER)
                turns++;
            assertTrue(i < 300);
        }
    }
}
