/*
 * Stand-in for sun.misc.BASE64Encoder, which JDK 9 removed. Patched back into jdk.unsupported
 * (--patch-module); hands on to java.util.Base64.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    /**
     * Lines break with CRLF every 76 characters and the output has no final break. The JDK class
     * ended every line, the last too, with the platform line separator.
     */
    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }
}
