/*
 * Runs the MIDlet. startApp shows a splash screen, probes for optional Nokia device classes and
 * properties, and loads saved data through RecordStorage into the static TimerSettings and
 * TimerState fields. It then shows the main screen and builds the timer canvas. Screens report
 * user actions as integer codes to handleCommand, timer events to notifyEvent, help requests to
 * showHelp and edited values to applySettings. The display, the storage and most screens are held
 * in static fields, so the static methods work only after startApp has run. The settingsChanged
 * flag decides whether exit saves the store.
 */
package roundtimer;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.HelpScreen;
import unnamed.MainMenuScreen;
import unnamed.RoundTimerScreen;
import unnamed.SettingsScreen;
import unnamed.SplashScreen;
import unnamed.TimeSetupScreen;
import unnamed.TimerCanvas;

public class RoundTimerMIDlet extends MIDlet implements CommandListener, CommandListener2 {
	
	private static Display display;
	
	private static RoundTimerScreen mainScreen;
	
	private static TimeSetupScreen resultScreen;

	private static TimerCanvas timerScreen;

	private static RecordStorage storage;
	
	private static AboutScreen aboutScreen;
	
	private SettingsScreen settingsScreen;

	private static MainMenuScreen helpTopicsScreen;
	
	private static HelpScreen helpScreen;
	
	/**
	 * Created only when the DeviceControl class is found; setBacklight does nothing while it is
	 * null.
	 */
	private static TimerSettings backlightControl;
	
	private static TactileControl tactileControl;
	
	private static SplashScreen splashScreen;
	
	private static AlertPlayer alertPlayer;
	

	/**
	 * Set by applySettings and markSettingsChanged; command 3001 saves the store on exit only when
	 * it is true.
	 */
	private static boolean settingsChanged = false;
	
	private static boolean deviceControlAvailable = false;
	
	private static boolean screensaverPrevented = false;

	/**
	 * startApp clears this when the keyboard type property reads OnekeyBack or None.
	 */
	public static boolean keyboardPresent = true;
	
	public RoundTimerMIDlet() {
		// The splash screen is built here so startApp can show it before loading; startApp drops
		// the reference once the main screen is current.
		splashScreen = new SplashScreen(getAppProperty("MIDlet-Version"));
	}

