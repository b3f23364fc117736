package roundtimer;

/**
 * Holds the alert request in static fields that are shared by every instance; a single AlertThread
 * reads them through the package-level getters.
 */
public final class AlertPlayer extends Thread {
		
	/** 
	 * thread that plays the alerts, created only once
	 */
	private static AlertThread alertRunner;
	
	/**
	 * whether the alert thread has a new alert to play
	 */
	private static volatile boolean alertPending = false;
	
	/**
	 * alert code which alert has to be played
	 */
	private static int alertCode; 
	
	/**
	 * duration how long to play this alert
	 */
	private static int alertDuration;

	
	/**
	 * call this method to play alert (alert will be played in AlertThread);
	 * nothing is played when the first timer value is 0
	 * @param alert : alert code to play
	 * @param duration : length of how long alert has to be played
	 */	
	public final void scheduleAlert(int alert, int duration) 
	{
		if (TimerState.timerValues[0] == 0) return;
		
		// Code and duration are written before the volatile flag, so a thread that sees the flag
		// set also sees both values.
		alertDuration = duration;
		alertCode = alert;
		alertPending = true;
		
		// The runner is created only once. Later calls just publish new values for it to pick up.
		if (alertRunner == null) 
		{
			alertRunner = new AlertThread(this);
			alertRunner.start();
			
			return;
		}
		
		if (! alertRunner.isAlive()) alertRunner.start();
	}
	
	/**
	 * Stop playing the current alert, if the alert thread exists.
	 */
	public static void cancelAlert() {
		if (alertRunner != null)
			alertRunner.cancel();
		
	}
	
	/**
	 * access if alert thread has pending alert
	 * @return whether to play alert
	 */
	static boolean isAlertPending() {
		return alertPending;
	}
	
	/**
	 * Get alert code
	 * @return alert code to play
	 */
	static int getAlertCode() {
		return alertCode;
	}
	
	/**
	 * get alert duration
	 * @return alert duration to play
	 */
	static int getAlertDuration() {
		return alertDuration;
	}
	
	/**
	 * clear the pending alert (thread started to play alert)
	 * @param pending : not used, the pending flag is always cleared
	 */
	static void clearAlertPending(boolean pending) {
		alertPending = false;
		return;
	}
	
	
}
