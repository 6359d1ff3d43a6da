/*
 * Holds the one shared marker constant used to find the channel block at the end of an APK.
 */
package com.xiaomi.gamecenter.channel.st;

/**
 * The 6 bytes that end an APK whose ZIP comment carries a channel block.
 */
public final class MagicBytes {
    public static final byte[] BYTES = {0x43, 0x48, 0x4E, 0x4C, 0x76, 0x31};
}
