package roundtimer;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * Plays the alerts that AlertPlayer schedules, for as long as the application runs.
 */
final class AlertThread extends Thread {

	/**
	 * notes (MIDI note numbers) of each sound theme, in the order of Resources.themeNames
	 */
	private static final int[][] themes = {
		{ 76 },
		{ 76, 76 },
		{ 64, 69, 76 },
		{ 76, 69, 64 },
		{ 52 },
		{ 88 }
	};

	private AlertPlayer player;

	private volatile boolean cancelled = false;

	AlertThread(AlertPlayer player) {
		this.player = player;
	}

	public void run() {
		try {
			while (true) {
				if (AlertPlayer.isAlertPending()) {
					// The flag is cleared before playing, so an alert scheduled while this one
					// plays is picked up on the next pass.
					AlertPlayer.clearAlertPending(false);
					// Resetting here keeps a cancel aimed at the previous alert from cutting the
					// new one short.
					cancelled = false;
					play(AlertPlayer.getAlertCode(), AlertPlayer.getAlertDuration());
				} else {
					Thread.sleep(20);
				}
			}
		} catch (InterruptedException e) {
			// the application ends
		}
	}

	/**
	 * Plays the notes of a sound theme one after another, together lasting the duration.
	 */
	private void play(int theme, int duration) throws InterruptedException {
		int[] notes = themes[theme];
		// Integer division drops the remainder. For example, 302 ms over theme 3's three notes
		// gives 100 ms per note.
		int noteLength = duration / notes.length;
		for (int i = 0; i < notes.length && !cancelled; i++) {
			try {
				// Volume 0..10 is scaled to the 0..100 range that playTone takes.
				Manager.playTone(notes[i], noteLength, TimerState.timerValues[0] * 10);
			} catch (MediaException e) {
				// no tone on this device
			}
			// playTone returns at once, so this sleep keeps the notes apart. It also runs when a
			// tone fails, which keeps the timing the same.
			Thread.sleep(noteLength);
		}
	}

	/**
	 * Stops the alert that is playing.
	 */
	void cancel() {
		cancelled = true;
	}
}