	public static boolean isOneKeyBackDevice() 
	{
		String value;
		// Returns true only for the exact, case-sensitive value OnekeyBack; a missing property
		// gives false.
		if ((value = System.getProperty("com.nokia.keyboard.type")) != null) 
		{
			if (value.equals("OnekeyBack")) 
			{
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected void startApp() {
	
		display = Display.getDisplay(this);
		display.setCurrent(splashScreen);
		
		storage = new RecordStorage();
		
			mainScreen = new RoundTimerScreen(this);

		

		/**
		 * Check whether the device control class exists
		 * if not => timer works without backlight control
		 */
		try {
			// if device control class exists backlight can be changed
			Class.forName("com.nokia.mid.ui.DeviceControl");
			// The flag and the controller are set only if the class lookup succeeds;
			// SettingsScreen later receives the flag.
			deviceControlAvailable = true;
			backlightControl = new TimerSettings();
			
		} catch (ClassNotFoundException e) {
			// do nothing, if unsupported
		}
		/**
		 * Check whether the tactile feedback class exists
		 * if not => timer works without tactile feedback
		 */
		try {
			// if tactile feedback class exists tactile pulses can be given
			Class.forName("com.nokia.mid.ui.TactileFeedback");

			// Only the null check on this instance is used; vibrate calls the static pulse method.
			tactileControl = new TactileControl();
		} catch (ClassNotFoundException e) {
			// do nothing => will not work in this device
		}
		try {
			// A missing property makes getProperty return null, so the call throws; the catch
			// absorbs this and leaves the flag false.
			if (System.getProperty("com.nokia.mid.ui.screensaverprevention").equalsIgnoreCase("true"))
				screensaverPrevented = true;
		} catch (Throwable e) {
			// do nothing, if unsupported
		}
		/**
		 * Open record store and read stored entries for timer settings 
		 * (or default settings if record store does not hold the expected records) 
		 */
		storage.loadRecords();
		// loadRecords has filled TimerSettings and TimerState, or their defaults, before the main
		// screen is shown and before TimerCanvas is built. A failed load returns false, which is
		// ignored here.
		display.setCurrent(mainScreen);
		
		splashScreen = null;
		timerScreen = new TimerCanvas(this);

	 String value;
	// Both OnekeyBack and None mark the device as having no keyboard; any other value, or no
	// property, leaves keyboardPresent true.
	if ((value = System.getProperty("com.nokia.keyboard.type")) != null) {
		   if (value.equals("OnekeyBack")) {
			   keyboardPresent =false;
		    }
		   if (value.equals("None")) {
			   keyboardPresent = false;
			}
		}
		
	}

	/**
	 * @see javax.microedition.midlet.MIDlet#pauseApp()
	 */
	protected void pauseApp() {

	}

	/**
	 * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
	 */
	protected void destroyApp(boolean unconditional) {

	}
	
	public static boolean isDeviceControlAvailable() {
		return deviceControlAvailable;
	}

	public static void setBacklight(int brightness) {
		if (backlightControl != null) {
			// With screensaver prevention the brightness is not changed; only the user inactivity
			// timer is reset.
			if (screensaverPrevented) {
				DeviceControl.resetUserInactivityTime();
				return;
			}
			backlightControl.setBacklight(brightness);
		}
	}
	
	public static void vibrate() {
		if (tactileControl != null) {
			TactileControl.pulse();
		}
	}
	
	
	
	public void commandAction(Command com, Displayable disp) {
	}
	
	public static void startAlert(int alert) {
		// The player is created lazily on first use; scheduleAlert itself ignores the request when
		// TimerState.timerValues[0] is 0.
		if (alertPlayer == null) alertPlayer = new AlertPlayer();
		alertPlayer.scheduleAlert(alert, 200);
	}
	
	public final void notifyEvent(int alert) {
		// Event 60004 schedules the sound theme with duration 307 only when countdown seconds are
		// set. It returns before the vibration step, so it never vibrates.
		if (alert == 60004) {
			if (TimerState.countdownSeconds > 0) {
				if (alertPlayer == null) alertPlayer = new AlertPlayer();
				alertPlayer.scheduleAlert(TimerState.soundTheme, 307);
			}
			return;
		}
		
		if (alertPlayer == null) alertPlayer = new AlertPlayer();
		// Each other known event plays the current sound theme with its own duration. An
		// unrecognised code plays nothing but still reaches the vibration step.
		if (alert == 60001) {
			alertPlayer.scheduleAlert(TimerState.soundTheme, 200);
		} else if (alert == 60002) {
			alertPlayer.scheduleAlert(TimerState.soundTheme, 302);
		} else if (alert == 60003) {
			alertPlayer.scheduleAlert(TimerState.soundTheme, 305);
		}
		
		// The 700 ms vibration runs whether or not AlertPlayer played anything, for example also
		// when timerValues[0] is 0.
		if (TimerState.vibration) display.vibrate(700);
	}

		public static void showHelp(int topic) {
		switch (topic) {
			// Shows the help topics screen only if handleCommand 3058 has already created it;
			// otherwise nothing changes.
			case 3058 :
				if (helpTopicsScreen != null) {
					helpTopicsScreen.setFullScreenMode(true);
					display.setCurrent(helpTopicsScreen);
				}
				break;
			case 3059 :
				// Each help topic builds a new HelpScreen, which replaces the previous one in
				// helpScreen.
				helpScreen = new HelpScreen(
					"#HELP - TIMER SETUP \n\n" +
					"#Rounds:\n Use this to set the amount of rounds (intervals). If you want unlimited rounds set this value to 0.\n\n" +
					"#Round:\n Duration of the round (work period). The format is \"minutes:seconds\".\n\n" +
					"#Rest:\n Duration of the rest period in between the rounds. The format is \"minutes:seconds\".\n\n" +
					"#Manual rest: \n When this option is selected there won't be automatically timed rest period in between the rounds.  Instead you can manually start the next round when you are ready.\n\n");
							
				helpScreen.setFullScreenMode(true);
				display.setCurrent(helpScreen);
				break;
			case 3060 :
				helpScreen = new HelpScreen(
					"#HELP - SETTINGS\n\n" +
					"#Sound volume:\n This setting lets you to select the volume of warning sounds. You can press \"Test\" to preview the volume.\n\n" +
					"#Sound Theme:\n Use this setting to select the sound theme. You can press \"Test\" for preview.\n\n" +
					"#Vibration:\n Use this setting to switch vibration alert ON and OFF.\n\n" +
					"#Backlight:\n This setting determines how the device backlight behaves when the timer is running. You can choose to keep the backlight on (this keeps the screensaver and keylock off). If this setting is turned to \"Device default\", the backlight and the screensaver behave according to device settings.\n\n" +
					"#Countdown beeps:\n If you select seconds between 1 to 10 there will be an additional countdown before the round starts and ends. In this time a short beep is played for every second.\n\n"
				);
				helpScreen.setFullScreenMode(true);
				display.setCurrent(helpScreen);
				break;
			case 3061 :
				helpScreen = new HelpScreen(
					"#HELP - TIMER\n\n" +
					"#Round:\n The high intensity work period. There will be an alert when the round ends. " +
					"At the same time the timer switches to the rest period, or to the \"Rounds over\" state. " +
					"The style of the alert depends on the settings. \n\n" +
					"#Rest:\n The recovery- or low intensity period. At the end of the rest period there is a specific alert to inform that the next round starts. \n\n" +
					"#Functions:\n During the timing it is possible to pause and resume the timer.  You can quit the timing anytime, by selecting \"Back\".  " +
					"When the rounds are over you can restart the timer. "
				);
				helpScreen.setFullScreenMode(true);
				display.setCurrent(helpScreen);
				break;
			default :
				break;
		}
		
	}
	
	public final void handleCommand(int command) {
		switch (command) {
			/**
			 * TIMER CANVAS
			 */
			case 2001 :
				// To resume, the pause flag is cleared first and the timer is then started.
				timerScreen.setPaused(false);
				timerScreen.startTimer();
				break;

			case 2002 :				
				timerScreen.stop();
				// cancelAlert is reached only if a player was ever created, because alertPlayer
				// stays null until the first alert.
				if (alertPlayer != null) AlertPlayer.cancelAlert();
				display.setCurrent(mainScreen);
				break;
				
			case 2003 :
				// Any alert is cut off on both pause and resume, and then the pause state is
				// toggled.
				if (alertPlayer != null) AlertPlayer.cancelAlert();
				
				if (timerScreen.isPaused()) {
					timerScreen.setPaused(false);
				} else {
					timerScreen.setPaused(true);
				}
				break;

			/**
			 * menu commands
			 */
			case 3001 :
				// On exit, settings are written only if something changed in this session. The
				// store is always closed, and then the MIDlet asks to be destroyed.
				mainScreen.markExiting();
				if (settingsChanged == true) storage.saveRecords();
				storage.closeStore();
				this.notifyDestroyed();
				break;
			case 3003 :
				display.setCurrent(timerScreen);
				timerScreen.startTimer();
				break;
			case 3021 :
			// A fresh SettingsScreen is built on every open; commands 3041, 3042 and 3056 drop it
			// again.
			settingsScreen = new SettingsScreen(this, deviceControlAvailable);
				
				settingsScreen.setFullScreenMode(true);
				display.setCurrent(settingsScreen);
				break;
			case 3041 :
				// Unlike exit, this saves unconditionally before returning to the main screen.
				storage.saveRecords();
				display.setCurrent(mainScreen);
				mainScreen.setFullScreenMode(true);
				settingsScreen = null;
				break;
			case 3042 :
				// Returns to the main screen and releases both the settings screen and the about
				// screen.
				display.setCurrent(mainScreen);
				settingsScreen = null;
				aboutScreen = null;
				break;
			case 3055 :
				aboutScreen = new AboutScreen(this, getAppProperty("MIDlet-Version"), this);
				aboutScreen.setFullScreenMode(true);

				display.setCurrent(aboutScreen);
				break;
			case 3056 :
				display.setCurrent(mainScreen);
				mainScreen.setFullScreenMode(true);
				settingsScreen = null;
				break;
				
				// help topics
			case 3058 :
				// The help topics screen is created once and reused on later requests.
				if (helpTopicsScreen == null) helpTopicsScreen = new MainMenuScreen(this);
				helpTopicsScreen.setFullScreenMode(true);
				display.setCurrent(helpTopicsScreen);
				break;
			default :
				break;
		}
		
	}	
	
	public static void showResult(String title, int min, int sec, boolean compactMode, int field) {
		// The screen stays in resultScreen until applySettings clears it.
		resultScreen = new TimeSetupScreen(title, min, sec, compactMode, field);
			
		display.setCurrent(resultScreen);
	}

	public static void applySettings(int firstNumber, int secondNumber, int field) {
		// Field 1 takes only secondNumber, as the rounds count. Fields 2 and 3 both set the work
		// time and fields 4 and 5 the rest time, so either index of a pair writes the same values.
		// Any other field changes no value but still refreshes the screen and marks the settings
		// changed.
		if (field == 1) {
			TimerSettings.rounds = secondNumber;
		} else if (field == 2) {
			TimerSettings.workMinutes = firstNumber;
			TimerSettings.workSeconds = secondNumber;
		} else if (field == 4) {
			TimerSettings.restMinutes = firstNumber;
			TimerSettings.restSeconds = secondNumber;			
		} else if (field == 3) {
			TimerSettings.workMinutes = firstNumber;
			TimerSettings.workSeconds = secondNumber;
		} else if (field == 5) {
			TimerSettings.restMinutes = firstNumber;
			TimerSettings.restSeconds = secondNumber;		
		}
		// Refreshes the two-character digit fields from the new ints before the main screen
		// redraws that row.
		TimerSettings.formatDigits();
		mainScreen.setRow(field);
		
		display.setCurrent(mainScreen);
		// Makes the exit command save the store.
		settingsChanged = true;
				
		resultScreen = null;
	}
	
	public static void markSettingsChanged() {
		settingsChanged = true;
	}

	public static boolean isScreensaverPrevented() {
		return screensaverPrevented;
	}
	
	public static String getAppName() {
		return "Round Timer X";
	}
}
