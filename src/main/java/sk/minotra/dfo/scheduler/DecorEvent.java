package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned decoration creation.
 ************************************************************************/
final class DecorEvent {
	/** Horizontal position. */
	int x;
	/** Image file name. */
	String name;
}
