package com.torrerex.ocelot.core.util.encoder;

import java.nio.charset.Charset;

/**
 * 
 * Block cipher encryption/decryption utilities for ASCII strings
 */
public abstract class STBBlockCipher {

    private static final int START_KEY = 1;
    private static final int C1 = 528;
    private static final int C2 = 227;
    private static final int BYTE_SIZE = 8;
    private static final int HEX_RADIX = 16;

    public static int toUnsignedByteValue(byte b) {
        // Convert byte to unsigned byte value.
        return b & 0xFF;
    }

    public static String toHex(int valueToConvert, int minimumLengh) {
        StringBuilder result = new StringBuilder();
        result.append(Integer.toHexString(valueToConvert).toUpperCase());

        // At most seven zeros are prepended and longer values are never cut. For example,
        // toHex(0xA, 2) gives "0A".
        for (int i = 1; i < BYTE_SIZE; i++) {
            if (result.length() >= minimumLengh) {
                return result.toString();
            } else {
                result.insert(0, "0");
            }
        }
        return result.toString();
    }

    /**
     * Encrypts the string into a hex string
     * 
     * @param s the ASCII string to encrypt
     * @return the encrypted hex string
     */
    public static String encryptString(final String s) {
        StringBuilder result = new StringBuilder();

        byte b = 0;
        int key = START_KEY;
        // Each input character yields two hex characters, so the output is twice the input length.
        // Key arithmetic is int and wraps on overflow.
        for (int i = 0; i < s.length(); i++) {
            // First, shift key right for 8 bits. Then xor the shifted key with byte value.
            b = (byte) (s.getBytes(Charset.forName("US-ASCII"))[i] ^ (key >> BYTE_SIZE));

            // Convert b to an unsigned byte and output the hex value of it
            result.append(toHex(toUnsignedByteValue(b), 2)); 

            // Calculate key for next turn.
            key = (toUnsignedByteValue(b) + key) * C1 + C2;
        }
        return result.toString();
    }

    /**
     * Decrypts a hex string produced by encryptString
     * 
     * @param s the encrypted hex string
     * @return the decrypted string
     */
    public static String decryptString(final String s) {

        StringBuilder result = new StringBuilder();

        byte b = 0;
        int key = START_KEY;
        // A trailing odd hex character is ignored. A non-hex pair throws NumberFormatException.
        for (int i = 1; i <= s.length() / 2; i++) {
            // Convert hex string to byte.
            b = (byte) Integer.parseInt(s.substring((i * 2 - 2), (i * 2)), HEX_RADIX);

            // Xor the unsigned byte with the shifted key and append the resulting character.
            result.append(Character.toString((char) (((byte) ((toUnsignedByteValue(b) ^ (key >> BYTE_SIZE)) & 0xFF)))));
            // The next key depends on the cipher byte, not the plain byte, so decryption can
            // rebuild the key sequence from its input. This line must match the one in
            // encryptString. For example, 'A' (0x41) with key 1 gives "41", and the next key is
            // (65+1)*528+227 = 35075.
            key = (toUnsignedByteValue(b) + key) * C1 + C2;
        }
        return result.toString();
    }
}
