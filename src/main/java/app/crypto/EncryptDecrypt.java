package app.crypto;

import app.common.util.crypto.FileCipher;

import java.io.IOException;

/**
 * Decrypts the hex-encoded values the backend sends encrypted (base URLs, zip location). Same
 * construction as FileCipher, with the key set beforehand by SetSecretKey.
 */
public class EncryptDecrypt {

    private String mSecretKey;

    public void SetSecretKey(String secretKey) {
        this.mSecretKey = secretKey;
    }

    /**
     * Throws on a value that is not even-length hex, or that does not decrypt with the key.
     */
    public byte[] decrypt(String hexCipher) throws IOException {
        if (hexCipher.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] data = new byte[hexCipher.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hexCipher.substring(2 * i, 2 * i + 2), 16);
        }
        return new FileCipher().decodeFile(mSecretKey, data);
    }
}
