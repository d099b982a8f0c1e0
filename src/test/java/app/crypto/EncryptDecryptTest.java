/*
 * Ties EncryptDecrypt to FileCipher. A URL is encoded by FileCipher and written as lowercase hex,
 * as a server field would carry it. It must decrypt back to the same URL once the same key is set.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import app.common.util.crypto.FileCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EncryptDecryptTest {

    @Test
    public void hexFieldFromTheServerDecryptsWithTheSetKey() throws Exception {
        String key = "server-data" + "YOUR_SECRET_KEY_SUFFIX";
        byte[] encrypted = new FileCipher().encodeFile(key, "https://thumbs.example/".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        // %02x writes two digits per byte, and a negative byte as its unsigned value, e.g. -1
        // becomes ff.
        for (byte b : encrypted)
            hex.append(String.format("%02x", b));

        EncryptDecrypt encryptDecrypt = new EncryptDecrypt();
        encryptDecrypt.SetSecretKey(key);
        assertEquals("https://thumbs.example/", new String(encryptDecrypt.decrypt(hex.toString())));
    }
}
