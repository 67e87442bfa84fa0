package sk.minotra.dfo;

import java.util.Hashtable;

import framework.engine.GameEngine;
import framework.sprite.Sprite;

/************************************************************************
 * Game graphics and the settings shared by the screens.
 ************************************************************************/
public final class Assets {

	/** Loaded sprites by image file name. */
	private static Hashtable sprites = new Hashtable();

	/** Screen size in pixels. */
	public static int screenWidth = GameEngine.getInstance().getDisplay().getScreen().getWidth();
	/**
	 * Read once when the class loads; ScreenGame's constructor takes roadY and anchorX from these.
	 */
	public static int screenHeight = GameEngine.getInstance().getDisplay().getScreen().getHeight();

	/** Scene type (4 is the scene with floating decorations). */
	public static int sceneType = 0;
	/** Sound volume scale (game scale). */
	public static int volumeScale = 65536;

	/** Sprites that the game tells apart. */
	public static Sprite bird = get("bird.png");
	/**
	 * These fields call get(), which needs the sprites table. Static fields are set in source
	 * order, so the table must stay declared above them or get() meets null.
	 */
	public static Sprite explosive = get("explosive.png");
	public static Sprite roadBreaker = get("roadBreaker.png");
	public static Sprite heavyRoadBreaker = get("heavyRoadBreaker.png");
	public static Sprite anchoredSprite = get("anchoredSprite.png");
	public static Sprite secondAnchoredSprite = get("secondAnchoredSprite.png");
	/** Sprite whose size the tower and the hit radius are measured by. */
	public static Sprite referenceSprite = get("referenceSprite.png");

	/***********************************************************************/
	/** Obtain the sprite of an image file, loading it once.
	 * @param name Image file name.
	 * @return The sprite, null where no image has that name.
	 ***********************************************************************/
	public static Sprite get(String name) {
		Sprite sprite = (Sprite) sprites.get(name);
		if (sprite == null) {
			// Only loaded sprites are kept, so a missing name is looked up again on each call and
			// keeps giving null.
			sprite = Sprite.load(name);
			if (sprite != null) {
				sprites.put(name, sprite);
			}
		}
		return sprite;
	}
}
