/*
 * Draws a labelled, selectable button as a double-outlined filled bar and answers vertical hit
 * tests for it. The constructor fixes the height from the shared button font, and setBounds must
 * place the button before draw or contains give useful results. Selection switches the colours
 * and, when a keyboard is present, adds a marker near the right edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;

/**
 * Selectable button widget.
 */
public final class Button {
	private String label;
	private int top;
	private int height;
	private int left;
	private boolean selected;
	private int fontHeight;
	private int right;
	private int textLeft;
	
	public Button(String label) {
		this.label = label;
		fontHeight = Resources.buttonFont.getHeight();
		// Height is twice the font height, leaving half a font height of padding split above and
		// below the label.
		height = fontHeight << 1;
	}
	
	public final int getHeight() {
		return height;
	}
	
	public final void setBounds(int top, int left, int right) {
		this.top = top;
		this.left = left;
		this.right = right;
		textLeft = left;
	}
	
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final boolean isSelected() {
		return selected;
	}
	
	public final boolean contains(int y) {
		// Both bounds are exclusive, so a y exactly on the top edge or on top + height is not a
		// hit.
		if (y > top && y < top + height) {
			return true;
		}
		return false;
	}
	
	public final void draw(Graphics graphics) {
		int borderColor;
		int fillColor;
		if (selected) {
			borderColor = 0x000000;
			fillColor = 0xAFAFAF;
		} else {
			borderColor = 0xAFAFAF;
			fillColor = 0xE0E0E0;
		}
		graphics.setColor(borderColor);
		// Width right - (2*left + 1) repeats the left margin on the right side; with left 4 and
		// right 240 the box is 231 wide.
		graphics.drawRect(left, top, right - ((left << 1) + 1), height);
		graphics.drawRect(left - 1, top + 1, right - ((left << 1) + 1) + 2, height - 2);
		graphics.setColor(fillColor);
		graphics.fillRect(left, top + 1, right - ((left << 1) + 1) + 1, height - 1);
		int textY = top + height / 2 + fontHeight / 2;
		graphics.setFont(Resources.buttonFont);
		graphics.setColor(0x000000);
		int charWidth = graphics.getFont().charWidth('M');
		graphics.drawString(label, textLeft + charWidth, textY, Graphics.LEFT | Graphics.BOTTOM);
		if (selected) {
			graphics.setColor(130, 130, 130);
			int iconHeight = GraphicsUtil.getMarkerHeight();
			if (RoundTimerMIDlet.keyboardPresent) {
				GraphicsUtil.drawMarker(graphics, right - left - charWidth, top + height / 2 - iconHeight / 2);
			}
		}
	}
	
	public final int getTop() {
		return top;
	}
}
