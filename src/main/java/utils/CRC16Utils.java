/*
 * Computes the two-byte check that ends every device frame; UDPClient.read drops any received
 * frame whose check doesn't match.
 */
package utils;

/**
 * CRC of the device frames.
 */
public class CRC16Utils {

    /**
     * CRC-16/MODBUS of the bytes as 4 hex digits, low byte first: FE90000700000002AA55 gives
     * "D1A8".
     */
    public static String getCRC3(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masking keeps a negative byte from sign-extending into the upper bits of crc.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return String.format("%02X%02X", crc & 0xFF, crc >>> 8);
    }
}
