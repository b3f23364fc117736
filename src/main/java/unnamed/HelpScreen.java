/*
 * Shows help text in a full-screen canvas that scrolls with keys or pointer drags, with a Back
 * soft key drawn unless RoundTimerMIDlet.isOneKeyBackDevice() is true. The constructor estimates
 * contentHeight once and paint wraps the text again on every frame, drawing each line moved up by
 * scrollOffset. The key and drag handlers change scrollOffset, clamp it between 0 and
 * contentHeight minus viewHeight, and repaint. The three pointer handlers share lastY and dragged
 * to tell a drag from a tap. The Back key, a tap on the soft-key bar and goBack all call
 * RoundTimerMIDlet.showHelp(3058).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;
import roundtimer.TextWrapper;

public final class HelpScreen extends BaseScreen {

    private int textY;
    private int margin;
    private String text;
    private boolean dragged = false;
  
    private int contentHeight = 0;   // total height of the wrapped text
    private int scrollOffset = 0;    // scroll offset
    private int lastY = -1;          // last pointer y, -1 when released
    /**
     * Height kept free for the soft-key bar. It is zero on one-key-back devices and is subtracted
     * from the canvas height to get viewHeight and the touch boundary.
     */
    private int bottomReserve;
    private int canvasWidth;
    private int canvasHeight;
    private int viewHeight; 
    
    // Constructor
    public HelpScreen(String text) {
        setFullScreenMode(true);
        this.text = text;
        // margin is only assigned in paint, so at this point the wrap width uses its default of 0.
        TextWrapper lines = new TextWrapper(Resources.headingFont, text, getWidth() - (margin << 1));
        
        // estimated height of the help text
        contentHeight = lines.lineCount() * Resources.headingFont.getHeight();
        // Adds five body-font lines of slack to the wrapped lines; for example 20 lines at 16 px
        // plus 5 × 14 px gives 390.
        contentHeight += 5 * Resources.bodyFont.getHeight();
        
        bottomReserve = Resources.getSoftKeyBarHeight();
        // no soft key bar reserved on these devices
        if (RoundTimerMIDlet.isOneKeyBackDevice()) {
           viewHeight = canvasHeight;
           bottomReserve = 0;
        }
        
        // The visible text area. On one-key-back devices bottomReserve is 0 here, so it is the
        // full canvas height.
        viewHeight = getHeight() - bottomReserve;
    }
    
    protected final void paint(Graphics g) {
        this.canvasWidth = getWidth();
        this.canvasHeight = getHeight();
        
        g.setColor(0xe8e8e8); g.fillRect(0, 0, canvasWidth, canvasHeight);
        
        // textY restarts each frame and then grows by one heading-font height per line, whichever
        // font that line is drawn in.
        textY = Resources.bodyFont.getHeight() / 2;
        margin = Resources.bodyFont.getHeight() / 2 ;
       
        g.setColor(0x000000);
        g.setFont(Resources.bodyFont);
        String line;
        TextWrapper lines = new TextWrapper(Resources.headingFont, text, getWidth() - (margin << 1));
        while(lines.hasMoreElements()) {
	            // Newlines inside a wrapped chunk become spaces. A leading '#' marks a heading,
	            // which is drawn in headingFont with the marker removed, and one leading space is
	            // trimmed.
	            line = (lines.nextElement().toString()).replace('\n', ' ');
	            if (line.startsWith("#")) {
	            	g.setFont(Resources.headingFont);
	            	line = line.substring(1);
	            } else {
	            	g.setFont(Resources.bodyFont);
	            }
	            if (line.startsWith(" "))
	            	line = line.substring(1);
	            // Every line is drawn, and lines outside the canvas are clipped by Graphics.
	            g.drawString(line, margin, textY + (-scrollOffset), Graphics.TOP | Graphics.LEFT);
	            textY += Resources.headingFont.getHeight();    
	        } 
                 
        
        // scrollbar
        Scrollbar.draw(g, getWidth(), viewHeight, scrollOffset, contentHeight);
        // The soft-key bar is drawn only on devices where space was reserved for it.
        if (!RoundTimerMIDlet.isOneKeyBackDevice()) {
        	int bottomY = canvasHeight;
            SoftKeys.drawTwoButtons(g,  bottomY, canvasWidth , "Back", "");
        
        }
    }
   
    /**
     * Repeats act like presses, so holding a key keeps scrolling.
     */
    public final void keyRepeated(int keyCode) {
    	keyPressed(keyCode);
    }
    
    public final void keyPressed(int keyCode) {
        int action = Resources.translateKeyCode(keyCode);
        switch (action) {
            case -6:
            case -5:
                RoundTimerMIDlet.showHelp(3058);
                break;
            case -2:
                // Each scroll action moves by three heading-font lines.
                scrollOffset += (Resources.headingFont.getHeight() * 3);
                break;
            case -1:
                scrollOffset -= (Resources.headingFont.getHeight() * 3);
                break;
            default:
                break;
        }

        // Clamp scrolling to content bounds
        if (scrollOffset < 0) {
        	scrollOffset = 0;
        } else {
            if ((scrollOffset + viewHeight) > contentHeight)
                  scrollOffset = Math.max(0, contentHeight - viewHeight);
        }

        repaint();
    }

    protected final void pointerDragged(int x, int y) {
    	// Touches above this y are in the text area and touches below it are on the soft-key bar.
    	int scrollY = canvasHeight - bottomReserve;
        if (RoundTimerMIDlet.isOneKeyBackDevice())
        		scrollY = canvasHeight;
    	
    	// Any drag inside the text area sets dragged, so the next release does not count as a tap.
    	if (y < scrollY)
    		dragged = true;
    	// Moving the finger up scrolls the content up; for example lastY 200 and y 180 add 20 to
    	// scrollOffset.
    	int dy = lastY - y;
       // Scrolling is applied only when the content is taller than the visible area.
       if (contentHeight > getHeight() - bottomReserve) {
    		scrollOffset += dy;
    		 // clamp
            if (scrollOffset < 0) 
          	  scrollOffset = 0;
            else if ((scrollOffset + viewHeight) > contentHeight) 
            	scrollOffset = contentHeight - viewHeight;
    	}
       repaint(); lastY = y;
    }
    
    protected final void pointerPressed(int x, int y) {
    	lastY = y;
    	int scrollY = canvasHeight - bottomReserve;
        if (RoundTimerMIDlet.isOneKeyBackDevice())
        		scrollY = canvasHeight;
    	// A press in the text area clears the soft-key highlight, and a press on the bar
    	// highlights the left key.
    	if(y < scrollY) {
    		SoftKeys.release();
    		return;
    	}
    	SoftKeys.pressLeft();
    	repaint();
    }
    
    protected final void pointerReleased(int x, int y) {
    	lastY = -1;
    	int scrollY = canvasHeight - bottomReserve;
        if (RoundTimerMIDlet.isOneKeyBackDevice())
        		scrollY = canvasHeight;
    	SoftKeys.release();
    	// A release that ends a drag only resets the flag and does not navigate.
    	if (dragged) {
    		dragged = false;
    		return;
    	}
    	// A release in the text area only repaints, while a release on the bar leaves the help
    	// screen.
    	if (y < scrollY) {
    		repaint();
    		return;
    	}
    	
    	SoftKeys.release();
    	RoundTimerMIDlet.showHelp(3058);
    }
  
    public final void goBack() { 
    	RoundTimerMIDlet.showHelp(3058);
    }
}
