/*
 * Holds the timer setup in static fields in two forms: as ints (rounds, work and rest minutes and
 * seconds) and as tens and ones characters for editing. load and formatDigits copy the ints into
 * the characters, and parseDigits copies the characters back into the ints. Whichever side was
 * edited last must therefore be converted before the other side is read. getTotalTime builds a
 * summary line from the ints, and the static drawing helpers paint block digits and a colon on a
 * Graphics. An instance is needed only for setBacklight, which keeps the last brightness it set.
 */
package roundtimer;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Graphics;

public class TimerSettings {
		
	/**
	 * Percentage last passed to DeviceControl.setLights.
	 */
	private int brightness;
	
	// timer set up - one int for each 
	public static int rounds;
	public static int workMinutes;
	public static int workSeconds;
	public static int restMinutes;
	public static int restSeconds;
	
	public static boolean manualRest;
	public static boolean skipRest;
	
	// for timer set up - single chars for each
	public static char roundsTens;
	public static char roundsOnes;
	public static char workMinutesTens;
	public static char workMinutesOnes;
	public static char workSecondsTens;
	public static char workSecondsOnes;
	public static char restMinutesTens;
	public static char restMinutesOnes;
	public static char restSecondsTens;
	public static char restSecondsOnes;
	

	public final void setBacklight(int value) {
		// Levels 10 and 9 map to 100 and 95; every other level maps linearly. For example, level 6
		// (the stored default) gives 10 + 60 = 70, and level 0 gives 10.
		if (value == 10) {
			brightness = 100;
		} else if (value == 9) {
			brightness = 95;
		} else {
			brightness = 10 + 10 * value;
		}
		
		try {
			// Any exception from the device call is swallowed, so a failed light change does not
			// stop the caller.
			DeviceControl.setLights(0, brightness);
		} catch (Exception e) {}
	}
	

	/**
	 * load settings from record store to properties
	 * @param setup rounds, work minutes, work seconds, rest minutes, rest seconds, manual rest flag
	 */
	static void load(int[] setup)  {
		
		// Expects at least six entries, in the order RecordStorage writes them; a shorter array
		// throws ArrayIndexOutOfBoundsException.
		rounds = setup[0];
		workMinutes = setup[1];
		workSeconds = setup[2];

		restMinutes = setup[3];
		restSeconds = setup[4];
		
		// Only exactly 1 turns manual rest on; any other stored number means off.
		if (setup[5] == 1) manualRest = true;
		else manualRest = false;
		
		// Keeps the character digits in step with the loaded ints.
		TimerSettings.formatDigits();
		
	}
	
	/**
	 * 
	 * PARSE digits 
	 */
	public static void parseDigits() {
		// Every character must be a decimal digit, or Integer.parseInt throws
		// NumberFormatException. Rounds and minutes are tens * 10 + ones, with no limit below 99.
		TimerSettings.rounds = 
			Integer.parseInt(String.valueOf(roundsTens)) * 10 + 
			Integer.parseInt(String.valueOf(roundsOnes));
		
		TimerSettings.workMinutes = 
			Integer.parseInt(String.valueOf(workMinutesTens)) * 10
		+ Integer.parseInt(String.valueOf(workMinutesOnes));
		int workSecondsTensValue = Integer.parseInt(String.valueOf(workSecondsTens));
		// A seconds tens digit above 5 is clamped, and the character is rewritten too so the edit
		// field shows the clamped value. For example, tens '7' and ones '3' give 53, not 73. The
		// ones digit is not clamped, so the result never exceeds 59.
		if (workSecondsTensValue>5) {workSecondsTensValue=5;workSecondsTens='5';}
		TimerSettings.workSeconds = 
		workSecondsTensValue*10
		+ Integer.parseInt(String.valueOf(workSecondsOnes));
		
		TimerSettings.restMinutes = 
			Integer.parseInt(String.valueOf(restMinutesTens)) * 10 
			+ Integer.parseInt(String.valueOf(restMinutesOnes));
			int restSecondsTensValue = Integer.parseInt(String.valueOf(restSecondsTens));
			// Same clamp as for work seconds.
			if(restSecondsTensValue>5){restSecondsTensValue=5;restSecondsTens='5';}
			TimerSettings.restSeconds =
			restSecondsTensValue*10
			+ Integer.parseInt(String.valueOf(restSecondsOnes));
	}

