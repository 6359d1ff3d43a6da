/*
 * Sends one SNTP client request, checks the reply and stores three results in public fields that
 * the getters return: server time, device uptime at the reply and the clock offset. The getters
 * return zero until a queryHost call succeeds, and a failed call leaves earlier results unchanged.
 * The static helpers convert between Java milliseconds and 64-bit big-endian NTP time stamps,
 * which are 32-bit seconds since 1900 plus a 32-bit fraction.
 */
package app.common.system.android.storage;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SNTP client (RFC 4330): asks one time server over UDP and keeps the time it measured, the device's
 * uptime when the reply came and the offset of the device clock.
 */
public class NtpClient {
    public static final int NTP_PORT = 123;
    public static final int PACKET_SIZE = 48;
    public static final int MODE_CLIENT = 3;
    public static final int MODE_SERVER = 4;
    public static final int VERSION = 3;
    /**
     * Byte offsets of the three time stamps inside the 48-byte packet.
     */
    public static final int ORIGINATE_TIME = 24;
    public static final int RECEIVE_TIME = 32;
    public static final int TRANSMIT_TIME = 40;
    /** Seconds from 1900-01-01 (where NTP time starts) to 1970-01-01. */
    public static final long SECONDS_1900_TO_1970 = 2208988800L;

    public long ntpTime;
    public long ntpTimeReference;
    public long offset;

    public boolean queryHost(String host, int timeoutMs) {
        DatagramSocket socket = null;
        try {
            InetAddress address = InetAddress.getByName(host);
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[PACKET_SIZE];
            // First byte: leap 0, version 3 in bits 3 to 5 and mode 3 in bits 0 to 2, giving 0x1b.
            buffer[0] = (byte) (VERSION << 3 | MODE_CLIENT);

            long requestTime = System.currentTimeMillis();
            // Uptime measures the round trip, because the wall clock could be changed while the
            // request waits.
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, TRANSMIT_TIME, requestTime);
            // The transmit stamp is kept so it can be matched against the originate field that the
            // server echoes back.
            byte[] sent = Arrays.copyOfRange(buffer, TRANSMIT_TIME, TRANSMIT_TIME + 8);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));

            // The reply overwrites the same buffer that the request used.
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            long responseTicks = SystemClock.elapsedRealtime();
            // The device time of the reply comes from the request time plus the measured round
            // trip, instead of a second clock read.
            long responseTime = requestTime + (responseTicks - requestTicks);

            // The leap indicator, mode and stratum are decoded from the first two bytes for the
            // checks below.
            int leap = (buffer[0] >> 6) & 0x3;
            int mode = buffer[0] & 0x7;
            int stratum = buffer[1] & 0xff;
            // the reply must come from a synchronised server and answer this request
            if (reply.getLength() < PACKET_SIZE || leap == 3 || mode != MODE_SERVER || stratum < 1 || stratum > 15
                    || !Arrays.equals(sent, Arrays.copyOfRange(buffer, ORIGINATE_TIME, ORIGINATE_TIME + 8))) {
                return false;
            }
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME);

            // SNTP offset ((T2 - T1) + (T3 - T4)) / 2: request 1000, server receive 1600, server
            // transmit 1610 and reply 1200 give (600 + 410) / 2 = 505.
            offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            // Server time at the reply is the device reply time plus the offset: 1200 + 505 = 1705
            // in the example.
            ntpTime = responseTime + offset;
            // Pairs ntpTime with an uptime mark, so adding the uptime elapsed since then gives a
            // current server time.
            ntpTimeReference = responseTicks;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** Server time (ms since 1970) when the reply came. */
    public long getNtpTime() {
        return ntpTime;
    }

    /** SystemClock.elapsedRealtime() when the reply came. */
    public long elapsedTime() {
        return ntpTimeReference;
    }

    /** Server time minus the device clock, in ms. */
    public long getOffset() {
        return offset;
    }

    public static long read32(byte[] buffer, int offset) {
        // Reads an unsigned big-endian 32-bit value. Masking each byte into a long stops sign
        // extension, so ff ff ff ff reads as 4294967295.
        return ((buffer[offset] & 0xffL) << 24) | ((buffer[offset + 1] & 0xffL) << 16)
                | ((buffer[offset + 2] & 0xffL) << 8) | (buffer[offset + 3] & 0xffL);
    }

    /** An NTP time stamp (seconds since 1900 and a 32-bit fraction) as ms since 1970. */
    public static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // with the top bit clear the time lies in the era that starts in February 2036
        if ((seconds & 0x80000000L) == 0) {
            seconds += 0x100000000L;
        }
        // Seconds 2208988801 and fraction 0x80000000 give 1 * 1000 + 500 = 1500 ms.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }

    public static void writeTimeStamp(byte[] buffer, int offset, long time) {
        // Inverse of readTimeStamp: 1500 ms gives seconds 2208988801 and fraction 500 * 2^32 /
        // 1000 = 2147483648.
        long seconds = time / 1000 + SECONDS_1900_TO_1970;
        long fraction = (time % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // Writes the most significant byte first; the byte casts keep only the low 32 bits of
            // each value.
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
