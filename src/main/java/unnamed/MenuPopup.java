/*
 * Lays out, draws and hit-tests a four-item menu, and sends the chosen item's command to the host
 * listener. Draw stores the list geometry that itemAt uses, so presses and taps follow the last
 * drawn layout. Keys move the focus and pressed tracks the finger; running or closing resets both.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.CommandListener2;
import roundtimer.Resources;

/**
 * The popup menu behind the timer setup screen's Menu soft key.
 */
public final class MenuPopup {

	private static final String[] labels = { "Settings", "Help", "About", "Exit" };

	/**
	 * Parallel to labels: the command sent for item i is commands[i].
	 */
	private static final int[] commands = { 3021, 3058, 3055, 3001 };

	private int focused = 0;

	// item under the finger, -1 for none
	private int pressed = -1;

	// bounds of the list, set when drawn
	private int left;
	private int top;
	private int width;
	private int itemHeight;

	public final boolean isInside(int x, int y) {
		return itemAt(x, y) >= 0;
	}

	private int itemAt(int x, int y) {
		// Until the first draw sets itemHeight, every point misses, and the zero check also avoids
		// a division by zero.
		if (x < left || x > left + width || y < top || itemHeight == 0) {
			return -1;
		}
		// For example, with itemHeight 20, a point 45 below top is item 2; rows past the last item
		// miss.
		int item = (y - top) / itemHeight;
		return item < labels.length ? item : -1;
	}

	public final void handlePress(int x, int y) {
		pressed = itemAt(x, y);
	}

	public final void handleTap(int x, int y, RoundTimerScreen screen, CommandListener2 host) {
		int item = itemAt(x, y);
		if (item >= 0) {
			run(item, screen, host);
		}
	}

	public final void handleKey(int action, RoundTimerScreen screen, CommandListener2 host) {
		switch (action) {
			case -1:
				if (focused > 0) focused--;
				break;
			case -2:
				if (focused < labels.length - 1) focused++;
				break;
			case -5:
			case -6:
				run(focused, screen, host);
				break;
			case -7:
				screen.popupOpen = false;
				close();
				break;
			default:
				break;
		}
		screen.repaint();
	}

	private void run(int item, RoundTimerScreen screen, CommandListener2 host) {
		// Closing first means the command runs with the popup already marked closed and its focus
		// reset.
		screen.popupOpen = false;
		close();
		host.handleCommand(commands[item]);
	}

	public final void close() {
		focused = 0;
		pressed = -1;
	}

	/**
	 * Draws the item list above the soft-key bar, the focused item highlighted.
	 */
	public final void draw(Graphics g, RoundTimerScreen screen, int bottomY) {
		g.setFont(Resources.normalFont);
		itemHeight = Resources.normalFont.getHeight() * 2;
		width = screen.getWidth() / 2;
		left = 0;
		top = bottomY - itemHeight * labels.length;
		for (int i = 0; i < labels.length; i++) {
			int y = top + i * itemHeight;
			// A pressed item takes the highlight from the focused one.
			boolean highlighted = i == pressed || (pressed < 0 && i == focused);
			g.setColor(highlighted ? 0x0f49aa : 0xffffff);
			g.fillRect(left, y, width, itemHeight);
			g.setColor(0xafafaf);
			g.drawRect(left, y, width, itemHeight);
			g.setColor(highlighted ? 0xffffff : 0x000000);
			g.drawString(labels[i], left + itemHeight / 4, y + itemHeight / 4, Graphics.TOP | Graphics.LEFT);
		}
	}
}
