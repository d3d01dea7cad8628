/*
 * Encrypts and decrypts files or streams with the same AES-CBC cipher as BytesEncryptor.
 * Encryption writes a fresh 16-byte IV unencrypted, then the ciphertext through a
 * CipherOutputStream; decryption reads those 16 bytes back as the IV and streams the rest through
 * a CipherInputStream. The file-name methods open the files and hand them to the stream methods,
 * which close both streams when done.
 */
package security;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts and decrypts whole files or streams with the cipher of BytesEncryptor; the IV leads
 * the encrypted stream.
 */
public class fileEncryptor {

    private final String key;

    public fileEncryptor(String key) {
        this.key = key;
    }

    public void encrypt(String source, String destination) throws InvalidKeySpecException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IOException {
        try (InputStream in = new FileInputStream(source)) {
            // The output stream is not in this try because the stream overload takes ownership of
            // both streams and closes them.
            encrypt(in, new FileOutputStream(destination));
        }
    }

    public void decrypt(String source, String destination) throws InvalidKeySpecException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IOException {
        try (InputStream in = new FileInputStream(source)) {
            decrypt(in, new FileOutputStream(destination));
        }
    }

    public void encrypt(InputStream in, OutputStream out) throws InvalidKeySpecException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IOException {
        // Closes both given streams even when key derivation or copying throws.
        try (in; out) {
            byte[] iv = BytesEncryptor.newIv();
            // The IV goes out first and unencrypted so decrypt can recover it; without it the data
            // could not be decrypted.
            out.write(iv);
            copy(in, new CipherOutputStream(out, BytesEncryptor.cipher(key, Cipher.ENCRYPT_MODE, iv)));
        }
    }

    public void decrypt(InputStream in, OutputStream out) throws InvalidKeySpecException,
            InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidAlgorithmParameterException, IOException {
        try (in; out) {
            // readNBytes returns fewer than 16 bytes only at end of stream, and a short IV makes
            // cipher setup fail.
            byte[] iv = in.readNBytes(BytesEncryptor.IV_LENGTH);
            copy(new CipherInputStream(in, BytesEncryptor.cipher(key, Cipher.DECRYPT_MODE, iv)), out);
        }
    }

    /**
     * Closing the output here is what makes a CipherOutputStream write its final padded block, so
     * the copy is complete only after this returns.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in; OutputStream o = out) {
            i.transferTo(o);
        }
    }
}
