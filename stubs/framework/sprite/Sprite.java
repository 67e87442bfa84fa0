package framework.sprite;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import framework.graphics.Graphics;

/************************************************************************
 * Stand-in for the framework's sprite: an image of frames of equal width
 * side by side, as many as the width holds of the height.
 ************************************************************************/
public class Sprite extends Image {

	/** Current frame. */
	private int frame = 0;

	/***********************************************************************/
	/** Constructor. @param data Picture of all frames. */
	public Sprite(BufferedImage data) {
		super(data);
	}

	/***********************************************************************/
	/** Load a sprite from an image file on the classpath.
	 * @param name Image file name.
	 * @return The sprite, null where no image has that name.
	 ***********************************************************************/
	public static Sprite load(String name) {
		try {
			InputStream in = Sprite.class.getResourceAsStream("/" + name);
			BufferedImage data = (in == null) ? null : ImageIO.read(in);
			return (data == null) ? null : new Sprite(data);
		} catch (IOException e) {
			return null;
		}
	}

	public int getFrameCount() {
		return Math.max(1, data.getWidth() / data.getHeight());
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	/***********************************************************************/
	/** @return Width of one frame. */
	public int getWidth() {
		return data.getWidth() / getFrameCount();
	}

	/***********************************************************************/
	/** Draw the current frame. */
	public void draw(Graphics g) {
		draw(g, frame * getWidth());
	}
}
