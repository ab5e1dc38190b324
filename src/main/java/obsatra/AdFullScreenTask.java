/*
 * Task that can wait delayMs first, then asks for a full-screen ad when the manager's ad type
 * matches its full-screen type, ignoring case, and loads a banner otherwise. An interrupted wait
 * is printed and the check still runs.
 */
package obsatra;

final class AdFullScreenTask implements Runnable {

	private final boolean delayed;

	private final int delayMs;

	private final AdManager adManager;

	AdFullScreenTask(AdManager manager, boolean delayed, int delayMs) {
		adManager = manager;
		this.delayed = delayed;
		this.delayMs = delayMs;
	}

	public final void run() {
		if (delayed) {
			try {
				Thread.sleep(delayMs);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (AdManager.getAdType(adManager).equalsIgnoreCase(AdManager.getFullScreenAdType(adManager))) {
			System.out.println("Get Full Screen add from server");
			AdManager.getFullScreenManager(adManager).setFullScreen(true);
		} else {
			AdManager.loadBannerAd(adManager);
		}
	}
}
