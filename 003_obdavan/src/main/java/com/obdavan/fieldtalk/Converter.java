package com.obdavan.fieldtalk;

/**
 * Converts between 32-bit values and pairs of 16-bit registers, using the configured word order.
 */
class Converter {
	public static final boolean BIG_ENDIAN = false;
	public static final boolean LITTLE_ENDIAN = true;

	protected int loIdx, hiIdx;

	public Converter(boolean littleEndian) {
		if (littleEndian) {
			loIdx = 0;
			hiIdx = 1; // little-endian order
		} else {
			loIdx = 1;
			hiIdx = 0; // big-endian order
		}
	}

	public void floatsToShorts(float[] floatArr, short[] shortArr) {
		int shortIdx = 0;

		if (shortArr.length != floatArr.length * 2) {
			throw new ArrayStoreException("shortArr must be twice the size of floatArr");
		}

		for (int i = 0; i < floatArr.length; i++) {
			int intBits = Float.floatToIntBits(floatArr[i]);
			shortArr[shortIdx + loIdx] = (short) (intBits & 0xFFFF);
			shortArr[shortIdx + hiIdx] = (short) (intBits >> 16);
			shortIdx += 2;
		}
	}

	public void intsToShorts(int[] intArr, short[] shortArr) {
		int intBits, shortIdx = 0;

		if (shortArr.length != intArr.length * 2) {
			throw new ArrayStoreException("shortArr must be double the size of intArr");
		}

		for (int i = 0; i < intArr.length; i++) {
			intBits = intArr[i];
			shortArr[shortIdx + loIdx] = (short) (intBits & 0xFFFF);
			shortArr[shortIdx + hiIdx] = (short) (intBits >> 16);
			shortIdx += 2;
		}
	}

	public void shortsToInts(short[] shortArr, int[] intArr) {
		int shortIdx = 0;

		if (shortArr.length != intArr.length * 2) {
			throw new ArrayStoreException("shortArr must be double the size of intArr");
		}

		for (int i = 0; i < intArr.length; i++) {
			intArr[i] = (shortArr[shortIdx + loIdx] & 0xFFFF) | (shortArr[shortIdx + hiIdx] << 16);
			shortIdx += 2;
		}
	}

	public void shortsToFloats(short[] shortArr, float[] floatArr) {
		int shortIdx = 0;

		if (shortArr.length != floatArr.length * 2) {
			throw new ArrayStoreException("shortArr must be double the size of floatArr");
		}

		for (int i = 0; i < floatArr.length; i++) {
			floatArr[i] = Float.intBitsToFloat((shortArr[shortIdx + loIdx] & 0xFFFF) | (shortArr[shortIdx + hiIdx] << 16));
			shortIdx += 2;
		}
	}
}
