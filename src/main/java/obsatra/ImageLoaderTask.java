/*
 * Fetches one ad from the manager's request URL, stores its image and link, ignores any exception,
 * and repaints the ad canvas in every case.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

final class ImageLoaderTask implements Runnable {
	private final AdManager adManager;

	ImageLoaderTask(AdManager adManager) {
		this.adManager = adManager;
	}

	public final void run() {
		try {
			Vector imgList;
			if ((imgList = ErrorReporter.fetchAd(AdManager.getAdRequestUrl(adManager))) != null) {
				AdManager.setAdImage(adManager, (Image) imgList.elementAt(0));
				AdManager.setAdLink(adManager, (String) imgList.elementAt(1));
			}
		} catch (Exception e) {
		}

		AdManager.getCanvas(adManager).repaint();
	}
}
