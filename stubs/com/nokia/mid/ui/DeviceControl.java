package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's DeviceControl (the phone's backlight), which no registry serves.
 * It only prints what the phone would do; it is kept out of the MIDlet jar.
 */
public class DeviceControl {

	public static void setLights(int num, int level) {
		System.out.println("DeviceControl: light " + num + " set to level " + level);
	}

	public static void resetUserInactivityTime() {
		System.out.println("DeviceControl: user inactivity time reset");
	}
}
