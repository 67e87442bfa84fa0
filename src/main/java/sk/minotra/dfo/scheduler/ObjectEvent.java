package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned moving object creation.
 ************************************************************************/
final class ObjectEvent {
	/** Group number (for targeted). */
	int group;
	/** Position (game scale). */
	int x;
	/**
	 * Game scale like x: 6553600 is pixel 100.
	 */
	int y;
	/** Velocity (game scale). */
	int velocityX;
	int velocityY;
	/** Horizontal target (game scale). */
	int targetX;
	/** Object image file name. */
	String name;
}
