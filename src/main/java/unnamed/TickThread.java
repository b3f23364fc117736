/*
 * Calls TimerCanvas.tick about once a second, for as long as its canvas is running and still holds
 * this thread as its ticker.
 */
package unnamed;

/**
 * Timer tick thread - runs every second.
 */
final class TickThread extends Thread {
	private TimerCanvas owner;
	
	public final void run() {
		long currentTimeMillis = System.currentTimeMillis();
		while (TimerCanvas.isRunning(owner) && owner.ticker == this) {
			// Advancing a fixed target time rather than sleeping a whole second keeps the ticks
			// from drifting.
			currentTimeMillis += 1000L;
			try {
				while (currentTimeMillis > System.currentTimeMillis()) {
					Thread.sleep(100L);
				}
			} catch (Exception e) {}
			if (TimerCanvas.isRunning(owner) && owner.ticker == this) {
				TimerCanvas.tick(owner);
			}
		}
	}
	
	TickThread(TimerCanvas owner) {
		this.owner = owner;
	}
}
