/*
 * Animation loop that marks the ad full-screen, then every 100 ms advances the banner frame, wraps
 * it to 0 once it passes the frame count, and repaints, for as long as the banner reports it is
 * running.
 */
package obsatra;

final class AdAnimationTask implements Runnable {

	private final AdBanner adBanner;

	AdAnimationTask(AdBanner adBanner) {
		this.adBanner = adBanner;
	}

	public final void run() {
		adBanner.adManager.setFullScreen(true);
		while (AdBanner.isRunning(adBanner)) {
			try {
				Thread.sleep(100);
				AdBanner.nextFrame(adBanner);
				if (AdBanner.getFrame(adBanner) > AdBanner.getFrameCount(adBanner)) {
					adBanner.setFrame(0);
				}
				adBanner.repaint();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
