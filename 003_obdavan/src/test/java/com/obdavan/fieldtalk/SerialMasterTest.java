package com.obdavan.fieldtalk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;
import com.obdavan.util.Crc16;

/** Masters on one end of a socat pseudo-terminal pair, the slave on the other. */
@Timeout(30)
class SerialMasterTest {
	@TempDir
	Path dir;
	Process socat;
	SimpleProcessImage img = Slaves.image();
	ModbusSlave slave;
	MbusSerialMasterProtocol mb;

	@BeforeEach
	void pty() throws Exception {
		socat = Slaves.socat(dir);
	}

	@AfterEach
	void close() throws Exception {
		if (mb != null)
			mb.closeProtocol();
		if (slave != null)
			ModbusSlaveFactory.close(slave);
		socat.destroy();
		socat.waitFor();
	}

	String dev(String end) {
		return dir.resolve(end).toString();
	}

	@Test
	void rtuMasterRunsEachFunction() throws Exception {
		slave = Slaves.serialSlave(dev("b"), "rtu", img);
		MbusRtuMasterProtocol m = new MbusRtuMasterProtocol();
		mb = m;
		// 8N1 in the subclass's order: dataBits, parity, stopBits
		m.openProtocol(dev("a"), 9600, 8, MbusSerialMasterProtocol.PARITY_NONE, MbusSerialMasterProtocol.STOPBITS_1);
		// j2mod's serial RTU slave misframes function 23 (it reads into the next request), so
		// readWriteRegisters is left to the ASCII, TCP and RTU-over-TCP tests
		Slaves.exercise(m, img, false);
	}

	@Test
	void asciiMasterRunsEachFunction() throws Exception {
		slave = Slaves.serialSlave(dev("b"), "ascii", img);
		MbusAsciiMasterProtocol m = new MbusAsciiMasterProtocol();
		mb = m;
		// The master leaves a reply's CR LF for the next call's skip; when it arrives after that skip
		// the next reply fails with InvalidFrameException, which a retry covers.
		m.setRetryCnt(2);
		// a pseudo-terminal takes 8N1 only (7 data bits or parity fail with EINVAL)
		m.openProtocol(dev("a"), 9600, 8, MbusSerialMasterProtocol.PARITY_NONE, MbusSerialMasterProtocol.STOPBITS_1);
		Slaves.exercise(m, img, true);
	}

	/**
	 * A small ELAM slave (j2mod has no ELAM addressing): it answers register reads with every
	 * register holding the slave address it decoded from the 11 address bits, and answers more
	 * than 100 registers with exception 3, illegal data value, which j2mod never sends for these
	 * functions.
	 */
	@Test
	void elamAddressesUpTo2295() throws Exception {
		Thread elamSlave = new Thread(() -> {
			try (InputStream in = new FileInputStream(dev("b")); OutputStream out = new FileOutputStream(dev("b"))) {
				byte[] q = new byte[9];
				while (in.readNBytes(q, 0, 9) == 9) {
					if (Crc16.calc(q, 9) != 0)
						continue;
					int addr = 0xF8 + ((q[0] & 0xFF) - 0xF8 << 8) + (q[1] & 0xFF), n = (q[5] & 0xFF) << 8 | q[6] & 0xFF;
					byte[] r = n > 100 ? new byte[] {q[0], q[1], (byte) 0x83, 3, 0, 0} : new byte[7 + 2 * n];
					if (n <= 100) {
						r[0] = q[0];
						r[1] = q[1];
						r[2] = 3;
						r[4] = (byte) (2 * n);
						for (int i = 0; i < n; i++) {
							r[5 + 2 * i] = (byte) (addr >> 8);
							r[6 + 2 * i] = (byte) addr;
						}
					}
					short crc = Crc16.calc(r, r.length - 2);
					r[r.length - 2] = (byte) crc;
					r[r.length - 1] = (byte) (crc >> 8);
					out.write(r);
				}
			} catch (Exception closed) {
			}
		});
		elamSlave.setDaemon(true);
		elamSlave.start();
		MbusElamMasterProtocol m = new MbusElamMasterProtocol();
		mb = m;
		m.openProtocol(dev("a"), 9600, 8, MbusSerialMasterProtocol.PARITY_NONE, MbusSerialMasterProtocol.STOPBITS_1);
		short[] regs = new short[3];
		for (int addr : new int[] {248, 1271, 1272, 2295}) {
			m.readMultipleRegisters(addr, 1, regs);
			assertArrayEquals(new short[] {(short) addr, (short) addr, (short) addr}, regs);
		}
		assertThrows(MbusIllegalValueException.class, () -> m.readMultipleRegisters(2000, 1, new short[101]));
	}
}
