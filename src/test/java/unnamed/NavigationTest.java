/*
 * Checks the screens reached from the setup screen's menu. The menu opens each of them by keys and
 * by taps, and its focus stops at both ends; each help topic wraps its text to the width and
 * scrolls only within it; the about screen shows the version and requests its link. In the menu,
 * -6 opens, -2 and -1 move, -5 selects and -7 closes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import roundtimer.Resources;
import roundtimer.TextWrapper;

public class NavigationTest {

	private RoundTimerScreen screen;

	@Before
	public void showSetup() throws Exception {
		screen = Phone.setup();
	}

	/**
	 * Opens the menu, moves down the given number of items and selects, checking that the popup
	 * closes; 0 gives settings, 1 the help topics and 2 about.
	 */
	private Displayable menuItemByKeys(int downs) throws Exception {
		Phone.key(-6);
		assertTrue(screen.popupOpen);
		for (int i = 0; i < downs; i++) Phone.key(-2);
		Phone.key(-5);
		assertFalse(screen.popupOpen);
		return Phone.current();
	}

	@Test
	public void menuOpensEachScreenByKeysAndByTap() throws Exception {
		assertTrue(menuItemByKeys(0) instanceof SettingsScreen);
		Phone.setup();
		assertTrue(menuItemByKeys(1) instanceof MainMenuScreen);
		Phone.setup();
		assertTrue(menuItemByKeys(2) instanceof AboutScreen);
		Phone.setup();
		// by tap: the item list is laid out when drawn
		Phone.key(-6);
		Phone.paint();
		MenuPopup popup = (MenuPopup) Phone.get(screen, "editPopup");
		int itemHeight = Phone.intOf(popup, "itemHeight");
		// Taps the middle of item 2 (about), and later of item 0 (settings), using the layout that
		// paint set.
		Phone.tap(10, Phone.intOf(popup, "top") + itemHeight * 2 + itemHeight / 2);
		assertTrue(Phone.current() instanceof AboutScreen);
		Phone.setup();
		Phone.key(-6);
		Phone.paint();
		Phone.tap(10, Phone.intOf(popup, "top") + itemHeight / 2);
		assertTrue(Phone.current() instanceof SettingsScreen);
	}

	@Test
	public void menuRules() throws Exception {
		// Back closes the menu; the focus stops at both ends of the list
		Phone.key(-6);
		Phone.key(-7);
		assertFalse(screen.popupOpen);
		assertSame(screen, Phone.current());
		Phone.key(-6);
		// Up at the first item stays on settings. Nine presses of down stop at the last of the
		// four items, so one up lands on about.
		Phone.key(-1);
		Phone.key(-5);
		assertTrue(Phone.current() instanceof SettingsScreen);
		Phone.setup();
		Phone.key(-6);
		for (int i = 0; i < 9; i++) Phone.key(-2);
		Phone.key(-1);
		Phone.key(-5);
		assertTrue(Phone.current() instanceof AboutScreen);
	}

	@Test
	public void helpShowsEachTopicWrappedAndScrollsWithinItsText() throws Exception {
		Displayable topics = menuItemByKeys(1);
		for (int topic = 0; topic < 3; topic++) {
			if (topic > 0) Phone.key(-2);
			Phone.key(-5);
			HelpScreen help = (HelpScreen) Phone.current();
			Phone.paint();
			// A wrapped line may be wider than this only when it holds no space, that is, a single
			// word.
			int width = help.getWidth() - 2 * Phone.intOf(help, "margin");
			for (TextWrapper lines = new TextWrapper(Resources.headingFont, (String) Phone.get(help, "text"), width); lines.hasMoreElements();) {
				String line = (String) lines.nextElement();
				assertTrue(line, line.indexOf(' ') < 0 || Resources.headingFont.stringWidth(line) <= width);
			}
			// Forty presses of down clamp the offset at the content height minus the view height,
			// or at 0 when the text fits; forty presses of up bring it back to 0.
			int end = Phone.intOf(help, "contentHeight") - Phone.intOf(help, "viewHeight");
			for (int i = 0; i < 40; i++) Phone.key(-2);
			assertEquals(Math.max(end, 0), Phone.intOf(help, "scrollOffset"));
			for (int i = 0; i < 40; i++) Phone.key(-1);
			assertEquals(0, Phone.intOf(help, "scrollOffset"));
			Phone.key(-6);
			assertSame(topics, Phone.current());
		}
		// the topic focused by keys opens by a tap on Select
		Phone.key(-1);
		Phone.tap(topics.getWidth() - 5, topics.getHeight() - 5);
		assertTrue(Phone.current() instanceof HelpScreen);
		assertTrue(((String) Phone.get(Phone.current(), "text")).startsWith("#HELP - SETTINGS"));
		// Back twice returns through the topic list to the setup screen.
		Phone.key(-6);
		Phone.key(-6);
		assertSame(screen, Phone.current());
	}

	@Test
	public void aboutShowsVersionOpensTheSiteAndGoesBack() throws Exception {
		AboutScreen about = (AboutScreen) menuItemByKeys(2);
		Phone.paint();
		String version = MIDletBridge.getCurrentMIDlet().getAppProperty("MIDlet-Version");
		assertNotNull(version);
		assertEquals(version, Phone.get(about, "version"));
		// The proxy records each platformRequest and returns false instead of passing it on, and
		// forwards every other call; finally puts the real emulator back.
		final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		final Vector requests = new Vector();
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
			new Class[] { MicroEmulator.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					if (!method.getName().equals("platformRequest")) return method.invoke(emulator, args);
					requests.addElement(args[0]);
					return Boolean.FALSE;
				}
			}));
		try {
			// Down focuses the link, and select requests it.
			Phone.key(-2);
			Phone.key(-5);
		} finally {
			MIDletBridge.setMicroEmulator(emulator);
		}
		assertEquals("[http://roundtimer.example]", requests.toString());
		assertSame(about, Phone.current());
		Phone.key(-6);
		assertSame(screen, Phone.current());
	}
}
