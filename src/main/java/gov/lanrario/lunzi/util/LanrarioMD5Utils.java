/*
 * A static-only helper: the private constructor blocks instances, and getMD5 is its one method.
 */
package gov.lanrario.lunzi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LanrarioMD5Utils {
    private LanrarioMD5Utils() {
    }

    /**
     * MD5 of the string's UTF-8 bytes as 32 lower-case hex digits; null for null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte positive, so -1 gives ff, not ffffffff.
                // %02x pads small values, so 0x0a gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this case is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
