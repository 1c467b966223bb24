// Backend stand-in (test side): the DES3 wrapping the app uses on its wrapped requests and answers.
// Triple DES "DESede/ECB/PKCS5Padding", key = UTF-8 bytes of the settings value des3_key (24 chars),
// text = Base64 (basic, no line wraps) of the cipher bytes.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encodes and decodes the DES3 text form the app sends and reads. */
public final class Des3 {

    private final SecretKeySpec key;

    public Des3(String des3Key) {
        this.key = new SecretKeySpec(des3Key.getBytes(StandardCharsets.UTF_8), "DESede");
    }

    /** Plain text to Base64 of the cipher bytes. */
    public String encode(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException("DES3 encode failed", e);
        }
    }

    /** Base64 of the cipher bytes back to plain text. */
    public String decode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] in = Base64.getDecoder().decode(text.trim().replace("\ufeff", ""));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("DES3 decode failed", e);
        }
    }
}
