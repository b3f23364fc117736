package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import roundtimer.CommandListener2;
import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerState;

/**
 * Settings list of five rows (volume, sound theme, vibration, backlight, countdown beeps).
 * Selection, scroll and row state are static, so building a new instance resets them for every
 * user of these fields.
 */
public final class SettingsScreen extends BaseScreen {

	// navigation target
	private CommandListener2 navigator;
	
	// height and width of the screen
	private int screenWidth, screenHeight;

	// selected item number
	public static int selectedItem;
	
	// midpoint for touch
	public static int touchMidX;
	
	// width of scrollbar
	public static int scrollBarWidth = 10;
	
	// row 'cell' height
	private int rowHeight;
	
	// scroll bar shown?
	private static boolean scrollable = false;
	
	// vertical scroll offset
	private static int scrollOffset;
	
	// flag to for smoother touch scrolling
	private static boolean dragging = false;
	
	// list of rows
	private static Vector rows;
	
	// number of rows
	private static final int numofRows = 5;
	
	// vertical gap between rows (half a line height)
	private static int rowGap = Resources.normalFont.getHeight() / 2;
	
	// backlight supported?
	public static boolean backlightSupported = false;
	
	// settings changed?
	private boolean changed = false;
	
	// for pen events
	private int lastPointerY = -1;
	private int pressStartY = -1;
	
	// scroll context
	private int viewHeight;
	private int contentHeight;
	
	// constructor
	public SettingsScreen(CommandListener2 commandListener, boolean isBacklightSupported) {
		super();
		this.setFullScreenMode(true);
		this.navigator = commandListener;
		// selectedItem is 1-based (1 to numofRows), and rows are read with selectedItem-1. A value
		// of 0 or 6 would make elementAt throw.
		selectedItem = 1;
		backlightSupported = isBacklightSupported;
		
		// start at top
		scrollOffset = 0;
				
		// define rows
		rows = new Vector();

		// Rows get no coordinates until the first paint. scrollToSelected and the touch hit tests
		// read tops and bottoms from the last paint.
		for(int x=0; x < numofRows; x++)
			rows.addElement(new RowItem());
		
		// allow touch
		this.hasPointerEvents();		
	}
	
