/*
 * Gives ExoPlayer DataSources that read a local file and decrypt it with AES in counter mode as
 * they read. It also exposes cipherAt, which positions a cipher so that decryption can begin at
 * any byte. createDataSource builds a FileSource that uses this factory's algorithm, key and IV,
 * and attaches the optional bandwidth meter to it. FileSource follows the DataSource call order
 * open, read, close. open seeks the file and gets a positioned cipher from cipherAt, read decrypts
 * each chunk in place until the requested length is used up, and close frees the file and ends the
 * transfer report.
 */
package app.touch;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes DataSources that play a local file encrypted whole with AES/CTR/NoPadding (as the
 * downloads are written). CTR lets a read start anywhere: the counter is moved on to the block
 * holding the start position. Each DataSource gets its own Cipher of the given one's algorithm.
 */
public class EncryptedDataSource implements DataSource.Factory {

    /**
     * The CTR counter goes up once per 16-byte block, so cipherAt splits a position into a block
     * count (position / 16) and an offset inside the block (position % 16).
     */
    private static final int AES_BLOCK_SIZE = 16;

    private final String mAlgorithm;
    private final SecretKeySpec mSecretKeySpec;
    private final IvParameterSpec mIvParameterSpec;
    @Nullable
    private final DefaultBandwidthMeter mBandwidthMeter;

    public EncryptedDataSource(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec,
                               @Nullable DefaultBandwidthMeter bandwidthMeter) {
        // Only the algorithm name is kept, so each open builds a fresh Cipher and sources never
        // share cipher state.
        mAlgorithm = cipher.getAlgorithm();
        mSecretKeySpec = secretKeySpec;
        mIvParameterSpec = ivParameterSpec;
        mBandwidthMeter = bandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {
        FileSource source = new FileSource();
        // With no meter, transfers go unreported.
        if (mBandwidthMeter != null) {
            source.addTransferListener(mBandwidthMeter);
        }
        return source;
    }

    /**
     * A decrypting cipher whose next output byte is the plain byte at position of a stream
     * encrypted from position 0 with this key and IV.
     */
    public static Cipher cipherAt(String algorithm, SecretKeySpec key, IvParameterSpec iv, long position)
            throws GeneralSecurityException {
        // The IV is read as an unsigned big integer, and the block count is added to it. For
        // example, position 37 lies in block 2, so the counter becomes IV + 2.
        byte[] counter = new BigInteger(1, iv.getIV())
                .add(BigInteger.valueOf(position / AES_BLOCK_SIZE)).toByteArray();
        // The counter wraps at 128 bits like the cipher's own, and keeps its leading zero bytes.
        byte[] block = new byte[AES_BLOCK_SIZE];
        // toByteArray can return 17 bytes (a sign byte or a carry) or fewer than 16. Copying the
        // low n bytes right-aligned into the 16-byte block handles both cases.
        int n = Math.min(counter.length, AES_BLOCK_SIZE);
        System.arraycopy(counter, counter.length - n, block, AES_BLOCK_SIZE - n, n);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(block));
        // Decrypting throwaway bytes moves the keystream inside the block. For position 37, five
        // bytes are dropped, so the next output is plain byte 37.
        int skip = (int) (position % AES_BLOCK_SIZE);
        if (skip > 0) {
            cipher.update(new byte[skip]);
        }
        return cipher;
    }

    private class FileSource extends BaseDataSource {
        @Nullable
        private Uri mUri;
        @Nullable
        private RandomAccessFile mFile;
        private Cipher mCipher;
        private long mBytesRemaining;
        private boolean mOpened;

        FileSource() {
            // false marks the source as not a network source for its transfer listeners.
            super(false);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            mUri = dataSpec.uri;
            transferInitializing(dataSpec);
            mFile = new RandomAccessFile(dataSpec.uri.getPath(), "r");
            long fileLength = mFile.length();
            // A position equal to the length is allowed and leaves zero bytes to read. Only a
            // position past the end fails.
            if (dataSpec.position > fileLength) {
                throw new EOFException();
            }
            // The file pointer and the cipher must both start at the same position, or every
            // decrypted byte comes out wrong.
            mFile.seek(dataSpec.position);
            try {
                mCipher = cipherAt(mAlgorithm, mSecretKeySpec, mIvParameterSpec, dataSpec.position);
            } catch (GeneralSecurityException e) {
                // open may only throw IOException, so cipher setup errors are wrapped.
                throw new IOException(e);
            }
            // With the length unset, reading runs to the end of the file. For example, a 1000-byte
            // file opened at 400 gives 600.
            mBytesRemaining = dataSpec.length == C.LENGTH_UNSET ? fileLength - dataSpec.position : dataSpec.length;
            // close calls transferEnded only when this flag shows that transferStarted was
            // reported.
            mOpened = true;
            transferStarted(dataSpec);
            return mBytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            if (length == 0) {
                return 0;
            }
            if (mBytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            // The size is capped at the bytes remaining. The cast is safe because the minimum is
            // never more than the int length.
            int read = mFile.read(buffer, offset, (int) Math.min(mBytesRemaining, length));
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            // The cipher keeps its keystream state between update calls, so each read continues
            // where the last one stopped. The same number of bytes is written back over the
            // ciphertext, since CTR adds no padding.
            byte[] plain = mCipher.update(Arrays.copyOfRange(buffer, offset, offset + read));
            System.arraycopy(plain, 0, buffer, offset, read);
            mBytesRemaining -= read;
            bytesTransferred(read);
            return read;
        }

        @Nullable
        @Override
        public Uri getUri() {
            return mUri;
        }

        @Override
        public void close() throws IOException {
            // The finally block clears the file and ends the transfer even if closing the file
            // throws.
            mUri = null;
            try {
                if (mFile != null) {
                    mFile.close();
                }
            } finally {
                mFile = null;
                if (mOpened) {
                    mOpened = false;
                    transferEnded();
                }
            }
        }
    }
}
