/*
 * Returns the lowercase hex MD5 of a key's UTF-8 bytes, 32 characters long.
 */
package app.ad;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 hex of a key (cache keys, notification keys).
public class KeyHasher {
    public static String hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so a byte of 0x0a becomes "0a". Without the padding
                // the hex string would be ambiguous.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the decimal String.hashCode is used instead. That result is
            // shorter and has a different form from the hex digest.
            return String.valueOf(key.hashCode());
        }
    }
}
