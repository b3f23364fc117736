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
	private int pixelsPerUnit;
	private int screenWidth;
	private int screenHeight;
	private boolean endless;
	private String roundLabel;
	private String roundSubLabel;
	private int layoutWidth;
	private boolean running;
	TickThread ticker;
	private boolean paused;
	private int countdownStart;
	private boolean countdownMode = false;
	private boolean pendingStart = false;
	private int phase = 0;
	private static final int WORKING = 10;
	private static final int FINISHED = 20;
	private static final int COUNTDOWN = 8;
	private static final int RESTING = 11;
	private static final int AWAITROUND = 22;
	private static final int AWAITROUND2 = 23;
	private static int totalMinutes = 0;
	private static int totalSeconds = 0;
	private int tickCounter = 0;
	
	public TimerCanvas(CommandListener2 listener) {
		host = listener;
		running = false;
		paused = false;
		setFullScreenMode(true);
	}
	
	private void initLayout() {
		layoutWidth = getWidth();
		screenWidth = getWidth();
		screenHeight = getHeight();
		progressWidth = 0;
		elapsedUnits = 0;
		updateScale();
	}
	
	public final void startTimer() {
		setFullScreenMode(true);
		if (TimerState.countdownSeconds > 0) {
			countdownMode = true;
		} else {
			countdownMode = false;
		}
		countdownStart = TimerState.countdownSeconds;
		if (TimerState.countdownSeconds > 0) {
			phase = 8;
			minutesLeft = 0;
			secondsLeft = countdownStart;
			host.notifyEvent(60004);
		} else {
			phase = 10;
			if (TimerSettings.manualRest) {
				phase = 23;
			}
			minutesLeft = TimerSettings.workMinutes;
			secondsLeft = TimerSettings.workSeconds;
			host.notifyEvent(60001);
		}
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
		totalMinutes = minutesLeft;
		totalSeconds = secondsLeft;
		initLayout();
		(ticker = new TickThread(this)).start();
	}

	private void restartRound() {
		phase = 10;
		if (TimerSettings.manualRest) {
			phase = 23;
		}
		minutesLeft = TimerSettings.workMinutes;
		secondsLeft = TimerSettings.workSeconds;
		if (countdownMode) {
			phase = 8;
			minutesLeft = 0;
			secondsLeft = countdownStart;
			host.notifyEvent(60004);
		} else {
			host.notifyEvent(60001);
		}
		totalMinutes = minutesLeft;
		totalSeconds = secondsLeft;
		initLayout();
		running = true;
		(ticker = new TickThread(this)).start();
		repaint();
	}
	
	private void buildRoundLabel() {
		roundLabel = new StringBuffer("ROUND ").append(round).toString();
		roundSubLabel = "";
		if (Resources.largeFont.stringWidth(roundLabel) > getWidth()) {
			roundLabel = "ROUND ";
			roundSubLabel = Integer.toString(round);
		}
	}
	
	private void buildTotalLabel() {
		roundLabel = new StringBuffer("ROUND ").append(round).append(" / ").append(TimerSettings.rounds).toString();
		roundSubLabel = "";
		if (Resources.largeFont.stringWidth(roundLabel) > getWidth()) {
			roundLabel = "ROUND ";
			roundSubLabel = new StringBuffer(String.valueOf(Integer.toString(round))).append(" / ").append(TimerSettings.rounds).toString();
		}
	}
	
	private void drawProgressBar(Graphics graphics, int trackColor, int fillColor) {
		elapsedUnits = (totalMinutes * 60 + totalSeconds - (minutesLeft * 60 + secondsLeft)) * pixelsPerUnit;
		progressWidth = elapsedUnits / 100;
		graphics.setColor(trackColor);
		graphics.fillRect(0, getHeight() - Resources.getSoftKeyBarHeight() - 30, getWidth(), 20);
		graphics.setColor(fillColor);		
		graphics.fillRect(0, getHeight() - Resources.getSoftKeyBarHeight() - 30, progressWidth, 20);
	}
	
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
		if (phase == WORKING || phase == AWAITROUND2) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
		} else {
			graphics.setColor(0x000000);
			graphics.fillRect(0, 0, screenWidth, screenHeight);		
		}
		switch (phase) {
			case WORKING :
			case AWAITROUND2 :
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
				graphics.drawString(new StringBuffer("START ROUND ").append(round).append(" ?").toString(), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				if (RoundTimerMIDlet.isOneKeyBackDevice()) {
					SoftKeys.drawOneButton(graphics, screenHeight, screenWidth, "Start");
				} else {
					SoftKeys.drawTwoButtons(graphics, screenHeight, screenWidth, "Back", "Start");
				}
				break;
		}
		Graphics canvasGraphics = graphics;
		TimerCanvas self = this;
		canvasGraphics.setColor(0x404040);
		int third;
		int boxWidth = (third = self.getWidth() / 3) - 2;
		int barHeight = Resources.headerFont.getHeight() - Resources.headerFont.getHeight() / 4;
		canvasGraphics.fillRect(0, 0, self.getWidth(), barHeight);
		canvasGraphics.setColor(0x000000);
		canvasGraphics.fillRect(2, 0, boxWidth, barHeight - 2);
		canvasGraphics.fillRect(boxWidth + 2 + 2, 0, boxWidth, barHeight - 2);
		canvasGraphics.fillRect(boxWidth + 2 + 2 + boxWidth + 2, 0, boxWidth - 2, barHeight - 2);
		int stripY = barHeight - 4 + 1;
		if (self.paused) {
			int[] from = new int[3];
			from[0] = 0xFF;
			from[1] = 0xFF;
			int[] fromColor = from;
			int[] toColor = {0x05, 0x05, 0x05};
			int[] scratch = new int[3];
			int startX;
			int endX = (startX = boxWidth + 2 + 2) + boxWidth;
			GraphicsUtil.drawGradient(canvasGraphics, startX, endX, 0, stripY, fromColor, toColor, scratch);
		} else {
			switch (self.phase) {
				case 8:
					int[] from = new int[3];
					from[0] = 0xFF;
					from[1] = 0xFF;
					int[] fromColor = from;
					int[] toColor = {10, 10, 10};
					int[] scratch = new int[3];
					int startX;
					int endX = (startX = boxWidth + 2 + 2) + boxWidth;
					GraphicsUtil.drawGradient(canvasGraphics, startX, endX, 0, stripY, fromColor, toColor, scratch);
					break;
				case 10:
				case 23:
					from = new int[3];
					from[1] = 0xFF;
					fromColor = from;
					toColor = new int[]{0x05, 0x05, 0x05};
					scratch = new int[3];
					GraphicsUtil.drawGradient(canvasGraphics, 6 + (boxWidth << 1), self.getWidth() - 2, 0, stripY, fromColor, toColor, scratch);
					break;
				case 11:
				case 20:
				case 22:
					from = new int[3];
					from[0] = 0xFF;
					GraphicsUtil.drawGradient(canvasGraphics, 2, boxWidth + 2, 0, stripY, from, new int[]{0x0A, 0x0A, 0x0A}, new int[3]);
					break;
			}
		}
	}
	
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
			int margin = screenWidth / 12 / 2;
			int digitHeight = Resources.largeFont.getHeight() * 3;
			int bottomY = screenHeight - Resources.getSoftKeyBarHeight() - 20 - 30;
			graphics.getColor();
			int availableWidth = screenWidth - (margin << 1);
			int minutesValue = minutesLeft;
			int seconds = secondsLeft;
			int blockHeight = bottomY - digitHeight;
			int blockWidth = availableWidth;
			int blockY = digitHeight;
			int blockX = margin;
			Graphics g = graphics;
			int fullWidth = blockWidth;
			int fullHeight = blockHeight;
			int divisor;
			int digitWidth;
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
				TimerSettings.drawDigit(g, g.getColor(), cursorX, blockY, digitWidth, digitH, minutesValue);
			} else {
				int tens = minutesValue / 10;
				TimerSettings.drawDigit(g, g.getColor(), cursorX, blockY, digitWidth, digitH, tens);
				cursorX += digitWidth + gap;
				TimerSettings.drawDigit(g, g.getColor(), cursorX, blockY, digitWidth, digitH, minutesValue - tens * 10);
			}
			int colonX = cursorX + digitWidth;
			g.getColor();
			TimerSettings.drawColon(g, colonX, blockY, digitWidth - gap, digitH);
			int secondsX = colonX + gap * 3;
			if (seconds < 10) {
				TimerSettings.drawDigit(g, g.getColor(), secondsX, blockY, digitWidth, digitH, 0);
				TimerSettings.drawDigit(g, g.getColor(), secondsX + gap + digitWidth, blockY, digitWidth, digitH, seconds);
			} else {
				int secondsTens = seconds / 10;
				TimerSettings.drawDigit(g, g.getColor(), secondsX, blockY, digitWidth, digitH, secondsTens);
				TimerSettings.drawDigit(g, g.getColor(), secondsX + gap + digitWidth, blockY, digitWidth, digitH, seconds - secondsTens * 10);
			}
			if (RoundTimerMIDlet.isOneKeyBackDevice()) {
				SoftKeys.drawOneButton(graphics, screenHeight, screenWidth, "Pause");
			} else {
				SoftKeys.drawTwoButtons(graphics, screenHeight, screenWidth, "Back", "Pause");
			}
		}
	}
	
	private void updateScale() {
		if (totalMinutes + totalSeconds <= 0) {
			return;
		}
		int totalUnits = totalMinutes * 60 + totalSeconds;
		pixelsPerUnit = getWidth() * 100 / totalUnits;
	}
	
	public final void keyPressed(int keyCode) {
		int action;
		switch (action = Resources.translateKeyCode(keyCode)) {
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
				if (TimerSettings.manualRest && round < TimerSettings.rounds + 1) {
					restartRound();
					return;
				}
				host.handleCommand(2001);
				break;
		}
	}
	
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
	
	public final void stop() {
		running = false;
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
		repaint();
	}
	
	public final boolean isPaused() {
		return paused;
	}
	
	public final void goBack() {
		TimerCanvas self = this;
		self.running = false;
		self.host.handleCommand(2002);
	}
	
	static boolean isRunning(TimerCanvas timer) {
		return timer.running;
	}
	
	static void tick(TimerCanvas timer) {
		TimerCanvas canvas = timer;
		TimerCanvas self = timer;
		if (RoundTimerMIDlet.isDeviceControlAvailable() && TimerState.backlightLevel != 0) {
			self.tickCounter++;
			if (self.tickCounter >= 4) {
				self.tickCounter = 0;
				try {
					RoundTimerMIDlet.setBacklight(TimerState.backlightLevel);
				}
				catch (Exception error) {
					Exception caught = error;
					error.printStackTrace();
				}
			}
		}
		if (!canvas.paused) {
			int previousPhase = canvas.phase;
			canvas.secondsLeft--;
			if (canvas.countdownMode && canvas.minutesLeft == 0 && canvas.secondsLeft <= canvas.countdownStart && canvas.secondsLeft > 0) {
				canvas.host.notifyEvent(60004);
			}
			if (canvas.secondsLeft <= 0 && canvas.minutesLeft <= 0) {
				TimerCanvas target = canvas;
				switch (canvas.phase) {
					case 8 :
						target.host.notifyEvent(60001);
						target.minutesLeft = TimerSettings.workMinutes;
						target.secondsLeft = TimerSettings.workSeconds;
						target.pendingStart = false;
						if (TimerSettings.manualRest) {
							target.phase = AWAITROUND2;
						} else {
							target.phase = WORKING;
						}
						break;
					case 10 :
						if (target.round >= TimerSettings.rounds && target.endless == false) {
							target.phase = FINISHED;
							target.host.notifyEvent(60003);
						} else {
							target.round++;
							target.roundCount++;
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
								TimerCanvas owner = target;
								target.roundLabel = new StringBuffer("PREPARE FOR ROUND ").append(owner.roundCount - 1).toString();
								owner.roundSubLabel = "";
								if (Resources.largeFont.stringWidth(owner.roundLabel) > owner.getWidth()) {
									owner.roundLabel = "PREPARE FOR ROUND ";
									owner.roundSubLabel = Integer.toString(owner.roundCount - 1);
								}
							}
						}
						break;
					case 11 :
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
					case 20 :
						target.running = false;
						break;
					case 22 :
						target.phase = AWAITROUND2;
						target.running = true;
						break;
					case 23 :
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
				totalSeconds = target.secondsLeft;
				if ((totalMinutes = target.minutesLeft) < 0) {
					totalMinutes = 0;
				}
				target.progressWidth = 0;
				target.elapsedUnits = 0;
				target.updateScale();
			}
			if (canvas.secondsLeft < 0) {
				canvas.minutesLeft--;
				canvas.secondsLeft = 59;
			}
			canvas.repaint();
		}
	}
}
