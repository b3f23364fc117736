/*
 * Edits round-timer settings on a full-screen canvas: rounds, round time mm:ss, rest time mm:ss
 * and a manual-rest checkbox, plus a total-time line and Menu/Start soft keys. The values live in
 * static TimerSettings fields as character digit pairs, and TimerSettings.parseDigits runs after
 * each digit is typed. Keys move selectedRow across six fields: 1 rounds, 2 and 3 round minutes
 * and seconds, 4 and 5 rest minutes and seconds, 6 manual rest. On touch, pointerPressed only
 * highlights a row or soft key found by rowAt, and pointerReleased performs the action. While
 * popupOpen is set, all input goes to editPopup. paint rebuilds the layout only when layoutDirty
 * is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import roundtimer.CommandListener2;
import roundtimer.KeyCheck;
import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerSettings;

public final class RoundTimerScreen extends BaseScreen {
   
    private CommandListener2 host;
    
    /**
     * Once markExiting sets this, paint draws only the "Exiting..." message.
     */
    private boolean exiting = false;
    
 
    // Layout values
    private int valueX;          // x where numeric boxes start
    private int lineHeight;
    private int timeFieldWidth;  // total width for the two-box field
    private int minuteWidth;
    private int secondWidth;
    private int colonWidth;
    private int digitPairWidth;
    /**
     * Static, so every instance shares them. The layout pass in paint assigns them.
     */
    private static int fieldPad;
    private static int margin;

    // Popup state
    public boolean popupOpen = false;
    /**
     * Drawn and given input only while popupOpen is true.
     */
    private MenuPopup editPopup = new MenuPopup();

    // Layout state
    private int screenWidth;
    private int screenHeight;
    /**
     * Set at construction and whenever the width changes; paint then recomputes all bounds and
     * clears it.
     */
    private boolean layoutDirty;

    private int labelX; // = margin

    // Settings state
    private int pressedRow = 0; // 0=none,1..4 as rows
    /**
     * The field that has keyboard focus, 1 to 6. Touch devices keep it at -93 so no field is
     * highlighted, and pointer releases also write -1, 2, 4 or 6.
     */
    private int selectedRow;
    /**
     * When this equals selectedRow, the next digit shifts into the tens place; otherwise the field
     * starts fresh with '0' in the tens place.
     */
    private int previousRow = 20;
                        
    // value box bounds
    private Bounds roundsBox;
    private Bounds roundTimeBox;
    private Bounds roundTimeSecBox;
    private Bounds restBox;
    private Bounds restSecBox;
    private Bounds manualRestBox;
    /**
     * The top of this box holds the y of the total-time line drawn under the rows.
     */
    private Bounds statusBox; // for totals/remaining
    // RowItems
    private RowItem roundsRow;
    private RowItem roundTimeRow;
    private RowItem restRow;
    private RowItem manualRestRow;
    
    // All rows in layout order
    private Vector rows;

    public RoundTimerScreen(CommandListener2 host) {
        setFullScreenMode(true);
        this.host = host;

        screenWidth = getWidth();
        screenHeight = getHeight();
        layoutDirty = true;
        selectedRow = 1;
        previousRow = -1;
        if (!RoundTimerMIDlet.keyboardPresent)
             selectedRow = -93; // initialize in a touch screen
  
        this.manualRestBox = new Bounds();
        this.roundsBox = new Bounds();
        this.roundTimeBox = new Bounds();
        this.roundTimeSecBox = new Bounds();
        this.restBox = new Bounds();
        this.restSecBox = new Bounds();
        
        //rows init
        this.roundsRow = new LabelledRow(" Rounds:");
        this.roundTimeRow = new LabelledRow(" Round Time: ");
        this.restRow = new LabelledRow(" Rest Time: ");
        this.manualRestRow = new LabelledRow(" Manual Rest: ");
        rows = new Vector();
        rows.addElement(roundsRow);
        rows.addElement(roundTimeRow);
        rows.addElement(restRow);
        rows.addElement(manualRestRow);
        this.statusBox = new Bounds();
      }
    
    public final void markExiting() {
    	exiting = true;
	}
    
    /**
     * Acts on the row or soft key under the release point. A rounds, round-time or rest tap hands
     * the current values to RoundTimerMIDlet.showResult. A manual-rest tap flips the setting and
     * sends 3005 or 3004 to host.
     */
    protected final void pointerReleased(int x, int y) {
        if(!popupOpen) {
        int idx = rowAt(x, y);
        switch (idx) {
            case 1:
                previousRow = selectedRow;
            	selectedRow = -1;
                RoundTimerMIDlet.showResult("Amount of Rounds", 0, TimerSettings.rounds, true, 1);
                break;
            case 2:
                previousRow = selectedRow;
                selectedRow = 2;
                RoundTimerMIDlet.showResult("Duration of One Round", TimerSettings.workMinutes, TimerSettings.workSeconds, false, 2);
                break;
            case 3: {
                // The rest row cannot be tapped while manual rest is on, matching rowAt, which
                // skips it.
                if (!TimerSettings.manualRest) {
                    previousRow = selectedRow;
                    selectedRow = 4;
                    RoundTimerMIDlet.showResult("Duration of a Rest Period", TimerSettings.restMinutes, TimerSettings.restSeconds, false, 4);
                }
                break;
            }
            case 4: {
            	previousRow = selectedRow;
            	selectedRow = 6;
                // toggle
                if (TimerSettings.manualRest) {
                   TimerSettings.manualRest = false;
                   host.handleCommand(3005);
                } else if(!TimerSettings.manualRest) {
                   TimerSettings.manualRest = true;
                   host.handleCommand(3004);
                }
                // Each toggle, whether by touch or by key, marks the settings as changed.
                RoundTimerMIDlet.markSettingsChanged();
                repaint();
                break;
            }
            case 101: { // menu
            		// The menu or start action runs only if the same soft key was held since the
            		// press, so a drag onto it from elsewhere does nothing.
            		if(SoftKeys.isLeftHeld()) 
                		  openPopup();
            			
                break;
            }
            case 102: { // start
            	if(SoftKeys.isRightHeld()) 
            		commitValues();

                break;
            }
            // A release away from every target clears the row highlight and returns before
            // SoftKeys.release().
            default: {
                pressedRow = 0;
                repaint();
                return;
            }
        }
        	SoftKeys.release();
            pressedRow = 0;
            repaint();
            return;
        } else {
        	// While the popup is open, taps inside it go to the popup. The left soft key closes
        	// the popup, the right one closes it and commits, and a tap anywhere else just closes
        	// it.
        	if (editPopup.isInside(x, y)) {
                editPopup.handleTap(x, y, this, host);
                repaint();
                return;
            }
            if (SoftKeys.isLeftTap(this, x, y) && SoftKeys.isLeftHeld()) { popupOpen = false; editPopup.close(); repaint(); }
            else if (SoftKeys.isRightTap(this, x, y) && SoftKeys.isRightHeld()) { popupOpen = false; editPopup.close(); commitValues(); }
            else {
                
                popupOpen = false;
            }
            SoftKeys.release();
            repaint();
            return;
            
        }
        
    }
    /**
     * Gives only feedback, either a vibration with a row highlight or a pressed soft key; the
     * action waits for pointerReleased.
     */
    protected final void pointerPressed(int x, int y) {
    	if(!popupOpen) {
    		 int idx = rowAt(x, y);
    		 switch(idx) {
             case 1:
                 RoundTimerMIDlet.vibrate();
                 pressedRow = 1;
                 break;
             case 2:
                 RoundTimerMIDlet.vibrate();
                 pressedRow = 2;
                 break;
             case 3: {
                 if (!TimerSettings.manualRest) {
                     RoundTimerMIDlet.vibrate();
                     pressedRow = 3;
                 }
                 break;
             }
             case 4: {
                 RoundTimerMIDlet.vibrate();
                 pressedRow = 4;
                 break;
             }
             case 101: { // menu
                     SoftKeys.pressLeft();
                 break;
             }
             case 102: { // start
                     SoftKeys.pressRight();
                 break;
             }
             default: {
                 break;
             }
         }
             repaint();
             return;
    	} else {
    		if (editPopup.isInside(x, y)) 
            { 
    			editPopup.handlePress(x, y); 
    			repaint(); 
    			return; 
            }
    		if(SoftKeys.isLeftTap(this, x, y))
    				SoftKeys.pressLeft();
            else if (SoftKeys.isRightTap(this, x, y)) {
            	SoftKeys.pressRight();
            }
            repaint();
    	}
    }

    /**
     * Rows are matched by y alone and before the soft keys, so a point inside a row never counts
     * as a soft key. Returns 0 when nothing matches.
     */
    private int rowAt(int x, int y) {
        if (roundsRow.contains(y)) return 1;
        if (roundTimeRow.contains(y)) return 2;
        if (restRow.contains(y) && !TimerSettings.manualRest) return 3;
        if (manualRestRow.contains(y)) return 4;
        
        if(SoftKeys.isLeftTap(this, x, y))
        		return 101;
    		else if(SoftKeys.isRightTap(this, x, y))
    			return 102; 
        
        return 0;
    }
    
    public final void keyPressed(int keyCode) {
        int action = Resources.translateKeyCode(keyCode);

        // While the popup is open it receives every key and the fields do not change.
        if (popupOpen) {
            editPopup.handleKey(action, this, host);
            return;
        }

        switch (action) {
            case -5:  // center tap = toggle/"enter"
                // Enter toggles manual rest only when the checkbox field has focus.
                if (selectedRow == 6) {  
                    if (TimerSettings.manualRest) {
                       TimerSettings.manualRest = false;
                       host.handleCommand(3005);
                    } else if(!TimerSettings.manualRest) {
                       TimerSettings.manualRest = true;
                       host.handleCommand(3004);
                    }
                    RoundTimerMIDlet.markSettingsChanged();
                    repaint();
                }
                break;
            // tab between fields
                case -4:
                  // Forward tab: with manual rest on, field 3 jumps past the rest fields to 6, and
                  // 6 wraps to 1. Otherwise focus moves by one, so 5 goes to 6.
                  if (selectedRow == 3 && TimerSettings.manualRest) {
                	  previousRow = selectedRow;
                	  selectedRow = 6;
                  } else if (selectedRow != 6) {
                      previousRow = selectedRow;
                	  selectedRow++;
                  }
                  else {
                	  previousRow = selectedRow;
                	  selectedRow = 1;
                  }
                  repaint();
                    break;
            // Backward tab mirrors forward: 6 goes back to 3 when the rest fields are hidden, and
            // 1 wraps to 6.
            case -3:
            	 if (selectedRow == 6 && TimerSettings.manualRest) {
            		 previousRow = selectedRow;
                	  selectedRow = 3;
                   } else if (selectedRow != 1) {
                      previousRow = selectedRow;
                	 selectedRow--;
                   }
                   else {
                	   previousRow = selectedRow;
                	   selectedRow = 6;
                   }
                   repaint();
                     break;
            // Down moves between rows and keeps the column, so 2 goes to 4 and 3 goes to 5. Hidden
            // rest fields send focus to 6, and 6 wraps to 1.
            case -2: {
            	if (selectedRow == 1) { // rounds
            		previousRow = selectedRow;
            		selectedRow++;
            	}
            	else if (selectedRow == 2 && TimerSettings.manualRest) { // round time mins
            		previousRow = selectedRow;
            		selectedRow = 6;
            	} else if (selectedRow == 2 && !TimerSettings.manualRest) { 
            		previousRow = selectedRow;
            		selectedRow += 2;
            	} else if (selectedRow == 3 && TimerSettings.manualRest) { // round time sec
            		previousRow = selectedRow;
            		selectedRow = 6;
            	} else if (selectedRow == 3 && !TimerSettings.manualRest) { 
            		previousRow = selectedRow;
            		selectedRow += 2;
            	} else if (selectedRow == 4) {  // rest time mins
            		previousRow = selectedRow;
            		selectedRow = 6;
            	} else if (selectedRow == 5) {   // rest time sec
            		previousRow = selectedRow;
            		selectedRow = 6;
            	} else if (selectedRow == 6) {    // manual rest
            		previousRow = selectedRow;
            		selectedRow = 1;
            	}
                repaint();
                break;
            }
            case -1: {
            	// Up subtracts 2 so a rest field lands on the round-time field in the same column;
            	// 5 gives 3, 3 gives 1, and 2 gives 0, which is clamped to 1.
            	if (selectedRow > 1 && selectedRow < 6) {
            		previousRow = selectedRow;
            		selectedRow -= 2;
                    selectedRow = selectedRow <= 0 ? 1 : selectedRow;
            	} else if (selectedRow == 1) {
            		previousRow = selectedRow;
            		selectedRow = 6;
            	} else if (selectedRow == 6 && !TimerSettings.manualRest) {
            		previousRow = selectedRow;
                    selectedRow = 5;
            	} else if (selectedRow == 6 && TimerSettings.manualRest) {
            		
            		previousRow = selectedRow;
            		selectedRow = 3;
            	}
                repaint();
                break;
            }
            // Both this key and the Start soft key commit through commitValues.
            case -7: {
            	
                commitValues();
                return;
            }
            // menu
            case -6: {
                openPopup();
            	return;
            }
            case -11: {
                host.handleCommand(3001);
                return;
            }
            case -8: {
                return;
            }
            default: {
                // Digits fill a field two at a time. For example, on a fresh rounds field, 4 gives
                // "04" and 2 then gives "42" and moves focus to field 2. The second digit always
                // advances focus, wrapping from 5 to 1.
                if (KeyCheck.isDigit(keyCode)) { 
                         switch (selectedRow) {
                         
                             case 1:
                             		if (previousRow != selectedRow) {
                             			previousRow = selectedRow;
                                        TimerSettings.roundsTens = '0';
                                        TimerSettings.roundsOnes = digitFor(keyCode);
                                        
                                    } else {
                                        TimerSettings.roundsTens = TimerSettings.roundsOnes;
                                        TimerSettings.roundsOnes = digitFor(keyCode);
                                        previousRow = selectedRow;
                                          selectedRow = 2;
                                    }
                             		TimerSettings.parseDigits();
                             	break;
                             case 2:
                             	if (previousRow != selectedRow) {
                         			previousRow = selectedRow;
                                    TimerSettings.workMinutesTens = '0';
                                    TimerSettings.workMinutesOnes = digitFor(keyCode);
                         		} else {
                                    TimerSettings.workMinutesTens = TimerSettings.workMinutesOnes;
                                    TimerSettings.workMinutesOnes = digitFor(keyCode);
                                    previousRow = selectedRow;
                         			selectedRow++;
                         		}
                                TimerSettings.parseDigits();
                         		break;
                             case 3:
                             	if (previousRow != selectedRow) {
                         			previousRow = selectedRow;
                                    TimerSettings.workSecondsTens = '0';
                                    TimerSettings.workSecondsOnes = digitFor(keyCode);
                         		} else {
                                    TimerSettings.workSecondsTens = TimerSettings.workSecondsOnes;
                                    TimerSettings.workSecondsOnes = digitFor(keyCode);
                                    previousRow = selectedRow;
                                    // After the round seconds, focus skips the rest fields when
                                    // manual rest is on.
                                    if (TimerSettings.manualRest)
                         			selectedRow = 1;
                                    else
                         			selectedRow = 4;
                         		}
                                TimerSettings.parseDigits();
                             	break;
                             case 4:
                             	if (previousRow != selectedRow) {
                         			previousRow = selectedRow;
                                    TimerSettings.restMinutesTens = '0';
                                    TimerSettings.restMinutesOnes = digitFor(keyCode);
                         		} else {
                                    TimerSettings.restMinutesTens = TimerSettings.restMinutesOnes;
                                    TimerSettings.restMinutesOnes = digitFor(keyCode);
                                    previousRow = selectedRow;
                                                        			selectedRow++;
                         		}
                                TimerSettings.parseDigits();
                             	break;
                             case 5:
                            	 	if (previousRow != selectedRow) {
                             			previousRow = selectedRow;
                                        TimerSettings.restSecondsTens = '0';
                                        TimerSettings.restSecondsOnes = digitFor(keyCode);
                             		} else {
                                        TimerSettings.restSecondsTens = TimerSettings.restSecondsOnes;
                                        TimerSettings.restSecondsOnes = digitFor(keyCode);
                                        previousRow = selectedRow;
                             			selectedRow = 1;
                             		}
                                    TimerSettings.parseDigits();
                             		break;
                             // The checkbox takes no digits; it only updates previousRow.
                             case 6: {
                            	 	previousRow = selectedRow;
                             		selectedRow = 6;
                             		break;
                             }
                         }
                         RoundTimerMIDlet.markSettingsChanged();
                         repaint();
                    }
                    return;
                }
            }
        }
    
     
    	

    /**
     * Key codes below 'b' are treated as the characters '0' to '9', so '7' gives 55 − 48 = 7,
     * which becomes '7'. Other codes go through the letter switch, and an unmapped letter returns
     * 'f'.
     */
    private static char digitFor(int keyCode) {
        if (keyCode < 'b') {
            return Integer.toString(keyCode - '0').charAt(0);
        }
        // other key codes mapped to digits
        switch (keyCode) {
            case 'r': return '1';
            case 't': return '2';
            case 'y': return '3';
            case 'f': return '4';
            case 'g': return '5';
            case 'h': return '6';
            case 'v': return '7';
            case 'b': return '8';
            case 'n': return '9';
            case 'm': return '0';
            default: return 'f' ;
        }
    }

   private void openPopup() {
    	popupOpen = true;
    	repaint();
    }
   
   /**
    * A round time of 0:00 becomes one second by setting workSeconds and its ones digit. skipRest
    * follows whether the rest time is zero, and then host receives 3003.
    */
   private void commitValues() {
	    if(TimerSettings.workSeconds + TimerSettings.workMinutes == 0){
              TimerSettings.workSeconds = 1;
              TimerSettings.workSecondsOnes = '1';
           }            
            if(TimerSettings.restSeconds + TimerSettings.restMinutes == 0)
            	TimerSettings.skipRest = true;
            else
            	TimerSettings.skipRest = false;
            host.handleCommand(3003);

   }
      
   protected final void paint(Graphics g) {
       g.setFont(Resources.labelFont);
       // Only a width change triggers a new layout; a change in height alone reuses the old
       // bounds.
       if (screenWidth != getWidth()) layoutDirty = true;
       screenWidth = getWidth();
       screenHeight = getHeight();
       // Runs on every frame, so touch devices never show keyboard focus.
       if (!RoundTimerMIDlet.keyboardPresent)
            selectedRow = -93; // initialize in a touch screen
       
       if (exiting) {
            g.setColor(0x000000); g.fillRect(0, 0, screenWidth, screenHeight);
            String msg = "Exiting...";
            g.setColor(0xffffff);
            g.setFont(Resources.headingFont);
            int msgWidth = Resources.headingFont.stringWidth(msg);
            g.drawString(msg, (getWidth() - msgWidth) / 2, screenHeight / 2, Graphics.TOP | Graphics.LEFT);
        	return;
        }  	   
        
        g.setColor(0xe8e8e8); g.fillRect(0, 0, screenWidth, screenHeight);
        // layout calc
        if (layoutDirty) {
            Font labelFont = Resources.labelFont;
            lineHeight = labelFont.getHeight();
            // margin and gap are both one sixth of the label line height, and a row is two lines
            // tall.
            int gap = (margin = lineHeight / 6);
            int rowHeight = lineHeight * 2;

            // lower the height if it does reach the bottomest part.
            int available = getHeight() - Resources.getSoftKeyBarHeight();
            // Counts five row heights and four gaps, for the four rows plus the status line. For
            // example, with lineHeight 18: 3 + 12 + 180 = 195. If 180 px is available, the
            // overflow of 15 is split over 4 rows, giving 3 each by integer division, so rowHeight
            // becomes 33.
            int totalH = margin + gap * 4 + rowHeight * 5;
            if (totalH > available) {
                int overflow = totalH - available;
                int shrinkPer = overflow / rows.size();
                rowHeight -= shrinkPer;
            }

            int y = margin;
            // Rows stack from margin downward, each rowHeight tall and gap apart, and the status
            // line goes below the last one.
            for (int i = 0; i < rows.size(); i++) {
                RowItem r = (RowItem)rows.elementAt(i);
                r.setTop(y);
                r.setBottom(r.getTop() + rowHeight);
                y = r.getBottom() + gap;
            }
            statusBox.setTop(manualRestRow.getBottom() + gap);
            int halfLine = lineHeight / 2;
            // set bounds for rounds
            this.roundsBox.setTop(roundsRow.getCenterY() - halfLine);
            this.roundsBox.setBottom(this.roundsBox.getTop() + lineHeight);
            // round time and seconds
            this.roundTimeBox.setTop(roundTimeRow.getCenterY() - halfLine);
            this.roundTimeBox.setBottom(this.roundTimeBox.getTop() + lineHeight);
            this.roundTimeSecBox.setTop(this.roundTimeBox.getTop());
            this.roundTimeSecBox.setBottom(this.roundTimeBox.getBottom());
            // rest and seconds
            this.restBox.setTop(restRow.getCenterY() - halfLine);
            this.restBox.setBottom(this.restBox.getTop() + lineHeight);
            this.restSecBox.setTop(this.restBox.getTop());
            this.restSecBox.setBottom(this.restBox.getBottom());
           // manual rest box
           this.manualRestBox.setTop(manualRestRow.getCenterY() - halfLine);
           this.manualRestBox.setBottom(this.manualRestBox.getTop() + lineHeight);
            
            // RowItems
             valueX = labelFont.stringWidth(" Manual rest: X");
             fieldPad = 4;
             labelX = margin;
            for (int i = 0; i < rows.size(); i += 1) {
            	RowItem r = (RowItem)rows.elementAt(i);
                r.setLeft(labelX);
                r.setRight(getWidth() - labelX);
           }
            colonWidth = labelFont.stringWidth(":");
            digitPairWidth = labelFont.stringWidth("00");
            
            minuteWidth = (labelFont.stringWidth("00")) + fieldPad;
            valueX += labelX;
            
            
            secondWidth = (labelFont.stringWidth("00")) + fieldPad;
            timeFieldWidth =  labelFont.stringWidth("00:00 ") - 2;
            // rounds
            this.roundsBox.setLeft(valueX);
            this.roundsBox.setRight(valueX + secondWidth + fieldPad);
            // rounds timers
            this.roundTimeBox.setLeft(valueX);
            this.roundTimeBox.setRight(this.roundTimeBox.getLeft() + minuteWidth);
            // second px
            this.roundTimeSecBox.setLeft(valueX + fieldPad + colonWidth + digitPairWidth);
            this.roundTimeSecBox.setRight(valueX + fieldPad + colonWidth + digitPairWidth + secondWidth);

            this.restBox.setLeft(valueX);
            this.restBox.setRight(valueX + minuteWidth);

            this.restSecBox.setLeft(valueX + fieldPad + colonWidth + digitPairWidth);
            this.restSecBox.setRight(valueX + fieldPad + colonWidth + digitPairWidth + secondWidth);
            // manual rest
            this.manualRestBox.setLeft(valueX);
            this.manualRestBox.setRight(this.manualRestBox.getLeft() + lineHeight);
            layoutDirty = false;
        }
        
        // width of the mm:ss field
        timeFieldWidth = secondWidth + fieldPad + colonWidth + digitPairWidth;

        // Update selection flags
        roundsRow.setSelected(false);
        roundTimeRow.setSelected(false); restRow.setSelected(false);
        manualRestRow.setSelected(false);
        
        // changes color for rows
        if (pressedRow == 1) roundsRow.setSelected(true);
        else if (pressedRow == 2) roundTimeRow.setSelected(true);
        else if (pressedRow == 3) restRow.setSelected(true);
        else if (pressedRow == 4) manualRestRow.setSelected(true);
        
        // The flag passed to restRow follows TimerSettings.manualRest.
        if (TimerSettings.manualRest) {
        	restRow.setActive(true);
        }
        else { 
        	restRow.setActive(false);
        }
        
        roundsRow.draw(g);
        roundTimeRow.draw(g);
        restRow.draw(g);
        manualRestRow.draw(g);

        // rounds numeric box
        int roundsTop = roundsBox.getTop();
        // Text baselines sit 3 px above the bottom of each box.
        int roundsBaseline = roundsTop + lineHeight - 3;
        // The focused field is filled blue with white text; the others are white with black text.
        g.setColor(selectedRow == 1 ? 0x0f49aa: 0xffffff); g.fillRect(valueX, roundsTop, secondWidth + fieldPad, lineHeight);
        g.setColor(0xafafaf); g.drawRect(valueX, roundsTop, secondWidth + fieldPad, lineHeight);
        g.setColor(selectedRow == 1 ? 0xffffff : 0x000000);
        g.drawString(TimerSettings.roundsTens + "" + TimerSettings.roundsOnes, valueX + 4 , roundsBaseline, Graphics.BASELINE | Graphics.LEFT);
       
        // time box        
        int timeTop = roundTimeBox.getTop();
        int timeBaseline = timeTop + lineHeight - 3;
        g.setColor(0xffffff); g.fillRect(valueX, timeTop, timeFieldWidth, lineHeight);
        
        // minutes
        g.setColor(selectedRow == 2 ? 0x0f49aa: 0xffffff); g.fillRect(valueX, timeTop, minuteWidth, lineHeight);
        g.setColor(selectedRow == 2 ? 0xffffff : 0x000000);
        g.drawString(TimerSettings.workMinutesTens + "" + TimerSettings.workMinutesOnes, valueX + fieldPad , timeBaseline, Graphics.BASELINE | Graphics.LEFT);
        
        // seconds
        g.setColor(selectedRow == 3 ? 0x0f49aa: 0xffffff); g.fillRect(valueX + fieldPad + colonWidth + digitPairWidth, timeTop + 1, secondWidth, lineHeight);
        g.setColor(selectedRow == 3 ? 0xffffff : 0x000000);
        g.drawString(TimerSettings.workSecondsTens + "" + TimerSettings.workSecondsOnes, valueX + fieldPad + colonWidth + digitPairWidth, timeBaseline, Graphics.BASELINE | Graphics.LEFT);

        g.setColor(0x000000); g.drawString(":", valueX + fieldPad + digitPairWidth, timeBaseline, Graphics.BASELINE | Graphics.LEFT);
        g.setColor(0xafafaf);  g.drawRect(valueX, timeTop, timeFieldWidth, lineHeight);
        
        // rest time box
        int restTop = restBox.getTop();
        int restBaseline = restTop + lineHeight - 3;
        
        // blank
        if (!TimerSettings.manualRest) {
        	g.setColor(0xffffff); g.fillRect(valueX, restTop, timeFieldWidth, lineHeight);
        }
               
        // minutes   
        if (selectedRow == 4) {
        	g.setColor(0x0f49aa); g.fillRect(valueX, restTop, minuteWidth, lineHeight);
        }
        
        if (!TimerSettings.manualRest) {
            g.setColor(selectedRow == 4 ? 0xffffff : 0x000000);
            g.drawString(TimerSettings.restMinutesTens + "" + TimerSettings.restMinutesOnes, valueX + fieldPad, restBaseline, Graphics.BASELINE | Graphics.LEFT);
       
            // seconds        
            int sx = valueX + fieldPad + colonWidth + digitPairWidth;
       
            if (selectedRow == 5) {
                g.setColor(0x0f49aa); g.fillRect(sx, restTop + 1, secondWidth, lineHeight);
            }
            g.setColor(selectedRow == 5 ? 0xffffff : 0x000000);
            g.drawString(TimerSettings.restSecondsTens + "" + TimerSettings.restSecondsOnes, sx, restBaseline, Graphics.BASELINE | Graphics.LEFT);

         g.setColor(0x000000); g.drawString(":", valueX + fieldPad + digitPairWidth, restBaseline, Graphics.BASELINE | Graphics.LEFT);
         g.setColor(0xafafaf);  g.drawRect(valueX, restTop, timeFieldWidth, lineHeight);
        }
       // manual rest box
       int manualTop = manualRestBox.getTop();
       int manualBaseline = manualTop + lineHeight - 3;
       
       g.setColor(0x000000);

       int boxX = manualRestBox.getLeft();
       int boxWidth = manualRestBox.getWidth();
       int boxHeight = manualRestBox.getHeight();
        
       // block
       g.setColor(selectedRow == 6 ? 0x0f49aa : 0xffffff);
       g.fillRect(boxX, manualTop, boxWidth, boxHeight);
       
       g.setColor(0xafafaf);
       g.drawRect(boxX, manualTop, boxWidth, boxHeight);
       
       // The box is lineHeight wide, so half a line from its left edge centres the X horizontally.
       boxX = manualRestBox.getLeft() + (lineHeight / 2);
       
       if (TimerSettings.manualRest) {
    	   g.setColor(selectedRow == 6 ? 0xffffff : 0x000000);
    	   g.drawString("X", boxX, manualBaseline, Graphics.HCENTER | Graphics.BASELINE);
    	                   
       }
       
        // status box
        g.setColor(0xb7b7b7); g.drawString(TimerSettings.getTotalTime(), labelX, statusBox.getTop(), Graphics.TOP | Graphics.LEFT);
        
        // The popup sits above the soft-key bar. With a keyboard, the keys read Select and Back
        // while it is open.
        if (popupOpen) {
            editPopup.draw(g, this, screenHeight - Resources.getSoftKeyBarHeight());
            
            if (RoundTimerMIDlet.keyboardPresent)
            	SoftKeys.drawTwoButtons(g, screenHeight, screenWidth, "Select", "Back");
            else
            	SoftKeys.drawTwoButtons(g, screenHeight, screenWidth, "Menu", "Start");
        } else
        	SoftKeys.drawTwoButtons(g, screenHeight, screenWidth, "Menu", "Start");
    
   }
    /**
     * previousRow 20 matches no field, so the next digit starts the chosen field fresh.
     */
    public final void setRow(int r) { selectedRow = r; previousRow = 20; }

    /**
     * A Back press closes an open popup first; only without a popup does host receive 3001.
     */
    public final void goBack() {
    	if(popupOpen) {
    		popupOpen = false;
    		editPopup.close();
    		repaint();
    		return;
    	}
    		
    	host.handleCommand(3001); }
}
