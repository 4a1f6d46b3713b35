package in.fennelia.fennelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts the stand-in content server (stubs/server/server.py) on localhost:8080 once for the test
 * run, and waits on the main looper for the replies that the app's HTTP clients receive.
 */
public final class StubServer {

    private StubServer() {
    }

    /** Starts the server unless it already listens, and waits until it does. */
    public static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        final Process process = new ProcessBuilder("python3", "stubs/server/server.py")
                .redirectOutput(new File("target/stub-server.log"))
                .redirectErrorStream(true)
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long deadline = System.currentTimeMillis() + 10000;
        while (!listening() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue("stand-in server did not start", listening());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", 8080), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** What the server stored of the kind ("subscriptions" or "devices"). */
    public static JSONArray stored(String kind) throws Exception {
        try (InputStream in = new URL("http://localhost:8080/stored").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(kind);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
