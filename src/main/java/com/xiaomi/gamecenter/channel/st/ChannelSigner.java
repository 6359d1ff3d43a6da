/*
 * Embeds an encrypted channel string in a zip archive's end-of-central-directory comment, and
 * later reads, strips or digests it. writeChannel encrypts the text with AES and appends it,
 * followed by a two-byte little-endian length and the six MagicBytes.BYTES. It also enlarges the
 * comment-length field so the archive stays a valid zip. readChannel, removeChannel, stripChannel
 * and computeFileDigest find the block from the file end: the last six bytes must match the magic,
 * the short before them gives the ciphertext length, and the ciphertext sits just before that
 * short. Encryption and decryption each build their key from a hex string and require it to decode
 * to 16 bytes.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.ZipEocdParser;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.onetrack.crypto.DigestUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.charge.decode.u8975u6b1au6b1au6b1au77d8;
import app.charge.decode.u8975u6b1au77d8u8070_2;

/**
 * The static helpers carry the channel logic; the four Pair fields and toString are instance state
 * that those helpers do not touch.
 */
public class ChannelSigner {
    /**
     * 16 bytes is an AES-128 key; both cipher methods reject a decoded key of any other length.
     */
    private static final int AES_KEY_LENGTH_BYTES = 16;

    /**
     * Returns the decrypted channel text, or throws when the trailer magic is absent, the stored
     * length is not positive, or decryption fails; the file is closed in every case.
     */
    public static String readChannel(File file) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 138));
            // The trailer is the last six bytes; a file shorter than six bytes gives a negative
            // seek, which RandomAccessFile rejects with IOException.
            long position = raf.length() - 6;
            byte[] tail = new byte[6];
            raf.seek(position);
            raf.readFully(tail);

            if (matchesMagic(tail)) {
                raf.seek(position - 2);
                // The length is a signed short, so a stored value above 32767 reads as negative
                // and is refused below.
                short channelLength = readShortLE(raf);
                if (channelLength <= 0) {
                    throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 130));
                }

                // With length 16 in a 1000-byte file, the magic is at 994, the length at 992, and
                // the ciphertext is read from 976 to 991.
                raf.seek((position - 2) - channelLength);
                byte[] channelBytes = new byte[channelLength];
                raf.readFully(channelBytes);
                return new String(decryptAes(channelBytes), u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 173));
            } else {
                throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 40));
            }
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Hashes the archive as if its comment were empty, so the digest matches the archive before a
     * channel was added, provided it had no comment then; returns null when there is no magic
     * trailer or the stored length is not positive.
     */
    public static String computeFileDigest(String filePath, String digestAlg) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(filePath, u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 195));
            long position = raf.length() - 6;
            byte[] tail = new byte[6];
            raf.seek(position);
            raf.readFully(tail);

            if (matchesMagic(tail)) {
                raf.seek(position - 2);
                short channelLength = readShortLE(raf);
                if (channelLength > 0) {
                    position = 0;
                    raf.seek(position);
                    MessageDigest digest = MessageDigest.getInstance(digestAlg);
                    byte[] buffer = new byte[8192];
                    // The excluded tail is the ciphertext, its two-byte length, the six magic
                    // bytes and the two-byte comment-length field; for length 16 in a 1000-byte
                    // file, bytes 0 to 973 are hashed.
                    long remaining = raf.length() - (channelLength + 6 + 4);

                    // Digest everything before the channel block, then a zero comment length
                    while (position < remaining) {
                        long toRead = remaining - position;
                        if (toRead > 8192) {
                            toRead = 8192;
                        }
                        int bytesRead = raf.read(buffer, 0, (int) toRead);
                        if (bytesRead == -1) {
                            break;
                        }
                        position += bytesRead;
                        digest.update(buffer, 0, bytesRead);
                    }
                    // These two zeros stand in for the excluded comment-length field, reproducing
                    // an empty comment.
                    digest.update((byte) 0);
                    digest.update((byte) 0);
                    raf.close();
                    return DigestUtils.toHex(digest.digest(), true);
                }
            }
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
        return null;
    }

    /**
     * Reads exactly two bytes and decodes them low byte first, so 0x10 0x00 gives 16.
     */
    private static short readShortLE(DataInput dataInput) throws IOException {
        byte[] buffer = new byte[2];
        dataInput.readFully(buffer);
        return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Only the low 16 bits of value are written, low byte first; larger values wrap.
     */
    private static void writeShortLE(int value, DataOutput dataOutput) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) value);
        dataOutput.write(buffer.array());
    }

    /**
     * Appends the encrypted channel to the zip comment. Throws on a missing file, on null or empty
     * text, or on an archive with a zip64 locator, and writes nothing when a magic trailer is
     * already present.
     */
    public static void writeChannel(File file, String channelInfo) throws Exception {
        if (file == null || !file.exists() || !file.isFile() || channelInfo == null || channelInfo.isEmpty()) {
            throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 52) + file
                    + u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 243) + channelInfo);
        }

        // Encryption runs before the file is opened, so a key or cipher failure leaves the file
        // untouched.
        byte[] encrypted = encryptAes(channelInfo);
        Pair<ByteBuffer, Long> eocdPair = null;
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(file, u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 142));
            try {
                // The pair holds the end-of-central-directory record and its file offset; the
                // offset is used both for the zip64 check and later for locating the
                // comment-length field.
                Pair<ByteBuffer, Long> endRecord = ZipEocdParser.readEndRecord(raf);
                long eocdPosition = endRecord.getSecond();
                eocdPair = endRecord;
                if (ZipEocdParser.hasZip64Locator(raf, eocdPosition)) {
                    throw new ZipFormatException(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 81));
                }
            } finally {
                raf.close();
            }
        }

        // An end-of-central-directory record of 22 bytes has no comment yet
        if (eocdPair.getFirst().remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(file, u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 119));
            // Without a comment, the comment-length field is the file's last two bytes; a 16-byte
            // ciphertext sets it to 16 + 2 + 6 = 24, and the block is appended after it.
            raf.seek(file.length() - 2);
            writeShortLE(encrypted.length + 2 + 6, raf);
            raf.write(encrypted);
            writeShortLE(encrypted.length, raf);
            raf.write(MagicBytes.BYTES);
            raf.close();
        } else if (!hasMagicTrailer(file)) {
            // Offset 20 of the record holds its two-byte comment length.
            int commentLength = ZipEocdParser.readUnsignedShort(eocdPair.getFirst(), 20);
            int remaining = commentLength + encrypted.length + 2;
            RandomAccessFile raf = new RandomAccessFile(file, u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 101));
            // The record's fixed part is 22 bytes, so offset + 20 is the comment-length field; it
            // grows by the ciphertext length plus the eight bytes of length and magic.
            raf.seek(eocdPair.getSecond() + 22 - 2);
            writeShortLE(remaining + 6, raf);
            // Writing starts right after the existing comment, which extends the file.
            raf.seek(eocdPair.getSecond() + 22 + commentLength);
            raf.write(encrypted);
            writeShortLE(encrypted.length, raf);
            raf.write(MagicBytes.BYTES);
            raf.close();
        }
    }

    /**
     * Encodes content with a charset and encrypts it with the decoded key; every failure,
     * including the key checks just below, is caught and rethrown as a new Exception with the
     * cause attached.
     */
    public static byte[] encryptAes(String content) throws Exception {
        try {
            // hexToBytes returns null for an odd-length string and throws on a non-hex character;
            // both end in the catch below.
            byte[] rawKey = hexToBytes(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 183));
            if (rawKey == null) {
                System.out.print(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 33));
                throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 75));
            } else if (rawKey.length != AES_KEY_LENGTH_BYTES) {
                throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 219));
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 102));
            Cipher cipher = Cipher.getInstance(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 105));
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(content.getBytes(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 204)));
        } catch (Exception e) {
            System.out.println(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 9));
            throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 129), e);
        }
    }

    /**
     * Reverses encryptAes for the bytes stored in the trailer and returns the raw plaintext, which
     * readChannel turns into a String; errors are wrapped the same way.
     */
    public static byte[] decryptAes(byte[] encryptedContent) throws Exception {
        try {
            byte[] rawKey = hexToBytes(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 157));
            if (rawKey == null) {
                System.out.print(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 207));
                throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 209));
            } else if (rawKey.length != AES_KEY_LENGTH_BYTES) {
                throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 94));
            }

            SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 220));
            Cipher cipher = Cipher.getInstance(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 153));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // doFinal throws when the input cannot be decrypted with this key and transformation,
            // and that failure reaches the catch below.
            return cipher.doFinal(encryptedContent);
        } catch (Exception e) {
            System.out.println(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 123));
            throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 50), e);
        }
    }

    /**
     * Removes the trailer block and zeroes the comment-length field, returning true or throwing;
     * the channel is not decrypted first.
     */
    public static boolean removeChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 186) + file);
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 68));
            long position = raf.length() - 6;
            byte[] tail = new byte[6];
            raf.seek(position);
            raf.readFully(tail);

            if (!matchesMagic(tail)) {
                throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 185));
            }

            raf.seek(position - 2);
            short channelLength = readShortLE(raf);
            if (channelLength <= 0) {
                throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 175));
            }

            // Reset the zip comment length and cut off the channel block
            raf.seek((position - 2) - channelLength - 2);
            writeShortLE(0, raf);
            // With length 16 in a 1000-byte file, the field at 974 is zeroed and the file is cut
            // to 976 bytes, dropping 16 + 2 + 6.
            raf.setLength(file.length() - (channelLength + 6 + 2));
            return true;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Compares byte by byte against MagicBytes.BYTES; any array that is not exactly six bytes long
     * is rejected.
     */
    private static boolean matchesMagic(byte[] tail) {
        if (tail.length != 6) {
            return false;
        }

        for (int i = 0; i < 6; i++) {
            if (tail[i] != MagicBytes.BYTES[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts each pair of hex digits into one byte, so "0aff" gives {0x0a, (byte) 0xff}; odd
     * lengths give null, and non-hex digits throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        if (len % 2 == 1) {
            return null;
        }

        byte[] bytes = new byte[len / 2];
        for (int i = 0; i != len / 2; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }

    /**
     * Works like removeChannel, except that the block must first decrypt through readChannel, so
     * an unreadable block leaves the file unchanged.
     */
    public static boolean stripChannel(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 86) + file);
        }

        // Fails when the stored channel block cannot be read back
        ChannelSigner.readChannel(file);
        // The file is opened again here because readChannel closes its own handle.
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 37));
            long position = raf.length() - 6;
            byte[] tail = new byte[6];
            raf.seek(position);
            raf.readFully(tail);

            if (!matchesMagic(tail)) {
                throw new Exception(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 134));
            }

            raf.seek(position - 2);
            short channelLength = readShortLE(raf);
            if (channelLength <= 0) {
                throw new Exception(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 248));
            }

            raf.seek((position - 2) - channelLength - 2);
            writeShortLE(0, raf);
            raf.setLength(file.length() - (channelLength + 6 + 2));
            return true;
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Opens the file as a jar, looks up one entry by name and the first entry whose name matches a
     * pattern, and returns true on every path; an IOException is printed rather than thrown.
     */
    public static boolean checkJarEntries(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            JarEntry namedEntry = jarFile.getJarEntry(u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 189));
            JarEntry matchingEntry = null;
            Enumeration<JarEntry> entries = jarFile.entries();

            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.matches(u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 101))) {
                    matchingEntry = jarFile.getJarEntry(name);
                    break;
                }
            }

            if (namedEntry == null || matchingEntry == null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Reports only whether the last six bytes match the magic, opening and closing its own handle.
     */
    private static boolean hasMagicTrailer(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 1));
            long position = raf.length() - 6;
            byte[] tail = new byte[6];
            raf.seek(position);
            raf.readFully(tail);
            return matchesMagic(tail);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Each pair holds a buffer and a long, and toString prints all four fields in declaration
     * order.
     */
    public Pair<ByteBuffer, Long> contents;
    public Pair<ByteBuffer, Long> signingBlock;
    public Pair<ByteBuffer, Long> centralDirectory;
    public Pair<ByteBuffer, Long> endOfCentralDirectory;

    @Override
    public String toString() {
        return u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 66) + contents
                + u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 152) + signingBlock
                + u8975u6b1au6b1au6b1au77d8.襵欚欚欚矘(new byte[]{}, 60) + centralDirectory
                + u8975u6b1au77d8u8070_2.襵欚欚欚矘(new byte[]{}, 252) + endOfCentralDirectory;
    }
}
