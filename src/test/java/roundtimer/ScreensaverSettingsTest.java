package roundtimer;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;

/** Settings on a phone that prevents its screensaver: the backlight is only on or off. */
public class ScreensaverSettingsTest {

	@BeforeClass
	public static void phonePreventsTheScreensaver() {
		System.setProperty("com.nokia.mid.ui.screensaverprevention", "true");
	}

	@Test
	public void leftAndRightKeysTurnTheBacklightOnAndOff() throws Exception {
		Phone.setup();
		Phone.key(-6);
		Phone.key(-5);
		// Three presses of down move from row 1 to row 4, the backlight row.
		for (int row = 1; row < 4; row++) Phone.key(-2);
		TimerState.backlightLevel = 0;
		// With only on and off, left from 0 goes to 10 instead of stopping at 0.
		Phone.key(-3);
		assertEquals(10, TimerState.backlightLevel);
		Phone.key(-3);
		assertEquals(0, TimerState.backlightLevel);
		Phone.key(-4);
		assertEquals(10, TimerState.backlightLevel);
	}
}
