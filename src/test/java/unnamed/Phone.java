package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import roundtimer.CommandListener2;
import roundtimer.TimerSettings;

/**
 * Test helper: the real MIDlet started once per JVM under MicroEmulator's Headless,
 * driven through its screens' own key and pointer handlers.
 */
public final class Phone {

	private static MIDlet midlet;

	/** Starts the MIDlet with its own manifest as its properties (MIDlet-Version). */
	public static synchronized MIDlet start() throws Exception {
		// The MIDlet starts only once per JVM. The method is synchronized so two callers cannot
		// both start it.
		if (midlet == null) {
			Headless.main(new String[] { "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "--usesystemclassloader", "roundtimer.RoundTimerMIDlet" });
			midlet = MIDletBridge.getCurrentMIDlet();
			// This waits up to 100 × 50 ms = 5 s for the first screen to appear.
			for (int i = 0; i < 100 && !(current() instanceof RoundTimerScreen); i++) Thread.sleep(50);
		}
		return midlet;
	}

	/** Shows the timer setup screen (the MIDlet's own command 3042), its first field selected and laid out. */
	public static RoundTimerScreen setup() throws Exception {
		((CommandListener2) start()).handleCommand(3042);
		RoundTimerScreen screen = (RoundTimerScreen) current();
		screen.setRow(1);
		paint();
		return screen;
	}

	/** The screen shown, once the display has handled all that was asked of it (setCurrent is queued). */
	public static Displayable current() throws Exception {
		final boolean[] done = { false };
		// callSerially runs after the display's queued work, so the wait below ends once earlier
		// setCurrent calls have taken effect.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					done[0] = true;
					done.notify();
				}
			}
		});
		synchronized (done) {
			// The 5 s limit keeps a stuck display from hanging the test.
			if (!done[0]) done.wait(5000);
		}
		return Display.getDisplay(midlet).getCurrent();
	}

	public static void key(int keyCode) throws Exception {
		call("keyPressed", new Class[] { int.class }, new Object[] { new Integer(keyCode) });
	}

	public static void press(int x, int y) throws Exception {
		call("pointerPressed", new Class[] { int.class, int.class }, new Object[] { new Integer(x), new Integer(y) });
	}

	public static void release(int x, int y) throws Exception {
		call("pointerReleased", new Class[] { int.class, int.class }, new Object[] { new Integer(x), new Integer(y) });
	}

	public static void tap(int x, int y) throws Exception {
		press(x, y);
		release(x, y);
	}

	/** Paints the current screen into an image, as the phone would; taps need the layout that paint sets. */
	public static Image paint() throws Exception {
		Canvas canvas = (Canvas) current();
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		call("paint", new Class[] { Graphics.class }, new Object[] { image.getGraphics() });
		return image;
	}

	/** Sets the timer up as its keypad or record store would. */
	public static void setTimes(int rounds, int workMinutes, int workSeconds, int restMinutes, int restSeconds) {
		TimerSettings.rounds = rounds;
		TimerSettings.workMinutes = workMinutes;
		TimerSettings.workSeconds = workSeconds;
		TimerSettings.restMinutes = restMinutes;
		TimerSettings.restSeconds = restSeconds;
		// The digit strings are rebuilt so they match the times set above.
		TimerSettings.formatDigits();
	}

	/** Leaves the timer and waits for its tick threads to end, so that no second passes behind the next test's back. */
	public static void leaveTimer() throws Exception {
		if (current() instanceof TimerCanvas) key(-6);
		// The extra room holds threads started between the count and enumerate, and enumerate
		// drops any beyond the array.
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		int count = Thread.enumerate(threads);
		for (int i = 0; i < count; i++) {
			// Each join is limited to 3 s, so a thread that never ends does not hang the tests.
			if (threads[i] instanceof TickThread) threads[i].join(3000);
		}
	}

	/** One second of the timer, without waiting for its tick thread. */
	public static void tick(TimerCanvas timer) {
		TimerCanvas.tick(timer);
	}

	/** Reads a private field of one of the program's objects. */
	public static Object get(Object object, String name) throws Exception {
		// This walks up the superclasses, so inherited private fields are found. At Object the
		// NoSuchFieldException is rethrown.
		for (Class type = object.getClass(); ; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null) throw e;
			}
		}
	}

	public static int intOf(Object object, String name) throws Exception {
		return ((Integer) get(object, name)).intValue();
	}

	private static void call(String name, Class[] types, Object[] args) throws Exception {
		// The lookup is on Canvas so the protected handlers can be reached, and invoke still runs
		// the screen's override.
		Method method = Canvas.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		// current() is looked up on each call, so the call goes to the screen shown after queued
		// changes.
		method.invoke(current(), args);
	}
}
