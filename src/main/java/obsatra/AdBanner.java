package obsatra;

/**
 * An animated banner: the frame state that AdAnimationTask steps through, repainting the
 * manager's canvas after each frame. Nothing in the application starts one.
 */
final class AdBanner {

	final AdManager adManager;

	boolean running;

	int frame;

	int frameCount;

	AdBanner(AdManager adManager) {
		this.adManager = adManager;
	}

	static boolean isRunning(AdBanner b) {
		return b.running;
	}

	static void nextFrame(AdBanner b) {
		b.frame++;
	}

	static int getFrame(AdBanner b) {
		return b.frame;
	}

	static int getFrameCount(AdBanner b) {
		return b.frameCount;
	}

	void setFrame(int frame) {
		this.frame = frame;
	}

	void repaint() {
		AdManager.getCanvas(adManager).repaint();
	}

}
