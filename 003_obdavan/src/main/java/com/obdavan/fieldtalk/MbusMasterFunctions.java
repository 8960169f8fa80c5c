package com.obdavan.fieldtalk;

import com.obdavan.util.Logger;

import java.io.IOException;

abstract public class MbusMasterFunctions
{
	static Version version = new Version();
	public static final int MAX_DATA_SIZE = 260;
	
//protected stuff

	protected MbusMessaging messenger;
	protected int retryCnt = 0;
	protected int timeOut  = 1000;
	protected int pollDelay = 0;

	protected Logger logger = new Logger("FUNC");
	protected int maxSlaveCnt;

//private stuff

	private byte[] bufferArr = new byte[MAX_DATA_SIZE];
	
	protected static final byte REFERENCES_START_AT_ZERO  = (byte)0x01;
	protected static final byte FLOATS_ARE_BIG_ENDIAN     = (byte)0x02;
	protected static final byte INTS_ARE_BIG_ENDIAN       = (byte)0x04;
	protected static final byte DANIEL_ENRON_32_BIT_MODE  = (byte)0x08;

	/** Array of Slave configuration flags for non-standard addressing */
	protected byte[] slaveConfigFlagsArr;

//constructors

	public MbusMasterFunctions()
	{
		this(255);
	}

	protected MbusMasterFunctions(int maxSlaves)
	{
		maxSlaveCnt = maxSlaves;
		slaveConfigFlagsArr = new byte[maxSlaveCnt+1];
	}

//Implementation of MODBUS functions