	// draws GUI
	protected final void paint(Graphics g) {

		// Layout is rebuilt on every paint. With a font height of 20: rowGap 10, rowHeight 60,
		// tops 10/80/150/220/290, bottoms 70/140/210/280/350, and contentHeight 360.
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		touchMidX = screenWidth / 2;
		
		// set scroll context
		viewHeight = screenHeight - Resources.getSoftKeyBarHeight();
		
		// row height based on font size and theme
		rowHeight = Resources.normalFont.getHeight()*3;
	
		// item 1 at this y location
		int nextItemY = rowGap;
		
		// set rows coordinates
		for(int x=0; x < rows.size(); x++) {
			((RowItem)rows.elementAt(x)).setTop(nextItemY);
			
			// next
			nextItemY += rowHeight + rowGap;
		}
		
		// set the bottom of every row
		for(int x=0; x < rows.size(); x++) {
			 ((RowItem)rows.elementAt(x)).setBottom(((RowItem)rows.elementAt(x)).getTop()+rowHeight);
		}
		
		// get last 'Bottom'
		contentHeight = ((RowItem)rows.elementAt(rows.size()-1)).getBottom() + rowGap;
		
		// fill background
		g.setColor(0xe8e8e8);

		// This is the same test as contentHeight > viewHeight. When everything fits, the offset is
		// forced back to 0 so a rotation or resize cannot leave the list shifted.
		g.fillRect(0, 0, screenWidth, screenHeight);
	
		//-------------- Start ------------------//
		
		// enable scroll bar
		if( (screenHeight - Resources.getSoftKeyBarHeight()) < (((RowItem)rows.elementAt(rows.size()-1)).getBottom() + rowGap))
		{

			scrollable = true;
			Scrollbar.draw(g, this.getWidth(), viewHeight, scrollOffset, contentHeight);
		}
		else 
		{
			scrollable = false;
			scrollOffset = 0; // back to top
		}

		// font for rows
		g.setFont(Resources.normalFont);
	
		// Clear every row first so only the current row stays highlighted after the selection
		// moves.
		for(int x=0; x < rows.size(); x++)
			((RowItem)rows.elementAt(x)).setSelected(false);
			
		// highlight
		RowItem currentRow = (RowItem)rows.elementAt(selectedItem-1);
		currentRow.setSelected(true);
	
		// draw all rows
		for(int x=0; x < rows.size(); x++)
			((RowItem)rows.elementAt(x)).drawBackground(g, this.getWidth(), this.getHeight());
		
		
		// volume
		((RowItem)rows.elementAt(0)).drawTitle(g, "Sound Volume: " + Integer.toString(TimerState.timerValues[0]));
		
		((RowItem)rows.elementAt(0)).drawVolume(g, TimerState.timerValues[0]);
	
		// sound
		((RowItem)rows.elementAt(1)).drawValue(g, "Sound Theme", Resources.themeNames[TimerState.soundTheme]);
		
		// vibration
		((RowItem)rows.elementAt(2)).drawValue(g, "Vibration", "ON", "OFF", TimerState.vibration);
		
		g.setColor(((RowItem)rows.elementAt(3)).getTextColor());
		
		//--------------------- Special case -------------------------------
		
		// background/screensaver
		if(RoundTimerMIDlet.isScreensaverPrevented()) { // SPECIAL CASE: backlight is on/off only

			// always ON
			if (TimerState.backlightLevel == 0 ) {
				((RowItem)rows.elementAt(3)).drawValue(g, 
												"Screen Backlight", 
												"Always on",	
												"Device default", 
												false);
			}
			else // DEFAULT
			{
				((RowItem)rows.elementAt(3)).drawValue(g, 
												"Screen Backlight", 
												"Always on",	
												"Device default", 
												true);
			}
		}
		else if (backlightSupported) { // BACKLIGHT CONTROL IS SUPPORTED
		
			// DEFAULT
			if (TimerState.backlightLevel == 0 ) {
				
				((RowItem)rows.elementAt(3)).drawValue(g, 
												"Screen Backlight", 
												"Device default", 
												"Device default", 
												true);
			}
			else // percentage
			{
				((RowItem)rows.elementAt(3)).drawValue(g, 
												"Screen Backlight", 
												"On - Level " + Integer.toString(TimerState.backlightLevel) + "0%", 
												"", 
												true);
			}
		} else { // DEFAULT DEVICE
			
			((RowItem)rows.elementAt(3)).drawValue(g, 
											"Screen Backlight", 
											"Unsupported", 
											"Unsupported", 
											true);
		}
		
		//------------------ 
		
		if( TimerState.countdownSeconds == 0 ) {
			// BEEPS_OFF
			((RowItem)rows.elementAt(4)).drawValue(g, 
											"Countdown Beeps", 
											"OFF");
		} else {
			((RowItem)rows.elementAt(4)).drawValue(g, 
											"Countdown Beeps", 
											Integer.toString(TimerState.countdownSeconds)
											+" seconds");
		}
		
		// The right key is labelled only on rows 1 and 2. This matches the -7 key and the touch
		// handlers, which play the test sound only there.
		if( RoundTimerMIDlet.isOneKeyBackDevice() ) { 
			// one key device
			SoftKeys.drawOneButton(g, screenHeight, screenWidth, "Test Sound");
		}
		else // other non-one key devices
		{
			if(selectedItem == 2 || selectedItem == 1) { // Sounds item selected
				SoftKeys.drawTwoButtons(g, screenHeight, screenWidth, "Back", "Test");
			} else {
				SoftKeys.drawTwoButtons(g, screenHeight, screenWidth, "Back", "");
			}
		}
		
	}
	
