package in.fennelia.fennelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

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
