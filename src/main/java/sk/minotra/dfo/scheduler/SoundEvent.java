package sk.minotra.dfo.scheduler;

/************************************************************************
 * Data of a planned sound play.
 ************************************************************************/
final class SoundEvent {
	/** Sound file identifier. */
	int id;
	/** Volume (255 maximal). */
	int volume;
	/** Balance left / right (0 left, 255 right). */
	int pan;
	/** True if loop should be played. */
	boolean loop;
}
