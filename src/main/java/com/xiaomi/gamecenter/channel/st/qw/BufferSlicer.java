/*
 * Cuts sub-buffers out of a ByteBuffer without copying bytes. Both methods set the limit and
 * position around slice() and restore what they must afterwards.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public abstract class BufferSlicer {

    /**
     * Returns bytes [start, end) of the buffer (from its start, not its position) as a buffer sharing
     * its content, in its byte order; the source's position and limit stay as they were.
     */
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        int originalLimit = source.limit();
        int originalPosition = source.position();
        // The position is reset to 0 before each limit change so that no step leaves the position
        // past the limit. For example, start 4 and end 10 give a 6-byte view; a start greater than
        // end throws IllegalArgumentException.
        try {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(end);
            ((Buffer) source).position(start);
            ByteBuffer result = source.slice();
            // slice() always starts in big-endian order, so the source's byte order is copied
            // over.
            result.order(source.order());
            return result;
        } finally {
            ((Buffer) source).position(0);
            ((Buffer) source).limit(originalLimit);
            ((Buffer) source).position(originalPosition);
        }
    }

    /**
     * Returns the next {@code size} bytes from the buffer's position as a buffer sharing its content,
     * in its byte order, and moves the source's position past them.
     */
    public static ByteBuffer sliceFromPosition(ByteBuffer source, int size) {
        int originalLimit = source.limit();
        int position = source.position();
        int limit = position + size;
        // When this check fails, the source is left untouched.
        if (size < 0 || limit > originalLimit) {
            throw new BufferUnderflowException();
        }
        ((Buffer) source).limit(limit);
        try {
            ByteBuffer result = source.slice();
            result.order(source.order());
            ((Buffer) source).position(limit);
            return result;
        } finally {
            ((Buffer) source).limit(originalLimit);
        }
    }
}
