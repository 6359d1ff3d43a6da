/*
 * Checks that AesCipher's hex and Base64 decryption entry points report failure by returning null
 * instead of throwing.
 */
package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void failedDecryptionAnswersNull() {
        // The cipher's name is hidden, so every decryption fails here, as one with a wrong key does.
        assertNull(AesCipher.decryptFromHex("00112233445566778899aabbccddeeff", "0123456789abcdef"));
        // The Base64 input uses the URL-safe alphabet, with "_" in place of "/".
        assertNull(AesCipher.decryptFromBase64("ABEiM0RVZneImaq7zN3u_w", "0123456789abcdef"));
    }
}
