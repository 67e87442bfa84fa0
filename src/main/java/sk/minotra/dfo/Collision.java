package sk.minotra.dfo;

import java.util.Vector;

import framework.engine.GameEngine;

/************************************************************************
 * Collision data of the level: clouds and triggers.
 ************************************************************************/
public final class Collision {

	/** Singleton instance. */
	private static Collision instance = null;

	/** Clouds, each {kind, x, y, speed, startTime, endTime, name}. */
	public Vector clouds = new Vector();
	/** Triggers, each the Integer root that it calls. */
	public Vector triggers = new Vector();

	/***********************************************************************/
	/** Obtain singleton instance.
	 * @return Singleton instance.
	 ***********************************************************************/
	public static Collision getInstance() {
		// Created on first call, and all callers share its vectors afterwards. reset() clears the
		// vectors rather than replacing them, so held references stay valid.
		if (instance == null) {
			instance = new Collision();
		}
		return instance;
	}

	/***********************************************************************/
	/** Clear clouds and triggers. */
	public void reset() {
		clouds.removeAllElements();
		triggers.removeAllElements();
	}

	/***********************************************************************/
	/** Add a cloud (values as Scheduler.planCloud takes them). */
	public void addCloud(int kind, int x, int y, int speed, long startTime, long endTime, String name) {
		// Element order follows the field comment. Times are kept as Long and the rest as Integer,
		// so readers must cast to match.
		clouds.addElement(new Object[] { Integer.valueOf(kind), Integer.valueOf(x), Integer.valueOf(y),
				Integer.valueOf(speed), Long.valueOf(startTime), Long.valueOf(endTime), name });
	}

	/***********************************************************************/
	/** Take all clouds away. */
	public void hideClouds() {
		clouds.removeAllElements();
	}

	/***********************************************************************/
	/** Remove every trigger that calls the root.
	 * @param root Root to locate triggers for.
	 ***********************************************************************/
	public void removeTriggers(int root) {
		// Runs backwards so that a removal shifts only elements already checked; the tests turn
		// [5, 6, 5] into [6].
		for(int i=triggers.size()-1; i>=0; i--) {
			if (((Integer) triggers.elementAt(i)).intValue() == root) {
				triggers.removeElementAt(i);
			}
		}
	}

	/***********************************************************************/
	/** Test if two points lie within the hit radius (3/4 of the reference sprite height).
	 * @return True if they collide.
	 ***********************************************************************/
	public boolean collides(int x1, int y1, int x2, int y2) {
		// Pixels, rounded down: a 32-pixel sprite gives 24, and so does 33 (99 / 4).
		int r = Assets.referenceSprite.getHeight() * 3 / 4;
		int dx = x2 - x1;
		int dy = y2 - y1;
		// Comparing squares avoids a root, and a distance of exactly r counts as a hit. Inputs are
		// pixels, not game scale, whose squares would overflow int.
		return dx * dx + dy * dy <= r * r;
	}

	/***********************************************************************/
	/** Play a sound.
	 * @param id Sound file identifier.
	 * @param volume Volume (255 maximal).
	 ***********************************************************************/
	public void playSound(int id, int volume) {
		GameEngine.getInstance().playSound(id, volume);
	}
}
