/*
 * Draws the race view each frame, loads and frees its images, and turns key events into engine
 * commands. load() must run before render(). It pre-scales the track's road texture into one-pixel
 * rows for each pair of scanlines and builds a fixed HUD bar. render() fills sky and ground, then
 * draws 44 road scanlines from the bottom up. While doing so it writes each roadside object's and
 * opponent's screen x, scanline and frame into canvas.engine's segWindow and cars tables, then
 * draws those sprites, the steering wheel and the HUD. Most of the numbers it reads come from
 * canvas.engine, GameMenu and Screen.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceScreen {
	boolean loaded;
	
	private RaceCanvas canvas;

	private Image[][] roadFrames;
	
	private Image skyImage;
	private int roadHeight;

	private Image[] fontImages;
	private Image hudBar;
	private Image[] hudImages;

	/**
	 * Both colour tables are indexed by GameMenu.trackIndex, so it must stay within 0..5.
	 */
	private int[] skyColors = { 0x6699CC, 0x99CCCC, 0x6699CC, 0x6699CC, 0x99CCCC, 0x336699 };
	private int[] groundColors = { 0x336633, 0x666633, 0x66CC33, 0xBB6633, 0x999966, 0x666633 };

	private Image[] steeringImages;
	private Image[][] objectImages;
	private Image[] opponentImages;

	/**
	 * Only keeps the canvas; the image arrays stay null until load() runs.
	 */
	public RaceScreen(RaceCanvas canvas) {
		this.canvas = canvas;
	}

	public void render(Graphics g) {
		// Resets the clip because drawHud narrows it for the speed bar.
		g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
		drawScene(g);
		if (canvas.paused) {
			drawPauseOverlay(g);
		}
	}

	void drawScene(Graphics g) {
		// The ground band is 44 rows tall, the same number of scanlines the road loop draws; the
		// sky fills everything above it.
		g.setColor(groundColors[GameMenu.trackIndex]);
		g.fillRect(0, Screen.screenHeight - 44, Screen.screenWidth, 44);

		g.setColor(skyColors[GameMenu.trackIndex]);
		g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight - 44);

		// Subtraction binds before the shift, so this is (phaseAngle - 44 * curveRate) >> 16.
		// curveRate is only reassigned further down, so here it still holds the drift stored by
		// the previous frame, or zero on the first frame.
		scrollX = canvas.engine.phaseAngle - 44 * curveRate >> 16;
		while (scrollX < 0) {
			scrollX += 128;
		}
		while (scrollX >= 128) {
			scrollX -= 128;
		}
		// Places the sky image so its bottom row lands on the topmost road scanline,
		// Screen.screenHeight - 44.
		row = (Screen.screenHeight - 44 - roadHeight) + 1;
		// The 128-pixel sky strip is tiled from scrollX - 128, so the left edge is covered for any
		// scrollX in 0..127.
		for (stripX = scrollX - 128; stripX < Screen.screenWidth; stripX += 128) {
			g.drawImage(skyImage, stripX, row, Graphics.TOP | Graphics.LEFT);
		}
		objectCount = 0;
		carCount = 0;

		// Values below are 16.16 fixed point
		position = canvas.engine.distance;
		// Keeps only the whole part of distance modulo 64. For example, distance 0xC88000 (200.5)
		// gives 200 % 64 = 8, stored as 0x80000.
		texOffset = (canvas.engine.distance >> 16) % 64 << 16;
		
		// The distance covered per scanline starts at 1.0 and grows by 0.25 each row, reaching
		// 11.75 at row 43, so rows nearer the horizon span more track.
		speed = 0x10000;
		accelRate = 0x4000;

		// The road's bottom centre is shifted by engine.offset and moves back by offset / 44 per
		// row. With an offset of 44 px (0x2C0000), rowStep is 0x10000, and after 44 rows baseX is
		// back at the screen centre.
		baseX = (Screen.screenWidth >> 1 << 16) - canvas.engine.offset;
		rowStep = canvas.engine.offset / 44;
		curveOffset = 0;
		curveRate = canvas.engine.drift;
		lateralOffset = 0;
		lateralSpeed = 0;
		// lateralSpeed grows by lateralRate each row and is added, scaled by the whole part of
		// speed, into lateralOffset. The road centre therefore bends faster the higher the row.
		lateralRate = canvas.engine.curve / 4;

		spriteRowA = 0;
		// spriteRowA >> 16 is 0 for rows 0..14, 1 for rows 15..29 and 2 for rows 30..43.
		stepA = 4468;

		spriteRowB = 0;
		// At twice the rate, spriteRowB >> 16 runs from 0 up to 5 by row 43, so opponentImages
		// needs at least six frames.
		stepB = (4468 * 2);

		// Road width in pixels at row 0, shrinking by 3 per row to 15 at row 43; load() builds
		// roadFrames with these same widths (144 - 3i).
		scaleX = 144;
		scaleStep = 3;

		// Draw the road one scanline at a time from the bottom up, recording where roadside objects and opponents land
		for (row = 0; row < 44; row++) {
			// Scanlines whose track position falls strictly between 0x1240000 and 0x12E0000 use
			// road slice 8. All others use slice (whole part of texOffset) / 8, which is 0..7, so
			// the pattern changes every 8 units of track and scrolls as distance grows.
			if (position > 0x1240000 && position < 0x12E0000) {
				g.drawImage(roadFrames[row >> 1][8], baseX + curveOffset + lateralOffset >> 16, Screen.screenHeight - row - 1, Graphics.TOP | Graphics.HCENTER);
			} else {
				g.drawImage(roadFrames[row >> 1][texOffset >> 3 >> 16], baseX + curveOffset + lateralOffset >> 16, Screen.screenHeight - row - 1, Graphics.TOP | Graphics.HCENTER);
			}

			// At most one object is placed per scanline, in index order, so segWindow must be
			// ordered by position (column 1). Column 0 is the lateral offset, column 2 the type,
			// and columns 3..5 receive x, scanline and frame.
			if (objectCount < 14) {
				if (position >= canvas.engine.segWindow[objectCount][1]) {
					// The lateral offset is a 16.16 fraction of half the road width at this row.
					// For example, 0x8000 at row 0 (scaleX 144) gives 0.5 * 72 = 36 px right of
					// the road centre.
					canvas.engine.segWindow[objectCount][3] = (baseX + curveOffset + lateralOffset >> 16) + (canvas.engine.segWindow[objectCount][0] * (scaleX >> 1) >> 16);
					canvas.engine.segWindow[objectCount][4] = row;
					// After 43 steps of 4468, spriteRowA >> 16 is 2, so objects use objectImages
					// frames 0..2.
					canvas.engine.segWindow[objectCount][5] = spriteRowA >> 16;
					
					objectCount++;
				}
			}
			// A rowLimit of 0 skips opponent placement; cars and carPos need at least rowLimit
			// entries.
			if (GameMenu.rowLimit != 0) {
				if (carCount < GameMenu.rowLimit) {
					if (position >= canvas.engine.carPos[carCount]) {
						canvas.engine.cars[carCount][3] = (baseX + curveOffset + lateralOffset >> 16) + (canvas.engine.cars[carCount][0] * (scaleX >> 1) >> 16);
						canvas.engine.cars[carCount][4] = row;
						canvas.engine.cars[carCount][5] = spriteRowB >> 16;
						
						carCount++;
					}
				}
			}

			baseX += rowStep;
			curveOffset -= curveRate;
			lateralSpeed -= lateralRate;
			// speed >> 16 is 1 for rows 0..3, 2 for rows 4..7, and so on.
			lateralOffset -= lateralSpeed * (speed >> 16);

			spriteRowA += stepA;
			spriteRowB += stepB;

			scaleX -= scaleStep;

			speed += accelRate;
			position += speed;
			texOffset += speed;

			// Keeps the whole part of texOffset within 0..63 so the slice index above stays within
			// 0..7.
			while (texOffset >> 16 >= 64) {
				texOffset -= 64 << 16;
			}
		}

		// Opponents not reached by any scanline get scanline -1 so the draw loop below skips them.
		for (row = carCount; row < GameMenu.rowLimit; row++) {
			canvas.engine.cars[row][4] = -1;
		}
		// Indices were assigned in rising scanline order, so drawing from index 13 down to 0 puts
		// nearer sprites over farther ones.
		for (row = 13; row >= 0; row--) {
			// Stops at the first entry behind the camera's distance and draws none below it, which
			// again relies on ascending positions.
			if (canvas.engine.segWindow[row][1] < canvas.engine.distance) {
				break;
			}
			if (canvas.engine.segWindow[row][4] != -1) {
				// A bottom anchor at Screen.screenHeight - row puts the sprite's lowest pixel on
				// scanline Screen.screenHeight - row - 1, where the road row was drawn.
				g.drawImage(objectImages[canvas.engine.segWindow[row][2]][canvas.engine.segWindow[row][5]], canvas.engine.segWindow[row][3], Screen.screenHeight - canvas.engine.segWindow[row][4],
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		for (row = GameMenu.rowLimit - 1; row >= 0; row--) {
			if (canvas.engine.carPos[row] < canvas.engine.distance) {
				break;
			}
			if (canvas.engine.cars[row][4] != -1) {
				g.drawImage(opponentImages[canvas.engine.cars[row][5]], canvas.engine.cars[row][3], Screen.screenHeight - canvas.engine.cars[row][4], Graphics.BOTTOM | Graphics.HCENTER);
			}
		}

		drawSteeringWheel(g);
		drawHud(g);
	}

	void drawPauseOverlay(Graphics g) {
		g.setColor(0xCC0000);
		g.fillRect(0, Screen.screenHeight - 7, Screen.screenWidth, 7);
		TextRenderer.drawText(g, "continue", 1, Screen.screenHeight - 6, 0, 0);
		TextRenderer.drawText(g, "menu", Screen.screenWidth - 1, Screen.screenHeight - 6, 0, 1);
		g.fillRect(0, (Screen.screenHeight >> 1) - 4, Screen.screenWidth, 7);
		TextRenderer.drawText(g, "paused", Screen.screenWidth >> 1, (Screen.screenHeight >> 1) - 3, 0, 2);
	}

	void drawSteeringWheel(Graphics g) {
		// Maps steerAngle to frames -3..3, stored as 0..6. Only exactly ±8192 gives the outer
		// frames; 4915 and 1638 are about 60% and 20% of 8192. For example, 3000 gives frame 1,
		// which is image 4.
		if (canvas.engine.steerAngle == 0)
			steerFrame = 0;
		else if (canvas.engine.steerAngle == -8192)
			steerFrame = -3;
		else if (canvas.engine.steerAngle == 8192) 
			steerFrame = 3;
		else if (canvas.engine.steerAngle > 4915)
			steerFrame = 2;
		else if (canvas.engine.steerAngle > 1638)
			steerFrame = 1;
		else if (canvas.engine.steerAngle < -4915)
			steerFrame = -2;
		else if (canvas.engine.steerAngle < -1638)
			steerFrame = -1;
		else 
			steerFrame = 0;
		
		g.drawImage(steeringImages[steerFrame + 3], Screen.screenWidth >> 1, Screen.screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
	}

	void drawHud(Graphics g) {
		g.drawImage(hudBar, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Phase 0 shows hudImages[2]. Phase 2 shows hudImages[0] and frees [1]. Any other phase
		// shows hudImages[1] for the first 2500 of elapsed and frees [2]. After that, the phase
		// cannot go back to an earlier value without load() running again, since drawing a null
		// Image throws.
		if (canvas.engine.phase == 0) {
			g.drawImage(hudImages[2], Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
		} else {
			if (canvas.engine.phase == 2) {
				hudImages[1] = null;
				g.drawImage(hudImages[0], Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
			} else {
				if (canvas.engine.elapsed < 2500) {
					hudImages[2] = null;
					g.drawImage(hudImages[1], Screen.screenWidth >> 1, Screen.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		if (GameMenu.raceLaps > 0) {
			// The displayed lap is clamped to 1..raceLaps so the font index stays in range.
			if (canvas.engine.lapCount < 1) {
				g.drawImage(fontImages[1], 21, 1, Graphics.TOP | Graphics.LEFT);
			} else if (canvas.engine.lapCount > GameMenu.raceLaps) {
				g.drawImage(fontImages[GameMenu.raceLaps], 21, 1, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(fontImages[canvas.engine.lapCount], 21, 1, Graphics.TOP
						| Graphics.LEFT);
			}
			// The glyph index is rowLimit - target + 1; for target in 0..rowLimit it stays within
			// 1..rowLimit + 1, the total drawn into hudBar at x 51.
			g.drawImage(fontImages[GameMenu.rowLimit - canvas.engine.target + 1], 41, 7, Graphics.TOP | Graphics.LEFT);
		}
		// Gear glyphs start at font index 13.
		g.drawImage(fontImages[13 + canvas.engine.gear], Screen.screenWidth - 6, 7, Graphics.TOP | Graphics.LEFT);
		// With no laps, the current time goes on the top row and the best time below; otherwise
		// only the current time is shown, on the lower row.
		if (GameMenu.raceLaps == 0) {
			drawDigits(g, 1, 1, 0);
			drawDigits(g, 1, 7, 1);
		} else {
			drawDigits(g, 1, 7, 0);
		}
		// Reveals only the first speed >> 18 columns of the bar image. For example, speed 0x400000
		// shows 16 px.
		g.setClip(Screen.screenWidth - 67, 1, canvas.engine.speed >> 18, 9);
		g.drawImage(hudImages[3], Screen.screenWidth - 67, 1, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
	}

	/**
	 * Lays out five 5-px glyphs at x, +10, +15, +25 and +30, with fontImages[11] at +5 and
	 * fontImages[12] at +20 between them. Entries of digits and bestDigits are used directly as
	 * fontImages indices.
	 */
	public void drawDigits(Graphics g, int x, int y, int source) {
		if (source == 0) {
			g.drawImage(fontImages[canvas.engine.digits[0]], x, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.digits[1]], x + 10, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.digits[2]], x + 15, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.digits[3]], x + 25, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.digits[4]], x + 30, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(fontImages[canvas.engine.bestDigits[0]], x, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.bestDigits[1]], x + 10, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.bestDigits[2]], x + 15, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.bestDigits[3]], x + 25, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(fontImages[canvas.engine.bestDigits[4]], x + 30, y, Graphics.TOP | Graphics.LEFT);
		}
		g.drawImage(fontImages[11], x + 5, y, Graphics.TOP | Graphics.LEFT);
		g.drawImage(fontImages[12], x + 20, y, Graphics.TOP | Graphics.LEFT);
	}

	public void load() {
		try {
			ImageBank bank = new ImageBank();
			// Each set follows the same pattern: load by name into the bank, copy its list into an
			// array, then clear the bank before the next file. steeringImages needs seven entries
			// for drawSteeringWheel.
			bank.loadImages("/pcar.dat", new String[] { "ALL" });
			steeringImages = new Image[bank.getImages().size()];
			bank.getImages().copyInto(steeringImages);
			bank.clearImages();

			bank.loadImages("/roadsky.dat", new String[] { "road" + GameMenu.trackIndex, "sky" + GameMenu.trackIndex });
			Image[] roadSkyImages = new Image[bank.getImages().size()];
			bank.getImages().copyInto(roadSkyImages);
			bank.clearImages();

			// Entry 0 of this set is used as the road texture and entry 1 as the sky, so the bank
			// must return images in the order the names were given.
			skyImage = Image.createImage(roadSkyImages[1]);
			roadHeight = skyImage.getHeight();

			// Pre-scale the road texture for every pair of scanlines and slice it into 1-pixel rows
			roadFrames = new Image[22][9];
			// Builds one width per pair of scanlines, 144, 138, ... 18, matching the widths scaleX
			// takes in drawScene.
			for (int i = 0; i < 44; i += 2) {
				int frameW = 144 - i * 3;

				Image joinedRow = Image.createImage(frameW, 44);
				Graphics rowCanvas = joinedRow.getGraphics();
				
				// Horizontal scaling: each one-pixel column clip shows source column scaleX >> 16.
				// For frameW 72, scaleStep is 2.0, so column x samples source column 2x.
				int scaleStep = (144 << 16) / frameW;
				int scaleX = 0;
				for (int x = 0; x < frameW; x++) {
					rowCanvas.setClip(x, 0, 1, 44);
					rowCanvas.drawImage(roadSkyImages[0], x - (scaleX >> 16), 0, Graphics.TOP | Graphics.LEFT);
					scaleX += scaleStep;
				}

				// Cuts the scaled rows 0..8 into separate one-pixel-high images so drawScene can
				// pick a texture row per scanline.
				for (int j = 0; j < 9; j++) {
					roadFrames[i >> 1][j] = Image.createImage(frameW, 1);
					roadFrames[i >> 1][j].getGraphics().drawImage(joinedRow, 0, -j, Graphics.TOP | Graphics.LEFT);
				}
			}
			roadSkyImages = null;

			// drawHud uses hudImages[0..2] by phase and [3] as the speed bar.
			bank.loadImages("/hudrdy.dat", new String[] { "finish", "go", "ready", "speedB" });
			hudImages = new Image[bank.getImages().size()];
			bank.getImages().copyInto(hudImages);
			bank.clearImages();

			// Each track lists four object types, three frames each (a, b, c).
			// objectImages[type][frame] is filled from consecutive triples.
			String[] names = new String[12];
			if (GameMenu.trackIndex == 0) {
				names[0] = "ppl0a";
				names[1] = "ppl0b";
				names[2] = "ppl0c";
				names[3] = "tree0a";
				names[4] = "tree0b";
				names[5] = "tree0c";
				names[6] = "tree1a";
				names[7] = "tree1b";
				names[8] = "tree1c";
				names[9] = "tree5a";
				names[10] = "tree5b";
				names[11] = "tree5c";
			} else if (GameMenu.trackIndex == 1) {
				names[0] = "flag0a";
				names[1] = "flag0b";
				names[2] = "flag0c";
				names[3] = "flag1a";
				names[4] = "flag1b";
				names[5] = "flag1c";
				names[6] = "sign1a";
				names[7] = "sign1b";
				names[8] = "sign1c";
				names[9] = "tree0a";
				names[10] = "tree0b";
				names[11] = "tree0c";
			} else if (GameMenu.trackIndex == 2) {
				names[0] = "flag2a";
				names[1] = "flag2b";
				names[2] = "flag2c";
				names[3] = "sign1a";
				names[4] = "sign1b";
				names[5] = "sign1c";
				names[6] = "tree0a";
				names[7] = "tree0b";
				names[8] = "tree0c";
				names[9] = "tree5a";
				names[10] = "tree5b";
				names[11] = "tree5c";
			} else if (GameMenu.trackIndex == 3) {
				names[0] = "sbag0a";
				names[1] = "sbag0b";
				names[2] = "sbag0c";
				names[3] = "tree2a";
				names[4] = "tree2b";
				names[5] = "tree2c";
				names[6] = "tree3a";
				names[7] = "tree3b";
				names[8] = "tree3c";
				names[9] = "tree4a";
				names[10] = "tree4b";
				names[11] = "tree4c";
			} else if (GameMenu.trackIndex == 4) {
				names[0] = "flag1a";
				names[1] = "flag1b";
				names[2] = "flag1c";
				names[3] = "ppl0a";
				names[4] = "ppl0b";
				names[5] = "ppl0c";
				names[6] = "sbag0a";
				names[7] = "sbag0b";
				names[8] = "sbag0c";
				names[9] = "tyre0a";
				names[10] = "tyre0b";
				names[11] = "tyre0c";
			} else if (GameMenu.trackIndex == 5) {
				names[0] = "flag0a";
				names[1] = "flag0b";
				names[2] = "flag0c";
				names[3] = "flag2a";
				names[4] = "flag2b";
				names[5] = "flag2c";
				names[6] = "sbag0a";
				names[7] = "sbag0b";
				names[8] = "sbag0c";
				names[9] = "sign1a";
				names[10] = "sign1b";
				names[11] = "sign1c";
			}
			bank.loadImages("/obj.dat", names);
			Image[] obstacles = new Image[bank.getImages().size()];
			bank.getImages().copyInto(obstacles);
			bank.clearImages();

			// segWindow column 2 must stay within 0..3 and column 5 within 0..2 for these lookups.
			objectImages = new Image[4][3];
			for (int i = 0; i < 4; i++) {
				objectImages[i][0] = obstacles[i * 3];
				objectImages[i][1] = obstacles[i * 3 + 1];
				objectImages[i][2] = obstacles[i * 3 + 2];
			}
			obstacles = null;

			bank.loadImages("/opcar.dat", new String[] { "ALL" });
			opponentImages = new Image[bank.getImages().size()];
			bank.getImages().copyInto(opponentImages);
			bank.clearImages();
			// drawHud and drawDigits use fontImages entries from the digits and bestDigits values,
			// the lap, target and gear values, and 10, 11, 12 and 13 + gear.
			bank.loadImages("/font.dat", new String[] { "ALL" });
			fontImages = new Image[bank.getImages().size()];
			bank.getImages().copyInto(fontImages);
			bank.clearImages();

			// The bar's fixed parts are drawn once here, so drawHud only adds the values that
			// change.
			hudBar = Image.createImage(Screen.screenWidth, 13);
			Graphics hudCanvas = hudBar.getGraphics();
			hudCanvas.setColor(0xCC0000);
			hudCanvas.fillRect(0, 0, hudBar.getWidth(), hudBar.getHeight());
			if (GameMenu.raceLaps == 0) {
				// Each glyph is cut from TextRenderer.fontImage by clipping a 5x5 cell and
				// shifting the whole sheet left. For example, clip x 37 with the sheet at -18
				// shows sheet columns 55..59.
				hudCanvas.setClip(37, 7, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -18, 7, Graphics.TOP | Graphics.LEFT);
				hudCanvas.setClip(42, 7, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -28, 7, Graphics.TOP | Graphics.LEFT);
				hudCanvas.setClip(47, 7, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -93, 7, Graphics.TOP | Graphics.LEFT);
				hudCanvas.setClip(52, 7, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -93, 7, Graphics.TOP | Graphics.LEFT);
			} else {
				// These sit beside the values drawHud draws at (21, 1) and (41, 7): the lap total
				// and rowLimit + 1.
				hudCanvas.drawImage(fontImages[10], 26, 1, Graphics.TOP | Graphics.LEFT);
				hudCanvas.drawImage(fontImages[GameMenu.raceLaps], 31, 1, Graphics.TOP | Graphics.LEFT);
				hudCanvas.drawImage(fontImages[10], 46, 7, Graphics.TOP | Graphics.LEFT);
				hudCanvas.drawImage(fontImages[GameMenu.rowLimit + 1], 51, 7, Graphics.TOP | Graphics.LEFT);
				hudCanvas.setClip(1, 1, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -104, 1, Graphics.TOP | Graphics.LEFT);
				hudCanvas.setClip(6, 1, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -44, 1, Graphics.TOP | Graphics.LEFT);
				hudCanvas.setClip(11, 1, 5, 5);
				hudCanvas.drawImage(TextRenderer.fontImage, -114, 1, Graphics.TOP | Graphics.LEFT);
			}
			// Drawn 66 px further left, the image's columns from 66 onward fill the bar area.
			// drawHud later covers the left part with the first speed >> 18 columns of the same
			// image.
			hudCanvas.setClip(Screen.screenWidth - 67, 1, Screen.screenWidth - 62, 9);
			hudCanvas.drawImage(hudImages[3], Screen.screenWidth - 67 - 66, 1, Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
		}

		loaded = true;
	}

	public void unload() {
		// Clearing the flag first marks the screen as not loaded before its images are released.
		loaded = false;

		steeringImages = null;
		fontImages = null;
		hudBar = null;
		objectImages = null;
		roadFrames = null;
		skyImage = null;
		hudImages = null;
	}

	/**
	 * Direction game actions become engine codes 1, 2, 6 and 7.
	 */
	public void onKey(int keyCode, int gameAction) {
		// Driving keys are handled only in phase 1 and while not paused.
		if (canvas.engine.phase == 1) {
			if (!canvas.paused) {
				if (gameAction == Canvas.LEFT) {
					canvas.engine.onKey(1);
				} else if (gameAction == Canvas.RIGHT) {
					canvas.engine.onKey(2);
				} else if (gameAction == Canvas.UP) {
					canvas.engine.onKey(6);
				} else if (gameAction == Canvas.DOWN) {
					canvas.engine.onKey(7);
				}
			}
		}

		// Raw key codes -6 and -7 sit outside the phase and pause checks, so they reach the engine
		// as 8 and 9 at any time, including while the pause overlay is shown.
		if (keyCode == -6) {
			canvas.engine.onKey(8);
		} else if (keyCode == -7) {
			canvas.engine.onKey(9);
		}
	}

	/**
	 * Only left and right releases are forwarded, so the engine learns when steering stops; up and
	 * down releases are ignored.
	 */
	public void onKeyReleased(int keyCode, int gameAction) {
		if (canvas.engine.phase == 1) {
			if (!canvas.paused) {
				if (gameAction == Canvas.LEFT) {
					canvas.engine.onSteerKey(1);
				} else if (gameAction == Canvas.RIGHT) {
					canvas.engine.onSteerKey(2);
				}
			}
		}
	}
	
	/**
	 * Per-frame working values for drawScene, kept as fields and reset on each call. The exception
	 * is curveRate, whose previous value feeds the sky scroll.
	 */
	private int row;
	private int stripX;
	private int texOffset;
	private int position;
	private int speed;
	private int accelRate;
	private int baseX;
	private int rowStep;
	private int curveOffset;
	private int curveRate;
	private int lateralOffset;
	private int lateralSpeed;
	private int lateralRate;
	private int spriteRowA;
	private int stepA;
	private int spriteRowB;
	private int stepB;
	private int scaleX;
	private int scaleStep;
	private int objectCount;
	private int carCount;
	private int scrollX;
	private int steerFrame;
}
