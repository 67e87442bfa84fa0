package sk.minotra.dfo;

import framework.engine.GameEngine;

/************************************************************************
 * Feedback to the player through the phone.
 ************************************************************************/
public final class Feedback {

	/***********************************************************************/
	/** Vibrate the phone.
	 * @param ms Duration in ms.
	 ***********************************************************************/
	public static void vibrate(int ms) {
		// Goes through the engine singleton; the stub engine prints "vibrate N ms", which the
		// tests read.
		GameEngine.getInstance().vibrate(ms);
	}
}
