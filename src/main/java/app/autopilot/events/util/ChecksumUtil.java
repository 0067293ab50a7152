/*
 * Computes the MD5 of a stream's bytes, read in 8 KB chunks, and returns it as lower-case hex. The
 * stream is not closed here.
 */
package app.autopilot.events.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 of a resource file, as lower-case hex.
 */
public class ChecksumUtil {

    public static String computeChecksum(InputStream in) throws IOException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, and the loop also stops on a zero-byte read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Each byte becomes two hex digits with a leading zero, so 0x0a gives "0a" and -1
                // gives "ff". The result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is turned into an IOException, so callers handle only one
            // checked type.
            throw new IOException(e);
        }
    }
}
