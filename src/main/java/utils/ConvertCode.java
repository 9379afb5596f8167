/*
 * Pads an int to a fixed-width frame field through ByteUtil; a negative value widens to sixteen
 * digits.
 */
package utils;

/**
 * Number to frame field conversions.
 */
public class ConvertCode {

    /**
     * The value as a field of the given byte count: (115200, 4) gives "0001C200".
     */
    public static String intToHexString(int value, int bytes) {
        return ByteUtil.decimal2fitHex(value, bytes * 2);
    }
}
