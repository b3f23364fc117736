package roundtimer;

public final class KeyCheck {

	/**
	 * @return whether the key enters a digit: '0'..'9', or a QWERTY letter key mapped to a digit
	 */
	public static boolean isDigit(int keyCode) {
		if (keyCode >= '0' && keyCode <= '9') return true;
		switch (keyCode) {
			case 'r': case 't': case 'y':
			case 'f': case 'g': case 'h':
			case 'v': case 'b': case 'n':
			case 'm':
				return true;
			default:
				return false;
		}
	}
}
