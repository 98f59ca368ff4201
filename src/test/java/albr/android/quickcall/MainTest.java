/*
 * Tests two static helpers of main. downloadImage runs against a local HTTP server that serves a
 * real PNG on one path and plain text on another, and then against a port with no listener.
 * getCallsFromKontakt runs against a call log filled through the tracked phone database. NATIVE
 * graphics mode lets Bitmap really encode and decode pixels, so the decoded width matches the
 * encoded one.
 */
package albr.android.quickcall;

import static albr.android.quickcall.Phone.insert;
import static albr.android.quickcall.Phone.installPhone;
import static albr.android.quickcall.Phone.openCursors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.provider.CallLog.Calls;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {

    @Test
    public void downloadImageDecodesAnImageAndGivesNullForOtherData() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 3 by 2 image as PNG in memory. The decoded bitmap must report width 3.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/photo.png") ? png.toByteArray() : "no image".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals(3, main.downloadImage(new URL(base + "/photo.png")).getWidth());
            assertNull(main.downloadImage(new URL(base + "/notes.txt")));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Opening and then closing a socket on port 0 yields a port that now has no listener.
        // downloadImage must return null there rather than throw.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(main.downloadImage(new URL("http://127.0.0.1:" + closedPort + "/photo.png")));
    }

    @Test
    public void getCallsFromKontaktCountsTodaysOutgoingCallsToExactlyThatNumber() {
        installPhone();
        long now = System.currentTimeMillis();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // One minute before local midnight falls on the previous day.
        long yesterday = midnight.getTimeInMillis() - 60_000;
        // Of these six rows, only the first two are outgoing, dated today and to the exact number.
        // The others differ in type, day or spacing, so the count is 2.
        Object[][] calls = {{"0306666", now, Calls.OUTGOING_TYPE}, {"0306666", now, Calls.OUTGOING_TYPE},
            {"0306666", now, Calls.INCOMING_TYPE}, {"0306666", now, Calls.MISSED_TYPE},
            {"0306666", yesterday, Calls.OUTGOING_TYPE}, {"030 6666", now, Calls.OUTGOING_TYPE}};
        for (Object[] call : calls) {
            insert(Calls.CONTENT_URI, "number", call[0], "date", call[1], "type", call[2]);
        }

        assertEquals(2, main.getCallsFromKontakt(RuntimeEnvironment.getApplication(), "0306666"));
        // Every cursor the count opened must have been closed.
        assertEquals(0, openCursors());
    }
}
