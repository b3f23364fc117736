package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.TimerSettings;

/**
 * One digit box of the time setup screen: a tap on its upper half raises the digit, on its lower half lowers it.
 */
public final class DigitField {
	private int value;
	private int maxValue = 9;
	private int x;
	private int y;
	private int width;
	private int height;
	// 0 none, 1 upper half pressed, 2 lower half pressed
	private int pressedHalf = 0;

	public DigitField(int value) {
		this.value = value;
	}

	public final void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getX() {
		return x;
	}

	public final int getValue() {
		return value;
	}

	public final void draw(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);
		if (pressedHalf != 0) {
			g.setColor(0xafafaf);
			g.fillRect(x, pressedHalf == 1 ? y : y + height / 2, width, height / 2);
		}
		g.setColor(0xafafaf);
		g.drawRect(x, y, width, height);
		g.drawLine(x, y + height / 2, x + width, y + height / 2);
		TimerSettings.drawDigit(g, 0x000000, x + width / 4, y + height / 4, width / 2, height / 2, value);
	}

	/**
	 * @return whether the point is in the box; its upper half raises the value, its lower half lowers it
	 */
	public final boolean handlePress(int px, int py) {
		if (px < x || px > x + width || py < y || py > y + height) {
			return false;
		}
		if (py < y + height / 2) {
			pressedHalf = 1;
			value = value == maxValue ? 0 : value + 1;
		} else {
			pressedHalf = 2;
			value = value == 0 ? maxValue : value - 1;
		}
		return true;
	}

	public final void release() {
		pressedHalf = 0;
	}
}
