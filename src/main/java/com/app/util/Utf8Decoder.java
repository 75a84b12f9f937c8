package com.app.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * A UTF-8 decoder that replaces malformed byte sequences with the decoder's replacement instead of failing.
 */
public final class Utf8Decoder {

    private final CharsetDecoder decoder;

    public Utf8Decoder() {
        // Malformed input is reported, so the loop below inserts the replacement and skips a byte
        // itself.
        decoder = Charset.forName("UTF-8").newDecoder();
        decoder.onMalformedInput(CodingErrorAction.REPORT);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    /**
     * Decodes the given byte sequence.
     * @param bytes the byte sequence
     * @return the UTF-8 decoded string
     */
    public final String decode(final byte[] bytes) {
        decoder.reset();
        // One char per byte is always enough: valid UTF-8 never yields more UTF-16 chars than
        // bytes.
        final char[] charArray = new char[bytes.length];
        final CharBuffer charBuffer = CharBuffer.wrap(charArray);
        final ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        while (true) {
            // endOfInput is true while bytes remain. The whole input is already in the buffer, so
            // decode is always told it is final; the loop stops after a pass that starts drained.
            final boolean endOfInput = byteBuffer.hasRemaining();
            final int prevBytePos = byteBuffer.position();
            final int prevCharPos = charBuffer.position();
            final CoderResult result = decoder.decode(byteBuffer, charBuffer, true);
            // Bytes were consumed without producing any characters
            boolean inLoop = prevBytePos != byteBuffer.position() && prevCharPos == charBuffer.position();
            if (result.isError() || inLoop) {
                charBuffer.append(decoder.replacement());
                // When an error consumed nothing, skipping one byte guarantees progress.
                if (prevBytePos == byteBuffer.position()) {
                    byteBuffer.get(); // Skipping invalid character
                }
            }
            if (!endOfInput) {
                break;
            }
        }
        // Only the filled prefix is returned; empty input gives "".
        return new String(charArray, 0, charBuffer.position());
    }
}
