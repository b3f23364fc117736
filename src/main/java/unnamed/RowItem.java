package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;

/**
 * A row of the timer setup screen or of the settings screen.
 * Settings rows (drawn with drawBackground, drawTitle, drawVolume and drawValue) are shifted up by the settings screen's scroll offset.
 */
public class RowItem extends Bounds {

	/**
	 * x left of which taps on a settings row are ignored
	 */
	public static final int BUTTON_SPACER = 4;

	// which button of the selected settings row looks pressed: 1 toggle, 2 decrease, 3 increase, 4 none
	private static int pressedButton = 4;

	protected boolean selected;
	protected boolean active;

	// scroll offset the settings row is drawn with
	private int shift = 0;

	/**
	 * This is in row coordinates, without the scroll offset, so callers must subtract the offset
	 * to get a screen y.
	 */
	public final int getCenterY() {
		return (top + bottom) / 2;
	}

	public final boolean contains(int y) {
		// This uses the offset of the last drawBackground, so a settings row must be drawn before
		// taps can hit it. The strict comparisons mean a y exactly on an edge belongs to neither
		// row.
		return y > top - shift && y < bottom - shift;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Draws the row's box, highlighted while selected.
	 */
	public void draw(Graphics g) {
		g.setColor(selected ? 0xafafaf : 0xe0e0e0);
		g.fillRect(left, top, right - left, bottom - top);
		g.setColor(selected ? 0x000000 : 0xafafaf);
		g.drawRect(left, top, right - left, bottom - top);
	}

	/**
	 * Sets the pressed look of the selected row's buttons.
	 * @param button 1 toggle pressed, 2 decrease pressed, 3 increase pressed, 4 released
	 */
	public static void setPressedButton(int button) {
		pressedButton = button;
	}

	/**
	 * @return colour of the row's text
	 */
	public final int getTextColor() {
		return selected ? 0xffffff : 0x000000;
	}

	/**
	 * Draws the settings row's background, highlighted when selected.
	 */
	public final void drawBackground(Graphics g, int width, int height) {
		// The offset is read only when drawing, and contains and the other draw methods reuse it.
		shift = SettingsScreen.getScrollOffset();
		// The row's own left and right are overwritten here, so a settings row always spans from
		// the spacer to the scroll bar.
		left = BUTTON_SPACER;
		right = width - SettingsScreen.scrollBarWidth;
		g.setColor(selected ? 0x0f49aa : 0xffffff);
		g.fillRect(left, top - shift, right - left, bottom - top);
		g.setColor(0xafafaf);
		g.drawRect(left, top - shift, right - left, bottom - top);
	}

	/**
	 * Draws a title line at the top of the settings row.
	 */
	public final void drawTitle(Graphics g, String title) {
		int lineHeight = Resources.normalFont.getHeight();
		g.setFont(Resources.normalFont);
		g.setColor(getTextColor());
		g.drawString(title, left + lineHeight / 2, top - shift + lineHeight / 4, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the volume bar 0..10 between the decrease and increase buttons.
	 */
	public final void drawVolume(Graphics g, int volume) {
		int lineHeight = Resources.normalFont.getHeight();
		int y = drawButtons(g);
		int x = left + lineHeight * 3;
		// For example, a 200 px wide row with 20 px lines gives (200 - 120) / 10 = 8 px per
		// segment, each filled 6 px wide. The remainder is dropped, so the bar may end short of
		// the + button.
		int step = (right - left - lineHeight * 6) / 10;
		for (int i = 0; i < 10; i++) {
			// Volume 0 fills no segment, and 10 or more fills all of them.
			g.setColor(i < volume ? getTextColor() : 0xafafaf);
			g.fillRect(x + i * step + 1, y + 2, step - 2, lineHeight * 3 / 2 - 4);
		}
	}

	/**
	 * Draws the label and the value between the decrease and increase buttons.
	 */
	public final void drawValue(Graphics g, String label, String value) {
		drawTitle(g, label);
		int y = drawButtons(g);
		// The toggle's pressed look shows only on the selected row.
		if (selected && pressedButton == 1) {
			g.setColor(0xafafaf);
			g.fillRect(left + Resources.normalFont.getHeight() * 3, y, right - left - Resources.normalFont.getHeight() * 6, Resources.normalFont.getHeight() * 3 / 2);
		}
		g.setColor(getTextColor());
		g.drawString(value, (left + right) / 2, y + Resources.normalFont.getHeight() / 4, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Draws the label and the value that the flag picks.
	 */
	public final void drawValue(Graphics g, String label, String whenTrue, String whenFalse, boolean flag) {
		drawValue(g, label, flag ? whenTrue : whenFalse);
	}

	/**
	 * Draws the decrease and increase buttons of the settings row.
	 * @return the top of the buttons
	 */
	private int drawButtons(Graphics g) {
		int lineHeight = Resources.normalFont.getHeight();
		// The buttons sit 1¼ lines below the row top, under the title that is drawn at ¼ line.
		int y = top - shift + lineHeight * 5 / 4;
		drawButton(g, left + lineHeight / 2, y, "-", pressedButton == 2);
		// The + button ends half a line inside the right edge, mirroring the - button's inset on
		// the left.
		drawButton(g, right - lineHeight * 5 / 2, y, "+", pressedButton == 3);
		return y;
	}

	private void drawButton(Graphics g, int x, int y, String text, boolean pressed) {
		int lineHeight = Resources.normalFont.getHeight();
		// A button looks pressed only on the selected row, even if pressedButton names it.
		pressed = pressed && selected;
		g.setColor(pressed ? 0xafafaf : 0xe0e0e0);
		g.fillRect(x, y, lineHeight * 2, lineHeight * 3 / 2);
		g.setColor(pressed ? 0x000000 : 0xafafaf);
		g.drawRect(x, y, lineHeight * 2, lineHeight * 3 / 2);
		g.setColor(0x000000);
		g.drawString(text, x + lineHeight, y + lineHeight / 4, Graphics.TOP | Graphics.HCENTER);
	}
}
