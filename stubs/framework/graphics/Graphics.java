package framework.graphics;

import java.awt.Color;

/************************************************************************
 * Stand-in for the framework's graphics context, round a java.awt.Graphics.
 ************************************************************************/
public class Graphics {

	/** Graphics drawn to. */
	private java.awt.Graphics graphics;

	/***********************************************************************/
	/** Constructor. @param graphics Graphics to draw to. */
	public Graphics(java.awt.Graphics graphics) {
		this.graphics = graphics;
	}

	/***********************************************************************/
	/** Set the colour. @param rgb Colour as 0xRRGGBB. */
	public void setColor(int rgb) {
		graphics.setColor(new Color(rgb));
	}

	/***********************************************************************/
	/** @return Graphics drawn to. */
	public java.awt.Graphics getGraphics() {
		return graphics;
	}
}
