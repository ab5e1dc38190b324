package com.dortavex.InTheTemple;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet of the suite in MicroEmulator, in this JVM, at 240x320, with the manifest's
 * properties (and an ad server address when one is given), and drives its screens on the
 * emulator's event thread.
 */
public final class Emulator {
    public static MIDlet midlet;

    public static MIDlet start(String midletClass, String adServer, String device) throws Exception {
        File jad = File.createTempFile("suite", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: In The Temple\nMIDlet-Vendor: Dortavex\nMIDlet-Version: 1.0.0\n"
                + (adServer == null ? "" : "Ad-Server: " + adServer + "\n"));
        out.close();
        String[] args = device == null
                ? new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                        midletClass, "--propertiesjad", jad.getPath()}
                : new String[] {"--rms", "memory", "--appclassloader", "system", "--device", device,
                        midletClass, "--propertiesjad", jad.getPath()};
        Headless.main(args);
        midlet = MIDletBridge.getCurrentMIDlet();
        return midlet;
    }

    public static InTheTemple startGame() throws Exception {
        start(InTheTemple.class.getName(), null, null);
        return InTheTemple.midlet;
    }

    /** Waits until a screen of the given class is shown, and returns it. */
    public static Displayable waitFor(Class screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Displayable current = Display.getDisplay(midlet).getCurrent();
            if (screen.isInstance(current))
                return current;
            Thread.sleep(25);
        }
        throw new AssertionError("no " + screen.getName() + " shown, but " + Display.getDisplay(midlet).getCurrent());
    }

    /** Runs the action on the emulator's event thread and waits for it. */
    public static void run(final Runnable action) throws InterruptedException {
        final Object done = new Object();
        final boolean[] finished = {false};
        final Throwable[] failure = {null};
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    action.run();
                } catch (Throwable t) {
                    failure[0] = t;
                } finally {
                    synchronized (done) {
                        finished[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        long end = System.currentTimeMillis() + 10000;
        synchronized (done) {
            while (!finished[0] && System.currentTimeMillis() < end)
                done.wait(1000);
        }
        if (!finished[0])
            throw new AssertionError("the event thread is stuck");
        if (failure[0] != null)
            throw new AssertionError(failure[0]);
    }

    /** Paints the canvas into a 240x320 image, as the screen would show it. */
    public static Image paint(final Canvas canvas, final Painter painter) throws InterruptedException {
        final Image image = Image.createImage(240, 320);
        run(new Runnable() {
            public void run() {
                painter.paint(canvas, image.getGraphics());
            }
        });
        return image;
    }

    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** Calls a canvas's protected paint from the test's package. */
    public interface Painter {
        void paint(Canvas canvas, javax.microedition.lcdui.Graphics g);
    }
}
