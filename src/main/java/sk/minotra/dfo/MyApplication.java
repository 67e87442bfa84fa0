package sk.minotra.dfo;

/************************************************************************
 * The game application.
 ************************************************************************/
public final class MyApplication {

	/** The game screen. */
	public static ScreenGame screenGame = new ScreenGame();
}
