package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned cloud creation.
 ************************************************************************/
final class CloudEvent {
	/** Cloud type. */
	int kind;
	/** Absolute position. */
	int x;
	int y;
	/** Game scale horizontal speed. */
	int speed;
	/** Absolute times in ms. */
	long startTime;
	/**
	 * Both are absolute ms. ScheduledEvent.load reads them as longs, and Collision keeps them as
	 * Long.
	 */
	long endTime;
	/** Cloud image name. */
	String name;
}
