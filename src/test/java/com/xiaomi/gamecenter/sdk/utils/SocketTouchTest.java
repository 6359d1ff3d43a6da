/*
 * Checks three helpers of SocketTouch: unique ids, bounded random numbers and formatting of cent
 * amounts.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketTouchTest {

    @Test
    public void uniqueIdsAreMd5HexOfFreshUuids() {
        String id = SocketTouch.generateUniqueId();
        // An id must be 32 lowercase hex characters, the length of an MD5 digest in hex, and two
        // calls must differ.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertNotEquals(id, SocketTouch.generateUniqueId());
    }

    @Test
    public void randomStaysWithinOneToBound() {
        Set<Integer> seen = new HashSet<>();
        // 300 draws from random(3) must all fall in 1 to 3 inclusive and must hit each value, so a
        // range that yields 0 or never yields 3 fails.
        for (int i = 0; i < 300; i++) {
            int value = SocketTouch.random(3);
            assertTrue(value >= 1 && value <= 3);
            seen.add(value);
        }
        assertEquals(3, seen.size());
    }

    @Test
    public void wholeAmountsOfCentsHaveNoFraction() {
        assertEquals("5", SocketTouch.formatCents(500));
        assertEquals("0", SocketTouch.formatCents(0));
        assertEquals("1234", SocketTouch.formatCents(123400));
    }
}
