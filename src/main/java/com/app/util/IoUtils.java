package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Scanner;

/**
 * IO utility methods.
 */

public final class IoUtils {

    /**
     * Closes the specified {@code closeable}, silently swallowing any exceptions
     * thrown during the close.
     *
     * @param closeable the closeable to close
     */
	public static void closeQuietly(Closeable closeable) {
		// A null closeable is a no-op.
		if (closeable != null) {
			// Catches every Exception, not only IOException, so this never throws.
			try {
				closeable.close();
			} catch (Exception e) {
				// pass.
			}
		}
	}

    /**
     * Reads bytes from an input stream of known approximate length.
     *
     * @param in the source stream
     * @param expectedLength expected length of input stream
     * @return the bytes
     * @throws IOException
     * 				if an I/O error occurs
     */
    public static byte[] readBytes(InputStream in,
								   int expectedLength) throws IOException {
        // Capacity is at least 1024, so an unknown length such as -1 still works. expectedLength
        // only sizes the buffer; the stream is read to its end.
        int size = Math.max(1024, expectedLength);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(size);
        copy(in, buffer);
        return buffer.toByteArray();
    }

	/**
	 * Read InputStream as String.
	 *
	 * @param input the input
	 * @return string representation of contents of {@code input}
	 */
	public static String readString(InputStream input) {
		if (input == null) {
			throw new IllegalArgumentException("InputStream cannot be null when" +
					" trying to read");
		}
		// \A matches only the start of input, so the single token is the whole stream. An empty
		// stream yields "". The input is not closed.
		Scanner s = new Scanner(input).useDelimiter("\\A");
		return (s.hasNext() ? s.next() : "");
	}

    /**
     * Copies all bytes from {@code in} to {@code out}.
     *
     * @param in the source stream
     * @param out the destination stream
     * @throws IOException
     * 			if an I/O error occurs
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at end of stream. Each count may be below 4096.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // out is flushed but not closed.
        out.flush();
    }
}
