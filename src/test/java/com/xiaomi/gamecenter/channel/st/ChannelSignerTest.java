/*
 * Exercises ChannelSigner and ArchiveDigest on a small zip made by ZipEocdParserTest.writeZip. The
 * first test records which exception each operation ends with, and checks that writeChannel leaves
 * the file unchanged byte for byte when it throws. The second test covers missing files, an empty
 * channel name and hex decoding.
 */
package com.xiaomi.gamecenter.channel.st;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.st.qw.ZipEocdParserTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChannelSignerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelJobsRunUpToTheirHiddenValues() throws Exception {
        File apk = ZipEocdParserTest.writeZip(tmp.newFile(), null);
        // The bytes are read before the call so the later comparison proves the failing write did
        // not modify the archive.
        byte[] before = Files.readAllBytes(apk.toPath());
        // writeChannel stops at the hidden AES key (ChannelSigner.java:160) before touching the file
        Exception e = assertThrows(Exception.class, () -> ChannelSigner.writeChannel(apk, "store"));
        // Only a wrapped cause is required, so the type thrown by writeChannel itself is left
        // open.
        assertTrue(e.getCause() != null);
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        // the other jobs stop at new RandomAccessFile(f, <hidden mode>)
        assertThrows(IllegalArgumentException.class, () -> ChannelSigner.readChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelSigner.computeFileDigest(apk.getPath(), "SHA-256"));
        assertThrows(IllegalArgumentException.class, () -> ChannelSigner.removeChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelSigner.stripChannel(apk));
        assertThrows(IllegalArgumentException.class, () -> ArchiveDigest.computeDigest(apk.getPath(), "SHA-256"));
        // checkJarEntries, unlike the other jobs, returns normally and answers true for this
        // two-entry archive.
        assertTrue(ChannelSigner.checkJarEntries(apk));
    }

    @Test
    public void rejectsMissingInputAndDecodesHex() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.apk");
        assertThrows(Exception.class, () -> ChannelSigner.writeChannel(missing, "store"));
        assertThrows(Exception.class, () -> ChannelSigner.writeChannel(ZipEocdParserTest.writeZip(tmp.newFile(), null), ""));
        // For a missing file, removeChannel must fail with some exception other than
        // IllegalArgumentException, which tells this failure apart from the one the first test
        // expects for an existing file.
        Exception e = assertThrows(Exception.class, () -> ChannelSigner.removeChannel(missing));
        assertTrue(!(e instanceof IllegalArgumentException));
        // computeDigest reports a missing file by returning null rather than throwing.
        assertNull(ArchiveDigest.computeDigest(missing.getPath(), "SHA-256"));
        // Each pair of hex digits becomes one byte, so "0aff10" gives 0x0a, 0xff, 0x10. An
        // odd-length string such as "abc" cannot be split into pairs and yields null.
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, ChannelSigner.hexToBytes("0aff10"));
        assertNull(ChannelSigner.hexToBytes("abc"));
    }
}