	/**
	 * Value ranges kept here: volume 0..10, theme 0..5, backlight 0..10, beeps 0..10. Left and
	 * right set changed even at a limit, and -5 sets it on every row, though it toggles only
	 * vibration.
	 */
	protected final void keyPressed(int keyCode) {

		switch(Resources.translateKeyCode(keyCode)) {

		case -1: // up

			// select previous field
			--selectedItem;
			
			// repaint only queues a paint, so the offset set by scrollToSelected is already in
			// place when the paint runs.
			if(selectedItem <= 0) // limit top
				selectedItem = 1;
		
			// repaint GUI to show selected item
			this.repaint();
			
			// make sure item is in view
			scrollToSelected();
			
			break;

		case -2: // down

			// select next field
			++selectedItem;
			
			if(selectedItem > numofRows) // limit bottom
				selectedItem = numofRows;
			
			// repaint GUI to show selected item
			this.repaint();
			
			// make sure item is in view
			scrollToSelected();
			
			break;

		case -3: // left

			// select next/prev value for selected item 
			if(selectedItem == 1) {

				// "Sound Volume: "
				if(TimerState.timerValues[0] > 0)
					--TimerState.timerValues[0];

			} else if(selectedItem == 2) {

				// "Sound Theme: "
				if(TimerState.soundTheme > 0)
					--TimerState.soundTheme;
				
			} else if(selectedItem == 3) {

				// "Vibration: "
				TimerState.vibration = !TimerState.vibration;
				
			} else if(selectedItem == 4) {

				// "Screen backlight: "
				if( RoundTimerMIDlet.isScreensaverPrevented() ) {
				
					// limit background setting for this device
					if(TimerState.backlightLevel == 0)
						TimerState.backlightLevel = 10;
					else
						TimerState.backlightLevel = 0;
					
				} else {
					// This steps one level at a time even when backlightSupported is false; only
					// the screensaver case is limited to 0 or 10.
					if(TimerState.backlightLevel > 0)
						--TimerState.backlightLevel;
				}
				
			} else if(selectedItem == 5) {
				
				// "Beeps: "
				if(TimerState.countdownSeconds > 0)
					--TimerState.countdownSeconds;
			}
			
			// something changed
			changed = true;
				
			break;

		case -4: // right

			// select next/prev value for selected item 
			if(selectedItem == 1) {
				// Sounds
				if(TimerState.timerValues[0] < 10)
					++TimerState.timerValues[0];

			} else if(selectedItem == 2) {

				// "Sounds: "
				if(TimerState.soundTheme < 5)
					++TimerState.soundTheme;

			} else if(selectedItem == 3) {

				// "Vibration: "
				TimerState.vibration = !TimerState.vibration;

			} else if(selectedItem == 4) {

				// "Background: "
				if( RoundTimerMIDlet.isScreensaverPrevented() ) {
					
					// limit background setting for this device
					if(TimerState.backlightLevel == 0)
						TimerState.backlightLevel = 10;
					else
						TimerState.backlightLevel = 0;
					
				} else {

					if(TimerState.backlightLevel < 10)
						++TimerState.backlightLevel;
				}
				
			} else if(selectedItem == 5) {
				
				// "Beeps: "
				if(TimerState.countdownSeconds < 10)
					++TimerState.countdownSeconds;
			}
				
			// something changed
			changed = true;
					
			break;

		case -5:
			
			if(selectedItem == 3)  {
				
				//Vibrate
				TimerState.vibration = !TimerState.vibration;
				
			}
			
			// something changed
			changed = true;
					
			break;
			
		case -6: //left key.

			// go back to previous screen
			goBack();

			break;

		case -7: //right key.

			if(selectedItem == 2 || selectedItem == 1) { // Sounds
				
				// start sound alarm
				RoundTimerMIDlet.startAlert(TimerState.soundTheme);
			}
		}
	
		// repaint GUI, always
		this.repaint();
	}

