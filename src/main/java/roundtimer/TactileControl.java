package roundtimer;

import com.nokia.mid.ui.TactileFeedback;

/**
 * Tactile pulses; created only when the device has the tactile feedback class.
 */
final class TactileControl {

	private static TactileFeedback feedback;

	TactileControl() {
		feedback = new TactileFeedback();
	}

	static void pulse() {
		feedback.directFeedback(TactileFeedback.FEEDBACK_STYLE_BASIC);
	}
}
