/*
 * Drives the running timer one simulated second at a time and reads its phase, time and round
 * label. Settings and timer state are static, so each test resets them first and leaves the timer
 * afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import roundtimer.TimerSettings;
import roundtimer.TimerState;

public class TimerRunTest {

	private TimerCanvas timer;

	@Before
	public void quietSetup() throws Exception {
		// Clears static values that an earlier test may have changed, such as the countdown.
		Phone.setup();
		TimerState.timerValues[0] = 0;
		TimerState.backlightLevel = 0;
		TimerState.countdownSeconds = 0;
		TimerSettings.manualRest = false;
		// Two rounds of 0:03 with 0:02 rests.
		Phone.setTimes(2, 0, 3, 0, 2);
	}

	@After
	public void back() throws Exception {
		Phone.leaveTimer();
	}

	/**
	 * The right soft key on the setup screen starts the timer.
	 */
	private void start() throws Exception {
		Phone.key(-7);
		timer = (TimerCanvas) Phone.current();
	}

	/** phase, time left and round label, after the given number of seconds */
	private String after(int seconds) throws Exception {
		// Each tick stands for one second, so results do not depend on real time.
		for (int i = 0; i < seconds; i++) Phone.tick(timer);
		int secondsLeft = Phone.intOf(timer, "secondsLeft");
		return Phone.intOf(timer, "phase") + " " + Phone.intOf(timer, "minutesLeft") + ":" + (secondsLeft < 10 ? "0" : "")
			+ secondsLeft + " " + Phone.get(timer, "roundLabel");
	}

	@Test
	public void roundsAndRestsRunUntilRoundsOverThenRestartAndBack() throws Exception {
		start();
		assertEquals("10 0:03 ROUND 1 / 2", after(0));
		// Three ticks end the 0:03 round, and the 0:02 rest names the next round.
		assertEquals("11 0:02 PREPARE FOR ROUND 2", after(3));
		assertEquals("10 0:03 ROUND 2 / 2", after(2));
		// The last round ends without a rest.
		assertTrue(after(3).startsWith("20 "));
		after(1);
		Phone.key(-7);
		assertEquals("10 0:03 ROUND 1 / 2", after(0));
		Phone.key(-6);
		assertTrue(Phone.current() instanceof RoundTimerScreen);
		assertFalse(TimerCanvas.isRunning(timer));
	}

	@Test
	public void backThenStartAtOnceTicksOncePerSecond() throws Exception {
		start();
		Phone.key(-6);
		start();
		// Real time passes here, and only one tick should happen.
		Thread.sleep(1500);
		assertEquals("10 0:02 ROUND 1 / 2", after(0));
	}

	@Test
	public void countdownBeepsCountDownBeforeTheRound() throws Exception {
		TimerState.countdownSeconds = 2;
		start();
		// A two-second countdown runs in its own phase before round 1 starts.
		assertEquals("8 0:02 ROUND 1 / 2", after(0));
		assertEquals("10 0:03 ROUND 1 / 2", after(2));
	}

	@Test
	public void manualRestWaitsForStart() throws Exception {
		TimerSettings.manualRest = true;
		start();
		assertEquals("23 0:03 ROUND 1 / 2", after(0));
		// With manual rest, the timer stops after round 1 and moves on to round 2, then waits for
		// the right soft key.
		assertTrue(after(3).startsWith("22 "));
		assertFalse(TimerCanvas.isRunning(timer));
		assertEquals(2, Phone.intOf(timer, "round"));
		Phone.key(-7);
		assertEquals("23 0:03 ROUND 2 / 2", after(0));
		assertTrue(TimerCanvas.isRunning(timer));
		// Restart after the last round starts over from round 1
		assertTrue(after(3).startsWith("20 "));
		after(1);
		Phone.key(-7);
		assertEquals("23 0:03 ROUND 1 / 2", after(0));
	}

	@Test
	public void zeroRoundsRunWithoutEnd() throws Exception {
		TimerSettings.rounds = 0;
		start();
		assertEquals("10 0:03 ROUND 1", after(0));
		// 20 ticks are four 3+2 cycles, so round 5 has just started, and zero rounds drops the " /
		// n".
		assertEquals("10 0:03 ROUND 5", after(20));
	}

	@Test
	public void rightSoftKeyPausesAndResumes() throws Exception {
		start();
		Phone.key(-7);
		assertTrue(timer.isPaused());
		assertEquals("10 0:03 ROUND 1 / 2", after(2));
		Phone.key(-7);
		assertEquals("10 0:01 ROUND 1 / 2", after(2));
	}

	@Test
	public void emptyRoundBecomesOneSecondAndEmptyRestIsSkipped() throws Exception {
		// All zero times: the round becomes 0:01 and the rest is skipped, so every tick starts a
		// new round.
		Phone.setTimes(2, 0, 0, 0, 0);
		start();
		assertEquals(1, TimerSettings.workSeconds);
		assertEquals(0, TimerSettings.restMinutes);
		assertEquals("10 0:01 ROUND 1 / 2", after(0));
		assertEquals("10 0:01 ROUND 2 / 2", after(1));
	}
}
