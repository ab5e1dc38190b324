package com.dortavex.InTheTemple;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;

/**
 * Shared bits of the menu, ad and second-MIDlet tests: the emulator's screen as the player sees it,
 * the links the MIDlet asks the device to open, the stand-in ad server, the way to the menu.
 */
public final class Screens {
    private static final String ASK = "MIDlet requests that the device handle the following URL: ";
    /** The URLs asked for through platformRequest, in order. */
    public static final List<String> links = new Vector<String>();

    static {
        Message.addListener((level, title, text, e) -> {
            if (text.startsWith(ASK))
                links.add(text.substring(ASK.length()));
        });
    }

    /** The 240x320 screen once the repaints asked for so far (and those they ask for) are done. */
    public static int[] screen() throws InterruptedException {
        int[] rgb = new int[240 * 320];
        for (int i = 0; i < 3; i++)
            Emulator.run(() -> { });
        Emulator.run(() -> DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()
                .getRGB(rgb, 0, 240, 0, 0, 240, 320));
        return rgb;
    }

    public static int px(int[] s, int x, int y) {
        return s[y * 240 + x] & 0xFFFFFF;
    }

    /** White (text) pixels in rows y0 to y1 - 1. */
    public static int white(int[] s, int y0, int y1) {
        int n = 0;
        for (int i = y0 * 240; i < y1 * 240; i++)
            n += (s[i] & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
        return n;
    }

    /** Polls the screen until it meets the condition (5 s), and returns it. */
    public static int[] until(String what, Predicate<int[]> condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            int[] s = screen();
            if (condition.test(s))
                return s;
            Thread.sleep(50);
        }
        throw new AssertionError("screen never showed " + what);
    }

    /** Waits (5 s) until the n-th link (from 1) is asked for, and returns it. */
    public static String link(int n) throws InterruptedException {
        for (int i = 0; i < 100 && links.size() < n; i++)
            Thread.sleep(50);
        return links.size() < n ? null : links.get(n - 1);
    }

    /** The stand-in ad server, started by adServer(); the test stops it. */
    public static Process server;

    /** Starts the stand-in ad server on a free port; returns its address once it listens. */
    public static String adServer() throws Exception {
        ServerSocket free = new ServerSocket(0);
        String port = "" + free.getLocalPort();
        free.close();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", port)
                .redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return "http://localhost:" + port;
    }

    public static void keys(MenuCanvas menu, int... codes) throws InterruptedException {
        Emulator.run(() -> {
            for (int k : codes)
                menu.keyPressed(k);
        });
    }

    public static void tap(MenuCanvas menu, int x, int y) throws InterruptedException {
        Emulator.run(() -> menu.pointerPressed(x, y));
    }

    /** Starts the game, passes the splash screen with a key and returns the menu. */
    public static MenuCanvas toMenu(String adServer, String device) throws Exception {
        Emulator.start(InTheTemple.class.getName(), adServer, device);
        SplashScreen splash = (SplashScreen) Emulator.waitFor(SplashScreen.class);
        for (int i = 0; i < 6; i++)
            Emulator.paint(splash, (c, g) -> splash.paint(g));
        Emulator.run(() -> splash.keyPressed(-5));
        return (MenuCanvas) Emulator.waitFor(MenuCanvas.class);
    }
}
