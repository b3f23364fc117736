/*
 * Exits through the setup screen's menu after keying a change. Checks that the MIDlet closes its
 * record store, is no longer the current MIDlet and has saved the change: resetting rounds to 1
 * and reloading gives 5.
 */
package roundtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Phone;
import unnamed.RoundTimerScreen;

public class ExitTest {

	@Test
	public void exitFromTheMenuSavesTheChangedSetupClosesTheStoreAndEnds() throws Exception {
		RoundTimerScreen screen = Phone.setup();
		MIDlet midlet = Phone.start();
		RecordStorage storage = (RecordStorage) Phone.get(midlet, "storage");
		Phone.key('0');
		Phone.key('5');
		Phone.key(-6);
		Phone.paint();
		Object popup = Phone.get(screen, "editPopup");
		int itemHeight = Phone.intOf(popup, "itemHeight");
		// Taps the middle of the fourth menu item, using the top and item height that paint laid
		// out.
		Phone.tap(10, Phone.intOf(popup, "top") + itemHeight * 3 + itemHeight / 2);
		assertTrue(((Boolean) Phone.get(screen, "exiting")).booleanValue());
		assertNull(Phone.get(storage, "store"));
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		TimerSettings.rounds = 1;
		storage.loadRecords();
		assertEquals(5, TimerSettings.rounds);
	}
}