	/**
	 * Scrolls just enough to show the selected row plus its gap. With screenHeight 340 and a 40
	 * soft-key bar (view 300), selecting row 5 (bottom 350) gives 350+10-300 = 60, and 60+300 does
	 * not pass contentHeight 360.
	 */
	private void scrollToSelected() {
		
		// get bottom and top of selected item (already aligned);
		int bottom = ((RowItem)rows.elementAt(selectedItem-1)).getBottom();
		int top = ((RowItem)rows.elementAt(selectedItem-1)).getTop();
		
		// below the view?
		if( (bottom + rowGap) - scrollOffset > (screenHeight - Resources.getSoftKeyBarHeight()) ) 
		{
			// scroll DOWN the difference
			scrollOffset = (bottom + rowGap) - (screenHeight - Resources.getSoftKeyBarHeight());
			
			// too far?
			if(scrollOffset < 0)
				scrollOffset = 0;
			else if(scrollOffset + viewHeight > contentHeight) 
				// clear at bottom
				scrollOffset = contentHeight - viewHeight;
		}
		else 
		{
			// first item?
			if(top - rowGap == 0)
			{
				// The first row's top equals rowGap, so this pins the view to the very top.
				scrollOffset = 0;
				
			// above the view?
			}else if( (top - rowGap) - scrollOffset < 0) 
			{
				// scroll up
				scrollOffset = top - rowGap;
				

				// too far?
				if(scrollOffset < 0)
					scrollOffset = 0;
				else if(scrollOffset + viewHeight > contentHeight) 
					// clear at bottom
					scrollOffset = contentHeight - viewHeight;
			}
		}		
	}
	
	/**
	 * A move counts as a drag only once it is more than 10 pixels from the press point. After
	 * that, every move scrolls by the change since the last event. Moving the finger up raises the
	 * offset.
	 */
	protected final void pointerDragged(int x, int y) {
		
		// menu and view height
		int menuTop = screenHeight - Resources.getSoftKeyBarHeight();
		
		// out or first column?
		if( x > touchMidX)
			 this.repaint();
		
		// WITHIN menu list?
		if(y < menuTop) {

			if( (y > (pressStartY + 10) ) || ( y + 10 < pressStartY )) {
			
				dragging = true;
			
				int yDiff = lastPointerY - y;
			
				// Scroll only while content is taller than the view. The repaint and lastPointerY
				// update still run, so a drag is tracked even when nothing scrolls.
				if( contentHeight > (this.getHeight() - Resources.getSoftKeyBarHeight()) ) {
					
					// scroll down
					scrollOffset += yDiff;

					// too far?
					if(scrollOffset < 0)
						scrollOffset = 0; 
					else if(scrollOffset + viewHeight > contentHeight) // clear at bottom
						scrollOffset = contentHeight - viewHeight;
				}
				// scrolling behavior
				this.repaint();
				
				lastPointerY = y;
			}
		}
		
	}
	
