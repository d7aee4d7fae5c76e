/*
 * encrypt turns the text into UTF-8 bytes, XORs them with the repeating key bytes and
 * Base64-encodes the result without line breaks; decrypt runs the same steps backwards with the
 * same key. Null text gives null.
 */
package app.ad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// reversible text cipher of the stored URLs: bytes XOR the key's bytes, then Base64
public class Cipher2 {
    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        return new String(xor(Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; k.length > 0 && i < data.length; i++) {
            // XOR is its own inverse, so one routine serves both directions; with a 3-byte key,
            // index 3 uses key index 0 (3 % 3). The array is changed in place.
            data[i] ^= k[i % k.length];
        }
        return data;
    }
}