	protected void readBits(int fc, int slave, int ref, boolean[] vals)
	    throws IOException, BusProtocolException
	{
		int n, byteCount = (vals.length+7)/8;
		
		if ((slave <= 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");
		
		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Start reference out of range");
		if ((vals.length <= 0) || (vals.length > 2000))
				throw new IllegalArgumentException("Array length out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);

		bufferArr[2] = (byte)(vals.length >> 8);
		bufferArr[3] = (byte)(vals.length & 0xff);
		
		n = deliverMessage(slave, fc, bufferArr, 4, bufferArr, 1+byteCount);

		if (n == -1)
			throw new EvaluationExpiredException();
		
		if ((bufferArr[0] != (byte)byteCount) || (n != 1+byteCount))
			throw new InvalidReplyException();

		//synchronize to make sure the caller is not messing with
		//values while we'r busy to re-construct the array
		
		synchronized (vals)
		{
			int i, shift;
			for (i=shift=0; i < vals.length; i++)
			{
				if (i % 8 == 0)
					shift++;
				vals[i] = ((bufferArr[shift] >> (i % 8)) & 1) == 1;
			}
		}
	}

	protected void readRegisters(int fc, int slave, int ref, short[] vals, int cnt)
	    throws IOException, BusProtocolException
	{
		int i,n;
		
		if ((slave <= 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");
		
		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Start reference out of range");
		if ((vals.length <= 0) || (vals.length > 125))
				throw new IllegalArgumentException("Array length out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);

		bufferArr[2] = (byte)(cnt >> 8);
		bufferArr[3] = (byte)(cnt & 0xff);
		
		n = deliverMessage(slave, fc, bufferArr, 4, bufferArr, 1+2*vals.length);

		if (n == -1)
			throw new EvaluationExpiredException();
		
		if ((bufferArr[0] != (byte)(2*vals.length)) || (n != 1+2*vals.length))
			throw new InvalidReplyException();

		//synchronize to make sure the caller is not messing with
		//values while we'r busy to re-construct the array
		
		synchronized (vals)
		{
			for (i=0; i < vals.length; i++)
				vals[i] = (short)((bufferArr[1+i*2] << 8) + (bufferArr[2+i*2] & 0xff));
		}
	}

	protected void writeRegisters(int slave, int ref, short[] vals, int cnt)
	    throws IOException, BusProtocolException
	{
		int i,n;
		
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Start reference out of range");
		if ((vals.length <= 0) || (vals.length > 123))
				throw new IllegalArgumentException("Array length out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);

		bufferArr[2] = (byte)(cnt >> 8);
		bufferArr[3] = (byte)(cnt & 0xff);

		bufferArr[4] = (byte)(2*vals.length);

		synchronized (vals)
		{
			for (i=0; i < vals.length; i++)
			{
				bufferArr[5+i*2] = (byte)(vals[i] >> 8);
				bufferArr[6+i*2] = (byte)(vals[i] & 0xff);
			}
		}

		n = deliverMessage(slave, 0x10, bufferArr, 5+vals.length*2, bufferArr, 4);

		if (n == -1)
			throw new EvaluationExpiredException();

		if ((bufferArr[2] != (byte)(cnt >> 8)) || (bufferArr[3] != (byte)(cnt & 0xff)) ||
				(n != 4))
			throw new InvalidReplyException();
	}

	public synchronized void readCoils(int slave, int ref, boolean[] value)
	    throws IOException, BusProtocolException
	{
		logger.println("Read coils", slave, ref, value.length);
		readBits(1, slave, ref, value);
	}

	public synchronized void readInputDiscretes(int slave, int ref, boolean[] value)
	    throws IOException, BusProtocolException
	{
		logger.println("Read input discretes", slave, ref, value.length);			
		readBits(2, slave, ref, value);
	}

	public synchronized void writeCoil(int slave, int ref, boolean value)
	    throws IOException, BusProtocolException
	{
		logger.println("Write coil", slave, ref);
				
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Bit address out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);
		
		bufferArr[2] = value ? (byte)0xff : (byte)0x00;
		bufferArr[3] = (byte)0;

		int n = deliverMessage(slave, 5, bufferArr, 4, bufferArr, 4);

		if (n == -1)
			throw new EvaluationExpiredException();

		if ((bufferArr[2] != (value ? (byte)0xff : (byte)0x00)) || (bufferArr[3] != 0) || (n != 4))
			throw new InvalidReplyException();
	}

	public synchronized void forceMultipleCoils(int slave, int ref, boolean[] value)
	    throws IOException, BusProtocolException
	{
		int i,n,shift,byteCount = (value.length+7)/8;

		logger.println("Force multiple coils", slave, ref, value.length);

		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Start reference out of range");

		if ((value.length <= 0) || (value.length > 1968))
				throw new IllegalArgumentException("Array length out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);

		bufferArr[2] = (byte)(value.length >> 8);
		bufferArr[3] = (byte)(value.length & 0xff);
		bufferArr[4] = (byte)byteCount;

		// pack the coil states into bytes, starting after the byte count
		synchronized (value)
		{
			for (i=0, shift=4; i < value.length; i++)
			{
				if (i % 8 == 0)
					bufferArr[++shift] = 0;
				if (value[i])
					bufferArr[shift] |= (1 << (i % 8));
			}
		}

		n = deliverMessage(slave, 0x0f, bufferArr, 5 + byteCount, bufferArr, 4);

		if (n == -1)
			throw new EvaluationExpiredException();

		if ((bufferArr[2] != (byte)(value.length >> 8)) || (bufferArr[3] != (byte)(value.length & 0xff)) ||
				(n != 4))
			throw new InvalidReplyException();
	}

	public synchronized void readMultipleRegisters(int slave, int ref, short[] value)
	    throws IOException, BusProtocolException
	{
		logger.println("Read multiple registers (short)", slave, ref, value.length);
		readRegisters(3, slave, ref, value, value.length);
	}
	
	/**
	 * Read multiple int (32 bit) word values.
	 * This method uses the default endianness for ints.
	 * The endianness can be overwritten using calls to configureBigEndianInts() or
	 * configureLittleEndianInts().
	 * In single register 32 bit mode (configureSingleReg32BitMode()), the register
	 * count equals the desired int count.
	 */
	public synchronized void readMultipleRegisters(int slave, int ref, int[] value)
	    throws IOException, BusProtocolException
	{
		short[] tmpBuff = new short[2*value.length];
		int cnt = tmpBuff.length;

		logger.println("Read multiple registers (int)", slave, ref);

		if ((slaveConfigFlagsArr[slave] & DANIEL_ENRON_32_BIT_MODE) != 0)
			cnt = value.length;
		readRegisters(3, slave, ref, tmpBuff, cnt);

		if ((slaveConfigFlagsArr[slave] & INTS_ARE_BIG_ENDIAN) != 0)
			bigEndianConverter.shortsToInts(tmpBuff, value);
		else
			littleEndianConverter.shortsToInts(tmpBuff, value);
	}
	
	/**
	 * Read multiple float (32 bit) word values.
	 * This method uses the default endianness for floats.
	 * The endianness can be overwritten using calls to configureSwappedFloats() or
	 * configureLittleEndianFloats().
	 * In single register 32 bit mode (configureSingleReg32BitMode()), the register
	 * count equals the desired float count.
	 */
	public synchronized void readMultipleRegisters(int slave, int ref, float[] value)
	    throws IOException, BusProtocolException
	{
		short[] tmpBuff = new short[2*value.length];
		int cnt = tmpBuff.length;

		logger.println("Read multiple registers (float)", slave, ref);

		if ((slaveConfigFlagsArr[slave] & DANIEL_ENRON_32_BIT_MODE) != 0)
			cnt = value.length;
		readRegisters(3, slave, ref, tmpBuff, cnt);

		if ((slaveConfigFlagsArr[slave] & FLOATS_ARE_BIG_ENDIAN) != 0)
			bigEndianConverter.shortsToFloats(tmpBuff, value);
		else
			littleEndianConverter.shortsToFloats(tmpBuff, value);
	}

	public synchronized void readInputRegisters(int slave, int ref, short[] value)
	    throws IOException, BusProtocolException
	{
		logger.println("Read input registers (short)", slave, ref);
		readRegisters(4, slave, ref, value, value.length);
	}

	/**
	 * Read input register as int values (32 bit).
	 * This method uses the default endianness for ints.
	 * The endianness can be overwritten using calls to configureBigEndianInts() or
	 * configureLittleEndianInts().
	 * In single register 32 bit mode (configureSingleReg32BitMode()), the register
	 * count equals the desired int count.
	 */
	public synchronized void readInputRegisters(int slave, int ref, int[] value)
	    throws IOException, BusProtocolException
	{
		short[] tmpBuff = new short[2*value.length];
		int cnt = tmpBuff.length;

		logger.println("Read input registers (int)", slave, ref);

		if ((slaveConfigFlagsArr[slave] & DANIEL_ENRON_32_BIT_MODE) != 0)
			cnt = value.length;
		readRegisters(4, slave, ref, tmpBuff, cnt);

		if ((slaveConfigFlagsArr[slave] & INTS_ARE_BIG_ENDIAN) != 0)
			bigEndianConverter.shortsToInts(tmpBuff, value);
		else
			littleEndianConverter.shortsToInts(tmpBuff, value);
	}

	/**
	 * Read input register as float values (32 bit).
	 * This method uses the default endianness for floats.
	 * The endianness can be overwritten using calls to configureSwappedFloats() or
	 * configureLittleEndianFloats().
	 * In single register 32 bit mode (configureSingleReg32BitMode()), the register
	 * count equals the desired float count.
	 */
	public synchronized void readInputRegisters(int slave, int ref, float[] value)
	    throws IOException, BusProtocolException
	{
		short[] tmpBuff = new short[2*value.length];
		int cnt = tmpBuff.length;

		logger.println("Read input registers (float)", slave, ref);

		if ((slaveConfigFlagsArr[slave] & DANIEL_ENRON_32_BIT_MODE) != 0)
			cnt = value.length;
		readRegisters(4, slave, ref, tmpBuff, cnt);

		if ((slaveConfigFlagsArr[slave] & FLOATS_ARE_BIG_ENDIAN) != 0)
			bigEndianConverter.shortsToFloats(tmpBuff, value);
		else
			littleEndianConverter.shortsToFloats(tmpBuff, value);
	}

	public synchronized void writeSingleRegister(int slave, int ref, short value)
	    throws IOException, BusProtocolException
	{
		logger.println("Write single register", slave, ref);
			
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Register address out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);

		bufferArr[2] = (byte)(value >> 8);
		bufferArr[3] = (byte)(value & 0xff);

		int n = deliverMessage(slave, 6, bufferArr, 4, bufferArr, 4);

		if (n == -1)
			throw new EvaluationExpiredException();

		if ((bufferArr[2] != (byte)(value >> 8)) || (bufferArr[3] != (byte)(value & 0xff)) || (n != 4))
			throw new InvalidReplyException();
	}

	public synchronized void writeMultipleRegisters(int slave, int ref, short[] value)
	    throws IOException, BusProtocolException
	{
		logger.println("Write multiple registers(short)", slave, ref, value.length);
		writeRegisters(slave, ref, value, value.length);
	}

	public synchronized void writeMultipleRegisters(int slave, int ref, int[] value)
	    throws IOException, BusProtocolException
	{
		short[] tmpBuff = new short[2*value.length];
		int cnt = tmpBuff.length;

		logger.println("Write multiple registers (int)", slave, ref);

		if ((slaveConfigFlagsArr[slave] & DANIEL_ENRON_32_BIT_MODE) != 0)
			cnt = value.length;
		
		if ((slaveConfigFlagsArr[slave] & INTS_ARE_BIG_ENDIAN) != 0)
			bigEndianConverter.intsToShorts(value, tmpBuff);
		else
			littleEndianConverter.intsToShorts(value, tmpBuff);

		writeRegisters(slave, ref, tmpBuff, cnt);
	}

	public synchronized void writeMultipleRegisters(int slave, int ref, float[] value)
	    throws IOException, BusProtocolException
	{
		short[] tmpBuff = new short[2*value.length];
		int cnt = tmpBuff.length;

		logger.println("Write multiple registers (float)", slave, ref);

		if ((slaveConfigFlagsArr[slave] & DANIEL_ENRON_32_BIT_MODE) != 0)
			cnt = value.length;
			
		if ((slaveConfigFlagsArr[slave] & FLOATS_ARE_BIG_ENDIAN) != 0)
			bigEndianConverter.floatsToShorts(value, tmpBuff);
		else
			littleEndianConverter.floatsToShorts(value, tmpBuff);

		writeRegisters(slave, ref, tmpBuff, cnt);
	}

	public synchronized void maskWriteRegister(int slave, int ref, short andMask, short orMask)
	    throws IOException, BusProtocolException
	{
		logger.println("Mask write register", slave, ref, andMask, orMask);
			
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
			ref--;
		if ((ref < 0) || (ref > 0xffff))
			throw new IllegalArgumentException("Register address out of range");

		bufferArr[0] = (byte)(ref >> 8);
		bufferArr[1] = (byte)(ref & 0xff);

		bufferArr[2] = (byte)(andMask >> 8);
		bufferArr[3] = (byte)(andMask & 0xff);

		bufferArr[4] = (byte)(orMask >> 8);
		bufferArr[5] = (byte)(orMask & 0xff);

		int n = deliverMessage(slave, 22, bufferArr, 6, bufferArr, 6);

		if (n == -1)
			throw new EvaluationExpiredException();

		if ((bufferArr[0] != (byte)(ref >> 8)) || (bufferArr[1] != (byte)(ref & 0xff)) ||
				(bufferArr[2] != (byte)(andMask >> 8)) || (bufferArr[3] != (byte)(andMask & 0xff)) ||
				(bufferArr[4] != (byte)(orMask >> 8)) || (bufferArr[5] != (byte)(orMask & 0xff)) ||
				(n != 6))
			throw new InvalidReplyException();
	}

	public synchronized void readWriteRegisters(int slave, int readRef, short[] readValue,
			int writeRef, short[] writeValue)
	    throws IOException, BusProtocolException
	{
		int i,n;

		logger.println("Read write registers", slave, readRef, writeRef);
		
		if ((slave <= 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");
		
		if ((slaveConfigFlagsArr[slave] & REFERENCES_START_AT_ZERO) == 0)
		{
			readRef--;
			writeRef--;
		}

		if ((readRef < 0) || (readRef > 0xffff))
			throw new IllegalArgumentException("Read reference out of range");
		if ((readValue.length <= 0) || (readValue.length > 125))
				throw new IllegalArgumentException("Array length out of range");

		if ((writeRef < 0) || (writeRef > 0xffff))
			throw new IllegalArgumentException("Write reference out of range");
		if ((writeValue.length <= 0) || (writeValue.length > 121))
				throw new IllegalArgumentException("Array length out of range");

		bufferArr[0] = (byte)(readRef >> 8);
		bufferArr[1] = (byte)(readRef & 0xff);

		bufferArr[2] = (byte)(readValue.length >> 8);
		bufferArr[3] = (byte)(readValue.length & 0xff);

		bufferArr[4] = (byte)(writeRef >> 8);
		bufferArr[5] = (byte)(writeRef & 0xff);

		bufferArr[6] = (byte)(writeValue.length >> 8);
		bufferArr[7] = (byte)(writeValue.length & 0xff);

		bufferArr[8] = (byte)(2*writeValue.length);

		synchronized (writeValue)
		{
			for (i=0; i < writeValue.length; i++)
			{
				bufferArr[9+i*2] = (byte)(writeValue[i] >> 8);
				bufferArr[10+i*2] = (byte)(writeValue[i] & 0xff);
			}
		}

		n = deliverMessage(slave, 0x17, bufferArr, 9+writeValue.length*2, bufferArr, 1+2*readValue.length);

		if (n == -1)
			throw new EvaluationExpiredException();
		
		if ((bufferArr[0] != (byte)(2*readValue.length)) || (n != 1+2*readValue.length))
			throw new InvalidReplyException();

		//synchronize to make sure the caller is not messing with
		//values while we'r busy to re-construct the array
		
		synchronized (readValue)
		{
			for (i=0; i < readValue.length; i++)
				readValue[i] = (short)((bufferArr[1+i*2] << 8) + (bufferArr[2+i*2] & 0xff));
		}
	}

	public synchronized byte readExceptionStatus(int slave)
	    throws IOException, BusProtocolException
	{
		logger.println("Read exception status", slave);

		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		int n = deliverMessage(slave, 7, bufferArr, 0, bufferArr, 1);

		if (n == -1)
			throw new EvaluationExpiredException();
		
		if (n != 1)
			throw new InvalidReplyException();

		return bufferArr[0];
	}

	public synchronized void readHistoryLog(int slave, int channel, int resolution, short[] value)
	    throws IOException, BusProtocolException
	{
		int i,n;
		
		logger.println("Read history log", slave, channel, resolution);
		
		if ((slave <= 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");
		
		if ((channel < 1) || (channel > 10))
				throw new IllegalArgumentException("Channel # out of range");

		if ((resolution < 1) || (resolution > 60))
				throw new IllegalArgumentException("Resolution out of range");

		if ((value.length <= 0) || (value.length > 125))
				throw new IllegalArgumentException("Array length out of range");

		bufferArr[0] = (byte)(resolution >> 8);
		bufferArr[1] = (byte)(resolution & 0xff);
		
		bufferArr[2] = (byte)(value.length & 0xff);

		bufferArr[3] = (byte)(channel & 0xff);
		
		n = deliverMessage(slave, 100, bufferArr, 4, bufferArr, 1+2*value.length);

		if (n == -1)
			throw new EvaluationExpiredException();
		
		if ((bufferArr[0] != (byte)(2*value.length)) || (n != 1+2*value.length))
			throw new InvalidReplyException();

		//synchronize to make sure the caller is not messing with
		//values while we'r busy to re-construct the array
		
		synchronized (value)
		{
			for (i=0; i < value.length; i++)
				value[i] = (short)((bufferArr[1+i*2] << 8) + (bufferArr[2+i*2] & 0xff));
		}
	}
	
	/**
	 * Set slave response time-out (in msec).
	 * See setRetryCnt() for various time-out related details
	 * Default value is 1000 (1 sec)
	 */
	public synchronized void setTimeout(int timeOut)
	{
		logger.println("Set timeout", timeOut);
		
		if ((timeOut < 0) || (timeOut > 100000))
			throw new IllegalArgumentException("Invalid time-out");
		ensureClosed();
		this.timeOut = timeOut;
	}

	/**
	 * Get current response time-out, set via setTimeout().
	 * Default value is 1000 (1 sec)
	 */
	public int getTimeout()
	{
		return timeOut;
	}
	
	/**
	 * Set delay to wait before a request is actually sent (in msec).
	 * A pollDelay of 0 (the default) means that messages are sent as
	 * fast as possible.
	 */
	public synchronized void setPollDelay(int pollDelay)
	{
		logger.println("Set poll delay", pollDelay);
		
		if ((pollDelay < 0) || (pollDelay > 100000))
			throw new IllegalArgumentException("Invalid poll delay");
		ensureClosed();
		this.pollDelay = pollDelay;
	}

	/**
	 * Get current poll delay, set via setPollDelay().
	 * Default value is 0
	 */
	public int getPollDelay()
	{
		return pollDelay;
	}
	
	/**
	 * Set number of retries after "no replies"
	 */
	public synchronized void setRetryCnt(int retryCnt)
	{
		logger.println("Set retry count", retryCnt);
		
		if ((retryCnt < 0) || (retryCnt > 10))
			throw new IllegalArgumentException("Invalid retry count");
		ensureClosed();
		this.retryCnt = retryCnt;
	}

	/**
	 * Get current retry count, set via setRetryCnt().
	 * Default value is 0
	 */
	public int getRetryCnt()
	{
		return retryCnt;
	}

	/**
	 * Get total number of sent messages
	 */
	public synchronized long getTotalCounter()
	{
		if (messenger == null)
			return 0;
		
		return messenger.getTotalCounter();
	}

	/**
	 * Reset total message counter
	 */
	public synchronized void resetTotalCounter()
	{
		if (messenger == null)
			return;
		
		messenger.resetTotalCounter();
	}

	/**
	 * Get number of OK message replies.
	 */
	public synchronized long getSuccessCounter()
	{
		if (messenger == null)
			return 0;
		
		return messenger.getSuccessCounter();
	}

	/**
	 * Reset OK message counter
	 */
	public synchronized void resetSuccessCounter()
	{
		if (messenger == null)
			return;

		messenger.resetSuccessCounter();
	}

	private Converter bigEndianConverter = new Converter(Converter.BIG_ENDIAN);
	private Converter littleEndianConverter = new Converter(Converter.LITTLE_ENDIAN);
	
//Configuration methods

	/**
	 * Configure all slaves for use of standard 32 bit mode.
	 * This is the default mode. All slaves will use standard
	 * addressing scheme.
	 */
	public void configureStandard32BitMode()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureStandard32BitMode(i);
	}
	
	/**
	 * Configure all slaves for use of Daniel Enron 32 bit special
	 * addressing.
	 * This addressing mode causes the FieldTalk classes to use single register
	 * counts for float and int access.
	 */
	public void configureSingleReg32BitMode()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureSingleReg32BitMode(i);
	}
	
	/**
	 * Configure all slaves for counting references from one.
	 * This is the default mode.
	 */
	public void configureCountFromOne()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureCountFromOne(i);
	}
	
	/**
	 * Configure all slaves for counting references from zero.
	 */
	public void configureCountFromZero()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureCountFromZero(i);
	}
	
	/**
	 * Configure all slaves for little endian int format.
	 * This is the default configuration and will used
	 * for all int read/writes unless a particular slave
	 * is configured otherwise
	 */
	public void configureLittleEndianInts()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureLittleEndianInts(i);
	}
	
	/**
	 * Configure all slaves for big endian int format.
	 * This endianness will used for all int read/writes
	 * unless a particular slave is configured otherwise
	 */
	public void configureBigEndianInts()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureBigEndianInts(i);
	}
	
	/**
	 * Configure all slaves for little endian float format.
	 * This is the default configuration and will used
	 * for all float read/writes unless a particular slave
	 * is configured otherwise.
	 */	
	public void configureLittleEndianFloats()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureLittleEndianFloats(i);
	}
	
	/**
	 * Configure all slaves for Rockwell's "swapped" float format.
	 * This endianness will used for all float read/writes
	 * unless a particular slave is configured otherwise
	 */
	public void configureSwappedFloats()
	{
		for (int i=0; i < slaveConfigFlagsArr.length; i++)
			configureSwappedFloats(i);
	}

	/**
	 * Configure a particular slave for use of standard 32 bit mode.
	 * This is the default mode. The indicated slave will use standard
	 * addressing scheme.
	 */
	synchronized public void configureStandard32BitMode(int slave)
	{
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		slaveConfigFlagsArr[slave] &= ~DANIEL_ENRON_32_BIT_MODE;
	}
	
	/**
	 * Configure indicated slave for use of Daniel Enron 32 bit specials mode.
	 * This addressing mode causes single register counts to be used
	 * for int and float access.
	 */
	synchronized public void configureSingleReg32BitMode(int slave)
	{
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		slaveConfigFlagsArr[slave] |= DANIEL_ENRON_32_BIT_MODE;
	}
	
	/**
	 * Configure a particular slave for counting references from one.
	 * This is the default mode.
	 */
	synchronized public void configureCountFromOne(int slave)
	{
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		slaveConfigFlagsArr[slave] &= ~REFERENCES_START_AT_ZERO;
	}
	
	/**
	 * Configure a particular slave for counting references from zero.
	 */
	synchronized public void configureCountFromZero(int slave)
	{
		if ((slave < 0) || (slave > maxSlaveCnt))
			throw new IllegalArgumentException("Slave address out of range");

		slaveConfigFlagsArr[slave] |= REFERENCES_START_AT_ZERO;
	}
	
	/**
	 * Configure a particular slave for little endian int format.
	 * This is the default configuration and will used
	 * for all int read/writes for the slave.
	 */
	synchronized public void configureLittleEndianInts(int slave)
	{
		slaveConfigFlagsArr[slave] &= ~INTS_ARE_BIG_ENDIAN;
	}
	
	/**
	 * Configure a particular slave for big endian int format.
	 * This endianness will used for all int read/writes
	 * for the slave.
	 */
	synchronized public void configureBigEndianInts(int slave)
	{
		slaveConfigFlagsArr[slave] |= INTS_ARE_BIG_ENDIAN;
	}
	
	/**
	 * Configure a particular slave for little endian float format.
	 * This is the default configuration and will used
	 * for all float read/writes for the slave.
	 */	
	synchronized public void configureLittleEndianFloats(int slave)
	{
		slaveConfigFlagsArr[slave] &= ~FLOATS_ARE_BIG_ENDIAN;
	}

	/**
	 * Configure a particular slave for Rockwell's "swapped" float format.
	 * This endianness will used for all float read/writes
	 * for the slave.
	 */
	synchronized public void configureSwappedFloats(int slave)
	{
		slaveConfigFlagsArr[slave] |= FLOATS_ARE_BIG_ENDIAN;
	}

	// --- Communication related protected methods *not* for users

	/**
	 * Close connection/session with the slave and flush
	 * any existing data.
	 */
	abstract public void closeProtocol() throws IOException;
	
	/**
	 * Report whether the protocol module has an open connection or not
	 */
	abstract public boolean isOpen();
	
	abstract int deliverMessage(int slave, int function, byte[] sendBuff, int sendLen,
									byte[] recvBuff, int expectedLen) throws IOException, BusProtocolException;

	abstract void ensureOpen() throws IllegalStateException;
	abstract void ensureClosed() throws IllegalStateException;
}