	/**
	 * FORMAT digits
	 * 
	 */
	public static void formatDigits() {
		
		// Each value is zero-padded to two characters, so 5 becomes "05" and 42 stays "42". A
		// value above 99 keeps only its first two digits, so 120 gives '1' and '2'.
		StringBuffer workMinutesChars = new StringBuffer(2);
		if (workMinutes < 10) workMinutesChars.append("0");
		workMinutesChars.append(Integer.toString(workMinutes));
		workMinutesTens = workMinutesChars.charAt(0);
		
		workMinutesOnes = workMinutesChars.charAt(1);
		
		StringBuffer workSecondsChars = new StringBuffer(2);
		if (workSeconds < 10) workSecondsChars.append("0");
		workSecondsChars.append(Integer.toString(workSeconds));
		workSecondsTens = workSecondsChars.charAt(0);
		workSecondsOnes = workSecondsChars.charAt(1);

		StringBuffer restMinutesChars = new StringBuffer(2);
		if (restMinutes < 10) restMinutesChars.append("0");
		restMinutesChars.append(Integer.toString(restMinutes));
		restMinutesTens = restMinutesChars.charAt(0);
		
		
		restMinutesOnes = restMinutesChars.charAt(1);
		
		StringBuffer restSecondsChars = new StringBuffer(2);
		if (restSeconds < 10) restSecondsChars.append("0");
		restSecondsChars.append(Integer.toString(restSeconds));
		restSecondsTens = restSecondsChars.charAt(0);
		restSecondsOnes = restSecondsChars.charAt(1);
		
		StringBuffer roundsChar = new StringBuffer(2);
		// Rounds use the same padding, so 0 rounds, which getTotalTime reports as unlimited, shows
		// as '0' and '0'.
		if (rounds < 10) roundsChar.append("0");
		roundsChar.append(Integer.toString(rounds));
		roundsTens = roundsChar.charAt(0);
		roundsOnes = roundsChar.charAt(1);
	}
	
	/**
	 * Builds the total duration text of all rounds
	 * (rest periods are counted only when manual rest is off).
	 */
	public static String getTotalTime() {
		int hours = 0;
		int workMinutesTotal = workMinutes * rounds;
		// Rest falls between rounds, so it is counted rounds - 1 times. With 0 rounds this goes
		// negative, but that case prints Unlimited Rounds instead.
		int restMinutesTotal = restMinutes * (rounds - 1);
		int workSecondsTotal = workSeconds * rounds;
		int restSecondsTotal = restSeconds * (rounds - 1);
		int minutes;
		int seconds;
		// With manual rest, the rest time is left out and " + rest" is appended later.
		if (!manualRest) {
			minutes = workMinutesTotal + restMinutesTotal;
			seconds = workSecondsTotal + restSecondsTotal;
		} else {
			minutes = workMinutesTotal;
			seconds = workSecondsTotal;
		}
		// Carries seconds into minutes and minutes into hours. Example: 3 rounds of 2:00 with 0:30
		// rest and manual rest off give 6 minutes and 60 seconds, which carry to 7:00, so the text
		// is Total: 7:00.
		while (seconds > 59) {
			seconds -= 60;
			minutes++;
		}
		while (minutes > 59) {
			minutes -= 60;
			hours++;
		}
		StringBuffer total = new StringBuffer();
		if (rounds != 0) {
			total.append("Total: ");
			if (hours != 0) {
				total.append(Integer.toString(hours));
				total.append(":");
				// Minutes are padded only when an hour part precedes them, as in 1:05:00 but 5:00.
				if (minutes < 10) total.append("0");
			}
			total.append(Integer.toString(minutes));
			total.append(":");
			if (seconds < 10) total.append("0");
			total.append(seconds);
			if (manualRest) total.append(" + rest");
		} else {
			total.append("Unlimited Rounds");
		}
		return total.toString();
	}
	
