package roundtimer;

/**
 * Receives the screens' commands and the timer's alert events.
 */
public interface CommandListener2 {

	void handleCommand(int command);

	void notifyEvent(int event);
}
