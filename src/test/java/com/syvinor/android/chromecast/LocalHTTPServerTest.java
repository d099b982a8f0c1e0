/*
 * Encrypts 50,000 seeded random bytes with AES in CTR mode into a temporary file, starts
 * LocalHTTPServer on the loopback address, and fetches a byte range through the URL it hands out
 * for that file, key and IV. The checks need the server to decrypt from the middle of the file and
 * answer 206 with an mp4 type and a matching Content-Range. A URL whose path no longer names the
 * file gets 404.
 */
package com.syvinor.android.chromecast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalHTTPServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void servesARangeOfTheDecryptedVideo() throws Exception {
        byte[] video = new byte[50_000];
        // The fixed seed gives the same bytes on every run.
        new Random(3).nextBytes(video);
        Cipher enc = Cipher.getInstance("AES/CTR/NoPadding");
        enc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(), "AES"),
                new IvParameterSpec("AES_IV_16_CHARS_".getBytes()));
        File file = folder.newFile("video.mp4");
        // Closing the stream ends the cipher. CTR without padding keeps the file at exactly 50,000
        // bytes, matching the total in Content-Range.
        try (CipherOutputStream out = new CipherOutputStream(new FileOutputStream(file), enc)) {
            out.write(video);
        }

        LocalHTTPServer server = new LocalHTTPServer("127.0.0.1");
        server.start();
        try {
            String url = server.getUrl(file.getPath(), "AES_KEY_16_CHARS", "AES_IV_16_CHARS_");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // HTTP ranges are inclusive, so 1001-1999 asks for 999 bytes. copyOfRange's end of
            // 2000 is exclusive and yields the same 999 bytes.
            connection.setRequestProperty("Range", "bytes=1001-1999");
            assertEquals(206, connection.getResponseCode());
            assertEquals("video/mp4", connection.getContentType());
            assertEquals("bytes 1001-1999/50000", connection.getHeaderField("Content-Range"));
            try (InputStream in = connection.getInputStream()) {
                assertArrayEquals(Arrays.copyOfRange(video, 1001, 2000), in.readAllBytes());
            }

            // Turns the path ending "video.mp4" into "video1.mp4", a file the server was never
            // given.
            HttpURLConnection other = (HttpURLConnection) new URL(url.replace(".mp4", "1.mp4")).openConnection();
            assertEquals(404, other.getResponseCode());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
