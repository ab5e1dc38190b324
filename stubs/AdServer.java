/*
 * Stand-in for the ad network's server, not the real service. Run: java stubs/AdServer.java PORT
 * It listens on localhost:PORT and answers every GET with a PNG ad of the size asked (query w and
 * h, default 240x32): a box whose colour changes per request, with the text "AD n", and the
 * header X-Ad-Link: http://localhost:PORT/click/n.
 */
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class AdServer {

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
		AtomicInteger count = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ex -> {
			if (!"GET".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				ex.close();
				return;
			}
			int n = count.incrementAndGet();
			String query = ex.getRequestURI().getQuery();
			int w = param(query, "w", 240), h = param(query, "h", 32);
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((n * 0.13f) % 1f, 0.8f, 0.85f));
			g.fillRect(0, 0, w, h);
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, Math.min(h * 2 / 3, 48))));
			FontMetrics fm = g.getFontMetrics();
			String s = "AD " + n;
			g.drawString(s, (w - fm.stringWidth(s)) / 2, (h - fm.getHeight()) / 2 + fm.getAscent());
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			byte[] body = png.toByteArray();
			ex.getResponseHeaders().set("Content-Type", "image/png");
			ex.getResponseHeaders().set("X-Ad-Link", "http://localhost:" + port + "/click/" + n);
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("AdServer listening on http://localhost:" + port + "/ad");
	}

	/** The integer value of name in the query, or def when it is missing. */
	private static int param(String query, String name, int def) {
		if (query != null)
			for (String pair : query.split("&"))
				if (pair.startsWith(name + "="))
					return Integer.parseInt(pair.substring(name.length() + 1));
		return def;
	}

}
