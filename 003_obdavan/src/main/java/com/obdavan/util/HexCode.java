package com.obdavan.util;

public class HexCode {

    // answer = lo nibble
    // returns an ASCII capital hex char
    public static byte loNibbletoHex(byte b) {
        b = (byte) (b & 0x0F);
        if (b <= 0x09) {
            b += 0x30;
        } else {
            b += 'A' - 0x0A;
        }
        return b;
    }

    // answer = hi nibble
    // returns an ASCII capital hex char
    public static byte hiNibbletoHex(byte b) {
        b = (byte) (b >> 4);
        b = (byte) (b & 0x0F);
        if (b <= 0x09) {
            b += 0x30;
        } else {
            b += 'A' - 0x0A;
        }
        return b;
    }

    // accepts byte, returns nibble OR throws exception
    private static byte hexToNibble(byte b) throws NumberFormatException {
        if (b >= '0' && b <= '9') {
            b -= 0x30;
        } else if (b >= 'A' && b <= 'F') {
            b -= 'A' - 0x0A;
        } else {
            throw new NumberFormatException();
        }
        return b;
    }

    // accepts 2 hex chars as ASCII, returns a byte
    // if any of the bytes aren't legal, throws an exception
    public static byte hexToByte(byte b1, byte b2) {
        return (byte) ((hexToNibble(b1) << 4) | hexToNibble(b2));
    }
}
