package sk.minotra.dfo;

/************************************************************************
 * Fixed point arithmetic in game scale: 16.16, so 65536 is 1.0.
 ************************************************************************/
public final class Scale {

	/***********************************************************************/
	/** Convert a whole number to game scale.
	 * @param value Whole number.
	 * @return Value in game scale.
	 ***********************************************************************/
	public static int toFixed(int value) {
		// Multiplies by 65536, so 3 becomes 196608. Values beyond ±32767 overflow int.
		return value << 16;
	}

	/***********************************************************************/
	/** Convert a game scale value to a whole number (rounded down).
	 * @param value Value in game scale.
	 * @return Whole number.
	 ***********************************************************************/
	public static int toInt(long value) {
		// The arithmetic shift rounds toward minus infinity: -32768 (-0.5) gives -1, not 0.
		return (int) (value >> 16);
	}
}
