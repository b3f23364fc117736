/*
 * Checks that starting the app with an empty settings store opens the round timer setup screen
 * filled with defaults, and that the screen then paints.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import roundtimer.TimerSettings;

public class StartTest {

	@Test
	public void startShowsTimerSetupWithDefaultsOfEmptyStore() throws Exception {
		Phone.start();
		assertTrue(Phone.current() instanceof RoundTimerScreen);
		assertEquals(3, TimerSettings.rounds);
		assertEquals(2, TimerSettings.workMinutes);
		assertEquals(0, TimerSettings.workSeconds);
		assertEquals(0, TimerSettings.restMinutes);
		assertEquals(30, TimerSettings.restSeconds);
		assertFalse(TimerSettings.manualRest);
		// Three 2:00 rounds make 6:00, and two 0:30 rests between them add 1:00, giving 7:00.
		assertEquals("Total: 7:00", TimerSettings.getTotalTime());
		Phone.paint();
	}
}
