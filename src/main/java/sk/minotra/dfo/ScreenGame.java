package sk.minotra.dfo;

/************************************************************************
 * The game screen: the road, the tower on it and the screen shaking.
 ************************************************************************/
public class ScreenGame {

	/** Time of shaking left in ms. */
	public long earthquakeTime = 0;
	/** Road scrolling speed (game scale, pixels a step). */
	public int scrollSpeed = 131072;
	/** Vertical position of the road. */
	public int roadY;
	/** Shift of all that is drawn. */
	public int offsetX = 0;
	public int offsetY = 0;
	/** Horizontal position of the tower (where anchored sprites hang). */
	public int anchorX;
	/** Number of hits on the road. */
	public int roadDamage = 0;
	/** Absolute time in ms when the warning shows. */
	public long warningTime = -1;

	/***********************************************************************/
	/** Constructor. */
	public ScreenGame() {
		// Read from Assets, so building a ScreenGame loads Assets and its sprites first. On a 240
		// x 320 screen, roadY is 240 and anchorX is 180.
		roadY = Assets.screenHeight * 3 / 4;
		anchorX = Assets.screenWidth * 3 / 4;
	}

	/***********************************************************************/
	/** Test if an object's lower edge has reached the road.
	 * @return True if it hits the ground.
	 ***********************************************************************/
	public boolean hitsGround(int x, int y, int halfWidth, int halfHeight) {
		// Touching counts: with halfHeight 8, y = roadY - 8 hits and y = roadY - 9 does not.
		return y + halfHeight >= roadY;
	}

	/***********************************************************************/
	/** Test if a point lies in the tower: a column on the road at anchorX,
	 * reference sprite wide and three of its heights tall.
	 * @return True if it hits the tower.
	 ***********************************************************************/
	public boolean hitsTower(int x, int y) {
		int w = Assets.referenceSprite.getWidth();
		int h = Assets.referenceSprite.getHeight() * 3;
		// All edges are inclusive and y grows downward. With a 32-pixel sprite, x must lie within
		// 16 of anchorX and y between roadY - 96 and roadY.
		return (Math.abs(x - anchorX) <= w / 2) && (y <= roadY) && (y >= roadY - h);
	}

	/***********************************************************************/
	/** Record a hit on the road.
	 * @param y Position of the hit.
	 ***********************************************************************/
	public void damageRoad(int y) {
		roadDamage++;
	}

	/***********************************************************************/
	/** Plan the warning.
	 * @param time Absolute time in ms.
	 ***********************************************************************/
	public void planWarning(long time) {
		// An absolute time, not a delay; it stays -1 until planned.
		warningTime = time;
	}
}
