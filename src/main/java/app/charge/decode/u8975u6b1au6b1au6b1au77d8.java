/*
 * Builds a String from the given bytes using the platform's default charset.
 */
package app.charge.decode;

/** Returns the hidden text as it is given; no decoding. */
public class u8975u6b1au6b1au6b1au77d8 {
    public static String 襵欚欚欚矘(byte[] data, int key) {
        return new String(data);
    }
}
