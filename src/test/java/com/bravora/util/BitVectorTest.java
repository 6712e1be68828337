/*
 * Checks that BitVector stores values of several kinds in bit fields and reads them back
 * unchanged. It also checks that a vector built from a byte array keeps its own copy, and that
 * out-of-range locations and too-large values are refused.
 */
package com.bravora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BitVectorTest {

    @Test
    public void packedValuesComeBackAsPut() {
        // The fields lie end to end: 10 bits at 0, 8 at 10, 40 at 18 and at 58, and a flag at 98.
        // A char takes 7 bits, 99 to 105. The string gets four 7-bit characters, 106 to 133, so
        // the last flag sits at 134.
        BitVector bits = new BitVector(200);
        bits.putInt(0, 10, 1000);
        bits.putSignedInt(10, 8, -100);
        bits.putLong(18, 40, (1L << 38) + 5);
        bits.putSignedLong(58, 40, -((1L << 37) + 3));
        bits.putBoolean(98, true);
        bits.putChar(99, 'K');
        bits.putString(106, 4, "hi");
        bits.putBoolean(134, false);

        assertEquals(1000, bits.getInt(0, 10));
        assertEquals(-100, bits.getSignedInt(10, 8));
        assertEquals((1L << 38) + 5, bits.getLong(18, 40));
        assertEquals(-((1L << 37) + 3), bits.getSignedLong(58, 40));
        assertTrue(bits.getBoolean(98));
        assertEquals('K', bits.getChar(99));
        assertEquals("hi", bits.getString(106, 4));
        assertFalse(bits.getBoolean(134));
    }

    @Test
    public void byteArrayConstructorCopiesTheBytes() {
        // Bit 0 is expected to be the low bit of the first byte and bit 15 the high bit of the
        // second. Setting bytes[0] to 0 afterwards shows that the vector kept its own copy.
        byte[] bytes = { 1, (byte) 0x80 };
        BitVector bits = new BitVector(bytes);
        bytes[0] = 0;
        assertEquals(16, bits.size());
        assertEquals(1, bits.getBit(0));
        assertEquals(1, bits.getBit(15));
    }

    @Test
    public void refusesALocationPastTheEndAndAValueThatDoesNotFit() {
        BitVector bits = new BitVector(8);
        try {
            bits.getBit(bits.size());
            fail("location past size()");
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            // 3 bits hold at most 7. In the next case, 8 bits starting at bit 4 would end at bit
            // 11, past the 8-bit size.
            bits.putInt(0, 3, 8);
            fail("8 in 3 bits");
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            bits.putInt(4, 8, 1);
            fail("8 bits from bit 4 of 8");
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
