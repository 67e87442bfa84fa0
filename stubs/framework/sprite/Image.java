package framework.sprite;

import java.awt.image.BufferedImage;

import framework.graphics.Graphics;

/************************************************************************
 * Stand-in for the framework's image: a picture with a position, drawn
 * centred on it.
 ************************************************************************/
public class Image {

	/** Picture. */
	protected BufferedImage data;
	/** Position of the centre. */
	private int x;
	private int y;

	/***********************************************************************/
	/** Constructor. @param data Picture. */
	protected Image(BufferedImage data) {
		this.data = data;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return data.getWidth();
	}

	public int getHeight() {
		return data.getHeight();
	}

	/***********************************************************************/
	/** Draw the image. @param g Graphics to draw to. */
	public void draw(Graphics g) {
		draw(g, 0);
	}

	/***********************************************************************/
	/** Draw getWidth() pixels of the picture from a left offset. */
	protected void draw(Graphics g, int left) {
		int w = getWidth();
		int h = getHeight();
		int dx = x - w / 2;
		int dy = y - h / 2;
		g.getGraphics().drawImage(data, dx, dy, dx + w, dy + h, left, 0, left + w, h, null);
	}
}
