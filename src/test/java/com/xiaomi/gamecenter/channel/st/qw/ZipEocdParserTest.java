/*
 * Tests ZipEocdParser against real archives written with java.util.zip. readEndRecord finds the
 * end of central directory record and returns it as a Pair of the record buffer and its file
 * offset. The other calls read or patch that buffer's fields at fixed offsets. writeZip is shared
 * with ChannelSignerTest.
 */
package com.xiaomi.gamecenter.channel.st.qw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.xiaomi.gamecenter.channel.st.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipEocdParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a two-entry zip, a zeroed 300-byte classes.dex and a small text file, optionally with
     * an archive comment, and returns the same file. A null comment leaves the end record as the
     * last 22 bytes.
     */
    public static File writeZip(File file, String comment) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[300]);
            out.putNextEntry(new ZipEntry("res/a.txt"));
            out.write("hello".getBytes());
            if (comment != null) {
                out.setComment(comment);
            }
        }
        return file;
    }

    @Test
    public void findsEndRecordAndCentralDirectoryWithAndWithoutComment() throws Exception {
        for (String comment : new String[] {null, "a comment of the archive"}) {
            File zip = writeZip(tmp.newFile(), comment);
            // The fixed part of the end record is 22 bytes and the comment follows it, so the
            // record starts at length - 22 - commentLength. With the 24-character comment, that is
            // 46 bytes before the end.
            int commentLength = comment == null ? 0 : comment.length();
            try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
                Pair<ByteBuffer, Long> eocd = ZipEocdParser.readEndRecord(raf);
                assertEquals(zip.length() - 22 - commentLength, (long) eocd.second());
                ByteBuffer record = eocd.first();
                // Offset 20 of the record holds the comment length as an unsigned little-endian
                // short.
                assertEquals(commentLength, ZipEocdParser.readUnsignedShort(record, 20));
                long cdOffset = ZipEocdParser.getCentralDirectoryOffset(record);
                // Nothing lies between the central directory and the end record, so offset plus
                // size equals the record's position.
                assertEquals((long) eocd.second(), cdOffset + ZipEocdParser.getCentralDirectorySize(record));
                raf.seek(cdOffset);
                // RandomAccessFile.readInt reads big-endian, so the signature bytes PK 1 2 appear
                // as 0x504b0102.
                assertEquals(0x504b0102, raf.readInt()); // central directory file header
                // An archive this small carries no Zip64 locator before its end record.
                assertFalse(ZipEocdParser.hasZip64Locator(raf, eocd.second()));
            }
        }
    }

    @Test
    public void setsCentralDirectoryOffsetAtTheRecordsPosition() throws Exception {
        byte[] bytes = Files.readAllBytes(writeZip(tmp.newFile(), "c").toPath());
        // One comment character makes the record start 23 bytes before the end.
        int eocdPos = bytes.length - 22 - 1;
        // The buffer is little-endian and positioned at the record. Both the setter and the getter
        // treat that position as the record start, and offset 16 is the central directory offset
        // field.
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(eocdPos);
        ZipEocdParser.setCentralDirectoryOffset(buffer, 0x12345678L);
        assertEquals(0x12345678, buffer.getInt(eocdPos + 16));
        assertEquals(0x12345678L, ZipEocdParser.getCentralDirectoryOffset(buffer));
        // A negative offset is rejected, and so is reading from a buffer whose byte order is
        // big-endian.
        assertThrows(IllegalArgumentException.class, () -> ZipEocdParser.setCentralDirectoryOffset(buffer, -1));
        assertThrows(IllegalArgumentException.class,
                () -> ZipEocdParser.getCentralDirectoryOffset(ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN)));
    }

    @Test
    public void noEndRecordInShortOrForeignFiles() throws Exception {
        File small = tmp.newFile();
        // 21 bytes is one short of a minimal end record, and 500 zero bytes hold no record
        // signature, so both searches return null rather than throwing.
        Files.write(small.toPath(), new byte[21]);
        File foreign = tmp.newFile();
        Files.write(foreign.toPath(), new byte[500]);
        try (RandomAccessFile a = new RandomAccessFile(small, "r"); RandomAccessFile b = new RandomAccessFile(foreign, "r")) {
            assertNull(ZipEocdParser.readEndRecord(a));
            assertNull(ZipEocdParser.readEndRecord(b));
        }
    }
}
