package com.bravora.util;

/**
 * This class represents familiar Java primitive variables as a BitVector. This
 * allows multiple elements to be stored in the vector while using the minimum
 * possible amount of space.
 */
public class BitVector {
    /**
     * The CVS ID
     */
    static final String CVS_ID = "$Id$";

    /**
     * Characters are represented as 7-bit values in unicode.
     */
    public static final int CHAR_SIZE = 7;

    /**
     * The array of elements in this vector.
     */
    private byte[] m_bytes;

    /**
     * Constructs a BitVector of the specified size, where the size is the
     * number of bits.
     * 
     * @param p_size The size of the BitVector in bits; 0 or a negative number
     *        will result in a BitVector with no bytes allocated.
     */
    public BitVector(int p_size) {
        int size;
        if (p_size < 0) {
            size = 0;
        } else {
            // Rounds up to whole bytes: 9 bits need 2 bytes, so size() reports 16. A p_size within
            // 7 of Integer.MAX_VALUE overflows the sum, and the allocation throws
            // NegativeArraySizeException.
            size = (p_size + 7) / 8;
        }

        m_bytes = new byte[size];
    } // BitVector

    /**
     * Constructs a new BitVector out of a byte[].
     * 
     * @param p_byteArray The byte array that contains the bit contents for this
     *        BitVector. If it is non-null then the contents of the array
     *        will be copied into a new underlying array used by the BitVector.
     */
    public BitVector(byte[] p_byteArray) {
        int size;

        // The assignment inside the test reads the length only for a non-null array; null and
        // empty both give an empty vector.
        if (p_byteArray == null || ((size = p_byteArray.length) == 0)) {
            size = 0;
        }

        m_bytes = new byte[size];

        if (size > 0) {
            System.arraycopy(p_byteArray, 0, m_bytes, 0, size);
        }
    } // BitVector

    /**
     * Gets the underlying byte array that is the BitVector.
     * 
     * @return The underlying byte array.
     */
    public byte[] getBytes() {
        // This is the internal array itself, so writes to it change the vector.
        return m_bytes;
    } // getBytes

