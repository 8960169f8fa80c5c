/*
 * Reads registers, passing addresses below 248 to the plain RTU read and handling 248 to 2295 here
 * with a request of start reference and register count sent through deliverMessage. The reply's
 * byte count and length are checked against shortArr, whose length sets how many registers are
 * decoded.
 */
package com.obdavan.fieldtalk;

import java.io.IOException;

/**
 * Master Modbus protocol stack implementation for RTU serial protocol with support for ELAM extended slave addresses.
 * Slave addresses from 248 up to 2295 are sent in extended form; lower addresses are handled as plain RTU.
 */
public class MbusElamMasterProtocol extends MbusRtuMasterProtocol {
	/**
	 * 2295 = 0xF8 + 0x7FF, the highest address accepted by readRegisters.
	 */
	private static final int MAX_ELAM_SLAVES = 2295;
	
	public MbusElamMasterProtocol() {
		super(MAX_ELAM_SLAVES);
	}
	protected void readRegisters(
		int functionCode,
		int locSlaveAddress,
		int locStartReference,
		short[] shortArr,
		int locNumOfRegs)
		throws IOException, BusProtocolException {
		int bytesRead;
		// One buffer holds the 4-byte request and the reply: two bytes of byte count plus two per
		// register.
		byte[] byteArr = new byte[2 + (shortArr.length * 2)];


		// Negative addresses also take the plain RTU path.
		if (locSlaveAddress < 0xF8) {
			super.readRegisters(functionCode, locSlaveAddress, locStartReference, shortArr, locNumOfRegs);
			return;
		} else if (locSlaveAddress >= 0xF8 && locSlaveAddress <= MAX_ELAM_SLAVES) {
			// When bit 0 of the slave's flags is clear, reference 1 is sent as 0, and reference 0
			// then fails the range check below.
			if ((slaveConfigFlagsArr[locSlaveAddress] & 1) == 0) // zero-based address adjustment
				locStartReference--;

			if (locStartReference < 0 || locStartReference  >= 0x10000) {
				throw new IllegalArgumentException("Start reference out of range");
			} else if (shortArr.length <= 0 || shortArr.length > 2500) {
				throw new IllegalArgumentException("Array length out of range");
			}
	
			// populate the request
			byteArr[0] = (byte) (locStartReference >> 8);
			byteArr[1] = (byte) locStartReference;		
			byteArr[2] = (byte) (locNumOfRegs >> 8);
			byteArr[3] = (byte) locNumOfRegs;
			// The reply overwrites byteArr; its first two bytes are read as a 16-bit byte count.
			bytesRead =				deliverMessage(locSlaveAddress, functionCode, byteArr, 4, byteArr, 2 + (shortArr.length * 2)); // len
			
			if (bytesRead == -1)
				throw new EvaluationExpiredException();
			else if ((((byteArr[0] << 8) + (byteArr[1] & 0xFF)) != (shortArr.length * 2)) || (bytesRead != 2 + (shortArr.length * 2)))
				throw new InvalidReplyException();
	
			// now perform a conversion of the data (1:1)
			synchronized (shortArr) {
				// Registers are high byte first; e.g. bytes 0x01, 0x2C give 300.
				for (int i = 0; i < shortArr.length; i++) {
					shortArr[i] =
						(short) ((byteArr[2 + i * 2] << 8) + (byteArr[3 + i * 2] & 0xFF));
				}
			}
			return;
		}
		
		// Reached only for addresses above 2295.
		throw new IllegalArgumentException("ELAM address out of range");		
	}
}
