/*
 * Lets tests run the app's network code against a separate local backend process. The constructor
 * copies the data folder into a temp directory, leaving out state.json so each run starts without
 * saved state. It then starts the backend and blocks until the backend prints its first line,
 * which becomes the syvinor.backend property. close clears that property and ends the process.
 */
package app.baseurl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Starts stubs/backend/BackendStandIn.java on a free loopback port over a copy of its data folder,
 * and points the app at it through the syvinor.backend property.
 */
public class StandInBackend implements Closeable {

    public final Path data;
    private final Process process;

    public StandInBackend() throws IOException {
        data = Files.createTempDirectory("backend");
        Path source = Paths.get("stubs/backend/data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = data.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else if (!file.getFileName().toString().equals("state.json")) Files.copy(file, target);
            }
        }
        // Port 0 leaves the port choice to the backend. target/classes is put on its class path,
        // and its stderr goes to the test output.
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes", "stubs/backend/BackendStandIn.java", "0", data.toString())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        System.setProperty("syvinor.backend", new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
    }

    /** Runs the main looper (Volley and AsyncTask results arrive there) until done or 20 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds, each of 100 ms of looper time and 50 ms of real sleep, which
        // gives the backend and request threads real time to answer. On timeout it returns without
        // error, so the caller's assertion fails instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Override
    public void close() {
        System.clearProperty("syvinor.backend");
        process.destroy();
    }
}
