package com.dortavex.InTheTemple;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

/**
 * Drives the game canvas for the game tests: the way in from the splash, keys, taps, small maps to
 * play, and waits for a state or for a colour on the screen (the placeholder art is one colour a
 * picture, the level cells a frame of one colour; the map's cells are 16 px).
 */
final class GameDriver {
    static final int STAR = 0xAF0CF2, WALKER = 0x727233, UNLOCKED = 0x5D7233, LOCKED = 0x052E72;
    static GameCanvas game;

    /** Splash (a touch there turns the on-screen controls on), menu, Play: the story screen. */
    static void start(final boolean touch) throws Exception {
        Emulator.startGame();
        final SplashScreen s = (SplashScreen) Emulator.waitFor(SplashScreen.class);
        for (int i = 0; i < 6; i++)
            Emulator.paint(s, (c, g) -> s.paint(g));
        Emulator.run(() -> { if (touch) s.pointerPressed(5, 5); else s.keyPressed(-5); });
        final MenuCanvas menu = (MenuCanvas) Emulator.waitFor(MenuCanvas.class);
        Emulator.run(() -> menu.keyPressed(-5));
        game = (GameCanvas) Emulator.waitFor(GameCanvas.class);
    }

    static void key(int k) throws Exception {
        Emulator.run(() -> game.keyPressed(k));
    }

    static void tap(int x, int y) throws Exception {
        Emulator.run(() -> game.pointerPressed(x, y));
    }

    /** Waits up to 3 s for GameCanvas.state to become s. */
    static void state(int s) throws Exception {
        for (int i = 0; i < 60 && GameCanvas.state != s; i++)
            Thread.sleep(50);
        assertEquals(s, GameCanvas.state);
    }

    /** The game's next frame, painted over black. */
    static Image shot() throws Exception {
        return Emulator.paint(game, (c, g) -> { g.setColor(0); g.fillRect(0, 0, 240, 320); game.paint(g); });
    }

    /** The middle of column c of the map, and of row r. */
    static int x(int c) {
        return game.getMap().getOriginX() + c * game.getMap().getCellWidth() + 8;
    }

    static int y(int r) {
        return game.getMap().getOriginY() + r * game.getMap().getCellHeight() + 8;
    }

    static int cell(Image shot, int r, int c) {
        return Emulator.pixel(shot, x(c), y(r));
    }

    /** Waits up to 4 s until the game shows colour at x, y. */
    static void see(int x, int y, int colour) throws Exception {
        int seen = 0;
        for (int i = 0; i < 80 && (seen = Emulator.pixel(shot(), x, y)) != colour; i++)
            Thread.sleep(50);
        assertEquals(Integer.toHexString(colour), Integer.toHexString(seen));
    }

    /** White pixels in rows y0 to y1. */
    static int whites(Image shot, int y0, int y1) {
        int n = 0;
        for (int y = y0; y <= y1; y++)
            for (int x = 0; x < 240; x++)
                if (Emulator.pixel(shot, x, y) == 0xFFFFFF)
                    n++;
        return n;
    }

    /** Waits for the star to reach the cell, and checks that it stays there. */
    static void stop(int r, int c) throws Exception {
        see(x(c), y(r), STAR);
        for (int i = 0; i < 3; i++)
            assertEquals(STAR, cell(shot(), r, c));
    }

    /** Leaves play with the right soft key, which shows the menu, and picks Play there again. */
    static void replay() throws Exception {
        key(-7);
        final MenuCanvas menu = (MenuCanvas) Emulator.waitFor(MenuCanvas.class);
        Emulator.run(() -> menu.keyPressed(-5));
    }

    /** A map with walls round the edge and, in triples, row, column and value of the other cells. */
    static int[][] map(int... cells) {
        int[][] m = new int[13][13];
        for (int i = 0; i < 13; i++)
            m[0][i] = m[12][i] = m[i][0] = m[i][12] = 1;
        for (int i = 0; i < cells.length; i += 3)
            m[cells[i]][cells[i + 1]] = cells[i + 2];
        return m;
    }

    /** From the story, level selector or game over: starts the selected level, playing the map. */
    static void play(int... cells) throws Exception {
        Emulator.run(() -> {
            if (GameCanvas.state == 2)
                game.keyPressed(-7);
            for (int i = 0; i < 2 && GameCanvas.state == 0; i++)
                game.keyPressed(-5);
            game.loadLevel(map(cells));
        });
        assertEquals(1, GameCanvas.state);
    }
}
