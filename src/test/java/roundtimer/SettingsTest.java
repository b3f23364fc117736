/*
 * Drives the settings screen by keys and taps. Checks that each of its five rows changes its
 * TimerState value within bounds, that the sound test plays the chosen theme, and that changes are
 * saved and read back. The before-step opens settings as the menu's first item and takes the
 * MIDlet's storage by reflection.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.Phone;
import unnamed.RowItem;
import unnamed.SettingsScreen;

public class SettingsTest {

	// highest value of each row: volume, sound theme, vibration, backlight, countdown beeps
	private static final int[] max = { 10, 5, 1, 10, 10 };

	private SettingsScreen screen;

	// the program's own record storage
	private RecordStorage storage;

	@Before
	public void openSettingsFromTheMenu() throws Exception {
		Phone.setup();
		Phone.key(-6);
		Phone.key(-5);
		screen = (SettingsScreen) Phone.current();
		storage = (RecordStorage) Phone.get(Phone.start(), "storage");
	}

	/**
	 * Rows are numbered from 1; row 3 reads vibration as 1 or 0, and any row past 4 reads the
	 * countdown.
	 */
	private static int value(int row) {
		switch (row) {
			case 1: return TimerState.timerValues[0];
			case 2: return TimerState.soundTheme;
			case 3: return TimerState.vibration ? 1 : 0;
			case 4: return TimerState.backlightLevel;
			default: return TimerState.countdownSeconds;
		}
	}

	private static void setValue(int row, int value) {
		switch (row) {
			case 1: TimerState.timerValues[0] = value; break;
			case 2: TimerState.soundTheme = value; break;
			case 3: TimerState.vibration = value == 1; break;
			case 4: TimerState.backlightLevel = value; break;
			default: TimerState.countdownSeconds = value;
		}
	}

	@Test
	public void leftAndRightKeysChangeEachRowWithinItsBounds() throws Exception {
		// Right (-4) raises and left (-3) lowers. At the top value right keeps it, and at 0 left
		// keeps 0, except on row 3, which wraps: from 1 right gives 0, and from 0 left gives 1 and
		// right then gives 0. Down (-2) moves to the next row.
		for (int row = 1; row <= 5; row++) {
			assertEquals(row, SettingsScreen.selectedItem);
			setValue(row, max[row - 1]);
			Phone.key(-4);
			assertEquals(row == 3 ? 0 : max[row - 1], value(row));
			setValue(row, 0);
			Phone.key(-3);
			assertEquals(row == 3 ? 1 : 0, value(row));
			Phone.key(-4);
			assertEquals(row == 3 ? 0 : 1, value(row));
			Phone.key(-2);
		}
		// Down at the last row stays on row 5, and six presses of up stop at row 1.
		assertEquals(5, SettingsScreen.selectedItem);
		for (int row = 0; row < 6; row++) Phone.key(-1);
		assertEquals(1, SettingsScreen.selectedItem);
	}

	/**
	 * Paints first so that the rows have their layout. The tap lands 10 px inside the row's button
	 * side, past BUTTON_SPACER on the left or before the scroll bar on the right; y subtracts the
	 * scroll offset because rows are drawn shifted up by it, and contains checks against the same
	 * shift.
	 */
	private void tapRow(int row, boolean increase) throws Exception {
		Phone.paint();
		RowItem item = (RowItem) ((Vector) Phone.get(screen, "rows")).elementAt(row - 1);
		int x = increase ? screen.getWidth() - SettingsScreen.scrollBarWidth - 10 : RowItem.BUTTON_SPACER + 10;
		Phone.tap(x, item.getCenterY() - SettingsScreen.getScrollOffset());
	}

	@Test
	public void tapsOnTheSidesOfTheSelectedRowLowerAndRaiseIt() throws Exception {
		for (int row = 1; row <= 5; row++) {
			if (row > 1) Phone.key(-2);
			setValue(row, 1);
			tapRow(row, false);
			assertEquals(0, value(row));
			tapRow(row, true);
			assertEquals(1, value(row));
			setValue(row, max[row - 1]);
			tapRow(row, true);
			assertEquals(row == 3 ? 0 : max[row - 1], value(row));
		}
		// a tap on another row selects it and leaves its value
		for (int row = 0; row < 6; row++) Phone.key(-1);
		// Row 2 is selected here, so the tap on row 1 only selects it and leaves its value at 4.
		Phone.key(-2);
		setValue(1, 4);
		tapRow(1, true);
		assertEquals(1, SettingsScreen.selectedItem);
		assertEquals(4, value(1));
	}

	@Test
	public void testPlaysTheChosenSoundTheme() throws Exception {
		// Volume 5 lets a sound play; down reaches the theme row, right changes the theme, and -7
		// schedules that theme for 200 ms.
		TimerState.timerValues[0] = 5;
		Phone.key(-2);
		Phone.key(-4);
		int theme = TimerState.soundTheme;
		Phone.key(-7);
		assertEquals(theme, AlertPlayer.getAlertCode());
		assertEquals(200, AlertPlayer.getAlertDuration());
		for (int i = 0; i < 100 && AlertPlayer.isAlertPending(); i++) Thread.sleep(20);
		assertFalse(AlertPlayer.isAlertPending());
		// no sound test on the other rows
		Phone.key(-2);
		TimerState.soundTheme = (theme + 1) % 6;
		Phone.key(-7);
		assertEquals(theme, AlertPlayer.getAlertCode());
	}

	@Test
	public void backSavesOnlyAChange() throws Exception {
		// Left lowers the volume from 6 to 5 and back (-6) saves it, so reloading over 9 gives 5.
		// Setting 9 directly, with no key pressed on the screen, and then going back leaves the
		// stored 5.
		TimerState.timerValues[0] = 6;
		Phone.key(-3);
		Phone.key(-6);
		TimerState.timerValues[0] = 9;
		storage.loadRecords();
		assertEquals(5, TimerState.timerValues[0]);
		openSettingsFromTheMenu();
		TimerState.timerValues[0] = 9;
		Phone.key(-6);
		assertFalse(Phone.current() instanceof SettingsScreen);
		storage.loadRecords();
		assertEquals(5, TimerState.timerValues[0]);
	}

	@Test
	public void storeReadsBackWhatWasSavedAndAWrongStoreGetsTheDefaults() throws Exception {
		// Saves known values, loads other values over them and reads the saved ones back. An extra
		// 64-byte record in the store then makes loading give the defaults, after which the store
		// is expected to hold 16 records.
		TimerSettings.load(new int[] { 5, 1, 10, 0, 20, 1 });
		TimerState.fromArray(new int[] { 4, 150, 85, 10, 4, 95, 7, 1, 3, 2 });
		storage.saveRecords();
		TimerSettings.load(new int[] { 1, 1, 1, 1, 1, 0 });
		TimerState.fromArray(new int[] { 1, 1, 1, 1, 1, 1, 1, 0, 1, 1 });
		storage.loadRecords();
		assertEquals("Total: 5:50 + rest", TimerSettings.getTotalTime());
		assertEquals('2', TimerSettings.restSecondsTens);
		assertEquals("[4, 150, 85, 10, 4, 95, 7, 1, 3, 2]", toString(TimerState.toArray()));
		RecordStore store = RecordStore.openRecordStore("rtimerx", true);
		store.addRecord(new byte[64], 0, 64);
		store.closeRecordStore();
		storage.loadRecords();
		assertEquals("Total: 7:00", TimerSettings.getTotalTime());
		assertEquals("[10, 150, 85, 10, 4, 95, 6, 0, 0, 0]", toString(TimerState.toArray()));
		store = RecordStore.openRecordStore("rtimerx", true);
		assertEquals(16, store.getNumRecords());
		store.closeRecordStore();
	}

	/**
	 * Joins the values with commas inside brackets, so a whole array compares as one string.
	 */
	private static String toString(int[] values) {
		StringBuffer out = new StringBuffer("[");
		for (int i = 0; i < values.length; i++) out.append(i > 0 ? ", " : "").append(values[i]);
		return out.append("]").toString();
	}
}
