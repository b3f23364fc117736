package roundtimer;

public final class TimerState {
	
	public static int[] timerValues 
	= { -1, 
		-1, 
		-1,
		-1, -1, -1 };
	
	public static int savedCounter;
	
	public static int savedValue;
	
	public static boolean savedFlag;
	
	public static int savedExtra;
	
	public static int[] toArray() 
	{
		int flag = 0;
		
		if (savedFlag) flag = 1;
		
		int[] out = 
		{
			timerValues[0],
			timerValues[1],
			timerValues[2],
			timerValues[3],
			timerValues[4],
			timerValues[5],
			
			TimerState.savedValue, 
			flag, 
			TimerState.savedExtra,
			TimerState.savedCounter 
		};
		
		return out;
	}
	
	public static void fromArray(int[] in) 
	{		
		TimerState.savedFlag = false;
		
		TimerState.timerValues[0] = in[0];
		TimerState.timerValues[1] = in[1];
		TimerState.timerValues[2] = in[2];
		TimerState.timerValues[3] = in[3];
		TimerState.timerValues[4] = in[4];
		TimerState.timerValues[5] = in[5];
		
		TimerState.savedValue = in[6];
		if (in[7] == 1) TimerState.savedFlag = true;
		TimerState.savedExtra = in[8];
		TimerState.savedCounter = in[9];
		
		int[] temp = TimerState.timerValues;
	}
}
