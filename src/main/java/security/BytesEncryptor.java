/*
 * Encrypts and decrypts byte arrays with AES in CBC mode under a 128-bit key that PBKDF2 derives
 * from the constructor's string and a fixed salt. incrypt puts a fresh random IV in front of the
 * ciphertext and decrypt splits that prefix off again, so both sides need only the same key
 * string. The package-level cipher and newIv helpers are also used by fileEncryptor for streams.
 */
package security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encryption of byte blocks: AES in CBC mode with a key derived from the given string
 * (PBKDF2). Each encrypted block starts with its own random 16-byte IV.
 */
public class BytesEncryptor {

    /**
     * The AES block size, and so the length of the IV prefix on every encrypted output.
     */
    static final int IV_LENGTH = 16;
    private static final byte[] SALT = "zendano.security".getBytes();
    private final String key;

    public BytesEncryptor(String key) {
        this.key = key;
    }

    /**
     * Derives the key again on each call with 1000 PBKDF2 iterations and a 128-bit length, so one
     * key string always yields the same AES key; iv must be 16 bytes for CBC.
     */
    static Cipher cipher(String key, int mode, byte[] iv) throws NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        byte[] raw = factory.generateSecret(new PBEKeySpec(key.toCharArray(), SALT, 1000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    static byte[] newIv() {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    public byte[] incrypt(byte[] data) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        byte[] iv = newIv();
        byte[] body = cipher(key, Cipher.ENCRYPT_MODE, iv).doFinal(data);
        // copyOf extends the IV to the full length and the body fills from offset 16: 5 bytes of
        // data pad to one 16-byte block, giving 32 bytes out.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // Expects input at least 16 bytes long, as incrypt produces; a wrong key or altered body
        // usually shows as BadPaddingException.
        Cipher cipher = cipher(key, Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
