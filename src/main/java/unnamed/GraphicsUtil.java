package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;

public final class GraphicsUtil {

	/**
	 * @return height of the focus marker, half a button font line
	 */
	public static int getMarkerHeight() {
		return Resources.buttonFont.getHeight() / 2;
	}

	/**
	 * Draws the focus marker, a triangle pointing right, in the current colour.
	 */
	public static void drawMarker(Graphics g, int x, int y) {
		int height = getMarkerHeight();
		g.fillTriangle(x, y, x, y + height, x + height / 2, y + height / 2);
	}

	/**
	 * Fills x1..x2 by y1..y2 with horizontal lines whose colour runs from fromRgb to toRgb.
	 * @param scratch holds the colour of the current line
	 */
	public static void drawGradient(Graphics g, int x1, int x2, int y1, int y2, int[] fromRgb, int[] toRgb, int[] scratch) {
		int steps = y2 - y1;
		if (steps < 1) steps = 1;
		for (int y = y1; y <= y2; y++) {
			for (int i = 0; i < 3; i++) {
				scratch[i] = fromRgb[i] + (toRgb[i] - fromRgb[i]) * (y - y1) / steps;
			}
			g.setColor(scratch[0], scratch[1], scratch[2]);
			g.drawLine(x1, y, x2, y);
		}
	}
}