	/**
	 * Press only arms a soft key and shows button feedback; values change on release. Feedback is
	 * shown only on the already-selected row. x equal to touchMidX hits neither half.
	 */
	protected final void pointerPressed(int x, int y) {

		lastPointerY = y;
		pressStartY = y;
		
		// for LEFT/RIGHT Keys
		if( SoftKeys.isLeftTap(this, x, y) ) {
		
			// set left key active
			SoftKeys.pressLeft();
		
		} else if( SoftKeys.isRightTap(this, x, y) && (selectedItem == 2 || selectedItem == 1) ){ // Sounds
		
				// set right key active
				SoftKeys.pressRight();
			
		} else {
		
			// no key is set
			SoftKeys.release();
		}

		// ONLY if lift/right screen area
		if( ( x > RowItem.BUTTON_SPACER) && (x < (screenWidth - scrollBarWidth)) ) {
	  
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(0)).contains(y) && (selectedItem == 1)) {
			
				// animate AND set state
				if(x < touchMidX && TimerState.timerValues[0] > 0 ) {
					
					RoundTimerMIDlet.vibrate();
					// 2 marks the left (decrement) half, 3 the right half, 1 an on/off row, and 4
					// clears it on release.
					RowItem.setPressedButton(2);
				}
				
				if(x > touchMidX && TimerState.timerValues[0] < 10 ){
					
					// vibrate? 
					RoundTimerMIDlet.vibrate();
					
					RowItem.setPressedButton(3);
				}
			}
			
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(1)).contains(y) && (selectedItem == 2) ){
				
				// animate AND set state
				if(x < touchMidX && TimerState.soundTheme > 0 ) {
					
					RoundTimerMIDlet.vibrate();
					RowItem.setPressedButton(2);
				}
				
				if(x > touchMidX && TimerState.soundTheme < 5 ){
					
					// vibrate? 
					RoundTimerMIDlet.vibrate();
					RowItem.setPressedButton(3);
				}
			}

			if( ((RowItem)rows.elementAt(2)).contains(y) && (selectedItem == 3) ) {
			
				RoundTimerMIDlet.vibrate();
				RowItem.setPressedButton(1);

			}
			
			if( ((RowItem)rows.elementAt(3)).contains(y) ) {
						
				// backlight, on/off only
				if(selectedItem == 4 && RoundTimerMIDlet.isScreensaverPrevented()) {
					
					// vibrate?
					RoundTimerMIDlet.vibrate();
					RowItem.setPressedButton(1);

					
				} else if( selectedItem == 4 && backlightSupported ) {
						
						// DECREMENT side?
						if(x < touchMidX && TimerState.backlightLevel > 0 ) {

							RoundTimerMIDlet.vibrate();
							RowItem.setPressedButton(2);

						}
						
						if(x > touchMidX && TimerState.backlightLevel < 10 ){
							
							// vibrate? 
							RoundTimerMIDlet.vibrate();
							RowItem.setPressedButton(3);
						}
				}
			}

			// Unlike the other rows, this one gives feedback even at the 0 or 10 limit.
			if( ((RowItem)rows.elementAt(4)).contains(y) && (selectedItem == 5) ) {
				
				// animate AND set state
				if(x < touchMidX) {
					
					// vibrate?
					RoundTimerMIDlet.vibrate();
					RowItem.setPressedButton(2);
				}
				
				if(x > touchMidX ){
					
					// vibrate?
					RoundTimerMIDlet.vibrate();
					RowItem.setPressedButton(3);
				}
			}

		}

		// repaint GUI, always
		this.repaint();

    }
	

	/**
	 * Any value change made by touch happens here, not on press.
	 */
	protected final void pointerReleased(int x, int y) {

		// stop button animation
		RowItem.setPressedButton(4);
		
		// set last finger released position
		lastPointerY = -1;
		pressStartY = -1;
		
		// A finished drag must not also count as a tap on the row under the finger.
		if(dragging) {
			// scrolling
			dragging = false;
			this.repaint();
			return;
		}
		
		// menu and view height
		int menuTop = screenHeight - Resources.getSoftKeyBarHeight();
		
		// for LEFT/RIGHT Keys
		if( (x > RowItem.BUTTON_SPACER) && (x < (screenWidth - scrollBarWidth)) && ( y < menuTop )) {
			
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(0)).contains(y) ) {

				// Volume
				if(selectedItem == 1) {
			
					// DECREMENT
					if(x < touchMidX && TimerState.timerValues[0] > 0) {
						
						// -- the value
						--TimerState.timerValues[0];
						
					}
					
					// INCREMENT
					if(x > touchMidX && TimerState.timerValues[0] < 10 ) {
						
						// ++ the value
						++TimerState.timerValues[0];
					}
					
					// save settings on exit
					changed = true;
					
				} else {
					// activate this item
					selectedItem = 1;	
				}
			}
			
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(1)).contains(y) ) {

				// Sound Theme
				if(selectedItem == 2) {
			
					// DECREMENT
					if(x < touchMidX && TimerState.soundTheme > 0) {
						
						// -- the value
						--TimerState.soundTheme;
						
					}
					
					// INCREMENT
					if(x > touchMidX && TimerState.soundTheme < 5 ) {
						
						// ++ the value
						++TimerState.soundTheme;
					}
					
					// save settings on exit
					changed = true;
					
				} else {
					// activate this item
					selectedItem = 2;	
				}
			}
			
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(2)).contains(y) ) {

				// VIBRATION
				if(selectedItem == 3) {
			
					// change vibration boolean
					TimerState.vibration = !TimerState.vibration;
					
					// save settings on exit
					changed = true;
					
				} else {
					// activate this item
					selectedItem = 3;	
				}
			}
			
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(3)).contains(y) ) {

						
				// backlight, on/off only
				if(selectedItem == 4 && RoundTimerMIDlet.isScreensaverPrevented()) {
					
					// limit background setting for this device
					if(TimerState.backlightLevel == 0)
						TimerState.backlightLevel = 10;
					else
						TimerState.backlightLevel = 0;
					
					// save settings on exit
					changed = true;
				
				} else if(selectedItem == 4 && backlightSupported ) {
						
						// DECREMENT
						if(x < touchMidX && TimerState.backlightLevel > 0) {
							
							// -- the value
							--TimerState.backlightLevel;
						}
						
						// INCREMENT
						if(x > touchMidX && TimerState.backlightLevel < 10 ) {
							
							// ++ the value
							++TimerState.backlightLevel;

						}
						
						// save settings on exit
						changed = true;
						
				} else {
					
					// activate this item
					selectedItem = 4;
				}
				
			}
			
			// for TOUCH EVENTS
			// we go through each row and need to know if we're inside it:
			if( ((RowItem)rows.elementAt(4)).contains(y) ) {

				// beeps
				if(selectedItem == 5) {
			
					// DECREMENT
					if(x < touchMidX) {
						
						// -- the value
						keyPressed(-3);
						
					}
					
					// INCREMENT
					if(x > touchMidX) {
						
						// ++ the value
						keyPressed(-4);

					}
					
					// save settings on exit
					changed = true;
					
				} else {
					// activate this item
					selectedItem = 5;
				}
			}
			
		} else if( x > ( screenWidth - scrollBarWidth ) ) {
					
			// A tap in the scrollbar strip only selects the row at that height; it never changes a
			// value.
			for( int i = 0; i < numofRows; i++ ) {
					
				if( ((RowItem)rows.elementAt(i)).contains(y) ) {
						
					// A tap on an unselected row only selects it; a second tap on it changes the
					// value.
					selectedItem = i+1;
					break;
				}
			}
		}
		
		// One key 
		if( RoundTimerMIDlet.isOneKeyBackDevice() && ( y > this.getHeight() - Resources.getSoftKeyBarHeight() ) ) {
			
			// start sound alarm
			RoundTimerMIDlet.startAlert(TimerState.soundTheme);
		
			// release the key
			SoftKeys.release();
			
			// full repaint
			this.repaint();
			
			// On one-key devices any tap in the soft-key bar plays the test sound and skips the
			// left/right handling below.
			return;
		}
	
		// LEFT KEY PRESSED?
		if( SoftKeys.isLeftTap(this, x, y) && SoftKeys.isLeftHeld() ) {
			
			// go back to previous screen
			goBack();		
		} 
		
		// RIGHT KEY PRESSED?
		if( SoftKeys.isRightTap(this, x, y) && SoftKeys.isRightHeld() && (selectedItem == 2 || selectedItem == 1) ) { // Sounds

			// start sound alarm
			RoundTimerMIDlet.startAlert(TimerState.soundTheme);

		}
		
		// The armed key is always cleared so the next press starts fresh.
		SoftKeys.release();
		
		// full repaint
		this.repaint();
		
	}
	
	public static int getScrollOffset() {
		
		return scrollOffset;
	}
	
	/**
	 * The bar size is a third of the font height while scrolling is possible, otherwise 0.
	 */
	public static int getScrollBarHeight() {
		
		if(scrollable)
			return Resources.normalFont.getHeight() / 3;
		else
			return 0;
	}
	
	/**
	 * Sends one command id if any setting was changed on this instance, another if not. changed is
	 * never cleared here.
	 */
	public final void goBack() {

		// settings changed?
		if(changed) {
			
			navigator.handleCommand(3041);
			return;
		}
		
		// no changes
		navigator.handleCommand(3056);
	}
}
