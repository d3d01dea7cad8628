/*
 * Turns text into UTF-8 bytes, encrypts them through a BytesEncryptor holding the same key, and
 * Base64-encodes the IV-prefixed result so it can be kept as a string; decrypt undoes those steps
 * in reverse order.
 */
package security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts text with BytesEncryptor and gives it back as Base64 text, as the server stores users'
 * passwords.
 */
public class StringEncryptor {

    private final BytesEncryptor bytes;

    public StringEncryptor(String key) {
        bytes = new BytesEncryptor(key);
    }

    public String encrypt(String plain) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // A 3-byte string becomes 16 IV bytes plus one 16-byte block, 32 bytes, which Base64
        // renders as 44 characters.
        return Base64.getEncoder().encodeToString(bytes.incrypt(plain.getBytes("UTF8")));
    }

    public String decrypt(String encrypted) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        // Malformed Base64 throws IllegalArgumentException before any decryption runs.
        return new String(bytes.decrypt(Base64.getDecoder().decode(encrypted)), "UTF8");
    }
}
