package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import roundtimer.TimerSettings;

public class TimerSetupTest {

	private RoundTimerScreen screen;

	@Before
	public void showSetup() throws Exception {
		// manualRest is static and outlives each test, so it is cleared before the setup screen is
		// built.
		TimerSettings.manualRest = false;
		screen = Phone.setup();
	}

	private static void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++) Phone.key(keys.charAt(i));
	}

	@Test
	public void keypadFillsRoundsRoundTimeAndRestTimeInTheScreensOrder() throws Exception {
		// The total is 3 rounds of 1:45 (5:15) plus 2 rests of 0:15 between them, giving 5:45.
		type("03" + "01" + "45" + "00" + "15");
		assertEquals(3, TimerSettings.rounds);
		assertEquals(1, TimerSettings.workMinutes);
		assertEquals(45, TimerSettings.workSeconds);
		assertEquals(0, TimerSettings.restMinutes);
		assertEquals(15, TimerSettings.restSeconds);
		assertEquals("Total: 5:45", TimerSettings.getTotalTime());
	}

	@Test
	public void keypadRules() throws Exception {
		// QWERTY letters r and t stand for 1 and 2; seconds tens above 5 become 5
		type("rt" + "00" + "70");
		// The 7 typed as the round seconds tens is held at 5, so 70 becomes 50.
		assertEquals(12, TimerSettings.rounds);
		assertEquals(50, TimerSettings.workSeconds);
		assertEquals('5', TimerSettings.workSecondsTens);
		screen.setRow(1);
		type("00");
		assertEquals("Unlimited Rounds", TimerSettings.getTotalTime());
		// up from the rounds reaches the manual rest box, and select toggles it
		screen.setRow(1);
		Phone.key(-1);
		Phone.key(-5);
		assertTrue(TimerSettings.manualRest);
		screen.setRow(1);
		type("03");
		assertTrue(TimerSettings.getTotalTime().endsWith(" + rest"));
		// with manual rest no rest time is typed: the round seconds lead back to the rounds
		type("01" + "05" + "04");
		assertEquals(4, TimerSettings.rounds);
		// Only the rounds and the round time were typed, so the rest seconds are left as they
		// were.
		assertEquals(15, TimerSettings.restSeconds);
		screen.setRow(6);
		Phone.key(-5);
		assertFalse(TimerSettings.manualRest);
	}

	private void tapRow(String row) throws Exception {
		Phone.tap(20, ((RowItem) Phone.get(screen, row)).getCenterY());
	}

	/** Taps the upper (raise) or lower (lower) half of a digit box of the time setup screen. */
	private static void tapDigit(String digit, boolean upper) throws Exception {
		DigitField field = (DigitField) Phone.get(Phone.current(), digit);
		int height = Phone.intOf(field, "height");
		// A quarter and three quarters of the height fall in the box's upper and lower halves: for
		// height 40, y+10 and y+30.
		Phone.tap(field.getX() + 2, Phone.intOf(field, "y") + (upper ? height / 4 : height * 3 / 4));
	}

	private static String digits() throws Exception {
		String out = "";
		String[] names = { "firstTensDigit", "firstOnesDigit", "secondTensDigit", "secondOnesDigit" };
		for (int i = 0; i < names.length; i++) out += ((DigitField) Phone.get(Phone.current(), names[i])).getValue();
		return out;
	}

	@Test
	public void tappingARowEditsItsValuesAndBackAppliesThem() throws Exception {
		Phone.setTimes(3, 1, 45, 0, 15);
		tapRow("roundTimeRow");
		assertTrue(Phone.current() instanceof TimeSetupScreen);
		Phone.paint();
		assertEquals("0145", digits());
		// 0145 becomes 0146, then 0046, which is 0:46.
		tapDigit("secondOnesDigit", true);
		tapDigit("firstOnesDigit", false);
		int bottom = ((Canvas) Phone.current()).getHeight() - 1;
		Phone.tap(1, bottom);
		assertSame(screen, Phone.current());
		assertEquals(0, TimerSettings.workMinutes);
		assertEquals(46, TimerSettings.workSeconds);
		// 3 rounds of 0:46 (2:18) plus 2 rests of 0:15 give 2:48.
		assertEquals("Total: 2:48", TimerSettings.getTotalTime());
	}

	@Test
	public void touchRules() throws Exception {
		Phone.setTimes(12, 1, 45, 0, 15);
		// the rest row opens the rest time; the seconds tens wrap within 0..5, other digits within 0..9
		tapRow("restRow");
		Phone.paint();
		assertEquals("0015", digits());
		// Lowering 1 gives 0, then wraps to 5; lowering the first tens 0 wraps to 9.
		tapDigit("secondTensDigit", false);
		tapDigit("secondTensDigit", false);
		tapDigit("firstTensDigit", false);
		assertEquals("9055", digits());
		// Raising the seconds tens from 5 wraps it to 0, so 9005 means 90:05.
		tapDigit("secondTensDigit", true);
		Phone.key(-6);
		assertEquals(90, TimerSettings.restMinutes);
		assertEquals(5, TimerSettings.restSeconds);
		// the rounds row edits the rounds alone
		Phone.paint();
		tapRow("roundsRow");
		Phone.paint();
		assertEquals("0012", digits());
		// Raising the tens from 1 to 2 turns 12 rounds into 22.
		tapDigit("secondTensDigit", true);
		Phone.key(-6);
		assertEquals(22, TimerSettings.rounds);
		// with manual rest the rest row is not editable
		TimerSettings.manualRest = true;
		Phone.paint();
		tapRow("restRow");
		assertSame(screen, Phone.current());
	}
}
