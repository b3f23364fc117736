package roundtimer;

import javax.microedition.lcdui.Font;

/**
 * Fonts, key mapping, soft-key bar size and sound theme names shared by the screens.
 */
public final class Resources {

	public static final Font normalFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
	public static final Font headingFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	public static final Font headerFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font linkFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
	/**
	 * These aliases share one Font object, so changing normalFont also changes buttons, body text
	 * and labels.
	 */
	public static final Font buttonFont = normalFont;
	public static final Font softKeyFont = headingFont;
	public static final Font bodyFont = normalFont;
	public static final Font labelFont = normalFont;

	// names of the sound themes, played by AlertThread
	public static final String[] themeNames = { "Beep", "Double Beep", "Rising", "Falling", "Low Tone", "High Tone" };

	/**
	 * This starts at the non-touch height until sizeSoftKeyBar is called.
	 */
	private static int softKeyBarHeight = softKeyFont.getHeight() + softKeyFont.getHeight() / 2;

	/**
	 * Sizes the soft-key bar: taller on a touch screen.
	 * @param touchScreen whether the device has pointer events
	 */
	public static void sizeSoftKeyBar(boolean touchScreen) {
		// With a 20 px soft-key font, the bar is 40 px high on a touch screen and 30 px otherwise.
		if (touchScreen) softKeyBarHeight = softKeyFont.getHeight() * 2;
		else softKeyBarHeight = softKeyFont.getHeight() + softKeyFont.getHeight() / 2;
	}

	public static int getSoftKeyBarHeight() {
		return softKeyBarHeight;
	}

	/**
	 * Nokia phones and MicroEmulator already give the codes the screens switch on
	 * (-1 up, -2 down, -3 left, -4 right, -5 select, -6/-7 soft keys), so they pass through.
	 */
	public static int translateKeyCode(int keyCode) {
		// Codes pass through unchanged, so the screens only ever see the values listed above.
		return keyCode;
	}
}
