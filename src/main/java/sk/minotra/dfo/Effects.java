package sk.minotra.dfo;

import java.util.Vector;

/************************************************************************
 * Effects on screen: explosions, road damage and impacts.
 ************************************************************************/
public final class Effects {

	/** Effect types. */
	public static final int EXPLOSION = 1;
	/**
	 * These numbers are element 0 of each effect. The example's name table and the tests' "3@60"
	 * read them, so they must not change.
	 */
	public static final int ROAD_DAMAGE = 2;
	public static final int IMPACT = 3;

	/** Singleton instance. */
	private static Effects instance = null;

	/** Effects on screen, each {type, x, y, amount}. */
	public Vector effects = new Vector();

	/***********************************************************************/
	/** Obtain singleton instance.
	 * @return Singleton instance.
	 ***********************************************************************/
	public static Effects getInstance() {
		if (instance == null) {
			instance = new Effects();
		}
		return instance;
	}

	/***********************************************************************/
	/** Add an explosion at a position. */
	public void spawnExplosion(int x, int y) {
		// Every effect is four ints, so explosions and impacts store amount 1 and index 3 can
		// always be read.
		effects.addElement(new int[] { EXPLOSION, x, y, 1 });
	}

	/***********************************************************************/
	/** Add n pieces of road damage at a position. */
	public void spawnRoadDamage(int x, int y, int n) {
		effects.addElement(new int[] { ROAD_DAMAGE, x, y, n });
	}

	/***********************************************************************/
	/** Add an impact at a position. */
	public void spawnImpact(int x, int y) {
		effects.addElement(new int[] { IMPACT, x, y, 1 });
	}
}
