package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned function call.
 ************************************************************************/
final class FunctionEvent {
	/** Function identifier. */
	String name;
}
