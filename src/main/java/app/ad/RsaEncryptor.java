/*
 * Encrypts text with an RSA public key and returns the ciphertext as Base64 without line breaks.
 */
package app.ad;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    // RSA-encrypts the text with a Base64 X.509 public key; null when the key or text is unusable.
    public static String encryptWithPublicKey(String text, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP)));
            // PKCS#1 v1.5 padding limits one call to the key size in bytes minus 11 (245 bytes for
            // a 2048-bit key); longer text throws and so yields null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
