package framework.engine;

/************************************************************************
 * Stand-in for the framework's engine and the phone that it runs on: a
 * 240 x 320 screen, a clock of frames at 33 ms, and vibration and sound
 * that print one line each.
 ************************************************************************/
public class GameEngine {

	/** Singleton instance. */
	private static GameEngine instance = null;
	/** Start time in ms. */
	private static long start = System.currentTimeMillis();

	/** The phone's display. */
	private Display display = new Display();

	/***********************************************************************/
	/** Obtain singleton instance.
	 * @return Singleton instance.
	 ***********************************************************************/
	public static GameEngine getInstance() {
		if (instance == null) {
			instance = new GameEngine();
		}
		return instance;
	}

	public Display getDisplay() {
		return display;
	}

	/***********************************************************************/
	/** @return Frames since the start. */
	public static long getTicks() {
		return (System.currentTimeMillis() - start) / 33L;
	}

	/***********************************************************************/
	/** Vibrate the phone. @param ms Duration in ms. */
	public void vibrate(int ms) {
		System.out.println("vibrate " + ms + " ms");
	}

	/***********************************************************************/
	/** Play a sound. @param volume Volume (255 maximal). */
	public void playSound(int id, int volume) {
		System.out.println("sound " + id + " volume " + volume);
	}

	/** The phone's display. */
	public static class Display {
		private Screen screen = new Screen();

		public Screen getScreen() {
			return screen;
		}
	}

	/** The phone's screen, portrait. */
	public static class Screen {
		public int getWidth() {
			return 240;
		}

		public int getHeight() {
			return 320;
		}
	}
}
