/*
 * Stand-in for the chat content codec: chat text travels and is stored as Base64 of its UTF-8
 * bytes, so any character (emoji included) survives JSON, the server and the RTC relay.
 */
package text.encoding.codec;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TextCodec {

    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static String decode(String encoded) {
        return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
