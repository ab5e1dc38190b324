package com.dortavex.InTheTemple;

import static com.dortavex.InTheTemple.GameDriver.*;

import org.junit.Test;

/** Direction keys and, after a touch on the splash, the on-screen controls slide the star until it is blocked. */
public class PlayTest {
    @Test
    public void starSlidesUntilBlocked() throws Exception {
        start(true);
        play(6, 6, 6, 6, 2, 1);
        key(-3);
        stop(6, 3);
        key(-1);
        stop(1, 3);
        tap(150, 256); // right
        stop(1, 11);
        tap(120, 272); // down
        stop(11, 11);
        tap(90, 256); // left
        stop(11, 1);
        tap(120, 240); // up
        stop(1, 1);
    }
}
