/*
 * Canvas base for screens that, on devices where RoundTimerMIDlet reports one-key back, adds a
 * Back command and sends it to the subclass's goBack.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import roundtimer.RoundTimerMIDlet;

public abstract class BaseScreen extends Canvas implements CommandListener
{
	private Command backCommand;

	public abstract void goBack();

	public BaseScreen()
	{
		if( RoundTimerMIDlet.isOneKeyBackDevice() == true )
		{
			backCommand = new Command("Back",Command.BACK,1);
			this.addCommand(backCommand);
			// Registering itself means a subclass calling setCommandListener replaces this
			// listener and loses Back handling.
			this.setCommandListener(this);
		}
	}

	public void commandAction(Command command,Displayable displayable)
	{
		// Elsewhere backCommand stays null and no listener is set.
		if( command == backCommand )
		{
			goBack();
		}
	}

} // BaseScreen
