/*
 * Exception for failed I/O that carries two extra facts, whether the content itself was malformed
 * and a one-byte data type code, and adds both to its message. The static factories cover the
 * usual pairs: malformed content with type 1, 4 or 8, and content that is not malformed with type
 * 1.
 */
package unnamed;

import java.io.IOException;

public class MalformedContentException extends IOException {
    public final byte dataType;

    public final boolean contentIsMalformed;

    public MalformedContentException(String message, Exception cause, boolean contentIsMalformed, int type) {
        super(message, cause);
        this.contentIsMalformed = contentIsMalformed;
        // The int is cast to a byte, so only values from -128 to 127 keep their value.
        dataType = (byte) type;
    }

    public static MalformedContentException newMalformedContent(String message, Exception cause) {
        return new MalformedContentException(message, cause, true, 1);
    }

    public static MalformedContentException newMalformedContentType4(String message, Exception cause) {
        return new MalformedContentException(message, cause, true, 4);
    }

    public static MalformedContentException newMalformedContentType8(String message) {
        return new MalformedContentException(message, null, true, 8);
    }

    public static MalformedContentException newUnmalformedContent(String message) {
        return new MalformedContentException(message, null, false, 1);
    }

    @Override
    public String getMessage() {
        String super_message = super.getMessage();
        // A null message adds no prefix, so the text starts directly at the brace.
        // The data type and the closing brace end the message.
        StringBuilder result = new StringBuilder(super_message != null ? super_message + " " : "")
                .append("{contentIsMalformed=").append(contentIsMalformed).append(", dataType=");
        return result.append(dataType).append("}").toString();
    }
}
