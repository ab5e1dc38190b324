package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The application's one ad manager: two banner slots (top and bottom, each 10% of the screen
 * height), a full-screen ad with a skip button, and a scrolling text panel. Ads come from the
 * server named by the MIDlet's "Ad-Server" property; with no such setting no ad is fetched.
 */
public final class AdManager {

	public static final int AD_CLOSED = 1;

	private static final int REFRESH_LIMIT = 5;

	private static AdManager instance;

	private final MIDlet midlet;
	private final int width;
	private final int height;
	private final Canvas canvas;
	private final AdListener listener;
	private final String appId;
	private final int topHeight;
	private final int bottomHeight;

	private volatile Image topAdImage, bottomAdImage, adImage;
	private volatile String topAdLink, bottomAdLink, adLink;
	private volatile boolean fullScreen, fetchPending, skipShown, skipped;
	private volatile int refreshCount;
	/** Skip button timers still running: only the newest ad's shows the button. */
	private int skipTimers;
	private String adType = "banner";

	private int backgroundColor;
	private boolean topFocus, bottomFocus;
	/** Where the last paintBanners put the slots. */
	private int bannerX, bannerY;

	private String text;
	private int textX, textY, scroll;
	private Image backdrop, rule;
	private int textAreaHeight;

	private AdManager(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener,
			String appId) {
		this.midlet = midlet;
		this.width = width;
		this.height = height;
		this.canvas = canvas;
		this.listener = listener;
		this.appId = appId;
		topHeight = height / 10;
		bottomHeight = height / 10;
	}

	/**
	 * The first call makes the manager and loads the banners; later calls return it unchanged.
	 */
	public static synchronized AdManager getInstance(MIDlet midlet, int width, int height,
			Canvas canvas, AdListener listener, String appId) {
		if (instance == null) {
			instance = new AdManager(midlet, width, height, canvas, listener, appId);
			loadBannerAd(instance);
		}
		return instance;
	}

	public int getTopAdHeight() { return topHeight; }
	public int getBottomAdHeight() { return bottomHeight; }
	public void setBackgroundColor(int color) { backgroundColor = color; }

	public void setAdFocus(boolean top, boolean bottom) { topFocus = top; bottomFocus = bottom; }

	public void paintBanners(Graphics g, int x, int y) {
		bannerX = x;
		bannerY = y;
		paintSlot(g, x, y, topHeight, topAdImage, topFocus);
		paintSlot(g, x, y + height - bottomHeight, bottomHeight, bottomAdImage, bottomFocus);
		g.setClip(0, 0, width, height);
	}

