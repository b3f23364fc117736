/*
 * Lets the user set two two-digit numbers and hands both, with resultId, to
 * RoundTimerMIDlet.applySettings when the screen is left. It shows four digit fields split by a
 * colon, or in compact mode only the second number's two fields. The constructor splits the
 * incoming values into digits. paint recomputes every size and position from the current screen
 * size on each call and pushes them into the DigitField objects, whose bounds the pointer handlers
 * then test. The back and select keys and the left soft key all leave through goBack, so each of
 * these exits applies the values shown.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerSettings;

public final class TimeSetupScreen extends BaseScreen
{

	/**
	 * Handed back unchanged alongside the two numbers in goBack.
	 */
	private int resultId;

	private int width;
	private int height;

	private int digitGap = -1;
	private int digitHeight = -1;
	private int firstTens;
	private int firstOnes;
	private int secondTens;
	private int secondOnes;
	private DigitField firstTensDigit;
	private DigitField firstOnesDigit;
	private DigitField secondTensDigit;
	private DigitField secondOnesDigit;
	private String title;
	private int boxHeight = -1;
	private int startX;
	private int startY;
	private boolean compactMode;

	// Dimension-related.
	private int usableWidth;
	private int usableHeight;
	private int topY;
	private int gapWidth;
	private int bottomY;
	private int lineHeight;

	public TimeSetupScreen( String title, int firstValue, int secondValue, boolean compactMode, int resultId )
	{
		// Set full-screen mode.
		this.setFullScreenMode( true );

		this.compactMode = compactMode;
		this.resultId = resultId;
		this.title = title;

		// Each value is split into tens and ones; 75 gives 7 and 5, and 4 gives 0 and 4.
		if( secondValue < 10 )
		{
			secondTens = 0;
			secondOnes = secondValue;
		}
		else
		{
			secondTens = secondValue / 10;
			secondOnes = secondValue - ( secondTens * 10 );
		}

		if( firstValue < 10 )
		{
			firstTens = 0;
			firstOnes = firstValue;
		}
		else
		{
			firstTens = firstValue / 10;
			firstOnes = firstValue - ( firstTens * 10 );
		}

		firstTensDigit = new DigitField( firstTens );
		firstOnesDigit = new DigitField( firstOnes );
		secondTensDigit = new DigitField( secondTens );

		// Outside compact mode the second number's tens field gets a maximum of 5; in compact mode
		// it keeps the DigitField default.
		if( this.compactMode == false )
		{
			secondTensDigit.setMaxValue( 5 );
		}

		secondOnesDigit = new DigitField( secondOnes );
	}

	public final void paint( Graphics g )
	{
		width = this.getWidth();
		height = this.getHeight();
		bottomY = height - Resources.getSoftKeyBarHeight();

		// Fill the background.
		g.setColor( 0xe8e8e8 );
		g.fillRect( 0, 0, width, height );

		// Write title.
		g.setColor( 0 );
		g.setFont( Resources.largeFont );

		if( Resources.largeFont.stringWidth( title ) > width )
		{
			// Use the smaller font if the title does not fit.
			g.setFont( Resources.normalFont );
		}

		g.drawString( title, ( width / 2 ), Resources.largeFont.getHeight() / 4, Graphics.TOP | Graphics.HCENTER );

		usableWidth = 0;
		usableHeight = 0;
		// Digits sit below a two-line title area and must end one line above the soft-key bar. A
		// 20-pixel large font and a 30-pixel bar on a 320-high screen give bottomY 290, topY 40
		// and usableHeight 230.
		topY = Resources.largeFont.getHeight() * 2;
		lineHeight = Resources.largeFont.getHeight();
		gapWidth = Resources.largeFont.stringWidth( "a" ) / 2;
		usableHeight = bottomY - topY - lineHeight;

		if( width > height )
		{
			// In landscape each box is half the usable height and each field is 10/14 of that
			// wide, with a quarter-field gap at the colon. If four fields plus margins are too
			// wide, the 17-unit split used in portrait takes over.
			boxHeight = usableHeight / 2;
		
			usableWidth = width - ( gapWidth * 2 );
		
			digitHeight = ( boxHeight * 10 ) / 14;
			digitGap = digitHeight / 4;
		
			if( ( digitHeight * 4 ) + digitGap + ( gapWidth * 2 ) > usableWidth )
			{
				int smallGap = ( usableWidth - ( gapWidth * 2 ) ) / 17;
		
				digitHeight = smallGap * 4;
				digitGap = smallGap;
		
				boxHeight = digitHeight * 2;
			}
		
			int requiredWidth = ( gapWidth * 2 ) + digitGap + ( digitHeight * 4 );
		
			if( compactMode == true )
			{
				// Compact mode recomputes from the usable height, leaving out the width fit above,
				// and centres only two fields and one gap.
				boxHeight = usableHeight / 2;
				digitHeight = ( boxHeight * 10 ) / 14;
		
				requiredWidth = gapWidth + ( digitHeight * 2 );
			}
		
			startX = ( width - requiredWidth ) / 2;
		}
		else
		{
			usableWidth = width - ( gapWidth * 2 );
		
			// The width is split into 17 units: each field is 4 units wide and the colon gap is
			// one. A 240-wide screen with gapWidth 5 gives usableWidth 230, a unit of 12, fields
			// 48 wide and boxes 96 high.
			int smallGap = ( usableWidth - ( gapWidth * 2 ) ) / 17;
		
			digitHeight = smallGap * 4;
			digitGap = smallGap;
		
			boxHeight = digitHeight * 2;
		
			// Continuing the example, requiredWidth is 192 + 12 + 10 = 214, so startX is (240 -
			// 214) / 2 = 13.
			int requiredWidth = ( digitHeight * 4 ) + digitGap + ( gapWidth * 2 );
		
			if( ( boxHeight * 2 ) > usableHeight )
			{
				// If two box heights exceed the usable height, the box shrinks by the amount
				// computed here, which brings twice the box height back to about the usable
				// height.
				int excessHeight = ( ( boxHeight * 2 ) - usableHeight ) / 2;
				boxHeight -= excessHeight;
			}
		
			if( compactMode == true )
			{
				// In compact mode each field takes a third of the usable width.
				digitHeight = usableWidth / 3;
				boxHeight = digitHeight * 2;
		
				if( ( boxHeight * 2 ) > usableHeight )
				{
					int excessHeight = ( ( boxHeight * 2 ) - usableHeight ) / 2;
					boxHeight -= excessHeight;
				}
		
				requiredWidth = gapWidth + ( digitHeight * 2 );
			}
		
			startX = ( width - requiredWidth ) / 2;
		}

		// Leftover height is split evenly above and below an area two boxes tall; in the example
		// 230 minus 192 leaves 38, moving topY from 40 to 59.
		if( usableHeight > boxHeight * 2 )
		{
			int differLen = usableHeight - ( boxHeight * 2 );
			topY += differLen / 2;
		}

		startY = topY;

		// digitHeight sets each field's width and boxHeight its height; fields within a pair are
		// gapWidth apart, and the two pairs are digitGap apart.
		if( compactMode == true )
		{
			secondTensDigit.setX( startX );
			secondTensDigit.setY( startY );
			secondTensDigit.setHeight( boxHeight );
			secondTensDigit.setWidth( digitHeight );

			secondOnesDigit.setX( startX + digitHeight + gapWidth );
			secondOnesDigit.setY( startY );
			secondOnesDigit.setHeight( boxHeight );
			secondOnesDigit.setWidth( digitHeight );
		}
		else
		{
			firstTensDigit.setX( startX );
			firstTensDigit.setY( startY );
			firstTensDigit.setHeight( boxHeight );
			firstTensDigit.setWidth( digitHeight );

			firstOnesDigit.setX( firstTensDigit.getX() + digitHeight + gapWidth );
			firstOnesDigit.setY( startY );
			firstOnesDigit.setHeight( boxHeight );
			firstOnesDigit.setWidth( digitHeight );

			secondTensDigit.setX( firstOnesDigit.getX() + digitHeight + digitGap );
			secondTensDigit.setY( startY );
			secondTensDigit.setHeight( boxHeight );
			secondTensDigit.setWidth( digitHeight );

			secondOnesDigit.setX( secondTensDigit.getX() + digitHeight + gapWidth );
			secondOnesDigit.setY( startY );
			secondOnesDigit.setHeight( boxHeight );
			secondOnesDigit.setWidth( digitHeight );
		}

		if( compactMode == false )
		{
			firstTensDigit.draw( g );
			firstOnesDigit.draw( g );

			// The colon fills the horizontal space from the right edge of the first pair to the
			// left edge of the second, which is digitGap wide, and is placed at half the box
			// height.
			TimerSettings.drawColon( g, ( firstOnesDigit.getX() + digitHeight ), topY + ( boxHeight / 2 ),
			( secondTensDigit.getX() - ( firstOnesDigit.getX() + digitHeight ) ), boxHeight );
		}

		secondTensDigit.draw( g );
		secondOnesDigit.draw( g );

		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			SoftKeys.drawTwoButtons( g, height, width, "Back", "" );
		}
	} // paint

	public final void keyPressed( int keyCode )
	{
		int action = Resources.translateKeyCode( keyCode );

		// Back and select both leave through goBack, so both apply the current values.
		switch( action )
		{
			// Back or select key.
			case -6:
			case -5:
				goBack();
				break;
			default: break;
		}
	}

	protected final void pointerReleased( int x, int y )
	{
		// Go back if the user pressed the left soft-key.
		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			// The left key must both be under the release point and still held from the press
			// before the screen is left.
			if( SoftKeys.isLeftTap( this, x, y ) == true && SoftKeys.isLeftHeld() == true )
			{
				goBack();
				SoftKeys.release();

				return;
			}
		}

		// All four fields are released without hit testing, which clears whichever one the press
		// activated.
		firstTensDigit.release();
		firstOnesDigit.release();
		secondTensDigit.release();
		secondOnesDigit.release();

		SoftKeys.release();

		repaint();
	}

	protected final void pointerPressed( int x, int y )
	{
		// Activate the left soft-key if it was tapped.
		if( RoundTimerMIDlet.isOneKeyBackDevice() != true )
		{
			if( SoftKeys.isLeftTap( this, x, y ) == true )
			{
				SoftKeys.pressLeft();

				repaint();

				return;
			}
		}

		// Fields are tried in order and the first that accepts the press ends the search, so at
		// most one field reacts to each press.
		if( firstTensDigit.handlePress( x, y ) == true )
		{
			repaint();

			return;
		}

		if( firstOnesDigit.handlePress( x, y ) == true )
		{
			repaint();

			return;
		}

		if( secondTensDigit.handlePress( x, y ) == true )
		{
			repaint();

			return;
		}

		if( secondOnesDigit.handlePress( x, y ) == true )
		{
			repaint();

			return;
		}
	}

	public final void goBack()
	{
		// Digits are recombined into numbers; fields 1, 2, 3, 0 give 12 and 30.
		int firstNumber = ( firstTensDigit.getValue() * 10 ) + firstOnesDigit.getValue();
		int secondNumber = ( secondTensDigit.getValue() * 10 ) + secondOnesDigit.getValue();

		RoundTimerMIDlet.applySettings( firstNumber, secondNumber, resultId );
	}

} // TimeSetupScreen
