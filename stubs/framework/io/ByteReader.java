package framework.io;

import java.nio.charset.StandardCharsets;

/************************************************************************
 * Stand-in for the framework's binary data reader: big-endian values from
 * a byte array, strings as DataOutputStream.writeUTF writes them (a length
 * of two bytes, then the characters in UTF-8).
 ************************************************************************/
public class ByteReader {

	/** Data being read. */
	private byte[] data;
	/** Position of the next byte. */
	private int position = 0;

	/***********************************************************************/
	/** Constructor. @param data Bytes to read. */
	public ByteReader(byte[] data) {
		this.data = data;
	}

	/***********************************************************************/
	public int readInt() {
		int value = 0;
		for(int i=0; i<4; i++) {
			value = (value << 8) | (data[position++] & 0xFF);
		}
		return value;
	}

	public long readLong() {
		return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
	}

	public boolean readBoolean() {
		return data[position++] != 0;
	}

	/***********************************************************************/
	/** @return The string, a new object. */
	public String readString() {
		int length = ((data[position] & 0xFF) << 8) | (data[position + 1] & 0xFF);
		position += 2 + length;
		return new String(data, position - length, length, StandardCharsets.UTF_8);
	}
}