	private void paintSlot(Graphics g, int x, int y, int h, Image img, boolean focus) {
		g.setClip(x, y, width, h);
		g.setColor(backgroundColor);
		g.fillRect(x, y, width, h);
		if (img != null)
			g.drawImage(img, x + width / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
		if (focus) {
			g.setColor(contrast());
			g.drawRect(x, y, width - 1, h - 1);
			g.drawRect(x + 1, y + 1, width - 3, h - 3);
		}
	}

	private int contrast() { return (backgroundColor ^ 0xffffff) & 0xffffff; }

	/**
	 * Switching full screen on starts a new full-screen ad: its fetch and the skip button timer.
	 */
	public void setFullScreen(boolean on) {
		boolean start = on && !fullScreen;
		fullScreen = on;
		if (!start)
			return;
		adImage = null;
		adLink = null;
		skipShown = false;
		skipped = false;
		fetchPending = false;
		if (getAdRequestUrl(this) == null)
			return;
		fetchPending = true;
		synchronized (this) {
			skipTimers++;
		}
		new Thread(new Runnable() {
			public void run() {
				new ImageLoaderTask(AdManager.this).run();
				fetchPending = false;
				listener.refreshDisplay();
			}
		}).start();
		new Thread(new SkipButtonTask(this)).start();
	}

	/**
	 * Full screen: draws the ad and returns whether it still shows. Otherwise draws the text
	 * panel and returns true.
	 */
	public boolean paintAd(Graphics g) {
		Font font = Font.getDefaultFont();
		if (fullScreen) {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);
			Image img = adImage;
			if (!skipped) {
				if (img != null)
					g.drawImage(img, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
				if (skipShown) {
					int[] b = skipButton();
					g.setColor(contrast());
					g.fillRect(b[0], b[1], b[2], b[3]);
					g.setColor(backgroundColor);
					g.setFont(font);
					g.drawString("Skip", b[0] + b[2] / 2, b[1] + 2, Graphics.TOP | Graphics.HCENTER);
				}
			}
			// An ad that is skipped, or that never came, ends full screen, so the next paint
			// draws the screen asked for.
			boolean showing = !skipped && (fetchPending || img != null);
			if (!showing)
				fullScreen = false;
			return showing;
		}
		if (backdrop != null)
			g.drawImage(backdrop, 0, textY, Graphics.TOP | Graphics.LEFT);
		if (rule != null)
			g.drawImage(rule, 0, textY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, textY, width,
				backdrop != null ? textAreaHeight : height - bottomHeight - textY);
		g.setFont(font);
		Vector lines = lines();
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), textX, textY + (i - scroll) * font.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, width, height);
		return true;
	}

	/** x, y, width, height of the skip button in the top-right corner. */
	private int[] skipButton() {
		Font font = Font.getDefaultFont();
		int w = font.stringWidth("Skip") + 8;
		int h = font.getHeight() + 4;
		return new int[] { width - w, 0, w, h };
	}

	private boolean skipShowing() { return fullScreen && skipShown && !skipped; }

	private void skip() {
		skipped = true;
		fullScreen = false;
		listener.onAdEvent(AD_CLOSED);
		canvas.repaint();
	}

	private void open(String link) {
		if (link == null)
			return;
		try {
			midlet.platformRequest(link);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void keyPressed(int keyCode) {
		if (keyCode != -5)
			return;
		if (skipShowing())
			skip();
		else if (!fullScreen && topFocus)
			open(topAdLink);
		else if (!fullScreen && bottomFocus)
			open(bottomAdLink);
	}

	public void pointerPressed(int x, int y) {
		if (skipShowing()) {
			int[] b = skipButton();
			if (x >= b[0] && x < b[0] + b[2] && y >= b[1] && y < b[1] + b[3])
				skip();
		} else if (!fullScreen && x >= bannerX && x < bannerX + width) {
			if (y >= bannerY && y < bannerY + topHeight)
				open(topAdLink);
			else if (y >= bannerY + height - bottomHeight && y < bannerY + height)
				open(bottomAdLink);
		}
	}

	public void setTextPosition(int x, int y) { textX = x; textY = y; }

	public void setText(String text) { this.text = text; scroll = 0; }

	/** The text panel's backdrop, as high as the text area. */
	public void setTopImage(Image backdrop, int textAreaHeight) {
		this.backdrop = backdrop;
		this.textAreaHeight = textAreaHeight;
	}

	/** The rule image drawn at the top of the text, which begins at textY. */
	public void setBottomImage(Image rule, int textY) { this.rule = rule; this.textY = textY; }

	public void scrollUp() {
		if (scroll > 0)
			scroll--;
	}

	public void scrollDown() {
		if (scroll < lines().size() - 1)
			scroll++;
	}

	private Vector lines() { return wrap(text, Font.getDefaultFont(), width - 2 * textX); }

	/**
	 * The lines of text word-wrapped to width: split on spaces, a word wider than width broken
	 * by characters.
	 */
	public static Vector wrap(String text, Font font, int width) {
		Vector lines = new Vector();
		if (text == null)
			return lines;
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0)
				end = text.length();
			String word = text.substring(start, end);
			start = end + 1;
			if (word.length() == 0)
				continue;
			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth(joined) <= width) {
				line = joined;
				continue;
			}
			if (line.length() > 0)
				lines.addElement(line);
			while (word.length() > 1 && font.stringWidth(word) > width) {
				int k = 1;
				while (k < word.length() && font.stringWidth(word.substring(0, k + 1)) <= width)
					k++;
				lines.addElement(word.substring(0, k));
				word = word.substring(k);
			}
			line = word;
		}
		if (line.length() > 0)
			lines.addElement(line);
		return lines;
	}

	/**
	 * The ad request for the current mode (full screen or banner size); null with no
	 * "Ad-Server" setting.
	 */
	static String getAdRequestUrl(AdManager m) {
		String server = m.midlet.getAppProperty("Ad-Server");
		if (server == null)
			return null;
		int h = m.fullScreen ? m.height : getMaxAdHeight(m);
		return server + "?app=" + m.appId + "&w=" + m.width + "&h=" + h;
	}

	/** Nearest-neighbour resample of img to w x h, keeping alpha. */
	public static Image scaleImage(Image img, int w, int h) {
		int sw = img.getWidth();
		int sh = img.getHeight();
		int[] src = new int[sw * sh];
		img.getRGB(src, 0, sw, 0, 0, sw, sh);
		int[] dst = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				dst[y * w + x] = src[(y * sh / h) * sw + x * sw / w];
		return Image.createRGBImage(dst, w, h, true);
	}

	/** Counts a refresh and fetches both banners in a new thread. */
	static void loadBannerAd(AdManager m) {
		m.refreshCount++;
		new Thread(new AdRefreshTask(m)).start();
	}

	static void showSkipButton(AdManager m) {
		synchronized (m) {
			if (--m.skipTimers == 0)
				m.skipShown = true;
		}
	}
	static void setTopAdImage(AdManager m, Image img) { m.topAdImage = img; }
	static Image getTopAdImage(AdManager m) { return m.topAdImage; }
	static void setTopAdLink(AdManager m, String link) { m.topAdLink = link; }
	static void setBottomAdImage(AdManager m, Image img) { m.bottomAdImage = img; }
	static void setBottomAdLink(AdManager m, String link) { m.bottomAdLink = link; }
	static void setAdImage(AdManager m, Image img) { m.adImage = img; }
	static void setAdLink(AdManager m, String link) { m.adLink = link; }
	static int getMaxAdHeight(AdManager m) { return m.topHeight; }
	static AdListener getListener(AdManager m) { return m.listener; }
	static Canvas getCanvas(AdManager m) { return m.canvas; }
	static int getRefreshCount(AdManager m) { return m.refreshCount; }
	static int getRefreshLimit(AdManager m) { return REFRESH_LIMIT; }
	static String getAdType(AdManager m) { return m.adType; }
	static String getFullScreenAdType(AdManager m) { return "fullscreen"; }
	static AdManager getFullScreenManager(AdManager m) { return m; }

}
