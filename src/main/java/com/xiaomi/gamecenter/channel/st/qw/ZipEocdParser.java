/*
 * Finds and edits the end-of-central-directory record of a ZIP file held in a RandomAccessFile.
 * readEndRecord reads the file tail into a little-endian buffer and scans it backwards for the
 * record. It returns a slice that starts at the record, together with the record's absolute file
 * offset. The getters and the setter read or write the central directory size and offset fields
 * relative to that slice's position, and hasZip64Locator checks the 20 bytes that end at a given
 * offset. Each buffer-based method requires little-endian order.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.st.Pair;

import app.charge.decode.u8975u6b1au6b1au6b1au77d8;
import app.charge.decode.u8975u6b1au77d8u8070_2;

public abstract class ZipEocdParser {
    public static int readUnsignedShort(ByteBuffer buffer, int littleEndianOffset) {
        return buffer.getShort(littleEndianOffset) & 0xFFFF;
    }

    public static long getCentralDirectoryOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        return readUnsignedInt(buffer, buffer.position() + 16);
    }

    /**
     * A 22-byte read is tried first, which is the smallest record and has no comment. Only if that
     * misses is the window widened to cover the longest possible comment, 65535 bytes.
     */
    public static Pair<ByteBuffer, Long> readEndRecord(RandomAccessFile file) throws IOException {
        if (file.length() < 22) {
            return null;
        }
        Pair<ByteBuffer, Long> result = searchEndRecord(file, 0);
        if (result != null) {
            return result;
        }
        return searchEndRecord(file, 65535);
    }

    private static Pair<ByteBuffer, Long> searchEndRecord(RandomAccessFile file, int maxCommentSize) throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > 65535) {
            throw new IllegalArgumentException(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 234) + maxCommentSize);
        }
        long fileSize = file.length();
        if (fileSize < 22) {
            return null;
        }
        // The window is the record plus up to maxCommentSize comment bytes, capped by the file
        // size. For a 100-byte file with a 10-byte comment, the second attempt reads min(65535,
        // 78) + 22 = 100 bytes from offset 0, finds the record at 68 and returns offset 68 + 0 =
        // 68.
        ByteBuffer buffer = ByteBuffer.allocate(((int) Math.min(maxCommentSize, fileSize - 22)) + 22);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long endRecordOffset = fileSize - buffer.capacity();
        file.seek(endRecordOffset);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int eocdPos = findEndOfCentralDirectory(buffer);
        if (eocdPos == -1) {
            return null;
        }
        ((Buffer) buffer).position(eocdPos);
        // slice() yields a big-endian buffer whose position 0 is the record start, so the order
        // has to be set again for the field readers.
        ByteBuffer eocd = buffer.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(eocd, Long.valueOf(((long) eocdPos) + endRecordOffset));
    }

    public static void setCentralDirectoryOffset(ByteBuffer buffer, long centralDirectoryOffset) {
        checkLittleEndian(buffer);
        int offsetField = buffer.position() + 16;
        // The field holds an unsigned 32-bit value, and casting to int keeps the bit pattern, so
        // offsets above 2147483647 are still written correctly.
        if (centralDirectoryOffset < 0 || centralDirectoryOffset > 4294967295L) {
            throw new IllegalArgumentException(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 144) + centralDirectoryOffset);
        }
        buffer.putInt(offsetField, (int) centralDirectoryOffset);
    }

    public static final boolean hasZip64Locator(RandomAccessFile file, long limit) throws IOException {
        // The 20 bytes checked here, ending at limit, match the size of a ZIP64 locator; a limit
        // below 20 cannot hold one.
        long locatorOffset = limit - 20;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        // ZIP64 end of central directory locator signature, read big-endian
        return file.readInt() == 1347094023;
    }

    public static long getCentralDirectorySize(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        return readUnsignedInt(buffer, buffer.position() + 12);
    }

    private static long readUnsignedInt(ByteBuffer buffer, int littleEndianOffset) {
        return ((long) buffer.getInt(littleEndianOffset)) & 0xFFFFFFFFL;
    }

    private static int findEndOfCentralDirectory(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < 22) {
            return -1;
        }
        int initialSeek = capacity - 22;
        int maxCommentSize = Math.min(initialSeek, 65535);
        // walk backwards until the EOCD signature is found with a matching comment length
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int eocdPos = initialSeek - commentSize;
            // The record's comment-length field at offset 20 must equal the number of bytes after
            // the record. This rejects signature bytes that merely occur inside a comment.
            if (buffer.getInt(eocdPos) == 101010256 && readUnsignedShort(buffer, eocdPos + 20) == commentSize) {
                return eocdPos;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 44));
        }
    }
}
