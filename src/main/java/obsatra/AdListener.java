package obsatra;

/**
 * Receives the ad manager's events: ad events such as {@link AdManager#AD_CLOSED}, and requests
 * to repaint once an ad image has arrived.
 */
public interface AdListener {

	void onAdEvent(int event);

	void refreshDisplay();

}
