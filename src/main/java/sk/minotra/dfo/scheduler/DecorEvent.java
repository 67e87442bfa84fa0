package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned decoration creation.
 ************************************************************************/
final class DecorEvent {
	/** Decoration specifier. */
	int decorType;
	/** Image file name. */
	String name;
}
