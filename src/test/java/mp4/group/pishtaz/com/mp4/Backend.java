// Starts the stand-in of the app's backend server (stubs/server/backend), for local runs and tests.
package mp4.group.pishtaz.com.mp4;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Test-side launcher of the backend stand-in. The server runs as its own process (classes built by
 * stubs/server/build.sh into BUILD_DIR/backend, BUILD_DIR from -Dbackend.dir, default "target"),
 * so Robolectric's sandbox class loaders never duplicate its state. Whether something accepts
 * connections on 127.0.0.1:80 is the only test of "already running": static state here exists once
 * per class loader.
 */
public final class Backend {
    private Backend() {
    }

    public static synchronized void ensureStarted() {
        // Port 80 answering counts as started, even when another class loader or an earlier run
        // started the server.
        if (open(80)) return;
        String dir = new File(System.getProperty("backend.dir", "target")).getAbsolutePath();
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", dir + "/backend",
                "-Dbackend.keystore=" + dir + "/backend-tls/server.p12",
                "backend.Server");
        // Output and errors are appended to one log file, which the failure message below points
        // to.
        pb.redirectErrorStream(true);
        pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "backend.log")));
        final Process p;
        try {
            p = pb.start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in", e);
        }
        // The child process is stopped when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        // Waits up to 20 s, checking every 100 ms. Both ports must answer before the server counts
        // as ready.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            if (open(80) && open(443)) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restore the interrupt flag and stop waiting; the final check below still
                // decides.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // One last check after a timeout or an interrupt, before giving up with the log's path.
        if (!(open(80) && open(443)))
            throw new IllegalStateException("backend stand-in did not start; see " + dir + "/backend.log");
    }

    private static boolean open(int port) {
        try (Socket s = new Socket()) {
            // A 500 ms connect timeout makes a closed port fail quickly inside the polling loop.
            s.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
