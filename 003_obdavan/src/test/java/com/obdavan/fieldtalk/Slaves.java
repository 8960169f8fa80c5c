/*
 * Shared helpers for the transport tests. They build unit 1's j2mod process image, start a TCP or
 * serial j2mod slave serving it, and start a socat pseudo-terminal pair. exercise calls each
 * master function and checks its effect directly in the image. The master's references count from
 * one and j2mod's indices from zero, so reference n is index n - 1 throughout.
 */
package com.obdavan.fieldtalk;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import com.ghgande.j2mod.modbus.procimg.SimpleDigitalIn;
import com.ghgande.j2mod.modbus.procimg.SimpleDigitalOut;
import com.ghgande.j2mod.modbus.procimg.SimpleInputRegister;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;
import com.ghgande.j2mod.modbus.util.SerialParameters;

/** j2mod slaves, socat pseudo-terminal pairs, and the run of master functions each transport test makes. */
class Slaves {

	/** Unit 1's tables: 100 coils, discrete inputs (every third set), holding registers i, input registers 1000 + i. */
	static SimpleProcessImage image() {
		// Each loop adds one entry to each of the four tables, so indices 0 to 99 exist and
		// anything past reference 100 is out of range.
		SimpleProcessImage img = new SimpleProcessImage(1);
		for (int i = 0; i < 100; i++) {
			img.addDigitalOut(new SimpleDigitalOut(false));
			img.addDigitalIn(new SimpleDigitalIn(i % 3 == 0));
			img.addRegister(new SimpleRegister(i));
			img.addInputRegister(new SimpleInputRegister(1000 + i));
		}
		return img;
	}

	static ModbusSlave tcpSlave(SimpleProcessImage img, boolean rtuOverTcp) throws Exception {
		int port;
		// Port 0 asks the system for a free port, which is released again so the slave can bind
		// it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ModbusSlave slave = ModbusSlaveFactory.createTCPSlave(InetAddress.getLoopbackAddress(), port, 2, rtuOverTcp);
		slave.addProcessImage(1, img);
		slave.open();
		return slave;
	}

	static ModbusSlave serialSlave(String dev, String encoding, SimpleProcessImage img) throws Exception {
		SerialParameters p = new SerialParameters();
		p.setPortName(dev);
		p.setEncoding(encoding);
		ModbusSlave slave = ModbusSlaveFactory.createSerialSlave(p);
		slave.addProcessImage(1, img);
		slave.open();
		return slave;
	}

	/** Starts socat linking two pseudo-terminals at dir/a and dir/b; javax.comm lists dir/a for the master. */
	static Process socat(Path dir) throws Exception {
		Path a = dir.resolve("a"), b = dir.resolve("b");
		Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b)
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls every 50 ms at most 100 times, giving socat about 5 seconds to create both links.
		for (int i = 0; i < 100 && !(Files.exists(a) && Files.exists(b)); i++)
			Thread.sleep(50);
		assertTrue(Files.exists(b), "socat did not start");
		System.setProperty("javax.comm.ports", a.toString());
		return p;
	}

	/** Each function of MbusMasterFunctions on unit 1, checked against the slave's tables (j2mod counts from 0). */
	static void exercise(MbusMasterFunctions mb, SimpleProcessImage img, boolean fc23) throws Exception {
		boolean[] bits = new boolean[10];
		// Coil index 4 is reference 5, so the fifth of the ten bits read from reference 1 is set.
		img.getDigitalOut(4).set(true);
		mb.readCoils(1, 1, bits);
		assertArrayEquals(new boolean[] {false, false, false, false, true, false, false, false, false, false}, bits);
		mb.readInputDiscretes(1, 1, bits);
		// Indices 0, 3, 6 and 9 are set, since i % 3 == 0 for them.
		assertArrayEquals(new boolean[] {true, false, false, true, false, false, true, false, false, true}, bits);
		// Reference 3 is index 2.
		mb.writeCoil(1, 3, true);
		assertTrue(img.getDigitalOut(2).isSet());
		// Nine bits from reference 11: true at offsets 0, 2, 3 and 8 sets indices 10, 12, 13 and
		// 18, and index 11 gets false.
		mb.forceMultipleCoils(1, 11, new boolean[] {true, false, true, true, false, false, false, false, true});
		assertTrue(img.getDigitalOut(10).isSet() && !img.getDigitalOut(11).isSet() && img.getDigitalOut(13).isSet() && img.getDigitalOut(18).isSet());

		short[] regs = new short[3];
		mb.readMultipleRegisters(1, 1, regs);
		assertArrayEquals(new short[] {0, 1, 2}, regs);
		// Reference 2 starts at index 1, whose input register holds 1001.
		mb.readInputRegisters(1, 2, regs);
		assertArrayEquals(new short[] {1001, 1002, 1003}, regs);
		// Reference 20 is index 19; toShort reads the value back signed, as -2.
		mb.writeSingleRegister(1, 20, (short) -2);
		assertEquals(-2, img.getRegister(19).toShort());
		mb.writeMultipleRegisters(1, 21, new short[] {7, 8, 9});
		assertEquals(9, img.getRegister(22).getValue());
		img.getRegister(29).setValue(4242);
		// Mask write yields (current AND and) OR (or AND NOT and). 4242 is 0x1092, and 0x1092 &
		// 0x00F2 = 0x0092. Then 0x0025 & 0xFF0D = 0x0005, and together these give 0x0097 = 151.
		mb.maskWriteRegister(1, 30, (short) 0x00F2, (short) 0x0025);
		assertEquals(151, img.getRegister(29).getValue());
		if (fc23) {
			// Function 23 reads three registers from reference 1 and writes 5 and 6 to references
			// 41 and 42, which are indices 40 and 41.
			mb.readWriteRegisters(1, 1, regs, 41, new short[] {5, 6});
			assertArrayEquals(new short[] {0, 1, 2}, regs);
			assertEquals(6, img.getRegister(41).getValue());
		}

		// 32-bit values, low word in the first register by default
		int[] ints = new int[1];
		// With the default order, 0x5678 goes to reference 51 (index 50) and 0x1234 to index 51.
		mb.writeMultipleRegisters(1, 51, new int[] {0x12345678});
		assertEquals(0x5678, img.getRegister(50).getValue());
		assertEquals(0x1234, img.getRegister(51).getValue());
		mb.readMultipleRegisters(1, 51, ints);
		assertEquals(0x12345678, ints[0]);
		// Two input registers from index 0: 1000 is the low word and 1001 the high.
		mb.readInputRegisters(1, 1, ints);
		assertEquals(1000 | 1001 << 16, ints[0]);
		float[] floats = new float[2];
		mb.writeMultipleRegisters(1, 61, new float[] {1.5f, -0.25f});
		mb.readMultipleRegisters(1, 61, floats);
		assertArrayEquals(new float[] {1.5f, -0.25f}, floats);
		// Reference 3 means indices 2 and 3, taken as the low and high halves of the float's bits.
		mb.readInputRegisters(1, 3, floats);
		assertEquals(Float.intBitsToFloat(1002 | 1003 << 16), floats[0]);

		mb.configureCountFromZero(1);
		// Counting from zero, reference 50 is index 50, the register written above as reference
		// 51.
		mb.readMultipleRegisters(1, 50, ints);
		assertEquals(0x12345678, ints[0]);
		// Puts unit 1 back to counting from one, so the master is left with the usual mapping.
		mb.configureCountFromOne(1);
		// readExceptionStatus (FC7): j2mod answers it with an illegal-function reply, see the exception tests
	}
}
