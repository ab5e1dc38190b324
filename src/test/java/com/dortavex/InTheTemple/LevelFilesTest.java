package com.dortavex.InTheTemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayDeque;
import java.util.HashSet;

import org.junit.Test;

/**
 * Loads the twenty level files and proves by breadth-first search over the game rules that each
 * one can be won: every figure knocked out, then the star passes the home cell.
 */
public class LevelFilesTest {
    /** Home cell (row, column) of each level, as in the table in GameCanvas.paint. */
    private static final int[] HOME = { 5, 8, 1, 7, 1, 1, 1, 1, 8, 8, 1, 8, 1, 1, 8, 1, 11, 4,
            8, 8, 1, 8, 2, 1, 1, 8, 11, 8, 1, 3, 11, 7, 1, 1, 1, 1, 1, 1, 1, 1 };
    /** Up, down, left, right as steps in a 13-wide flat grid. */
    private static final int[] STEP = { -13, 13, -1, 1 };
    /** Direction of arrows 17..20 and of one-way cells 11..14. */
    private static final int[] ARROW = { 2, 3, 0, 1 }, ONE_WAY = { 0, 3, 1, 2 };

    @Test
    public void everyLevelCanBeWon() {
        for (int n = 1; n <= 20; n++) {
            int[][] m = new LevelMap().load("/res/level/level_" + n + ".txt", 13, 13);
            assertTrue("level " + n, winnable("level " + n, m, HOME[2 * n - 2] * 13 + HOME[2 * n - 1]));
        }
    }

    private static boolean winnable(String name, int[][] m, int home) {
        int[] g = new int[169], stone = new int[169], fig = new int[338];
        int star = -1, figs = 0, stones = 0;
        for (int p = 0; p < 169; p++) {
            int v = m[p / 13][p % 13], c = p % 13;
            if (p < 13 || p > 155 || c == 0 || c == 12)
                assertTrue(name + " border", v == 1 || v == 3);
            stone[p] = v == 4 ? stones++ : -1;
            if (v == 6) {
                assertEquals(name + " has one star", -1, star);
                star = p;
            }
            g[p] = v == 6 || v == 15 || v == 16 ? 0 : v;
        }
        assertEquals(name + " home cell", 0, m[home / 13][home % 13]);
        for (int p = 0; p < 169; p++) {
            int v = m[p / 13][p % 13], a = p, b = p;
            if (v == 15)
                for (; g[a - 1] == 0; a--);
            if (v == 15)
                for (; g[b + 1] == 0; b++);
            if (v == 15 || v == 16) {
                fig[2 * figs] = a;
                fig[2 * figs++ + 1] = b;
            }
        }
        assertTrue(name + " star and 1 to 8 figures", figs > 0 && figs <= 8 && star >= 0);
        int all = (1 << figs) - 1;
        int[] seen = new int[169];
        int stamp = 0;
        HashSet<Long> visited = new HashSet<Long>();
        ArrayDeque<Long> queue = new ArrayDeque<Long>();
        queue.add((long) star);
        visited.add((long) star);
        while (!queue.isEmpty()) {
            long s = queue.poll();
            for (int d0 = 0; d0 < 4; d0++) {
                int p = (int) (s & 255), k = (int) (s >> 8 & 255), b = (int) (s >> 16), d = d0;
                seen[p] = ++stamp;
                boolean lost = false, won = false;
                for (int steps = 0;; steps++) {
                    int q = p + STEP[d], v = g[q];
                    if (v == 4 && (b >> stone[q] & 1) == 1)
                        v = 0;
                    if (v == 5 || v >= 7 && v <= 10 || steps > 400) {
                        lost = true; // deadly cell ahead, or an endless arrow loop
                        break;
                    }
                    if (v == 4) {
                        b |= 1 << stone[q];
                        break;
                    }
                    if (!(v == 0 || v == 2 || v >= 17 && v <= 20 || v >= 11 && v <= 14 && ONE_WAY[v - 11] == d))
                        break;
                    seen[p = q] = stamp;
                    if (v >= 17)
                        d = ARROW[v - 17];
                    for (int f = 0; f < figs; f++) {
                        int c = fig[2 * f];
                        while (c <= fig[2 * f + 1] && seen[c] == stamp)
                            c++;
                        if (c > fig[2 * f + 1])
                            k |= 1 << f;
                    }
                    won |= k == all && p == home;
                }
                if (won && !lost)
                    return true; // a win counts only if the same move is not lost later
                long t = p | k << 8 | (long) b << 16;
                if (!lost && visited.add(t))
                    queue.add(t);
            }
        }
        return false;
    }
}
