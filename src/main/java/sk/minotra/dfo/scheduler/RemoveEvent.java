package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned removal of root-calling triggers.
 ************************************************************************/
final class RemoveEvent {
	/** Root whose triggers are removed. */
	int target;
}
