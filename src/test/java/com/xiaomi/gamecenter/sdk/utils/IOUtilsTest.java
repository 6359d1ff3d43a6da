/*
 * Tests IOUtils' unzip variants and stream readers. Archives come from zip(), where a name ending
 * in "/" is a directory entry with no data and every other entry holds four bytes. Each unzip
 * method returns a boolean instead of throwing, and the tests check both that value and what
 * exists under the destination afterwards.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IOUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


    private File zip(String... names) throws Exception {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // A directory entry must carry no bytes, so only file entries get the payload.
                if (!name.endsWith("/")) {
                    out.write("data".getBytes());
                }
            }
        }
        return file;
    }

    @Test
    public void unzipMakesDirectoriesAndStopsAtFileEntries() throws Exception {
        // The destination is passed as a folder path ending in the platform separator.
        String dest = tmp.newFolder("out").getPath() + File.separator;
        // Nested directory entries are created, plugin/lib inside plugin.
        assertTrue(IOUtils.unzip(zip("plugin/", "plugin/lib/"), dest));
        assertTrue(new File(dest, "plugin/lib").isDirectory());
        assertTrue(IOUtils.unzipStream(new FileInputStream(zip("stream/")), dest));
        assertTrue(new File(dest, "stream").isDirectory());
        // a file entry stops at createParentDir's lastIndexOf(<hidden separator>) (IOUtils.java:337)
        assertFalse(IOUtils.unzip(zip("plugin/classes.dex"), dest));
        // The failing file entry leaves no partial file behind.
        assertFalse(new File(dest, "plugin/classes.dex").exists());
    }

    @Test
    public void unzipRefusesEntriesOutsideTheTarget() throws Exception {
        String dest = tmp.newFolder("target").getPath() + File.separator;
        // An entry that climbs out with ../ makes every variant return false, and the check on the
        // parent folder shows nothing was written outside the target.
        assertFalse(IOUtils.unzip(zip("../escaped/"), dest));
        assertFalse(IOUtils.unzipMatching(zip("../escaped/"), dest, "escaped"));
        assertFalse(IOUtils.unzipStream(new FileInputStream(zip("../escaped/")), dest));
        assertFalse(new File(tmp.getRoot(), "escaped").exists());
    }

    @Test
    public void readsStreamsToBytes() throws Exception {
        byte[] data = new byte[3000];
        // The last byte is set so a read that stops early or drops the tail fails the comparison.
        data[2999] = 7;
        assertArrayEquals(data, IOUtils.toByteArray(new ByteArrayInputStream(data)));
        // toByteArrayWithBuffer is given 0 as its second argument and still returns all 3000
        // bytes.
        assertArrayEquals(data, IOUtils.toByteArrayWithBuffer(new ByteArrayInputStream(data), 0));
        assertArrayEquals(data, IOUtils.readToBytes(new ByteArrayInputStream(data)));
    }
}
