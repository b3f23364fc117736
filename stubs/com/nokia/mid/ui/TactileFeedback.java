package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's TactileFeedback (the phone's vibra), which no registry serves.
 * It only prints what the phone would do; it is kept out of the MIDlet jar.
 */
public class TactileFeedback {

	public static final int FEEDBACK_STYLE_BASIC = 1;

	public void directFeedback(int style) {
		System.out.println("TactileFeedback: pulse of style " + style);
	}
}
