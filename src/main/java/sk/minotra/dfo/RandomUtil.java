package sk.minotra.dfo;

import java.util.Random;

/************************************************************************
 * Random numbers for the game.
 ************************************************************************/
public final class RandomUtil {

	/** Shared generator. */
	private static Random generator = new Random();

	/***********************************************************************/
	/** @return A whole number from -n to n. */
	public static int random(int n) {
		// Gives 2n+1 values, so n = 2 gives -2 to 2. A negative n throws, because nextInt needs a
		// positive bound.
		return generator.nextInt(2 * n + 1) - n;
	}

	/***********************************************************************/
	/** @return A whole number from 0 to n-1. */
	public static int randomPositive(int n) {
		// n must be at least 1, or nextInt throws.
		return generator.nextInt(n);
	}
}
