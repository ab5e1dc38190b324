package obsatra;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * HTTP helpers of the ad library: fetches an ad (image and link) or the body of any URL with a
 * plain GET, and reports errors on the console.
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	/**
	 * Element 0 is the ad image, element 1 its link from the X-Ad-Link reply header; null when
	 * the url is null, nothing answers or anything fails.
	 */
	public static Vector fetchAd(String url) {
		String[] link = new String[1];
		byte[] body = request(url, link);
		if (body == null)
			return null;
		try {
			Vector ad = new Vector();
			ad.addElement(Image.createImage(body, 0, body.length));
			ad.addElement(link[0]);
			return ad;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The body of a 200 reply to a GET of url, or null.
	 */
	public static byte[] get(String url) {
		return request(url, null);
	}

	public static void report() {
		System.out.println("Error reported");
	}

	/**
	 * GETs url; on a 200 reply returns the body and, when link is given, stores the X-Ad-Link
	 * header in link[0].
	 */
	private static byte[] request(String url, String[] link) {
		if (url == null)
			return null;
		HttpConnection c = null;
		InputStream in = null;
		try {
			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
			if (c.getResponseCode() != HttpConnection.HTTP_OK)
				return null;
			if (link != null)
				link[0] = c.getHeaderField("X-Ad-Link");
			in = c.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (c != null)
					c.close();
			} catch (Exception e) {
			}
		}
	}

}
