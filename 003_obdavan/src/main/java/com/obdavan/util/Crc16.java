package com.obdavan.util;

/*
 * Modbus CRC-16: register starts at 0xFFFF, reflected polynomial 0xA001, no final XOR.
 * The caller sends the low byte first.
 */
public class Crc16 {

	public static short calc(byte[] buf, int len) {
		int crc = 0xFFFF;
		for (int i = 0; i < len; i++) {
			crc ^= buf[i] & 0xFF;
			for (int j = 0; j < 8; j++)
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
		}
		return (short) crc;
	}
}
