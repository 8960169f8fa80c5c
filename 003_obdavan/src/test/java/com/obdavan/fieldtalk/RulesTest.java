/*
 * Checks the masters' framing and argument rules without a device. Canned replies pass through
 * in-memory streams to test the RTU CRC and the ASCII LRC on both the request and the reply. Each
 * out-of-range argument must raise IllegalArgumentException. Loopback sockets show that the
 * timeout cannot change while a master is open, and that a refused connection leaves a master
 * closed.
 */
package com.obdavan.fieldtalk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

import com.obdavan.util.Crc16;

@Timeout(10)
class RulesTest {

	/** The reply as the line would give it; available() stays 0 so the pre-send flush keeps it. */
	static ByteArrayInputStream line(byte[] reply) {
		return new ByteArrayInputStream(reply) {
			public int available() {
				return 0;
			}
		};
	}

	/**
	 * Keeps the low 8 bits of each int, so values such as 0x9B need no casts at the call site.
	 */
	static byte[] bytes(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++)
			r[i] = (byte) b[i];
		return r;
	}

	@Test
	void rtuCrc() throws Exception {
		// calc returns the register as a signed short; on the wire it goes low byte first, so
		// 0xCDC5 is sent as C5 CD.
		assertEquals((short) 0xCDC5, Crc16.calc(bytes(1, 3, 0, 0, 0, 0x0A), 6));
		assertEquals((short) 0xA670, Crc16.calc(bytes(1, 3, 0x13, 0x87, 0, 2), 6));

		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		byte[] data = new byte[3];
		// Slave 1, function 3, four query bytes (start 0, count 1) and a 3-byte data buffer. The
		// canned reply is address, function, byte count 2, register 0x002A, then its CRC.
		new MbusRtuMessaging(line(bytes(1, 3, 2, 0, 0x2A, 0x39, 0x9B)), sent, 500, 0, 1).transceiveMessage(1, 3, bytes(0, 0, 0, 1), 4, data, 3);
		// The request's CRC is 0x0A84, appended as 84 then 0A.
		assertArrayEquals(bytes(1, 3, 0, 0, 0, 1, 0x84, 0x0A), sent.toByteArray());
		// The buffer gets what follows address and function, without the CRC: the byte count, then
		// the register's two bytes.
		assertArrayEquals(bytes(2, 0, 0x2A), data);
		// Only the register's low byte changes, to 0x2B, so the unchanged CRC no longer matches.
		assertThrows(ChecksumException.class, () -> new MbusRtuMessaging(line(bytes(1, 3, 2, 0, 0x2B, 0x39, 0x9B)), sent, 500, 0, 1)
				.transceiveMessage(1, 3, bytes(0, 0, 0, 1), 4, data, 3));
	}

	@Test
	void asciiLrc() throws Exception {
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		byte[] data = new byte[3];
		// Reply LRC: 01+03+02+00+2A = 0x30, whose two's complement is D0.
		new MbusAsciiMessaging(line(":010302002AD0\r\n".getBytes(StandardCharsets.US_ASCII)), sent, 500, 0)
				.transceiveMessage(1, 3, bytes(0, 0, 0, 1), 4, data, 3);
		// Request LRC: 01+03+00+00+00+01 = 5, so FB, followed by CR LF.
		assertEquals(":010300000001FB\r\n", sent.toString(StandardCharsets.US_ASCII));
		assertArrayEquals(bytes(2, 0, 0x2A), data);
		// D1 is one off the correct LRC, D0.
		assertThrows(ChecksumException.class, () -> new MbusAsciiMessaging(line(":010302002AD1\r\n".getBytes(StandardCharsets.US_ASCII)), sent, 500, 0)
				.transceiveMessage(1, 3, bytes(0, 0, 0, 1), 4, data, 3));
	}

	@Test
	void rangeChecks() throws Exception {
		MbusTcpMasterProtocol m = new MbusTcpMasterProtocol();
		MbusElamMasterProtocol elam = new MbusElamMasterProtocol();
		// Each value sits just past a limit: slave 255, references up to 65536, 2000 input
		// discretes, 1968 forced coils, 125 read and 123 written registers, and 121 in the write
		// part of function 23. The non-count limits are a 100000 ms timeout, 10 retries and port
		// 65535.
		Executable[] wrong = {
			() -> m.readMultipleRegisters(0, 1, new short[1]),
			() -> m.writeSingleRegister(256, 1, (short) 1),
			() -> m.readCoils(1, 0, new boolean[1]), // references count from one
			() -> m.writeCoil(1, 0x10001, true),
			() -> m.readInputDiscretes(1, 1, new boolean[2001]),
			() -> m.forceMultipleCoils(1, 1, new boolean[1969]),
			() -> m.readInputRegisters(1, 1, new short[126]),
			() -> m.writeMultipleRegisters(1, 1, new short[124]),
			() -> m.readWriteRegisters(1, 1, new short[1], 1, new short[122]),
			() -> m.readHistoryLog(1, 11, 1, new short[1]),
			() -> m.readHistoryLog(1, 1, 61, new short[1]),
			() -> m.setTimeout(100001),
			() -> m.setPollDelay(-1),
			() -> m.setRetryCnt(11),
			() -> m.setPort(65536),
			() -> m.configureCountFromZero(256),
			() -> m.adamSendReceiveAsciiCmd("x".repeat(246)), // 124 registers with its carriage return
			() -> elam.readMultipleRegisters(2296, 1, new short[1]),
			() -> elam.readMultipleRegisters(2295, 1, new short[2501]),
			() -> elam.openProtocol("/dev/null", 9600, 7, 0, 1), // RTU takes 8 data bits only
			() -> new MbusAsciiMasterProtocol().openProtocol("/dev/null", 9600, 6, 0, 1)};
		for (Executable call : wrong)
			assertThrows(IllegalArgumentException.class, call);

		// With 8 data bits the arguments pass, so the missing device shows up as an IOException
		// instead.
		assertThrows(IOException.class, () -> new MbusAsciiMasterProtocol().openProtocol("/no/such/port", 9600, 8, 0, 1));
		// A listener on a free loopback port lets openProtocol connect.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			m.setPort(s.getLocalPort());
			m.openProtocol("127.0.0.1");
			// While the master is open, changing the timeout is refused.
			assertThrows(IllegalStateException.class, () -> m.setTimeout(500));
			m.closeProtocol();
		}
		// A refused connection leaves each TCP master closed
		int refused;
		// Bound and closed again at once, so nothing listens on this port and a connect is
		// refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			refused = s.getLocalPort();
		}
		MbusRtuOverTcpMasterProtocol overTcp = new MbusRtuOverTcpMasterProtocol();
		m.setPort(refused);
		overTcp.setPort(refused);
		assertThrows(IOException.class, () -> m.openProtocol("127.0.0.1"));
		assertThrows(IOException.class, () -> overTcp.openProtocol("127.0.0.1"));
		// Neither master counts as open after its failed attempt.
		assertFalse(m.isOpen() || overTcp.isOpen());
	}
}
