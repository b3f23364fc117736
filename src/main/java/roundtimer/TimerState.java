/*
 * Holds the six timer values and the device options (backlight level, vibration, countdown
 * seconds, sound theme) as static fields. It converts them to and from the ten-int array that
 * RecordStorage keeps in records 1 to 10.
 */
package roundtimer;

public final class TimerState {
	
	/**
	 * Starts at -1. RecordStorage rewrites the store with defaults when timerValues[3] is still
	 * negative after loading.
	 */
	public static int[] timerValues 
	= { -1, 
		-1, 
		-1,
		-1, -1, -1 };
	
	public static int soundTheme;
	
	public static int backlightLevel;
	
	public static boolean vibration;
	
	public static int countdownSeconds;
	
	public static int[] toArray() 
	{
		int flag = 0;
		
		if (vibration) flag = 1;
		
		int[] out = 
		{
			timerValues[0],
			timerValues[1],
			timerValues[2],
			timerValues[3],
			timerValues[4],
			timerValues[5],
			
			TimerState.backlightLevel, 
			flag, 
			TimerState.countdownSeconds,
			TimerState.soundTheme 
		};
		
		return out;
	}
	
	public static void fromArray(int[] in) 
	{		
		// vibration is reset first, so only an exact 1 in the array turns it on.
		TimerState.vibration = false;
		
		TimerState.timerValues[0] = in[0];
		TimerState.timerValues[1] = in[1];
		TimerState.timerValues[2] = in[2];
		TimerState.timerValues[3] = in[3];
		TimerState.timerValues[4] = in[4];
		TimerState.timerValues[5] = in[5];
		
		TimerState.backlightLevel = in[6];
		if (in[7] == 1) TimerState.vibration = true;
		TimerState.countdownSeconds = in[8];
		TimerState.soundTheme = in[9];
		
	}
}