    /**
     * Gets the bit at the index.
     * 
     * @param int location The index into the vector.
     * @return int The value of the bit. True is 1 and false is 0.
     * @exception java.lang.IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public int getBit(int p_location) throws IndexOutOfBoundsException {
        // Bit n lives in byte n / 8 at position n % 8, lowest bit first: bit 10 is byte 1, mask
        // 0x04.
        return ((m_bytes[byteIndex(p_location)] & (0x1 << (bitIndex(p_location)))) != 0) ? 1
                : 0;
    } // getBit

    /**
     * Updates the bit at the index.
     * 
     * @param location The index into the vector the bit is to be stored.
     * @param value The value of the bit. 1 should be true, 0 should be false.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putBit(int p_location, int p_value)
            throws IndexOutOfBoundsException {
        int byteNum = byteIndex(p_location);
        int bitNum = bitIndex(p_location);

        // Clears the target bit, then ORs in only the lowest bit of p_value, so putBit(n, 2)
        // stores 0.
        m_bytes[byteNum] = (byte) ((m_bytes[byteNum] & ~(1 << bitNum))
                | ((p_value & 1) << bitNum));
    } // putBit

    /**
     * Retrieves a single boolean located within the BitVector.
     * 
     * @param location The offset into the BitVector the boolean has been stored
     *        at
     * @return The boolean represented by the bits at the specified location
     *         within the BitVector
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public boolean getBoolean(int p_location) throws IndexOutOfBoundsException {
        return getBit(p_location) != 0;
    } // getBoolean

    /**
     * Stores a single boolean into the BitVector
     * 
     * @param location The offset into the BitVector
     * @param value The boolean to store
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putBoolean(int p_location, boolean p_value)
            throws IndexOutOfBoundsException {
        putBit(p_location, p_value ? 1 : 0);
    } // putBoolean

    /**
     * Retrieves a small integer from a bit range in the BitVector. There is no
     * guaranteed bit representation support here, however, this is how the
     * method handles this method range checking.
     * 
     * You are guaranteed a bitlength 15 supports an int range of 0 to 32767
     * (15-bits) The maximum value positive signed short.
     * 
     * @param location The offset into the BitVector
     * @param length The number of bits to represent a number.
     * @return The integer represented by the bits at the specified location
     *         within the BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public int getInt(int p_location, int p_length)
            throws IndexOutOfBoundsException {
        // A negative p_location can pass this test; byteIndex then rejects it on the first getBit.
        if (p_length <= 0 || p_location + p_length > (m_bytes.length * 8)) {
            throw (new IndexOutOfBoundsException("BitVector length"));
        } // if

        int acc = 0;

        // Reads from the highest position down, so the bit at p_location becomes the least
        // significant: bits 1, 0, 1 at positions 3, 4, 5 give 5. Only the last 32 bits read
        // survive in the int.
        for (int i = (p_location + p_length) - 1; i >= p_location; i--) {
            acc <<= 1;
            acc |= getBit(i);
        }

        return acc;
    } // getInt

    /**
     * Stores a small integer into a bit range in the BitVector. There is no
     * guaranteed bit representation support here, however, this is how the
     * method handles this method range checking.
     * 
     * You are guaranteed a bitlength 15 supports an int range of 0 to 32767
     * (15-bits) The maximum value positive signed short.
     * 
     * @param location The offset into the BitVector
     * @param length The number of bits to represent a number.
     * @param value The int to store
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putInt(int p_location, int p_length, int p_value)
            throws IndexOutOfBoundsException {
        if (p_length <= 0 || p_location + p_length > (m_bytes.length * 8)) {
            throw (new IndexOutOfBoundsException("BitVector length"));
        }
        // if out of range
        if (p_value < 0 || p_value >= (int) Math.pow(2, p_length)) {
            throw (new IndexOutOfBoundsException("BitVector value"));
        }
        // Calculate and set the data
        int acc = p_value;

        for (int i = p_location; i < p_location + p_length; i++) {
            putBit(i, acc & 1);
            // LSB first
            acc >>= 1;
        }
    } // putInt

    /**
     * Retrieves a signed integer from a bit range in the BitVector. There is no
     * guaranteed bit representation support here, however, this is how the
     * method handles this method range checking.
     * 
     * 
     * @param location The offset into the BitVector
     * @param length The number of bits to represent a number.
     * @return The signed integer represented by the bits at the specified
     *         location within the BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public int getSignedInt(int p_location, int p_length)
            throws IndexOutOfBoundsException {
        // Sign and magnitude: the first bit is the sign and the next p_length - 1 bits are the
        // magnitude. A 4-bit field holds -7 to 7, and a stored -0 reads back as 0. p_length must
        // be at least 2.
        return getInt(p_location + 1, p_length - 1)
                * (getBoolean(p_location) ? -1 : 1);
    } // getSignedInt

    /**
     * Stores a signed integer into a bit range in the BitVector. There is no
     * guaranteed bit representation support here, however, this is how the
     * method handles this method range checking.
     * 
     * The native boolean data type is used here as opposed to a byte.
     * 
     * 
     * @param location The offset into the BitVector
     * @param length The number of bits to represent a number.
     * @param value The int to store
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putSignedInt(int p_location, int p_length, int p_value)
            throws IndexOutOfBoundsException {
        // putSignedInt(0, 4, -5) sets bit 0 and stores 5 in bits 1 to 3. The sign is written
        // before putInt checks the magnitude, so a value too large throws with the sign bit
        // already changed. Integer.MIN_VALUE always throws because Math.abs leaves it negative.
        putBoolean(p_location, p_value < 0);
        putInt(p_location + 1, p_length - 1, Math.abs(p_value));
    } // putSignedInt

    /**
     * Retrieves a poorly represented long from a bit range in the BitVector.
     * 
     * 
     * @param location The offset into the BitVector
     * @param length The number of bits to represent a number.
     * @return The long represented by the bits at the specified location within
     *         the BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public long getLong(int p_location, int p_length)
            throws IndexOutOfBoundsException {
        if (p_length <= 0 || p_location + p_length > (m_bytes.length * 8)) {
            throw (new IndexOutOfBoundsException("BitVector length"));
        }

        long acc = 0;

        for (int i = (p_location + p_length) - 1; i >= p_location; i--) {
            acc <<= 1;
            acc |= getBit(i);
        }

        return acc;
    } // getLong

    /**
     * Stores a poorly represented long into the BitVector.
     * 
     * 
     * @param location The index into the vector.
     * @param length The number of bits to represent a number.
     * @param value The long to store into the BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putLong(int p_location, int p_length, long p_value)
            throws IndexOutOfBoundsException {
        if (p_length <= 0 || p_location + p_length > (m_bytes.length * 8)) {
            throw (new IndexOutOfBoundsException("BitVector length"));
        }
        // if invalid value
        if (p_value < 0 || p_value >= (long) Math.pow(2, p_length)) {
            throw (new IndexOutOfBoundsException("BitVector value"));
        } // if
        // Calculate and set the data
        long acc = p_value;

        for (int i = p_location; i < p_location + p_length; i++) {
            putBit(i, (int) (acc & 1)); // LSB first
            acc >>= 1;
        }
    } // putLong

    /**
     * Retrieves a poorly represented signed long from a bit range in the
     * BitVector.
     * 
     * 
     * @param location The offset into the BitVector
     * @param length The number of bits to represent a number.
     * @return The signed long represented by the bits at the specified location
     *         within the BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public long getSignedLong(int p_location, int p_length)
            throws IndexOutOfBoundsException {
        // Same sign-and-magnitude layout as getSignedInt, reading the magnitude into a long.
        return getLong(p_location + 1, p_length - 1)
                * (getBoolean(p_location) ? -1 : 1);
    } // getSignedLong

    /**
     * Stores a poorly represented signed long into the BitVector.
     * 
     * 
     * @param location The index into the vector.
     * @param length The number of bits to represent a number.
     * @param value The signed long to store into the BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putSignedLong(int p_location, int p_length, long p_value)
            throws IndexOutOfBoundsException {
        // As in putSignedInt, the sign bit is written first; Long.MIN_VALUE always throws.
        putBoolean(p_location, p_value < 0);
        putLong(p_location + 1, p_length - 1, Math.abs(p_value));
    } // putSignedLong

    /**
     * Retrieves an English-language character represented by the specified
     * location in the BitVector. The default underlying bit representation is
     * actually as the unicode value.
     * 
     * 
     * @param location The offset into the BitVector the character has been
     *        stored at
     * @return The char represented by the specified offset within the BitVector
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public char getChar(int p_location) throws IndexOutOfBoundsException {
        return (char) getInt(p_location, CHAR_SIZE);
    } // getChar

    /**
     * Stores an English-language character as a 7-bit character representation
     * with the value being represented as a unicode number.
     * 
     * 
     * @param location The offset into the BitVector in terms of bits
     * @param value The character to be represented in BitVector
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putChar(int p_location, char p_value)
            throws IndexOutOfBoundsException {
        // Only the low 7 bits are kept, so characters above 127 change: 0xE9 is stored as 0x69,
        // 'i'.
        putInt(p_location, CHAR_SIZE, p_value & 0x007F);
    } // putChar

    /**
     * Retrieves an English-language String represented by the bits at the
     * specified bit offset within the BitVector.
     * 
     * 
     * @param location The offset into the BitVector the character has been
     *        stored at
     * @param length The length of the string in characters.
     * @return The String represented by the location,length pair within the
     *         current BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public String getString(int p_location, int p_length)
            throws IndexOutOfBoundsException {
        StringBuffer buf = new StringBuffer();

        // Characters sit at 7-bit strides, so p_length characters span p_length * 7 bits.
        for (int i = 0, limit = p_length * CHAR_SIZE; i < limit; i += CHAR_SIZE) {
            buf.append(getChar(p_location + i));
        }

        // trim drops the blank padding written by putString, and also any leading or trailing
        // blanks and control characters of the stored text.
        return buf.toString().trim();
    } // getString

    /**
     * Stores an English-language String represented by the bits at the
     * specified bit offset within the BitVector. The String is stored one
     * character per 7 bits, filled with blanks if needed.
     * 
     * 
     * @param location The offset into the BitVector the character has been
     *        stored at
     * @param length The length of the string in characters.
     * @param p_value The String to store within the current BitVector.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    public void putString(int p_location, int p_length, String p_value)
            throws IndexOutOfBoundsException {
        int i = 0;

        // Writes at most p_length characters, cutting longer strings, and advances 7 bits per
        // character. A null p_value throws NullPointerException.
        for (; (i < p_value.length()) && i < p_length; p_location += CHAR_SIZE) {
            putChar(p_location, p_value.charAt(i++));
        }

        // Pads the rest of the field with blanks: "ab" in a field of 4 is stored as "ab  " over 28
        // bits.
        while (i++ < p_length) {
            putChar(p_location, ' ');
            p_location += CHAR_SIZE;
        }
    } // putString

    /**
     * The number of available bits in this BitVector.
     * 
     * @return The number of available bits in this BitVector.
     */
    public int size() {
        return m_bytes.length * 8;
    } // size

    /**
     * Gets the index into the BitVector's underlying byte array for the
     * specified bit index.
     * 
     * @param location The offset into the BitVector to access in terms of bits.
     * @return The position within the underlying byte array
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds, go figure.
     */
    protected int byteIndex(int p_location) throws IndexOutOfBoundsException {
        // Both index helpers check the range, so every bit access outside 0 to size() - 1 throws.
        if (p_location < 0 || p_location >= (m_bytes.length * 8)) {
            throw (new IndexOutOfBoundsException("BitVector location"));
        } // if

        return p_location / 8;
    } // byteIndex

    /**
     * Gets the position of the specified bit index within its byte of the
     * BitVector's underlying byte array.
     * 
     * @param location The offset into the BitVector to access in terms of bits.
     * @return The position of the bit within its byte.
     * @exception IndexOutOfBoundsException
     *                If location is out of bounds.
     */
    protected int bitIndex(int p_location) throws IndexOutOfBoundsException {
        if (p_location < 0 || p_location >= (m_bytes.length * 8)) {
            throw (new IndexOutOfBoundsException("BitVector location"));
        } // if

        return p_location % 8;
    } // bitIndex
} // class BitVector
