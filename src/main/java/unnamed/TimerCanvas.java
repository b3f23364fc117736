/*
 * Full-screen round timer display that counts down an optional countdown, work phases and rest
 * phases round by round, and draws a large digit clock, a progress bar and a header strip.
 * startTimer or restartRound sets the phase and the time left, copies that time into the static
 * totals that scale the bar, and starts a TickThread. That thread calls the static tick once a
 * second; tick decrements the time, moves to the next phase when the time reaches zero and reports
 * each change to the host through notifyEvent. Keys and pointer touches become host commands or,
 * with manual rest, start the next round. The running flag and the ticker field are shared with
 * the thread: clearing running or replacing ticker ends the old thread's loop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import roundtimer.CommandListener2;
import roundtimer.Resources;
import roundtimer.RoundTimerMIDlet;
import roundtimer.TimerSettings;
import roundtimer.TimerState;

public final class TimerCanvas extends BaseScreen {
	private CommandListener2 host;
	private int centerX;
	private int fontHeight;
	private int round = 0;
	private int roundCount = 0;
	private int minutesLeft = 0;
	private int secondsLeft = 0;
	private int elapsedUnits = 0;
	private int progressWidth = 0;
	/**
	 * Bar pixels per second of the current phase, times 100 to keep the fraction; set by
	 * updateScale.
	 */
	private int pixelsPerUnit;
	private int screenWidth;
	private int screenHeight;
	private boolean endless;
	private String roundLabel;
	private String roundSubLabel;
	private int layoutWidth;
	private boolean running;
	/**
	 * Thread currently driving this canvas; any TickThread that no longer matches this field stops
	 * at its next check.
	 */
	TickThread ticker;
	private boolean paused;
	/**
	 * Countdown length copied at start, so that restartRound can repeat it.
	 */
	private int countdownStart;
	private boolean countdownMode = false;
	private boolean pendingStart = false;
	/**
	 * Holds one of the constants below; paint, drawTimer and tick all switch on it.
	 */
	private int phase = 0;
	private static final int WORKING = 10;
	private static final int FINISHED = 20;
	private static final int COUNTDOWN = 8;
	private static final int RESTING = 11;
	private static final int AWAITROUND = 22;
	private static final int WORKING_MANUAL_REST = 23;
	/**
	 * Static, so it is shared by every instance: the length of the current phase, used as the base
	 * for the progress bar.
	 */
	private static int totalMinutes = 0;
	private static int totalSeconds = 0;
	private int tickCounter = 0;
	
	public TimerCanvas(CommandListener2 listener) {
		host = listener;
		running = false;
		paused = false;
		setFullScreenMode(true);
	}
	
	/**
	 * Resets the bar and recomputes its scale, so the totals must already hold the new phase
	 * length, as startTimer and restartRound ensure.
	 */
	private void initLayout() {
		layoutWidth = getWidth();
		screenWidth = getWidth();
		screenHeight = getHeight();
		progressWidth = 0;
		elapsedUnits = 0;
		updateScale();
	}
	
	/**
	 * Starts again from round 1; roundCount starts one ahead of round, so that roundCount - 1
	 * names the upcoming round in rest labels.
	 */
	public final void startTimer() {
		setFullScreenMode(true);
		if (TimerState.countdownSeconds > 0) {
			countdownMode = true;
		} else {
			countdownMode = false;
		}
		countdownStart = TimerState.countdownSeconds;
		if (TimerState.countdownSeconds > 0) {
			phase = COUNTDOWN;
			minutesLeft = 0;
			secondsLeft = countdownStart;
			host.notifyEvent(60004);
		} else {
			phase = WORKING;
			if (TimerSettings.manualRest) {
				phase = WORKING_MANUAL_REST;
			}
			minutesLeft = TimerSettings.workMinutes;
			secondsLeft = TimerSettings.workSeconds;
			host.notifyEvent(60001);
		}
		// Zero rounds means endless mode, whose label shows no total.
		if (TimerSettings.rounds == 0) {
			endless = true;
		} else {
			endless = false;
		}
		paused = false;
		running = true;
		round = 1;
		roundCount = 2;
		if (endless) {
			buildRoundLabel();
		} else {
			buildTotalLabel();
		}
		// The totals must be set before initLayout calls updateScale; the new thread that follows
		// replaces ticker, so any older thread stops.
		totalMinutes = minutesLeft;
		totalSeconds = secondsLeft;
		initLayout();
		(ticker = new TickThread(this)).start();
	}

	/**
	 * Begins the next round after a manual-rest pause, with the countdown first if one was
	 * configured; round is not changed here because tick has already advanced it.
	 */
	private void restartRound() {
		phase = WORKING;
		if (TimerSettings.manualRest) {
			phase = WORKING_MANUAL_REST;
		}
		minutesLeft = TimerSettings.workMinutes;
		secondsLeft = TimerSettings.workSeconds;
		if (countdownMode) {
			phase = COUNTDOWN;
			minutesLeft = 0;
			secondsLeft = countdownStart;
			host.notifyEvent(60004);
		} else {
			host.notifyEvent(60001);
		}
		totalMinutes = minutesLeft;
		totalSeconds = secondsLeft;
		initLayout();
		// tick cleared running while waiting for the next round, and the new thread's loop exits
		// at once unless running is set before it starts.
		running = true;
		(ticker = new TickThread(this)).start();
		repaint();
	}
	
	/**
	 * When "ROUND n" is wider than the screen in the large font, the number moves to a second
	 * label that paint draws one line lower.
	 */
	private void buildRoundLabel() {
		roundLabel = "ROUND " + round;
		roundSubLabel = "";
		if (Resources.largeFont.stringWidth(roundLabel) > getWidth()) {
			roundLabel = "ROUND ";
			roundSubLabel = Integer.toString(round);
		}
	}
	
	private void buildTotalLabel() {
		// For example, round 3 of 10 gives "ROUND 3 / 10".
		roundLabel = "ROUND " + round + " / " + TimerSettings.rounds;
		roundSubLabel = "";
		if (Resources.largeFont.stringWidth(roundLabel) > getWidth()) {
			roundLabel = "ROUND ";
			roundSubLabel = round + " / " + TimerSettings.rounds;
		}
	}
	
	private void drawProgressBar(Graphics graphics, int trackColor, int fillColor) {
		// Elapsed seconds of the phase times the scaled rate, then divided by 100; for a 180 s
		// phase on a 240 px screen the rate is 133, so after 90 s the bar is 11970 / 100 = 119 px
		// wide.
		elapsedUnits = (totalMinutes * 60 + totalSeconds - (minutesLeft * 60 + secondsLeft)) * pixelsPerUnit;
		progressWidth = elapsedUnits / 100;
		graphics.setColor(trackColor);
		// The bar is 20 px high, and its bottom edge sits 10 px above the soft key bar.
		graphics.fillRect(0, getHeight() - Resources.getSoftKeyBarHeight() - 30, getWidth(), 20);
		graphics.setColor(fillColor);		
		graphics.fillRect(0, getHeight() - Resources.getSoftKeyBarHeight() - 30, progressWidth, 20);
	}
	
	/**
	 * Recomputes the scale when the width changes, then fills the background white for work phases
	 * and black for all others, with text in the opposite colour.
	 */
	public final void paint(Graphics graphics) {
		screenWidth = getWidth();
		screenHeight = getHeight();
		if (screenWidth != layoutWidth) {
			updateScale();
			layoutWidth = screenWidth;
		}
		centerX = getWidth() / 2;
		fontHeight = Resources.largeFont.getHeight();
		graphics.setFont(Resources.largeFont);
		if (phase == WORKING || phase == WORKING_MANUAL_REST) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
		} else {
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, screenWidth, screenHeight);		
		}
		switch (phase) {
			case WORKING :
			case WORKING_MANUAL_REST :
				graphics.setColor(0x000000);
				graphics.drawString(roundLabel, centerX, fontHeight, Graphics.HCENTER | Graphics.TOP);
				if (roundSubLabel.length() > 0)
					graphics.drawString(roundSubLabel, centerX, fontHeight + graphics.getFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
				drawProgressBar(graphics, 0x000000, 0xFFFFFF);
				drawTimer(graphics, WORKING);
				break;
			case COUNTDOWN :
				graphics.setColor(0xFFFFFF);
				graphics.drawString("COUNTDOWN", centerX, fontHeight, Graphics.HCENTER | Graphics.TOP);
				drawProgressBar(graphics, 0xFFFFFF, 0x000000);
				drawTimer(graphics, COUNTDOWN);
				break;
			case RESTING :
				graphics.setColor(0xFFFFFF);
				graphics.drawString(roundLabel, centerX, fontHeight, Graphics.HCENTER | Graphics.TOP);
				if (roundSubLabel.length() > 0)
					graphics.drawString(roundSubLabel, centerX, fontHeight + graphics.getFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
				drawProgressBar(graphics, 0xFFFFFF, 0x000000);
				drawTimer(graphics, RESTING);
				break;
			case FINISHED :
				graphics.setColor(0xFFFFFF);
				graphics.drawString("ROUNDS OVER", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.TOP);
				if (RoundTimerMIDlet.isOneKeyBackDevice()) {
					SoftKeys.drawOneButton(graphics, screenHeight, screenWidth, "Restart");
				} else {
					SoftKeys.drawTwoButtons(graphics, screenHeight, screenWidth, "Back", "Restart");
				}
				break;
			case AWAITROUND :
				graphics.setColor(0xFFFFFF);
				graphics.drawString("ROUND OVER", screenWidth / 2, screenHeight / 3, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("START ROUND " + round + " ?", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				if (RoundTimerMIDlet.isOneKeyBackDevice()) {
					SoftKeys.drawOneButton(graphics, screenHeight, screenWidth, "Start");
				} else {
					SoftKeys.drawTwoButtons(graphics, screenHeight, screenWidth, "Back", "Start");
				}
				break;
		}
		// The header bar is split into three black boxes, and one box gets a gradient showing the
		// state: the middle box when paused or counting down, the right box while working, the
		// left box otherwise.
		graphics.setColor(0x404040);
		// For a 240 px width, boxWidth is 78, and the boxes start at x = 2, 82 and 162, the last
		// being 76 wide and ending at 238.
		int boxWidth = getWidth() / 3 - 2;
		int barHeight = Resources.headerFont.getHeight() - Resources.headerFont.getHeight() / 4;
		graphics.fillRect(0, 0, getWidth(), barHeight);
		graphics.setColor(0x000000);
		graphics.fillRect(2, 0, boxWidth, barHeight - 2);
		graphics.fillRect(boxWidth + 2 + 2, 0, boxWidth, barHeight - 2);
		graphics.fillRect(boxWidth + 2 + 2 + boxWidth + 2, 0, boxWidth - 2, barHeight - 2);
		// The gradient stops 3 px above the bottom of the header bar.
		int stripY = barHeight - 4 + 1;
		if (paused) {
			int[] from = new int[3];
			from[0] = 0xFF;
			from[1] = 0xFF;
			int[] toColor = {0x05, 0x05, 0x05};
			int[] scratch = new int[3];
			int startX = boxWidth + 2 + 2;
			int endX = startX + boxWidth;
			GraphicsUtil.drawGradient(graphics, startX, endX, 0, stripY, from, toColor, scratch);
		} else {
			switch (phase) {
				case COUNTDOWN:
					int[] from = new int[3];
					from[0] = 0xFF;
					from[1] = 0xFF;
					int[] toColor = {10, 10, 10};
					int[] scratch = new int[3];
					int startX = boxWidth + 2 + 2;
					int endX = startX + boxWidth;
					GraphicsUtil.drawGradient(graphics, startX, endX, 0, stripY, from, toColor, scratch);
					break;
				case WORKING:
				case WORKING_MANUAL_REST:
					from = new int[3];
					from[1] = 0xFF;
					toColor = new int[]{0x05, 0x05, 0x05};
					scratch = new int[3];
					GraphicsUtil.drawGradient(graphics, 6 + (boxWidth << 1), getWidth() - 2, 0, stripY, from, toColor, scratch);
					break;
				case RESTING:
				case FINISHED:
				case AWAITROUND:
					from = new int[3];
					from[0] = 0xFF;
					GraphicsUtil.drawGradient(graphics, 2, boxWidth + 2, 0, stripY, from, new int[]{0x0A, 0x0A, 0x0A}, new int[3]);
					break;
			}
		}
	}
	
	/**
	 * The phase parameter hides the field: only WORKING gives black ink, and paint passes WORKING
	 * for both work phases.
	 */
	private void drawTimer(Graphics graphics, int phase) {
		if (paused) {
			if (phase == WORKING) {
				graphics.setColor(0x000000);
			} else {
				graphics.setColor(0xFFFFFF);
			}
			graphics.drawString("PAUSED", screenWidth / 2, screenHeight / 2 - 10, Graphics.HCENTER | Graphics.TOP);
			if (RoundTimerMIDlet.isOneKeyBackDevice()) {
				SoftKeys.drawOneButton(graphics, screenHeight, screenWidth, "Resume");
			} else {
				SoftKeys.drawTwoButtons(graphics, screenHeight, screenWidth, "Back", "Resume");
			}
		} else {
			if (phase == WORKING) {
				graphics.setColor(0x000000);
			} else {
				graphics.setColor(0xFFFFFF);
			}
			// Each side margin is 1/24 of the screen width.
			int margin = screenWidth / 12 / 2;
			int digitHeight = Resources.largeFont.getHeight() * 3;
			// The clock's lower edge stays 20 px above the progress bar, which starts 30 px above
			// the soft key bar.
			int bottomY = screenHeight - Resources.getSoftKeyBarHeight() - 20 - 30;
			int availableWidth = screenWidth - (margin << 1);
			int minutesValue = minutesLeft;
			int seconds = secondsLeft;
			int blockHeight = bottomY - digitHeight;
			int blockWidth = availableWidth;
			int blockY = digitHeight;
			int blockX = margin;
			int fullWidth = blockWidth;
			int fullHeight = blockHeight;
			int divisor;
			int digitWidth;
			// Single-digit minutes lay out as M:SS in four digit widths, with the block capped at
			// a 3:1 ratio; two-digit minutes use five widths at 4:1. For example, a 220 x 100 area
			// with one minute digit shrinks to 220 x 73, is centred vertically, and gives digits
			// 55 wide with a gap of 13.
			if (minutesValue < 10) {
				divisor = 16;
				if (blockWidth > blockHeight * 3) {
					blockWidth = blockHeight * 3;
					blockX += (fullWidth - blockWidth) / 2;
				}
				if (blockHeight > blockWidth / 3) {
					blockHeight = blockWidth / 3;
					blockY += (fullHeight - blockHeight) / 2;
				}
				digitWidth = blockWidth / 4;
			} else {
				divisor = 21;
				if (blockWidth > blockHeight << 2) {
					blockWidth = blockHeight << 2;
					blockX += (fullWidth - blockWidth) / 2;
				}
				if (blockHeight > blockWidth / 3) {
					blockHeight = blockWidth / 3;
					blockY += (fullHeight - blockHeight) / 2;
				}
				digitWidth = blockWidth / 5;
			}
			int gap = blockWidth / divisor;
			int digitH = blockHeight;
			int cursorX = blockX;
			if (minutesValue < 10) {
				TimerSettings.drawDigit(graphics, graphics.getColor(), cursorX, blockY, digitWidth, digitH, minutesValue);
			} else {
				int tens = minutesValue / 10;
				TimerSettings.drawDigit(graphics, graphics.getColor(), cursorX, blockY, digitWidth, digitH, tens);
				cursorX += digitWidth + gap;
				TimerSettings.drawDigit(graphics, graphics.getColor(), cursorX, blockY, digitWidth, digitH, minutesValue - tens * 10);
			}
			// The colon starts right after the last minute digit, is digitWidth - gap wide, and
			// the seconds begin three gaps after the colon starts.
			int colonX = cursorX + digitWidth;
			TimerSettings.drawColon(graphics, colonX, blockY, digitWidth - gap, digitH);
			int secondsX = colonX + gap * 3;
			// Seconds always show two digits, with a leading zero below 10.
			if (seconds < 10) {
				TimerSettings.drawDigit(graphics, graphics.getColor(), secondsX, blockY, digitWidth, digitH, 0);
				TimerSettings.drawDigit(graphics, graphics.getColor(), secondsX + gap + digitWidth, blockY, digitWidth, digitH, seconds);
			} else {
				int secondsTens = seconds / 10;
				TimerSettings.drawDigit(graphics, graphics.getColor(), secondsX, blockY, digitWidth, digitH, secondsTens);
				TimerSettings.drawDigit(graphics, graphics.getColor(), secondsX + gap + digitWidth, blockY, digitWidth, digitH, seconds - secondsTens * 10);
			}
			if (RoundTimerMIDlet.isOneKeyBackDevice()) {
				SoftKeys.drawOneButton(graphics, screenHeight, screenWidth, "Pause");
			} else {
				SoftKeys.drawTwoButtons(graphics, screenHeight, screenWidth, "Back", "Pause");
			}
		}
	}
	
	/**
	 * A zero-length phase returns early to avoid dividing by zero, leaving the previous rate in
	 * place.
	 */
	private void updateScale() {
		if (totalMinutes + totalSeconds <= 0) {
			return;
		}
		int totalUnits = totalMinutes * 60 + totalSeconds;
		// For example, 240 px over 180 s gives 24000 / 180 = 133.
		pixelsPerUnit = getWidth() * 100 / totalUnits;
	}
	
	/**
	 * Works on translated key codes. -7 pauses while the timer is running; otherwise it starts the
	 * next manual-rest round if one remains, and else sends command 2001.
	 */
	public final void keyPressed(int keyCode) {
		switch (Resources.translateKeyCode(keyCode)) {
			case -11 :
				host.handleCommand(3001);
				break;
			case -5 :
				if (running) {
					host.handleCommand(2003);
				}
				break;
			case -6 :
				goBack();
				break;
			case -7 :
				if (running) {
					host.handleCommand(2003);
					return;
				}
				// Start
				if (TimerSettings.manualRest && endless) {
					restartRound();
					return;
				}
				// round has already been advanced, so with 3 rounds it is 3 after round 2 and
				// restarts, but 4 after round 3 and falls through to 2001.
				if (TimerSettings.manualRest && round < TimerSettings.rounds + 1) {
					restartRound();
					return;
				}
				host.handleCommand(2001);
				break;
		}
	}
	
	/**
	 * A touch above the soft key bar only clears the highlight; one-key devices treat any touch on
	 * the bar as the right key. A touch exactly on the bar's top edge or at the exact midpoint
	 * presses neither key.
	 */
	protected final void pointerPressed(int x, int y) {
		int controlTop = screenHeight - Resources.getSoftKeyBarHeight();
		if (y < controlTop) {
			SoftKeys.release();
			repaint();
			return;
		}
		if (RoundTimerMIDlet.isOneKeyBackDevice()) {
			SoftKeys.pressRight();
			repaint();
			return;
		}
		if (y > controlTop && x < screenWidth / 2) {
			SoftKeys.pressLeft();
		} else if (y > controlTop && x > screenWidth / 2) {
			SoftKeys.pressRight();
		}
		repaint();
	}
	
	/**
	 * Mirrors pointerPressed: releasing on the left half goes back, while the right half, or any
	 * part of the bar on one-key devices, acts like key -7.
	 */
	protected final void pointerReleased(int x, int y) {
		int controlTop = screenHeight - Resources.getSoftKeyBarHeight();
		SoftKeys.release();
		if (y < controlTop) {
			SoftKeys.release();
			return;
		}
		if (RoundTimerMIDlet.isOneKeyBackDevice()) {
			keyPressed(-7);
			return;
		}
		if (y > controlTop && x < screenWidth / 2) {
			goBack();
		} else {
			if (y > controlTop && x > screenWidth / 2) {
				keyPressed(-7);
				return;
			}
		}
	}
	
	/**
	 * The thread keeps sleeping up to a second, then sees running is false, skips its tick and
	 * exits.
	 */
	public final void stop() {
		running = false;
	}
	
	/**
	 * The thread keeps ticking while paused; tick then only refreshes the backlight and leaves the
	 * time and the screen unchanged.
	 */
	public final void setPaused(boolean paused) {
		this.paused = paused;
		repaint();
	}
	
	public final boolean isPaused() {
		return paused;
	}
	
	public final void goBack() {
		running = false;
		host.handleCommand(2002);
	}
	
	/**
	 * Static accessor used by TickThread.
	 */
	static boolean isRunning(TimerCanvas timer) {
		return timer.running;
	}
	
	/**
	 * Runs on the TickThread rather than the UI thread. When device control is available and a
	 * backlight level is set, it reapplies the backlight every fourth tick.
	 */
	static void tick(TimerCanvas target) {
		if (RoundTimerMIDlet.isDeviceControlAvailable() && TimerState.backlightLevel != 0) {
			target.tickCounter++;
			if (target.tickCounter >= 4) {
				target.tickCounter = 0;
				try {
					RoundTimerMIDlet.setBacklight(TimerState.backlightLevel);
				}
				catch (Exception error) {
					error.printStackTrace();
				}
			}
		}
		if (!target.paused) {
			target.secondsLeft--;
			// This check is not limited to the countdown phase: with a countdown configured, the
			// last countdownStart seconds of any phase also send 60004, so a 3 s countdown gives
			// notices at 3, 2 and 1 seconds left.
			if (target.countdownMode && target.minutesLeft == 0 && target.secondsLeft <= target.countdownStart && target.secondsLeft > 0) {
				target.host.notifyEvent(60004);
			}
			if (target.secondsLeft <= 0 && target.minutesLeft <= 0) {
				switch (target.phase) {
					case COUNTDOWN :
						target.host.notifyEvent(60001);
						target.minutesLeft = TimerSettings.workMinutes;
						target.secondsLeft = TimerSettings.workSeconds;
						target.pendingStart = false;
						if (TimerSettings.manualRest) {
							target.phase = WORKING_MANUAL_REST;
						} else {
							target.phase = WORKING;
						}
						break;
					case WORKING :
						// Finishing the last round of a fixed count ends the run; otherwise the
						// round counters move on.
						if (target.round >= TimerSettings.rounds && target.endless == false) {
							target.phase = FINISHED;
							target.host.notifyEvent(60003);
						} else {
							target.round++;
							target.roundCount++;
							// skipRest keeps the phase WORKING and simply reloads the work time.
							if (TimerSettings.skipRest) {
								target.minutesLeft = TimerSettings.workMinutes;
								target.secondsLeft = TimerSettings.workSeconds;
								target.host.notifyEvent(60001);
								if (target.endless) {
									target.buildRoundLabel();
								} else {
									target.buildTotalLabel();
								}
							} else {
								target.phase = RESTING;
								target.minutesLeft = TimerSettings.restMinutes;
								target.secondsLeft = TimerSettings.restSeconds;
								target.host.notifyEvent(60002);
								// roundCount - 1 equals the new round: after round 1, round is 2,
								// roundCount is 3 and the label reads "PREPARE FOR ROUND 2".
								target.roundLabel = "PREPARE FOR ROUND " + (target.roundCount - 1);
								target.roundSubLabel = "";
								if (Resources.largeFont.stringWidth(target.roundLabel) > target.getWidth()) {
									target.roundLabel = "PREPARE FOR ROUND ";
									target.roundSubLabel = Integer.toString(target.roundCount - 1);
								}
							}
						}
						break;
					case RESTING :
						target.phase = WORKING;
						target.minutesLeft = TimerSettings.workMinutes;
						target.secondsLeft = TimerSettings.workSeconds;
						target.host.notifyEvent(60001);
						if (target.endless) {
							target.buildRoundLabel();
						} else {
							target.buildTotalLabel();
						}
						break;
					// On the tick after finishing, the time is still zero and drops below it,
					// landing here and clearing running, which ends the thread.
					case FINISHED :
						target.running = false;
						break;
					case AWAITROUND :
						target.phase = WORKING_MANUAL_REST;
						target.running = true;
						break;
					// Clears running so that the thread stops; the next round waits for the start
					// key, which calls restartRound.
					case WORKING_MANUAL_REST :
						if (target.round >= TimerSettings.rounds && target.endless == false) {
							target.phase = FINISHED;
							target.round++;
							target.host.notifyEvent(60003);
						} else {
							target.round++;
							target.roundCount++;
							target.host.notifyEvent(60002);
							target.running = false;
							if (target.endless) {
								target.buildRoundLabel();
								target.phase = AWAITROUND;
							} else {
								target.buildTotalLabel();
								if (target.round < TimerSettings.rounds + 1) {
									target.phase = AWAITROUND;
								} else {
									target.phase = FINISHED;
								}
							}
						}
						break;
					default :
						target.running = false;
						break;
				}
				// The new phase's length becomes the total for the progress bar, with negative
				// minutes clamped to zero.
				totalSeconds = target.secondsLeft;
				totalMinutes = target.minutesLeft;
				if (totalMinutes < 0) {
					totalMinutes = 0;
				}
				target.progressWidth = 0;
				target.elapsedUnits = 0;
				target.updateScale();
			}
			// Borrows a minute: 2:00 ticks to 2:-1 and becomes 1:59.
			if (target.secondsLeft < 0) {
				target.minutesLeft--;
				target.secondsLeft = 59;
			}
			// Repaints on every unpaused tick, so the clock and the bar move each second.
			target.repaint();
		}
	}
}
