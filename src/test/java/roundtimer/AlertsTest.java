/*
 * Checks the alerts the running timer schedules: the theme and duration AlertPlayer holds after
 * each simulated second, how often the emulated device vibrates, and the backlight levels the
 * device receives. Seconds come from Phone.tick on the test thread. The after-step leaves the
 * timer so that no tick thread runs on into the next test.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import unnamed.Phone;
import unnamed.TimerCanvas;

public class AlertsTest {

	private Device device;

	/**
	 * Counted by the device proxy; JUnit makes a new instance for each test, so the count starts
	 * at zero.
	 */
	private int vibrations;

	private TimerCanvas timer;

	@Before
	public void setupAndCountVibrations() throws Exception {
		Phone.setup();
		// Fixed setup and state, because these static fields keep whatever an earlier test left in
		// them.
		TimerSettings.load(new int[] { 2, 0, 2, 0, 1, 0 });
		TimerState.fromArray(new int[] { 5, 150, 85, 10, 4, 95, 0, 1, 0, 3 });
		device = DeviceFactory.getDevice();
		// Each Device call goes on to the saved device, so the device behaves as before and only
		// the vibrate calls are counted.
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (method.getName().equals("vibrate")) vibrations++;
					return method.invoke(device, args);
				}
			}));
	}

	@After
	public void back() throws Exception {
		DeviceFactory.setDevice(device);
		Phone.leaveTimer();
	}

	private void start() throws Exception {
		// On the setup screen the -7 soft key starts the timer.
		Phone.key(-7);
		timer = (TimerCanvas) Phone.current();
	}

	private void tick(int seconds) {
		for (int i = 0; i < seconds; i++) Phone.tick(timer);
	}

	/** the alert scheduled last is theme 3 for the duration (checked at once: the timer's own thread ticks each second) */
	private void expect(int duration, int vibrated) {
		assertEquals(3, AlertPlayer.getAlertCode());
		assertEquals(duration, AlertPlayer.getAlertDuration());
		assertEquals(vibrated, vibrations);
	}

	/** the alert thread takes the last alert to play it */
	private static void assertPlayed() throws Exception {
		// Waits through up to 100 polls of 20 ms; AlertThread clears the pending flag before it
		// plays.
		for (int i = 0; i < 100 && AlertPlayer.isAlertPending(); i++) Thread.sleep(20);
		assertFalse(AlertPlayer.isAlertPending());
	}

	@Test
	public void roundRestAndRoundsOverPlayTheThemeAndVibrate() throws Exception {
		start();
		expect(200, 1);
		tick(2);
		expect(302, 2);
		tick(1);
		expect(200, 3);
		tick(2);
		expect(305, 4);
		assertPlayed();
	}

	@Test
	public void countdownBeepsPlayWithoutVibrating() throws Exception {
		// With two countdown seconds, the start and the first tick each leave a 307 ms alert
		// without vibrating; the second tick brings the 200 ms alert and a vibration.
		TimerState.countdownSeconds = 2;
		start();
		expect(307, 0);
		tick(1);
		expect(307, 0);
		tick(1);
		expect(200, 1);
		assertPlayed();
	}

	@Test
	public void volumeZeroPlaysNothingAndVibrationOffDoesNotVibrate() throws Exception {
		// At volume 0 the start vibrates once, yet it leaves nothing pending and never makes theme
		// 1 the alert code; after -6 leaves the timer, turning vibration off adds no vibration.
		TimerState.timerValues[0] = 0;
		TimerState.soundTheme = 1;
		start();
		assertEquals(1, vibrations);
		assertFalse(AlertPlayer.isAlertPending());
		assertTrue(AlertPlayer.getAlertCode() != 1);
		Phone.key(-6);
		TimerState.vibration = false;
		start();
		assertEquals(1, vibrations);
	}

	@Test
	public void backlightLevelGoesToThePhoneEachFourthTick() throws Exception {
		TimerState.timerValues[0] = 0;
		start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Each level is held for four ticks; the expected output has three lines, with none
			// for level 0.
			int[] levels = { 6, 9, 10, 0 };
			for (int i = 0; i < levels.length; i++) {
				TimerState.backlightLevel = levels[i];
				tick(4);
			}
		} finally {
			// Restored in finally, so that a failure cannot leave System.out captured for later
			// tests.
			System.setOut(out);
		}
		assertEquals("DeviceControl: light 0 set to level 70|DeviceControl: light 0 set to level 95|"
			+ "DeviceControl: light 0 set to level 100|", printed.toString().replace(System.getProperty("line.separator"), "|"));
	}
}
