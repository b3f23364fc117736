/*
 * Draws a static information screen with a title, a version line, credit lines and a tappable
 * website link. Keys and taps either open that link through the MIDlet or go back through the
 * navigator. paint works out the link row's vertical range into websiteY and emailY, and the
 * pointer handlers read those fields, so hit testing depends on a paint having run; before that
 * both are zero and no tap can match the link. linkSelected is shared by key handling, pointer
 * handling and paint, which draws the link in the link font while it is 1.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import roundtimer.CommandListener2;
import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;

public final class AboutScreen extends BaseScreen
{

	private CommandListener2 navigator;
	private String version;
	private RoundTimerMIDlet midlet;

	private int width;
	private int height;
	private int textY;
	private int websiteY = 0;
	private int emailY = 0;
	private int linkSelected = 0;
	/**
	 * Height of the bottom strip that taps treat as the soft-key bar; it is zero on one-key-back
	 * devices, where no soft keys are drawn, so every tap there falls in the content area.
	 */
	private int bottomOffset;

	public AboutScreen(CommandListener2 navigator, String version, RoundTimerMIDlet midlet)
	{
		// Set full-screen mode.
		this.setFullScreenMode(true);

		this.navigator = navigator;
		this.version = version;
		this.midlet = midlet;

		if( RoundTimerMIDlet.isOneKeyBackDevice() == true )
		{
			bottomOffset = 0;
		}
		else
		{
			bottomOffset = Resources.getSoftKeyBarHeight();
		}
	}

	protected final void paint(Graphics g)
	{
		// Fill the background.
		width = this.getWidth();
		height = this.getHeight();
		g.setColor(0xe8e8e8);
		g.fillRect(0,0,width,height);

		// Determine the line height.
		int lineHeight = Resources.normalFont.getHeight();

		// Portrait screens get a half-line top margin and landscape only two pixels; with a
		// 16-pixel line the link row starts at 72 in portrait but at 50 in landscape, because
		// portrait also splits the credit line in two.
		if( height > width )
		{
			textY = lineHeight / 2;
		}
		else
		{
			textY = 2;
		}

		// Draw the text.
		g.setColor(0);

		g.setFont(Resources.largeFont);
		g.drawString("Round Timer X",width / 2,textY,(Graphics.HCENTER|Graphics.TOP));
		g.setFont(Resources.normalFont);

		textY += lineHeight;
		g.drawString("Version " + version,
		width / 2,textY,(Graphics.HCENTER|Graphics.TOP));
		textY += lineHeight;

		if( height > width )
		{
			g.drawString("Copyright (c) 2014",width / 2,textY,Graphics.HCENTER|Graphics.TOP);
			textY += lineHeight;
			g.drawString("Sam Taylor",width / 2,textY,Graphics.HCENTER|Graphics.TOP);
		}
		else
		{
			g.drawString("Copyright (c) 2014 Sam Taylor",width / 2,textY,(Graphics.HCENTER|Graphics.TOP));
		}

		textY += lineHeight;
		// The link row runs from websiteY to emailY, one line high; the pointer handlers test
		// strictly between them, so taps exactly on either edge miss.
		websiteY = textY;
		g.setColor(0,127,255);
		if( linkSelected == 1 )
		{
			g.setFont(Resources.linkFont);
		}
		g.drawString("www.roundtimer.example",width / 2,textY,(Graphics.HCENTER|Graphics.TOP));

		g.setColor(0);
		g.setFont(Resources.normalFont);
		textY += lineHeight;
		emailY = textY;
		g.drawString("info@roundtimer.example",width / 2,textY,(Graphics.HCENTER|Graphics.TOP));

		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			SoftKeys.drawTwoButtons(g,height,width,"Back","");
		}
	} // paint

	public final void keyPressed(int keyCode)
	{
		int action = Resources.translateKeyCode(keyCode);

		// Select key with the link focused.
		if( action == -5 && linkSelected == 1 )
		{
			openWebsite();
			return;
		}

		// Select or back key.
		if( action == -5 || action == -6 )
		{
			goBack();
		}

		// Down key.
		if( action == -2 )
		{
			// Up and down both just toggle the link focus, since the link is the only focusable
			// item.
			if( linkSelected == 0 )
			{
				linkSelected = 1;
			}
			else if( linkSelected == 1 )
			{
				linkSelected = 0;
			}

			repaint();

			return;
		}

		// Up key.
		if( action == -1 )
		{
			if( linkSelected == 0 )
			{
				linkSelected = 1;
			}
			else if( linkSelected == 1 )
			{
				linkSelected = 0;
			}

			repaint();

			return;
		}
	}

	protected final void pointerPressed(int x, int y)
	{
		// Release the focused button.
		if( y < height - bottomOffset )
		{
			SoftKeys.release();

			// A press only highlights the link; opening waits for the release.
			if( y > websiteY && y < emailY )
			{
				linkSelected = 1;
			}
		}
		else
		{
			linkSelected = 0;
			SoftKeys.pressLeft();
		}

		repaint();
	}

	protected final void pointerReleased(int x, int y)
	{
		int infoTextHeight = height - bottomOffset;

		// Cleared before the range test, so the highlight set on press is dropped whether or not
		// the link opens.
		linkSelected = 0;
		SoftKeys.release();

		// Open the website if the link was tapped; go back if the soft-key area was tapped.
		if( y < infoTextHeight )
		{
			repaint();

			if( y > websiteY && y < emailY )
			{
				openWebsite();
				return;
			}
		}
		else
		{
			goBack();
		}
	}

	public final void goBack()
	{
		navigator.handleCommand(3042);
	}

	private void openWebsite()
	{
		try
		{
			// If the device cannot handle the request, the exception is only printed and the
			// screen stays as it is.
			midlet.platformRequest("http://roundtimer.example");
		}
		catch( ConnectionNotFoundException cnfe )
		{
			cnfe.printStackTrace();
		}
	}

} // AboutScreen
