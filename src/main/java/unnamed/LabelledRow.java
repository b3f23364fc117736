package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;

/**
 * A timer setup row with its label, highlighted while pressed and drawn as disabled while active is set.
 */
public final class LabelledRow extends RowItem {

	private String label;

	public LabelledRow(String label) {
		this.label = label;
	}

	public final void draw(Graphics g) {
		super.draw(g);
		g.setFont(Resources.labelFont);
		g.setColor(active ? 0xafafaf : 0x000000);
		g.drawString(label, left, getCenterY() - Resources.labelFont.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
	}
}
