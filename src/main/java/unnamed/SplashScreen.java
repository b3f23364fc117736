package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;

/**
 * Loading screen. The constructor sizes the soft-key bar once, based on whether the device has
 * pointer events.
 */
public final class SplashScreen extends Canvas {

	
	// width and height of screen
	private int screenWidth, screenHeight;
	
	// draw offset
	private int titleY, centerX;
	
	// version number
	private String version;

	
	// constructor
	public SplashScreen(String appVersion) {
		super();
		this.setFullScreenMode(true);
		version = appVersion;		
		Resources.sizeSoftKeyBar(this.hasPointerEvents());
	}
	
	protected final void paint(Graphics g) {

		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		
		// Vertical gradient: every 6 lines each channel drops by 2 until its floor. G goes 75→1
		// after 37 steps (about 222 lines), R goes 15→11, and B goes 180→74.
		int gR = 15, gG = 75, gB = 180;
		
		for(int y=0, c=0; y <= (screenHeight); y++) {
		
			// set color
			g.setColor(gR, gG, gB);
			
			// draw horiz. line
			g.drawLine(0           , y+0, 
					   screenWidth, y+0);
			
			// go to next color every 6 lines
			if(++c > 5) {
				if(gG > 1) gG-=2;
				if(gR > 12) gR-=2; 
				if(gB > 75) gB-=2; // light blue to darker blue
				
				c=0;
			}
		}
		
		// title font height
		int titleHeight = Resources.largeFont.getHeight();
		
		centerX= screenWidth / 2;
		titleY = (screenHeight / 3);
	
		// App Name
		drawOutlinedText(g, 
						 RoundTimerMIDlet.getAppName(),
						 Resources.largeFont,
						 0,
						 0xffffff,
						 centerX,
						 titleY,
						 Graphics.TOP,
						 Graphics.HCENTER);
		
		// lower
		titleY += titleHeight << 1;
		
		// "Loading..." label
		drawOutlinedText(g, 
						 "Loading...",
						 Resources.normalFont,
						 0,
						 0xffffff,
						 centerX,
						 titleY,
						 Graphics.TOP,
						 Graphics.HCENTER);
		
		// print version
		drawOutlinedText(g, 
				"v" + version,
				Resources.headerFont,
				0x000000,
				0xdddddd,
				screenWidth -3,
				screenHeight - titleHeight,
				Graphics.TOP,
				Graphics.RIGHT);
		
	}
	
	/**
	 * Text is always anchored at TOP. Four copies offset by one pixel are drawn in black first,
	 * and the copy drawn last in textColor sits on top as the face.
	 */
	private static void drawOutlinedText(Graphics g, 
											  String text,
											  Font font,
											  int outlineColor,
											  int textColor,
											  int x,
											  int y,
											  int vanchor, 
											  int hanchor) {
		
		// set font size and outline
		g.setFont(font);
				
		// set outline
		g.setColor(0x000000);
		
		// draw, always anchored at the top
		g.drawString(text, x - 1, y,     Graphics.TOP | hanchor);
		g.drawString(text, x + 1, y,     Graphics.TOP | hanchor);
		g.drawString(text, x,     y - 1, Graphics.TOP | hanchor);
		g.drawString(text, x,     y + 1, Graphics.TOP | hanchor);
		
		// set text color
		g.setColor(textColor);
		g.drawString(text, x , y, Graphics.TOP | hanchor);
		
	}
	

	
}