	public static void drawColon(Graphics g, int x, int y, int width, int height) {
		// Draws in the current colour, unlike drawDigit. The colon is two blocks a third of the
		// width wide, centred horizontally, on the second and fourth of five rows.
		int third = width/3;
		int fifth = height/5;
		g.fillRect(x + third, y + fifth, third, fifth);
		g.fillRect(x + third, y + fifth*3, third, fifth);
	}
	public static void drawDigit(Graphics g, int color, int x, int y, int width, int height, int c) {		
		// The digit is drawn on a grid of 4 columns by 5 rows. Integer division can leave a few
		// unused pixels at the right and bottom edges.
		int quarter = width/4;
		int fifth = height/5;
		
		// Each layout marks lit cells row by row, with index = row * 4 + column. The arrays are
		// rebuilt on every call.
		boolean[] layout_0 = new boolean[20];
		layout_0[0] = true;
		layout_0[1] = true;
		layout_0[2] = true;
		layout_0[3] = true;
		layout_0[4] =true;
		layout_0[7] = true;
		layout_0[8] = true;
		layout_0[11] = true;
		layout_0[12] = true;
		layout_0[15] = true;
		layout_0[16] = true;
		layout_0[17] = true;
		layout_0[18] = true;
		layout_0[19] = true;//0
		boolean[] layout_1 = new boolean[20];
		layout_1[2] = true;
		layout_1[3] = true;
		layout_1[7] = true;
		layout_1[11] = true;
		layout_1[15] = true;
		layout_1[19] = true; //1
		boolean[] layout_2 = new boolean[20];
		layout_2[0] = true;
		layout_2[1] = true;
		layout_2[2] = true;
		layout_2[3] = true;
		layout_2[7] = true;
		layout_2[8] = true;
		layout_2[9] = true;
		layout_2[10] = true;
		layout_2[11] = true;
		layout_2[12] = true;
		layout_2[16] = true;
		layout_2[17] = true;
		layout_2[18] = true;
		layout_2[19] = true;//2
		boolean[] layout_3 = new boolean[20];
		layout_3[0] = true;
		layout_3[1] = true;
		layout_3[2] = true;
		layout_3[3] = true;
		layout_3[7] = true;
		layout_3[8] = true;
		layout_3[9] = true;
		layout_3[10] = true;
		layout_3[11] = true;
		layout_3[15] = true;
		layout_3[16] = true;
		layout_3[17] = true;
		layout_3[18] = true;
		layout_3[19] = true; //3
		boolean[] layout_4 = new boolean[20];
		layout_4[0] = true;
		layout_4[3] = true;
		layout_4[4] = true;
		layout_4[7] = true;
		layout_4[8] = true;
		layout_4[11] = true;
		layout_4[12] = true;
		layout_4[13] = true;
		layout_4[14] = true;
		layout_4[15] = true;
		layout_4[19] = true; //4
		boolean[] layout_5 = new boolean[20];
		layout_5[0] = true;
		layout_5[1] = true;
		layout_5[2] = true;
		layout_5[3] = true;
		layout_5[4] = true;
		layout_5[8] = true;
		layout_5[9] = true;
		layout_5[10] = true;
		layout_5[11] = true;
		layout_5[15] = true;
		layout_5[16] = true;
		layout_5[17] = true;
		layout_5[18] = true;
		layout_5[19] = true;//5
		
		boolean[] layout_6 = new boolean[20];
		layout_6[0] = true;
		layout_6[1] = true;
		layout_6[2] = true;
		layout_6[4] = true;
		layout_6[8] = true;
		layout_6[9] = true;
		layout_6[10] = true;
		layout_6[11] = true;
		layout_6[12] = true;
		layout_6[15] = true;
		layout_6[16] = true;
		layout_6[17] = true;
		layout_6[18] = true;
		layout_6[19] = true;//6
		
		boolean[] layout_7 = new boolean[20];
		layout_7[0] = true;
		layout_7[1] = true;
		layout_7[2] = true;
		layout_7[3] = true;
		layout_7[7] = true;
		layout_7[10] = true;
		layout_7[13] = true;
		layout_7[17] = true;
		
		boolean[] layout_8 = new boolean[20];
		layout_8[0] = true;
		layout_8[1] = true;
		layout_8[2] = true;
		layout_8[3] = true;
		layout_8[4] = true;
		layout_8[7] = true;
		layout_8[8] = true;
		layout_8[9] = true;
		layout_8[10] = true;
		layout_8[11] = true;
		layout_8[12] = true;
		layout_8[15] = true;
		layout_8[16] = true;
		layout_8[17] = true;
		layout_8[18] = true;
		layout_8[19] = true;//8		
		
		boolean[] layout_9 = new boolean[20];
		layout_9[0] = true;
		layout_9[1] = true;
		layout_9[2] = true;
		layout_9[3] = true;
		layout_9[4] = true;
		layout_9[7] = true;
		layout_9[8] = true;
		layout_9[9] = true;
		layout_9[10] = true;
		layout_9[11] = true;
		
		layout_9[15] = true;
		layout_9[17] = true;
		layout_9[18] = true;
		layout_9[19] = true; //9
		
		boolean[] dig;
		switch (c) {
			case 0:
				dig = layout_0;
				break;
			case 1:
				dig = layout_1;
				break;
			case 2:
				dig = layout_2;
				break;
			case 3:
				dig = layout_3;
				break;
			case 4:
				dig = layout_4;
				break;
			case 5:
				dig = layout_5;
				break;
			case 6:
				dig = layout_6;
				break;
			case 7:
				dig = layout_7;
				break;
			case 8:
				dig = layout_8;
				break;
			case 9:
				dig = layout_9;
				break;
			default:
				// Any value outside 0 to 9 is drawn as 0.
				dig = layout_0;
				
				
		}
		
		g.setColor(color);
		int i = 0;
			// i walks the layout in the same row-major order as the indices above and fills one
			// cell-sized rectangle for each lit cell.
			for (int aa=0; aa<5; aa++) {
					for (int bb=0; bb<4; bb++) {
						
						if (dig[i]) g.fillRect(x + quarter * bb, y + fifth * aa, quarter, fifth); 
						i++;
					}
				}
	}
}
