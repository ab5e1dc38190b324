package obsatra;

import static com.dortavex.InTheTemple.Screens.*;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The menu's banners from an ad server whose first answer fails and whose banners are black and
 * 48 px high, taller than the 32 px slots.
 */
public class BannerTest {
    @Test
    public void aFailedFirstFetchStillFillsTheBottomAndATallTopBannerIsScaled() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(240, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] body = png.toByteArray();
        AtomicInteger requests = new AtomicInteger();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", ex -> {
            boolean fail = requests.incrementAndGet() == 1;
            ex.sendResponseHeaders(fail ? 404 : 200, fail ? -1 : body.length);
            if (!fail)
                ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        toMenu("http://localhost:" + http.getAddress().getPort() + "/ad", null);
        until("the bottom banner", s -> px(s, 5, 304) == 0);
        AdManager ads = AdManager.getInstance(null, 0, 0, null, null, null);
        new AdRefreshTask(ads).run(); // the next refresh, whose first fetch works
        assertEquals(32, AdManager.getTopAdImage(ads).getHeight());
        http.stop(0);
    }
}
