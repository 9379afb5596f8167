/*
 * Converts strings and numbers into the upper-case hex text from which device frames are built,
 * and converts hex text back into the bytes that are sent.
 */
package utils;

import java.nio.charset.StandardCharsets;

import com.qiniu.util.Hex;

/**
 * Hex text helpers for the device frames. Hex text is upper case, two digits a byte.
 */
public class ByteUtil {

    /**
     * The hex text of the string's bytes: "AB" gives "4142".
     */
    public static String str2HexString(String str) {
        // The bytes are UTF-8, so a non-ASCII character takes several bytes and so several digit
        // pairs.
        return new String(Hex.encodeHex(str.getBytes(StandardCharsets.UTF_8), false));
    }

    /**
     * Hex with as few whole bytes as hold the number: 5 gives "05", 9020 gives "233C".
     */
    public static String decimal2fitHex(long num) {
        String hex = Long.toHexString(num).toUpperCase();
        // The added zero keeps the text to whole bytes: 5 becomes "05", while 9020 is already
        // "233C". A negative number gives all sixteen digits.
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /**
     * Hex padded with zeros to width digits: (2, 4) gives "0002".
     */
    public static String decimal2fitHex(long num, int width) {
        // Width is only a minimum: (0x12345, 4) gives "12345", five digits.
        return String.format("%0" + width + "X", num);
    }

    /**
     * The bytes of a hex text; text that is not hex throws IllegalArgumentException.
     */
    public static byte[] hexStr2bytes(String hex) {
        try {
            return Hex.decodeHex(hex.toCharArray());
        } catch (Hex.HexDecodeException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
