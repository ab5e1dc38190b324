/*
 * Full-screen canvas that registers itself with the ad manager as both display and listener. It
 * paints a white background under the ad and forwards keys and presses to the manager. It starts
 * in full-screen ad mode, and the select key sets started to true.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class AdCanvas extends Canvas implements AdListener {

	private AdManager adManager;
	private boolean started = true;

	public AdCanvas() {
		setFullScreenMode(true);
		adManager = AdManager.getInstance(SMMidlet.midlet, getWidth(), getHeight(), this,
				this, "RiBd/J2me/Game/NinjaFruitCutter");

	}

	protected final void paint(Graphics g) {

		g.setColor(0xffffff);

		g.fillRect(0, 0, getWidth(), getHeight());

		if (!started) {

			adManager.paintBanners(g, 0, 0);
		} else {
			adManager.setFullScreen(true);
			adManager.paintAd(g);
		}

	}

	// -5 is the select key code
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -5:
			if (!started)
				started = true;

			break;
		default:
			break;
		}
		adManager.keyPressed(keyCode);
		repaint();
	}

	protected final void pointerPressed(int x, int y) {
		adManager.pointerPressed(x, y);
	}

	public final void onAdEvent(int event) {
		
		repaint();
		// Forces the pending paint to finish before returning, so the ad's new state shows at
		// once.
		serviceRepaints();

	}

	public final void refreshDisplay() {
		repaint();
	}

}
