/*
 * Wraps a text into lines for a font and width up front, then hands each line out once, in order,
 * as an Enumeration.
 */
package roundtimer;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The lines of a text: split at '\n', each paragraph wrapped at spaces to fit the width in the font.
 */
public final class TextWrapper implements Enumeration {

	private Vector lines = new Vector();
	private int next = 0;

	public TextWrapper(Font font, String text, int width) {
		int start = 0;
		// Running once past a final '\n' gives "a\n" the lines "a" and "", and gives empty text
		// one empty line.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) end = text.length();
			wrap(font, text.substring(start, end), width);
			start = end + 1;
		}
	}

	private void wrap(Font font, String paragraph, int width) {
		String line = "";
		int start = 0;
		while (start < paragraph.length()) {
			// Each word keeps its leading space, so appending joins words; trim drops that space
			// on a new line.
			int end = paragraph.indexOf(' ', start + 1);
			if (end < 0) end = paragraph.length();
			String word = paragraph.substring(start, end);
			if (line.length() > 0 && font.stringWidth(line + word) > width) {
				lines.addElement(line);
				line = word.trim();
			} else {
				line += word;
			}
			start = end;
		}
		lines.addElement(line);
	}

	public int lineCount() {
		return lines.size();
	}

	public boolean hasMoreElements() {
		return next < lines.size();
	}

	public Object nextElement() {
		return lines.elementAt(next++);
	}
}
