/*
 * Provides IO helpers for hex-encoding bytes, reading streams fully into byte arrays, closing
 * resources without throwing, and extracting zip archives into a directory. Every method except
 * ensureWithinDir first passes its arguments to PatchProxy.proxy with changeQuickRedirect, and
 * returns that result instead of running its own body when isSupported is set. The three unzip
 * methods follow one path: check the destination suffix, log each entry, reject entries that
 * resolve outside the destination through ensureWithinDir, make folders with createDir or
 * createParentDir, then copy bytes with a 1024-byte buffer. They report failure by returning
 * false, while throwables that are not Exceptions, such as Errors, are rethrown after closing.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import app.charge.decode.text.cipher.StringDecoder;
import app.charge.decode.XorCipher;

/**
 * IO 操作帮助类
 */
public class IOUtils {

    private static final String logTag = null;
    // 热修复补丁的重定向入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将字节数组转换为十六进制字符串表示；
     *
     * @return 指定字节数组的十六进制字符串表示；
     */
    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 1637, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (bytes == null) {
            return "";
        } else {
            StringBuilder hexString = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 255 maps a signed byte into 0..255, so -1 becomes 255 and prints as
                // "ff" instead of "ffffffff".
                String hexItem = Integer.toHexString(b & 255);
                // Values below 16 give a single hex digit, for example 10 gives "a", so the
                // decoded prefix is prepended until the item is at least two characters long.
                while (hexItem.length() < 2) {
                    hexItem = StringDecoder.decrypt2(new byte[]{}, 31) + hexItem;
                }
                hexString.append(hexItem);
            }
            return hexString.toString();
        }
    }

    /**
     * Closes the resource when it is non-null and prints and swallows any exception from close, so
     * it can run in finally blocks without replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 1643, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the folder for a directory entry by joining destDirPath and the entry name with a
     * decoded string; the mkdirs result is ignored, so a failed creation is not reported here.
     */
    private static void createDir(String destDirPath, String entryName) {
        if (PatchProxy.proxy(new Object[]{destDirPath, entryName}, null, changeQuickRedirect, true, 1638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        File directory = new File(destDirPath + XorCipher.decrypt(new byte[]{}, 200) + entryName);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }

    /**
     * Extracts every entry of zipFile under destDirPath and returns true only when all entries
     * were written; any exception stops the loop and returns false, leaving entries already
     * written in place.
     */
    public static boolean unzip(File zipFile, String destDirPath) {
        boolean unzipped = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, destDirPath}, null, changeQuickRedirect, true, 1641, new Class[]{File.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ZipFile zipFileObj = null;
        try {
            // File entries are written at destDirPath plus the entry name with nothing in between,
            // so destDirPath must be non-null and end with the decoded suffix; otherwise the
            // IllegalArgumentException below reaches the catch and the result is false.
            if (destDirPath != null && destDirPath.endsWith(XorCipher.decrypt(new byte[]{}, 42))) {
                zipFileObj = new ZipFile(zipFile);
                Enumeration<? extends ZipEntry> entries = zipFileObj.entries();
                byte[] buffer = new byte[1024];
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    Logger.e(XorCipher.decrypt(new byte[]{}, 187), XorCipher.decrypt(new byte[]{}, 88) + entry.getName());
                    // An entry that resolves outside destDirPath throws IOException here, which
                    // aborts the whole extraction instead of skipping that entry.
                    ensureWithinDir(destDirPath, entry.getName());
                    if (entry.isDirectory()) {
                        createDir(destDirPath, entry.getName());
                    } else {
                        // Parent folders must exist before the output file is opened, because
                        // FileOutputStream does not create them.
                        createParentDir(destDirPath, entry.getName());
                        FileOutputStream fileOutputStream = new FileOutputStream(destDirPath + entry.getName());
                        InputStream inputStream = null;
                        try {
                            // Both streams are closed in finally, so a failed copy does not leave
                            // the output file open when the exception reaches the outer handler.
                            inputStream = new BufferedInputStream(zipFileObj.getInputStream(entry));
                            while (true) {
                                int readLen = inputStream.read(buffer, 0, 1024);
                                if (readLen == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, readLen);
                            }
                        } finally {
                            closeQuietly(inputStream);
                            closeQuietly(fileOutputStream);
                        }
                    }
                }
                unzipped = true;
                if (zipFileObj != null) {
                    try {
                        zipFileObj.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                throw new IllegalArgumentException(XorCipher.decrypt(new byte[]{}, 201));
            }
        } catch (Exception e2) {
            // Exceptions are printed and turned into a false result once the archive is closed.
            e2.printStackTrace();
            if (zipFileObj != null) {
                try {
                    zipFileObj.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions still close the archive before propagating to the
            // caller.
            if (zipFileObj != null) {
                try {
                    zipFileObj.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        return unzipped;
    }

    /**
     * Works like unzip but extracts only entries whose name contains a match for regex, since
     * find() searches anywhere in the name: "\\.so$" selects "lib/a.so", and "abc" also selects
     * "x/abc/y.txt". An invalid regex makes Pattern.compile throw before the archive is opened,
     * giving false.
     */
    public static boolean unzipMatching(File zipFile, String destDirPath, String regex) {
        boolean unzipped = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{zipFile, destDirPath, regex}, null, changeQuickRedirect, true, 1642, new Class[]{File.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ZipFile zipFileObj = null;
        try {
            // Same destination rule as unzip: non-null and ending with the decoded suffix,
            // otherwise false is returned.
            if (destDirPath != null && destDirPath.endsWith(StringDecoder.decrypt2(new byte[]{}, 233))) {
                Pattern pattern = Pattern.compile(regex);
                zipFileObj = new ZipFile(zipFile);
                Enumeration<? extends ZipEntry> enumeration = zipFileObj.entries();
                byte[] buffer = new byte[1024];
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    Logger.e(StringDecoder.decrypt2(new byte[]{}, 11), StringDecoder.decrypt2(new byte[]{}, 147) + entry.getName());
                    Matcher matcher = pattern.matcher(entry.getName());
                    if (matcher != null && matcher.find()) {
                        // Only matching entries get the containment check, and a rejected one
                        // still aborts all remaining entries.
                        ensureWithinDir(destDirPath, entry.getName());
                        if (entry.isDirectory()) {
                            createDir(destDirPath, entry.getName());
                        } else {
                            createParentDir(destDirPath, entry.getName());
                            FileOutputStream fileOutputStream = new FileOutputStream(destDirPath + entry.getName());
                            InputStream inputStream = null;
                            try {
                                inputStream = new BufferedInputStream(zipFileObj.getInputStream(entry));
                                while (true) {
                                    int readLen = inputStream.read(buffer, 0, 1024);
                                    if (readLen == -1) {
                                        break;
                                    }
                                    fileOutputStream.write(buffer, 0, readLen);
                                }
                            } finally {
                                closeQuietly(inputStream);
                                closeQuietly(fileOutputStream);
                            }
                        }
                    }
                }
                unzipped = true;
                if (zipFileObj != null) {
                    try {
                        zipFileObj.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                throw new IllegalArgumentException(StringDecoder.decrypt2(new byte[]{}, 212));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (zipFileObj != null) {
                try {
                    zipFileObj.close();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (zipFileObj != null) {
                try {
                    zipFileObj.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        return unzipped;
    }

    /**
     * Extracts a zip read sequentially from inputStream, so entries arrive in stream order and
     * each file's bytes come straight from the ZipInputStream. The caller's inputStream is closed
     * on every exit path and cannot be reused. Unlike the file-based methods, exceptions here are
     * not printed; failure shows only as a false result.
     */
    public static boolean unzipStream(InputStream inputStream, String destDirPath) {
        boolean unzipped = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream, destDirPath}, null, changeQuickRedirect, true, 1640, new Class[]{InputStream.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        ZipInputStream zis = null;
        try {
            if (destDirPath != null && destDirPath.endsWith(StringDecoder.decrypt2(new byte[]{}, 18))) {
                byte[] b = new byte[1024];
                zis = new ZipInputStream(inputStream);
                while (true) {
                    // getNextEntry positions the stream at the next entry's data and returns null
                    // when no entries remain, which ends the loop.
                    ZipEntry ze = zis.getNextEntry();
                    if (ze != null) {
                        Logger.e(StringDecoder.decrypt2(new byte[]{}, 15), XorCipher.decrypt(new byte[]{}, 59) + ze.getName());
                        ensureWithinDir(destDirPath, ze.getName());
                        if (ze.isDirectory()) {
                            createDir(destDirPath, ze.getName());
                        } else {
                            createParentDir(destDirPath, ze.getName());
                            FileOutputStream fos = new FileOutputStream(destDirPath + ze.getName());
                            try {
                                while (true) {
                                    // zis.read returns -1 at the end of the current entry rather
                                    // than the whole archive, so this loop copies exactly one
                                    // file.
                                    int len = zis.read(b, 0, 1024);
                                    if (len == -1) {
                                        break;
                                    }
                                    fos.write(b, 0, len);
                                }
                                // closeEntry runs only after a complete copy; if the copy throws,
                                // the finally still closes fos before the outer handler returns
                                // false.
                                zis.closeEntry();
                            } finally {
                                fos.close();
                            }
                        }
                    } else {
                        zis.close();
                        break;
                    }
                }
                unzipped = true;
                if (zis != null) {
                    try {
                        zis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                closeQuietly(inputStream);
            } else {
                throw new IllegalArgumentException(StringDecoder.decrypt2(new byte[]{}, 226));
            }
        } catch (Exception e2) {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            closeQuietly(inputStream);
        } catch (Throwable th) {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            closeQuietly(inputStream);
            throw th;
        }
        return unzipped;
    }

    /**
     * Delegates with a 1024-byte buffer, so it also returns null for a null stream and closes the
     * stream after reading.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is}, null, changeQuickRedirect, true, 1634, new Class[]{InputStream.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        return toByteArrayWithBuffer(is, 1024);
    }

    /**
     * Reads until read returns -1 and returns all bytes collected; IOException from reading
     * propagates to the caller.
     */
    public static byte[] toByteArrayWithBuffer(InputStream is, int size) throws IOException {
        int bufferSize;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{is, new Integer(size)}, null, changeQuickRedirect, true, 1635, new Class[]{InputStream.class, Integer.TYPE}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else if (is == null) {
            return null;
        } else {
            // A buffer of length 0 makes read return 0 without consuming anything, so sizes below
            // 1 are raised to 1; size 0 therefore reads one byte per call.
            if (size < 1) {
                bufferSize = 1;
            } else {
                bufferSize = size;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
            output.close();
            // The input stream is closed here after a full read, so callers must not use it
            // afterwards.
            is.close();
            return output.toByteArray();
        }
    }

    /**
     * Resolves both paths canonically, following ".." segments and symbolic links, and accepts the
     * target only if it equals the base or starts with the base plus the platform separator. For
     * destDirPath "/data/out/" and entry "../x", the target becomes "/data/x", which fails the
     * prefix test and throws IOException. The added separator keeps "/data/outside" from passing
     * as inside "/data/out".
     */
    private static void ensureWithinDir(String destDirPath, String entryName) throws IOException {
        String basePath = new File(destDirPath).getCanonicalPath();
        String targetPath = new File(destDirPath + entryName).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
    }

    /**
     * Finds the last occurrence of a decoded string in entryName, keeps the name up to and
     * including the character at that position, and creates that path under destDirPath. A null
     * name or one without that string creates nothing, so the file lands directly in destDirPath.
     */
    private static void createParentDir(String destDirPath, String entryName) {
        if (PatchProxy.proxy(new Object[]{destDirPath, entryName}, null, changeQuickRedirect, true, 1639, new Class[]{String.class, String.class}, Void.TYPE).isSupported || entryName == null) {
            return;
        }
        int ix = entryName.lastIndexOf(StringDecoder.decrypt2(new byte[]{}, 46));
        if (ix >= 0) {
            File subDir = new File(destDirPath + StringDecoder.decrypt2(new byte[]{}, 20) + entryName.substring(0, ix + 1));
            if (!subDir.isDirectory()) {
                subDir.mkdirs();
            }
        }
    }

    /**
     * Reads the whole stream with an 8192-byte buffer and returns its bytes, or null when reading
     * fails, including a null inputStream, whose NullPointerException is caught. The loop ends on
     * any read result of 0 or less, and the stream is closed on every path through the finally
     * block.
     */
    public static byte[] readToBytes(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, 1636, new Class[]{InputStream.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int readLen = inputStream.read(buffer, 0, 8192);
                if (readLen <= 0) {
                    return outputStream.toByteArray();
                }
                outputStream.write(buffer, 0, readLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }
}
