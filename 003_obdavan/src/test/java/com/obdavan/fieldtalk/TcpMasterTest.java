/*
 * Runs the shared exercise against j2mod TCP and RTU-over-TCP slaves. It then checks exception
 * replies, and retries and timeout against a server that never answers. It also checks per-slave
 * word orders and that each function still passes the evaluation check. close() shuts whichever
 * master and slave a test left in the fields.
 */
package com.obdavan.fieldtalk;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;

import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

@Timeout(30)
class TcpMasterTest {
	SimpleProcessImage img = Slaves.image();
	ModbusSlave slave;
	MbusMasterFunctions mb;

	@AfterEach
	void close() throws Exception {
		if (mb != null)
			mb.closeProtocol();
		if (slave != null)
			ModbusSlaveFactory.close(slave);
	}

	/**
	 * Starts a plain TCP slave and opens a master on its port. Both go into the fields so close()
	 * ends them after the test.
	 */
	MbusTcpMasterProtocol tcp() throws Exception {
		slave = Slaves.tcpSlave(img, false);
		MbusTcpMasterProtocol m = new MbusTcpMasterProtocol();
		m.setPort(slave.getPort());
		m.openProtocol("127.0.0.1");
		mb = m;
		return m;
	}

	@Test
	void tcpMasterRunsEachFunction() throws Exception {
		Slaves.exercise(tcp(), img, true);
	}

	@Test
	void rtuOverTcpMasterRunsEachFunction() throws Exception {
		slave = Slaves.tcpSlave(img, true);
		MbusRtuOverTcpMasterProtocol m = new MbusRtuOverTcpMasterProtocol();
		mb = m;
		m.setPort(slave.getPort());
		m.openProtocol("127.0.0.1");
		Slaves.exercise(m, img, true);
	}

	@Test
	void exceptionRepliesAndReplyTimeout() throws Exception {
		tcp();
		// Function 7 gets an illegal-function exception reply. A read at reference 5000, far past
		// the 100 registers, gets illegal address, and each maps to its own exception class.
		assertThrows(MbusIllegalFunctionException.class, () -> mb.readExceptionStatus(1));
		assertThrows(MbusIllegalAddressException.class, () -> mb.readMultipleRegisters(1, 5000, new short[2]));
		// Closed here because mb is about to point at the master for the silent server.
		mb.closeProtocol();

		// a slave that takes requests and never answers: the first try and 2 retries, then ReplyTimeoutException
		AtomicInteger requests = new AtomicInteger();
		// Accepts connections but never writes a reply.
		try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				try {
					while (true)
						try (Socket s = silent.accept()) {
							// 12 bytes is one read-registers request over TCP: 7 header bytes,
							// then function, start and count. Only complete requests are counted,
							// at most one per accepted connection.
							if (s.getInputStream().readNBytes(12).length == 12)
								requests.incrementAndGet();
							// Blocks until the master closes or sends more; then the loop goes
							// back to accept.
							s.getInputStream().read(); // until the master gives up and closes
						}
				} catch (Exception closed) {
				}
			});
			t.setDaemon(true);
			t.start();
			MbusTcpMasterProtocol m = new MbusTcpMasterProtocol();
			mb = m;
			m.setPort(silent.getLocalPort());
			// Timeout and retries are set before openProtocol, since the timeout cannot change
			// while the master is open.
			m.setTimeout(300);
			m.setRetryCnt(2);
			m.openProtocol("127.0.0.1");
			long start = System.currentTimeMillis();
			assertThrows(ReplyTimeoutException.class, () -> m.readMultipleRegisters(1, 1, new short[2]));
			// Three tries of at least 300 ms each take at least 900 ms.
			assertTrue(System.currentTimeMillis() - start >= 900);
			// The first try and 2 retries each count one request.
			assertEquals(3, requests.get());
		}
	}

	@Test
	void wordOrdersPerSlave() throws Exception {
		tcp();
		// Only unit 1 is switched; its ints now put the high word in the first register.
		mb.configureBigEndianInts(1);
		mb.writeMultipleRegisters(1, 1, new int[] {0x12345678});
		assertEquals(0x1234, img.getRegister(0).getValue());
		assertEquals(0x5678, img.getRegister(1).getValue());
		int[] ints = new int[1];
		mb.readMultipleRegisters(1, 1, ints);
		assertEquals(0x12345678, ints[0]);
		mb.configureLittleEndianInts(1);
		// Little-endian ints take the first register as the low word, so the two halves swap.
		mb.readMultipleRegisters(1, 1, ints);
		assertEquals(0x56781234, ints[0]);

		// Rockwell's swapped floats put the high word first, like big-endian ints
		mb.configureSwappedFloats();
		mb.writeMultipleRegisters(1, 11, new float[] {1.0f});
		// 1.0f has bits 0x3F800000, so high word first puts 0x3F80 at index 10 and 0 at index 11.
		assertEquals(0x3F80, img.getRegister(10).getValue());
		assertEquals(0, img.getRegister(11).getValue());
		float[] floats = new float[1];
		mb.readMultipleRegisters(1, 11, floats);
		assertEquals(1.0f, floats[0]);
		mb.configureLittleEndianFloats();
		mb.readMultipleRegisters(1, 11, floats);
		// Read low word first, the registers give bits 0x00003F80, a tiny denormal rather than
		// 1.0.
		assertEquals(Float.intBitsToFloat(0x3F80), floats[0]);
	}

	@Test
	void evaluationCheckStaysInForce() throws Exception {
		// deliverMessage always returns -1 here, so no transport is opened or used. Each public
		// call must still throw EvaluationExpiredException.
		MbusTcpMasterProtocol m = new MbusTcpMasterProtocol() {
			protected int deliverMessage(int s, int f, byte[] q, int ql, byte[] r, int rl) {
				return -1;
			}
		};
		MbusElamMasterProtocol elam = new MbusElamMasterProtocol() {
			protected int deliverMessage(int s, int f, byte[] q, int ql, byte[] r, int rl) {
				return -1;
			}
		};
		short[] regs = new short[2];
		Executable[] calls = {
			() -> m.readCoils(1, 1, new boolean[8]),
			() -> m.readMultipleRegisters(1, 1, regs),
			() -> m.writeMultipleRegisters(1, 1, regs),
			() -> m.writeCoil(1, 1, true),
			() -> m.forceMultipleCoils(1, 1, new boolean[8]),
			() -> m.writeSingleRegister(1, 1, (short) 1),
			() -> m.maskWriteRegister(1, 1, (short) 1, (short) 2),
			() -> m.readWriteRegisters(1, 1, regs, 1, regs),
			() -> m.readExceptionStatus(1),
			() -> m.readHistoryLog(1, 1, 1, regs),
			() -> elam.readMultipleRegisters(2000, 1, regs)};
		// The counter is static and shared with other tests, so only its increase is checked: one
		// per call, 11 in all.
		long before = EvaluationExpiredException.getCounter();
		for (Executable call : calls)
			assertThrows(EvaluationExpiredException.class, call);
		assertEquals(before + calls.length, EvaluationExpiredException.getCounter());
	}
}
