/*
 * Shows three help-topic buttons stacked under a title and opens the matching help page through
 * RoundTimerMIDlet.showHelp. A topic opens from the focused button via the select keys or the
 * right soft key, or directly by tapping its button. Focus lives in the three buttons' selected
 * flags, which the handlers move as a single focus and paint reads when drawing. Keypad users
 * start with the first button focused; on touch, a press highlights the touched button and the
 * release clears all three, so the highlight lasts only for the gesture. Back, from a key or the
 * left soft key, hands a fixed command code to the navigator.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.CommandListener2;
import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;

public final class MainMenuScreen extends BaseScreen
{

	private CommandListener2 navigator;
	private int width;
	private int height;
	/**
	 * Static, so it is read once when the class is first loaded; Resources.largeFont must already
	 * exist by then.
	 */
	private static int fontHeight = Resources.largeFont.getHeight();
	private int textY;

	private Button timerSetupItem;
	private Button settingsItem;
	private Button timerItem;

	public MainMenuScreen(CommandListener2 navigator)
	{
		this.setFullScreenMode(true);

		this.navigator = navigator;

		timerSetupItem = new Button("Timer Setup");
		settingsItem = new Button("Settings");
		timerItem = new Button("Timer");

		if( RoundTimerMIDlet.keyboardPresent == true )
		{
			timerSetupItem.setSelected(true);
		}
		else
		{
			timerSetupItem.setSelected(false);
		}

		settingsItem.setSelected(false);
		timerItem.setSelected(false);
	}

	protected final void paint(Graphics g)
	{
		// Set bounds for the buttons.
		timerSetupItem.setBounds(fontHeight+(fontHeight/2),fontHeight,this.getWidth());
		int buttonSpacing = (fontHeight / 2);

		if( this.getWidth() > this.getHeight() )
		{
			if( buttonSpacing > 4 )
			{
				buttonSpacing = 4;
			}
		}

		settingsItem.setBounds(timerSetupItem.getTop() + timerSetupItem.getHeight() + buttonSpacing,fontHeight,this.getWidth());
		timerItem.setBounds(settingsItem.getTop() + settingsItem.getHeight() + buttonSpacing,fontHeight,this.getWidth());

		// Fill the background.
		width = this.getWidth();
		height = this.getHeight();
		g.setColor(0xe8e8e8);
		g.fillRect(0,0,width,height);

		textY = (fontHeight / 6);

		// Draw "Help Topics"
		g.setColor(0);
		g.setFont(Resources.largeFont);
		String title = "Help Topics";
		g.drawString(title, fontHeight,Resources.largeFont.getHeight() / 4,(Graphics.TOP|Graphics.LEFT));

		textY += fontHeight;

		// Draw list items.
		g.setFont(Resources.normalFont);
		timerSetupItem.draw(g);
		settingsItem.draw(g);
		timerItem.draw(g);

		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			SoftKeys.drawTwoButtons(g,height,width,"Back","Select");
		}
	} // paint

	public final void keyPressed(int keyCode)
	{
		int action = Resources.translateKeyCode(keyCode);

		// Three codes activate the focused button; any code not listed here only causes a repaint.
		switch( action )
		{
			// Select keys.
			case -7:
			case -5:
			case -4:
				activateFocused();
				break;
			// Back key.
			case -6:
				goBack();
				break;
			// Down key.
			case -2:
				downKeyPressed();
				break;
			// Up key.
			case -1:
				upKeyPressed();
				break;
		}

		repaint();
	}

	private void activateFocused()
	{
		// The branches are not chained with else, but each clears the other two flags, so the
		// later tests fail and at most one help page opens per call; with nothing focused, nothing
		// happens.
		if( timerSetupItem.isSelected() )
		{
			timerSetupItem.setSelected(true);
			settingsItem.setSelected(false);
			timerItem.setSelected(false);

			RoundTimerMIDlet.showHelp(3059);
		}

		if( settingsItem.isSelected() )
		{
			timerSetupItem.setSelected(false);
			settingsItem.setSelected(true);
			timerItem.setSelected(false);

			RoundTimerMIDlet.showHelp(3060);
		}

		if( timerItem.isSelected() )
		{
			timerSetupItem.setSelected(false);
			settingsItem.setSelected(false);
			timerItem.setSelected(true);

			RoundTimerMIDlet.showHelp(3061);
		}
	}

	private void upKeyPressed()
	{
		// Focus.
		if( settingsItem.isSelected() == true )
		{
			timerSetupItem.setSelected(true);
			settingsItem.setSelected(false);
			timerItem.setSelected(false);
		}
		else if( timerItem.isSelected() == true )
		{
			timerSetupItem.setSelected(false);
			settingsItem.setSelected(true);
			timerItem.setSelected(false);
		}
		else
		{
			timerSetupItem.setSelected(true);
		}

		// Repaint.
		repaint();
	}

	private void downKeyPressed()
	{
		// Focus.
		if( timerSetupItem.isSelected() == true )
		{
			settingsItem.setSelected(true);
			timerSetupItem.setSelected(false);
		}
		else if( settingsItem.isSelected() == true )
		{
			timerItem.setSelected(true);
			settingsItem.setSelected(false);
		}
		else if( timerItem.isSelected() == false )
		{
			timerSetupItem.setSelected(true);
		}

		// Repaint.
		repaint();
	}

	protected final void pointerPressed(int x, int y)
	{
		// Timer Setup
		if( timerSetupItem.contains(y) == true )
		{
			timerSetupItem.setSelected(true);
			settingsItem.setSelected(false);
			timerItem.setSelected(false);

			RoundTimerMIDlet.vibrate();
		}

		// Settings
		if( settingsItem.contains(y) == true )
		{
			timerSetupItem.setSelected(false);
			settingsItem.setSelected(true);
			timerItem.setSelected(false);

			RoundTimerMIDlet.vibrate();
		}

		// Timer
		if( timerItem.contains(y) == true )
		{
			timerSetupItem.setSelected(false);
			settingsItem.setSelected(false);
			timerItem.setSelected(true);

			RoundTimerMIDlet.vibrate();
		}

		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			// The soft-key press is recorded here so the release handler can require the same key
			// to have been pressed before it acts.
			if( SoftKeys.isLeftTap(this,x,y) == true )
			{
				SoftKeys.pressLeft();
			}
			else if( SoftKeys.isRightTap(this,x,y) == true )
			{
				SoftKeys.pressRight();
			}
			else
			{
				SoftKeys.release();
			}
		}

		repaint();
	}

	protected final void pointerReleased(int x, int y)
	{
		// Timer Setup
		if( timerSetupItem.contains(y) == true )
		{
			RoundTimerMIDlet.showHelp(3059);
		}

		// Settings
		if( settingsItem.contains(y) == true )
		{
			RoundTimerMIDlet.showHelp(3060);
		}

		// Timer
		if( timerItem.contains(y) == true )
		{
			RoundTimerMIDlet.showHelp(3061);
		}

		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			// Go back if the user pressed "Back".
			if( SoftKeys.isLeftTap(this,x,y) == true && SoftKeys.isLeftHeld() == true )
			{
				goBack();
				SoftKeys.release();
				return;
			}

			// Activate the focused item if the user pressed "Select".
			if( SoftKeys.isRightTap(this,x,y) == true && SoftKeys.isRightHeld() == true )
			{
				activateFocused();
				SoftKeys.release();
				return;
			}

			SoftKeys.release();
		}

		// Release any selected list item.
		timerItem.setSelected(false);
		timerSetupItem.setSelected(false);
		settingsItem.setSelected(false);

		repaint();
	}

	public final void goBack()
	{
		// This screen only reports the command code; where it leads is decided by the listener.
		navigator.handleCommand(3042);
	}

} // MainMenuScreen
