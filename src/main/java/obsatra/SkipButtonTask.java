/*
 * Waits three seconds, then shows the skip button and asks the listener to refresh. An interrupted
 * wait is printed and skips both steps.
 */
package obsatra;

final class SkipButtonTask implements Runnable{
	
	private final AdManager adManager;
	
	SkipButtonTask(AdManager adManager){
		this.adManager = adManager;
	}

	public final void run() {
		try {
			Thread.sleep(3000);
			AdManager.showSkipButton(adManager);
			AdManager.getListener(adManager).refreshDisplay();
			System.out.println("show skip button");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	
}
