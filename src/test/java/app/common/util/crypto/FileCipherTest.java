/*
 * Tests FileCipher on a small plist. Encoding must hide the plaintext key name, and decoding with
 * the same key must return identical bytes. Decoding with a different key must throw IOException
 * instead of returning wrong bytes.
 */
package app.common.util.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileCipherTest {

    private final byte[] plist = "{\"CategoriesVideos\":[]}".getBytes(StandardCharsets.UTF_8);

    @Test
    public void encodedFileDecodesWithTheSameKey() throws IOException {
        byte[] encoded = new FileCipher().encodeFile("password", plist);
        // ISO-8859-1 maps each byte to exactly one char, so any encoded bytes can be searched for
        // the plaintext without decoding errors.
        assertFalse(new String(encoded, StandardCharsets.ISO_8859_1).contains("CategoriesVideos"));
        assertArrayEquals(plist, new FileCipher().decodeFile("password", encoded));
    }

    @Test
    public void wrongKeyFailsInsteadOfGivingGarbage() throws IOException {
        byte[] encoded = new FileCipher().encodeFile("password", plist);
        try {
            new FileCipher().decodeFile("FILE_CIPHER_PASSWORD", encoded);
            fail("decoded with the wrong key");
        } catch (IOException expected) {
        }
    }
}
