package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Scrollbar {

	/**
	 * Draws a scroll bar at the right edge; its thumb shows the view's place and share of the content.
	 */
	public static void draw(Graphics g, int width, int viewHeight, int scrollOffset, int contentHeight) {
		int barWidth = SettingsScreen.scrollBarWidth / 2;
		int x = width - barWidth;
		g.setColor(0xafafaf);
		g.fillRect(x, 0, barWidth, viewHeight);
		int thumbY = 0;
		int thumbHeight = viewHeight;
		if (contentHeight > viewHeight) {
			thumbY = scrollOffset * viewHeight / contentHeight;
			thumbHeight = viewHeight * viewHeight / contentHeight;
		}
		g.setColor(0x0f49aa);
		g.fillRect(x, thumbY, barWidth, thumbHeight);
	}
}
