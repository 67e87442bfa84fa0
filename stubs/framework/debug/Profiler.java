package framework.debug;

import java.util.Stack;

/************************************************************************
 * Stand-in for the framework's profiler: times nested sections and prints
 * "owner.method: N us" for the levels up to the system property
 * profiler.level (by default nothing prints).
 ************************************************************************/
public final class Profiler {

	/** Highest level printed. */
	private static int maxLevel = Integer.getInteger("profiler.level", 0).intValue();
	/** Start times in ns of the open sections. */
	private static Stack starts = new Stack();

	/***********************************************************************/
	/** Start timing a section. */
	public static void begin(int level, String owner, String method) {
		starts.push(Long.valueOf(System.nanoTime()));
	}

	/***********************************************************************/
	/** Stop timing the last section begun and print its time. */
	public static void end(int level, String owner, String method) {
		long time = System.nanoTime() - ((Long) starts.pop()).longValue();
		if (level <= maxLevel) {
			System.out.println(owner + "." + method + ": " + time / 1000L + " us");
		}
	}
}
