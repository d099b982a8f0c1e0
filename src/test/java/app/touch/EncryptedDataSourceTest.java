/*
 * Checks that EncryptedDataSource returns a file encrypted with AES in CTR mode byte for byte,
 * both from the start and from offsets that fall inside a 16-byte block. The test encrypts random
 * data through a CipherOutputStream with a fixed key and IV. It then opens the source with a
 * decrypting cipher for the same key and IV. The read helper asserts the length that open reports
 * and drains the source in 3,000-byte chunks until end of input.
 */
package app.touch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EncryptedDataSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsTheEncryptedDownloadBackByteExactFromAnyPosition() throws Exception {
        // 200,003 bytes is not a multiple of the 16-byte AES block, so the last block is partial,
        // and the fixed seed gives the same data on every run.
        byte[] video = new byte[200_003];
        new Random(7).nextBytes(video);
        SecretKeySpec key = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
        // An IV whose low bytes carry over while counting blocks.
        IvParameterSpec iv = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, -1, -1, -1, -16});
        // Written the way FileManager.fileEncrypt and VideoDownloadTask write downloads.
        Cipher enc = Cipher.getInstance("AES/CTR/NoPadding");
        enc.init(Cipher.ENCRYPT_MODE, key, iv);
        File file = folder.newFile("video.mp4");
        // Closing the stream flushes the cipher's final output; CTR with NoPadding keeps the file
        // exactly as long as the data.
        try (CipherOutputStream out = new CipherOutputStream(new FileOutputStream(file), enc)) {
            out.write(video);
        }

        Cipher dec = Cipher.getInstance("AES/CTR/NoPadding");
        dec.init(Cipher.DECRYPT_MODE, key, iv);
        // This one source is opened three times below, so each open must start from the position
        // its DataSpec asks for.
        DataSource source = new EncryptedDataSource(dec, key, iv, null).createDataSource();
        Uri uri = Uri.fromFile(file);

        // A DataSpec with no position or length reads the whole file, so open must report all
        // 200,003 bytes.
        assertArrayEquals(video, read(source, new DataSpec(uri), video.length));
        // A seek into the middle of a block, with and without a length.
        assertArrayEquals(Arrays.copyOfRange(video, 70_005, 70_005 + 4_099),
                read(source, new DataSpec(uri, 70_005, 4_099), 4_099));
        // Position 199,990 leaves 13 bytes (200,003 − 199,990), and open must report those 13 even
        // though the length is unset.
        assertArrayEquals(Arrays.copyOfRange(video, 199_990, video.length),
                read(source, new DataSpec(uri, 199_990, C.LENGTH_UNSET), 13));
    }

    private static byte[] read(DataSource source, DataSpec spec, long expectedLength) throws Exception {
        // open returns the number of bytes the source will deliver, and the assertion pins that
        // number to the expected count.
        assertEquals(expectedLength, source.open(spec));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[3_000];
        int n;
        // Chunks of 3,000 bytes do not line up with 16-byte blocks, so successive reads cross
        // block boundaries.
        while ((n = source.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
            out.write(buffer, 0, n);
        }
        // Closing here lets the next call open the same source again.
        source.close();
        return out.toByteArray();
    }
}
