/*
 * Computes a hex digest of a ZIP archive as if one id-value pair had been removed from the signing
 * block that sits just before the central directory. computeDigest finds the
 * end-of-central-directory (EOCD) record through ZipEocdParser and checks the archive layout and
 * the block's footer. It then splits the block into pairs with parsePairs, drops the pair with id
 * 1296648281 and rebuilds the block with packPairs. Finally it streams the file once, digesting
 * the original bytes but swapping in the rebuilt block and an EOCD whose central directory offset
 * reflects the smaller block.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.qw.BufferSlicer;
import com.xiaomi.gamecenter.channel.st.qw.ZipEocdParser;
import com.xiaomi.gamecenter.channel.st.qw.ZipFormatException;
import com.xiaomi.onetrack.crypto.DigestUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.charge.decode.text.util.ObfuscatedStringsHelper;
import app.charge.decode.XorCipher;

public class ArchiveDigest {

  private final long eocdOffset;
  private final ByteBuffer eocdBuffer;
  private final long centralDirSize;
  private final long signingBlockOffset;
  private final ByteBuffer contents;

  /**
   * Only stores the given layout pieces; computeDigest is static and never builds an instance.
   */
  public ArchiveDigest(ByteBuffer contents, long signingBlockOffset, long centralDirSize, long eocdOffset, ByteBuffer eocdBuffer) {
    this.contents = contents;
    this.signingBlockOffset = signingBlockOffset;
    this.centralDirSize = centralDirSize;
    this.eocdOffset = eocdOffset;
    this.eocdBuffer = eocdBuffer;
  }

  /**
   * Returns null when the file does not exist or when the signing block has no pair with id
   * 1296648281; a layout that fails any check raises ZipFormatException.
   */
  public static String computeDigest(String path, String digestAlg) throws ZipFormatException, IOException, NoSuchAlgorithmException {
    File zipFile = new File(path);
    if (!zipFile.exists()) {
      return null;
    }
    RandomAccessFile in = new RandomAccessFile(zipFile, XorCipher.decrypt(
            new byte[]{}, 210));
    try {
      Pair<ByteBuffer, Long> eocd = ZipEocdParser.readEndRecord(in);
      ByteBuffer eocdBuf = eocd.first();
      long eocdOffset = eocd.second();
      // Archives carrying a ZIP64 locator are rejected, because the 32-bit EOCD fields read below
      // would not hold the real offsets.
      if (ZipEocdParser.hasZip64Locator(in, eocdOffset)) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 135));
      }
      long cdOffset = ZipEocdParser.getCentralDirectoryOffset(eocdBuf);
      if (cdOffset > eocdOffset) {
        throw new ZipFormatException(new StringBuilder(ObfuscatedStringsHelper.decrypt2(
                new byte[]{}, 137)).append(cdOffset).append(XorCipher.decrypt(
                new byte[]{}, 84)).append(eocdOffset).toString());
      }
      // The central directory must end exactly where the EOCD begins, so nothing can sit between
      // them.
      if (ZipEocdParser.getCentralDirectorySize(eocdBuf) + cdOffset != eocdOffset) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 44));
      }
      // The smallest signing block is 32 bytes: an 8-byte leading size plus the 24-byte footer
      // read next.
      if (cdOffset < 32) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 134) + cdOffset);
      }
      // The footer holds the block's size field followed by the 16-byte magic, and it ends right
      // at the central directory offset.
      ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
      in.seek(cdOffset - footer.capacity());
      in.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
      // signing block magic
      if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 214));
      }
      long size = footer.getLong(0);
      // Sizes below 24 cannot hold the footer. The upper bound keeps size + 8 within int range for
      // the cast below.
      if ((size < footer.capacity()) || (size > 2147483639)) {
        throw new ZipFormatException(new StringBuilder(ObfuscatedStringsHelper.decrypt2(
                new byte[]{}, 223)).append(size).toString());
      }
      // The size field does not count the leading 8-byte copy of itself. For example, size 4088
      // gives a 4096-byte block starting 4096 bytes before the central directory.
      int signingBlockSize = (int) (size + 8);
      long signingBlockOffset = cdOffset - signingBlockSize;
      if (signingBlockOffset < 0) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 36) + signingBlockOffset);
      }
      ByteBuffer signingBlock = ByteBuffer.allocate(signingBlockSize).order(ByteOrder.LITTLE_ENDIAN);
      in.seek(signingBlockOffset);
      in.readFully(signingBlock.array(), signingBlock.arrayOffset(), signingBlock.capacity());

      // The size at the block's start must match the copy in the footer.
      long sigSize = signingBlock.getLong(0);
      if (sigSize != size) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 98) + sigSize + XorCipher.decrypt(
                new byte[]{}, 113) + size);
      }
      Pair<ByteBuffer, Long> signingBlockPair = Pair.of(signingBlock, signingBlockOffset);
      Pair<ByteBuffer, Long> centralDirectoryPair = Pair.of(readRegion(in, cdOffset, (int) (eocdOffset - cdOffset)), cdOffset);
      // Contents are everything from offset 0 up to the start of the signing block.
      Pair<ByteBuffer, Long> contentsPair = Pair.of(readRegion(in, 0, (int) (long) signingBlockPair.second()), 0L);

      ChannelSigner sections = new ChannelSigner();
      sections.contents = contentsPair;
      sections.signingBlock = signingBlockPair;
      sections.centralDirectory = centralDirectoryPair;
      sections.endOfCentralDirectory = eocd;

      Map<Integer, ByteBuffer> idValuePairs = parsePairs(signingBlockPair.first());
      // The pair with id -262969152 must be present, or the archive is rejected outright.
      if (!idValuePairs.containsKey(-262969152)) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 147));
      }
      if (!idValuePairs.containsKey(1296648281)) {
        return null;
      }

      // packPairs rebuilds the block from the remaining pairs in their original order, which
      // LinkedHashMap preserves.
      idValuePairs.remove(1296648281);
      ByteBuffer rebuiltSigningBlock = packPairs(idValuePairs);

      byte[] rebuiltBlockBytes = rebuiltSigningBlock.array();
      int contentsEnd = sections.contents.first().remaining();
      long signingBlockLength = sections.signingBlock.first().remaining();
      long cenPos = sections.centralDirectory.second();
      // The EOCD stores the central directory offset at byte 16, so this is the file position of
      // that 4-byte field.
      int cdOffsetFieldPos = (int) (long) sections.endOfCentralDirectory.second() + 16;

      RandomAccessFile file = new RandomAccessFile(path,
              ObfuscatedStringsHelper.decrypt2(new byte[]{}, 96));
      byte[] bytes = new byte[8192];
      long length = file.length();
      int curPos = 0;
      MessageDigest digest = MessageDigest.getInstance(digestAlg);
      boolean signingBlockReached = false;
      boolean signingBlockReplaced = false;
      boolean cdOffsetReached = false;
      boolean cdOffsetPatched = false;
      int bytesRead = -1;
      // Digests the file with the rebuilt signing block in place of the original one
      // and the central directory offset in the EOCD adjusted to the new block size.
      while (curPos < length) {
        if (signingBlockReached && !signingBlockReplaced) {
          digest.update(rebuiltBlockBytes);
          file.seek(cenPos);
          // After the seek the file sits at the central directory, so curPos jumps over the
          // original block to stay in step.
          curPos += signingBlockLength;
          signingBlockReplaced = true;
        }
        if (cdOffsetReached && !cdOffsetPatched) {
          int patchedCdOffset = (int) cenPos;
          // The offset shrinks by the size difference between the original and rebuilt blocks. For
          // example, with the central directory at 10000, a 4096-byte old block and a 3072-byte
          // new one, the digest sees 8976.
          patchedCdOffset = patchedCdOffset - ((int) signingBlockLength - rebuiltSigningBlock.remaining());
          // The patched offset is written little-endian, the ZIP byte order. The skip below then
          // drops the original 4 bytes.
          digest.update(new byte[] { (byte)patchedCdOffset, (byte)(patchedCdOffset >> 8), (byte)(patchedCdOffset >> 16), (byte)(patchedCdOffset >>> 24)});
          file.skipBytes(4);
          curPos += 4;
          cdOffsetPatched = true;
        }
        int readSize;
        if (!signingBlockReached && curPos + 8192 > contentsEnd) {
          signingBlockReached = true;
          // If contentsEnd equals curPos this reads 0 bytes, and the next pass still performs the
          // splice.
          readSize = contentsEnd - curPos;
        } else if (!cdOffsetReached && curPos + 8192 > cdOffsetFieldPos) {
          cdOffsetReached = true;
          readSize = cdOffsetFieldPos - curPos;
        } else {
          long chunk = length - curPos;
          if (chunk > 8192) {
            chunk = 8192;
          }
          readSize = (int) chunk;
        }

        bytesRead = file.read(bytes, 0, readSize);
        if (bytesRead == -1) {
          break;
        }
        curPos += bytesRead;
        digest.update(bytes, 0, bytesRead);
      }
      file.close();
      // The second RandomAccessFile is closed here only on the normal path; the finally block
      // closes just the first one.
      return DigestUtils.toHex(digest.digest(), true);
    } finally {
      in.close();
    }
  }

  private static ByteBuffer readRegion(RandomAccessFile file, long position, int length) throws IOException {
    ByteBuffer targetRegion = ByteBuffer.allocate(length);
    targetRegion.order(ByteOrder.LITTLE_ENDIAN);
    file.seek(position);
    file.readFully(targetRegion.array(), targetRegion.arrayOffset(), targetRegion.capacity());
    return targetRegion;
  }

  /**
   * Serializes the pairs back into signing block form: the size, then each pair as length, id and
   * value, then the size again and the magic.
   */
  private static ByteBuffer packPairs(Map<Integer, ByteBuffer> pairs) {
    if ((pairs == null) || pairs.isEmpty()) {
      throw new RuntimeException(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 90));
    }
    // The 24 counts the trailing size copy and the 16-byte magic. Each pair adds its 8-byte
    // length, 4-byte id and value bytes. For example, one 100-byte value gives 136, and the buffer
    // is 144 bytes with the leading size.
    long pairsSize = 24L;
    for (Map.Entry<Integer, ByteBuffer> pair : pairs.entrySet()) {
      pairsSize += 12 + pair.getValue().remaining();
    }
    ByteBuffer buffer = ByteBuffer.allocate((int) (pairsSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
    buffer.putLong(pairsSize);
    for (Map.Entry<Integer, ByteBuffer> entry : pairs.entrySet()) {
      ByteBuffer value = entry.getValue();
      // The pair length covers the id plus the value, not the length field itself.
      buffer.putLong(value.remaining() + 4);
      buffer.putInt(entry.getKey());
      buffer.put(value.array(), value.arrayOffset() + value.position(), value.remaining());
    }
    buffer.putLong(pairsSize);
    buffer.putLong(2334950737559900225L);
    buffer.putLong(3617552046287187010L);

    // The computed size must fill the buffer exactly. Any leftover space means the size arithmetic
    // and the bytes written disagree.
    if (buffer.remaining() > 0) {
      throw new RuntimeException(XorCipher.decrypt(
              new byte[]{}, 36));
    }
    ((Buffer) buffer).flip();
    return buffer;
  }

  /**
   * Splits a signing block into its id-value pairs, keyed by id in file order. A repeated id
   * overwrites the earlier value but keeps the first position.
   */
  private static Map<Integer, ByteBuffer> parsePairs(ByteBuffer buffer) throws ZipFormatException {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(ObfuscatedStringsHelper.decrypt2(new byte[]{}, 8));
    }
    // Skips the leading 8-byte size and leaves out the trailing size copy and magic, so only the
    // pair sequence remains.
    ByteBuffer allPairs = BufferSlicer.slice(buffer, 8, buffer.capacity() - 24);
    Map<Integer, ByteBuffer> pairs = new LinkedHashMap<>();
    int entryCount = 0;
    while (allPairs.hasRemaining()) {
      entryCount++;
      if (allPairs.remaining() < 8) {
        throw new ZipFormatException(new StringBuilder(ObfuscatedStringsHelper.decrypt2(
                new byte[]{}, 253)).append(entryCount).toString());
      }
      long entrySize = allPairs.getLong();
      // Each length must at least cover the 4-byte id and must fit in an int for the casts below.
      if ((entrySize < 4) || (entrySize > Integer.MAX_VALUE)) {
        throw new ZipFormatException(XorCipher.decrypt(new byte[] {}, 157) + entryCount + XorCipher.decrypt(
                new byte[] {}, 129) + entrySize);
      }
      // The next pair's start is computed before the id is read, because the length is measured
      // from just after the length field.
      int nextEntryIndex = (int) entrySize + allPairs.position();
      if (entrySize > allPairs.remaining()) {
        throw new ZipFormatException(XorCipher.decrypt(
                new byte[]{}, 182) + entryCount + XorCipher.decrypt(
                new byte[]{}, 149) + entrySize + ObfuscatedStringsHelper.decrypt2(new byte[]{}, 244) + allPairs.remaining());
      }
      int id = allPairs.getInt();
      ByteBuffer dataBuffer = BufferSlicer.sliceFromPosition(allPairs, (int) entrySize - 4);
      pairs.put(id, dataBuffer);
      ((Buffer) allPairs).position(nextEntryIndex);
    }
    // A block with no pairs at all is treated as malformed.
    if (pairs.isEmpty()) {
      throw new ZipFormatException(new StringBuilder(XorCipher.decrypt(
              new byte[]{}, 78)).append(entryCount).toString());
    }
    return pairs;
  }
}
