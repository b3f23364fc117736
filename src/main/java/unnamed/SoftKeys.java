/*
 * Paints a bottom soft-key bar, either split into two halves or as one button, and tracks which
 * soft key is held. Each draw call first stores the Graphics and the bar's bottom y in static
 * fields that fillGradient reads, so fillGradient works only after those assignments. The press
 * methods vibrate and set a held flag; while it is set, the gradient is darker and the label moves
 * 2 pixels down and right, until release clears both flags. The tap tests split the screen at half
 * its width, within the bar's height.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;

public final class SoftKeys {
	private static Graphics graphics;
	private static boolean leftHeld = false;
	private static boolean rightHeld = false;
	private static int barY;
	/**
	 * These hold the current gradient colour; after each fillGradient call they keep the colour of
	 * the last row painted.
	 */
	private static int gradRed = 0x0F;
	private static int gradGreen = 0x4B;
	private static int gradBlue = 0xB4;
	
	public static void drawTwoButtons(Graphics graphics, int y, int width, String leftText, String rightText) {
		SoftKeys.graphics = graphics;
		SoftKeys.barY = y;
		fillGradient(0, width / 2, leftHeld);
		fillGradient(width / 2, width, rightHeld);
		int buttonHeight = Resources.getSoftKeyBarHeight();
		SoftKeys.graphics.setColor(0x000000);
		SoftKeys.graphics.drawLine(0, y - buttonHeight, width, y - buttonHeight);
		SoftKeys.graphics.setColor(0x86AEF1);
		SoftKeys.graphics.drawLine(0, y - buttonHeight + 1, width, y - buttonHeight + 1);
		// Reuses the colour left by the right half's gradient, so the divider matches the bar's
		// bottom shade.
		SoftKeys.graphics.setColor(gradRed, gradGreen, gradBlue);
		SoftKeys.graphics.drawLine(width / 2 - 1, y - buttonHeight + 2, width / 2 - 1, y);
		SoftKeys.graphics.drawLine(width / 2, y - buttonHeight + 2, width / 2, y);
		SoftKeys.graphics.setColor(25, 85, 190);
		SoftKeys.graphics.drawLine(width / 2 + 1, y - buttonHeight + 2, width / 2 + 1, y);
		// This margin centres the text vertically: a 30-pixel bar and a 16-pixel font give 7, so
		// the text bottoms sit 7 pixels above y.
		int textY = (buttonHeight - Resources.softKeyFont.getHeight()) / 2;
		SoftKeys.graphics.setFont(Resources.softKeyFont);
		SoftKeys.graphics.setColor(0xFFFFFF);
		int leftShift = 0;
		if (leftHeld) {
			leftShift = 2;
		}
		int rightShift = 0;
		if (rightHeld) {
			rightShift = 2;
		}
		int charWidth = Resources.softKeyFont.charWidth('N');
		SoftKeys.graphics.drawString(leftText, charWidth + leftShift, y - textY + leftShift, Graphics.LEFT | Graphics.BOTTOM);
		SoftKeys.graphics.drawString(rightText, width - charWidth + rightShift, y - textY + rightShift, Graphics.RIGHT | Graphics.BOTTOM);
	}
	
	public static void drawOneButton(Graphics graphics, int y, int width, String text) {
		SoftKeys.graphics = graphics;
		SoftKeys.barY = y;
		fillGradient(0, width, rightHeld || leftHeld);
		int buttonHeight = Resources.getSoftKeyBarHeight();
		SoftKeys.graphics.setColor(0x000000);
		SoftKeys.graphics.drawLine(0, y - buttonHeight, width, y - buttonHeight);
		SoftKeys.graphics.setColor(0x86AEF1);
		SoftKeys.graphics.drawLine(0, y - buttonHeight + 1, width, y - buttonHeight + 1);
		int textY = (buttonHeight - Resources.softKeyFont.getHeight()) / 2;
		SoftKeys.graphics.setFont(Resources.softKeyFont);
		SoftKeys.graphics.setColor(0xFFFFFF);
		int shift = 0;
		if (rightHeld || leftHeld) {
			shift = 2;
		}
		// Centres the text horizontally by subtracting half its width from the midpoint, while
		// anchoring at its left edge.
		SoftKeys.graphics.drawString(text, width / 2 - Resources.softKeyFont.stringWidth(text) / 2, y - textY + shift, Graphics.LEFT | Graphics.BOTTOM);
	}
	
	public static void pressLeft() {
		RoundTimerMIDlet.vibrate();
		leftHeld = true;
	}
	
	public static void pressRight() {
		RoundTimerMIDlet.vibrate();
		rightHeld = true;
	}
	
	public static void release() {
		leftHeld = false;
		rightHeld = false;
	}
	
	public static boolean isLeftHeld() {
		return leftHeld;
	}
	
	public static boolean isRightHeld() {
		return rightHeld;
	}
	
	public static boolean isLeftTap(Canvas canvas, int x, int y) {
		// A tap exactly on the midline, or on the bar's top row, counts as neither key.
		if (x < canvas.getWidth() / 2 && y > canvas.getHeight() - Resources.getSoftKeyBarHeight()) {
			return true;
		}
		return false;
	}
	
	public static boolean isRightTap(Canvas canvas, int x, int y) {
		if (x > canvas.getWidth() / 2 && y > canvas.getHeight() - Resources.getSoftKeyBarHeight()) {
			return true;
		}
		return false;
	}
	
	private static void fillGradient(int fromX, int toX, boolean pressed) {
		gradRed = 0x0F;
		gradGreen = 0x4B;
		gradBlue = 0xB4;
		if (pressed) {
			gradRed = 0x02;
			gradGreen = 0x36;
			gradBlue = 0x94;
		}
		int height = Resources.getSoftKeyBarHeight();
		int startY = barY - height;
		// The inclusive bound paints height + 1 rows, from the bar's top line down to y itself.
		for (int row = 0; row <= height; row++) {
			graphics.setColor(gradRed, gradGreen, gradBlue);
			graphics.drawLine(fromX, startY + row, toX, startY + row);
			// Each channel darkens by a fixed step per row until it passes its floor; unpressed
			// red goes from 0x0F to 0x0B after the first row and then stays there.
			if (gradGreen > 0x02) {
				gradGreen -= 2;
			}
			if (gradRed > 0x0E) {
				gradRed -= 4;
			}
			if (gradBlue > 0x53) {
				gradBlue -= 4;
			}
		}
	}
}
