/*
 * Plays demo levels through the player's own controls and checks the ball: tilting to the finish,
 * falling into a hole and returning, how tile colours change speed, lift and steering, and jumping
 * on a tap. play goes from a fresh launch to live play, and tile, place and steer read or move the
 * ball on the loaded level's map of five tiles a row, so they only make sense after play.
 */
package com.fenlebex.hyperspaceLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BallTest
{
	/**
	 * From the menu through START and the level's popups to play.
	 */
	static void play(int level) throws Exception
	{
		play(level, false);
	}

	static void play(int level, boolean server) throws Exception
	{
		MenuTest.toMenu(server);
		// Marks enough levels done in slot 2 that a later demo level can be chosen without the
		// "Not yet!" dialog, which MenuTest shows for level 5 with only 2 done.
		Global.levels_done[2] = 15;
		if (level != 1) Phone.command("level " + level);
		Phone.run(100);
		Phone.click("START");
		// Every 100 ms, for up to 12 s, clicks OK to close the popups the level shows before play,
		// until inAction becomes 1; a click that finds no OK button does nothing.
		for (int t = 0; t < 12000 && Global.gameWorld.inAction == 0; t += 100)
		{
			Phone.click("OK");
			Phone.run(100);
		}
		assertEquals(1, Global.gameWorld.inAction);
	}

	static int tile(int row, int col)
	{
		int[] map = Mesh.leveldata[Global.level];
		// Anything beside the five columns or past the last row reads as 0, like a hole, so
		// steer's look-ahead stops at the track's end; row 2, column 3 is entry 13.
		if (col < 0 || col > 4 || row < 0 || row * 5 + col >= map.length) return 0;
		return map[row * 5 + col];
	}

	/**
	 * Steers, at full speed, for the column with the longest run of tiles ahead.
	 */
	static void steer()
	{
		Ball b = Global.ball;
		int row = b.y / Global.BLOCKSIZE_Y;
		int col = GameBoard.GetTileX(b.x);
		int best = col, bestScore = -100;
		for (int c = 0; c < 5; c++)
		{
			int run = 0;
			while (run < 6 && tile(row + 1 + run, c) != 0) run++;
			// Each solid tile straight ahead, up to six, is worth 3 and each column away costs 2:
			// from column 2, column 4 with a run of 6 scores 14 and beats column 2 with a run of
			// 4, which scores 12; on a tie the lower column stays, since the comparison is strict.
			int score = 3 * run - 2 * Math.abs(c - col);
			if (score > bestScore) { bestScore = score; best = c; }
		}
		// Column c is centred at x = (c - 2) block widths, so column 2 is x = 0, as place also
		// assumes.
		int target = best * Global.BLOCKSIZE_X - 2 * Global.BLOCKSIZE_X;
		// Roll is 240 degrees per block width off target, held within 70 either way, so half a
		// block off already gives the full 70.
		float roll = Math.max(-70, Math.min(70, (target - b.x) * 240f / Global.BLOCKSIZE_X));
		Phone.tilt(-20, roll);
	}

	@Test
	public void steeredByTiltTheBallReachesTheFinish() throws Exception
	{
		play(1);
		for (int t = 0; t < 60000 && Global.gameWorld.levelend == null; t += Phone.FRAME_MS)
		{
			steer();
			Phone.frame();
		}
		// The screen dump is the failure message, so a failed run shows where the game stopped.
		assertNotNull(Phone.screen(), Global.gameWorld.levelend);
		assertTrue(Global.ball.y > Global.end_y);
	}

	static void place(int row, int col)
	{
		Global.ball.x = col * Global.BLOCKSIZE_X - 2 * Global.BLOCKSIZE_X;
		Global.ball.y = row * Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y / 2;
	}

	@Test
	public void intoAHoleItFallsAndComesBackOnItsLastSolidTile() throws Exception
	{
		play(1);
		Phone.tilt(-20, 0);
		// Rolls straight down column 2 with no roll until the ball dies; the checks that follow
		// require that this happened over a hole in that column.
		for (int t = 0; t < 20000 && Global.ball.dead == 0; t += Phone.FRAME_MS) Phone.frame();
		Ball b = Global.ball;
		assertEquals(1, b.dead);
		assertEquals(0, tile(b.y / Global.BLOCKSIZE_Y, 2));
		// lastblock is a tile index, row times 5 plus column, split back by the division and
		// remainder below.
		int last = b.lastblock;
		assertTrue(tile(last / 5, last % 5) != 0);
		int t = 0;
		for (; t < 3000 && b.dead == 1; t += Phone.FRAME_MS) Phone.frame();
		assertTrue(t >= Ball.FALL_TIME);
		assertEquals(0, b.dead);
		assertEquals(last, GameBoard.GetTileRef(b.x, b.y));
	}

	@Test
	public void redAndYellowTilesHoldTheSpeedAndGreenOnesLift() throws Exception
	{
		play(1);
		Phone.tilt(-20, 0);
		Phone.run(50);
		// The ball is already faster than RED_SPEED here, so equality after the move shows the
		// tile slowed it to that speed.
		assertTrue(Global.ball.vy > Ball.RED_SPEED);
		place(58, 2);
		Phone.run(100);
		assertEquals(Ball.RED_SPEED, Global.ball.vy);
		place(110, 1);
		Phone.run(100);
		assertEquals(LevelData.lev[1].turbo_speed, Global.ball.vy);
		// a green tile throws the ball up and lifts, relighting itself and no other tile
		GameBoard board = Global.gameWorld.mGrid;
		// A copy taken before the green tile, so that afterwards only the 64 colour entries
		// starting at that tile's offset may differ.
		int[] before = board.colours[0].clone();
		place(20, 2);
		Phone.run(100);
		assertEquals(1, Global.ball.inAir);
		int at = board.shapecol_pipeline_offset[20 * 5 + 2];
		for (int i = 0; i < before.length; i++)
			if (i < at || i >= at + 64) assertEquals("colour " + i, before[i], board.colours[0][i]);
	}

	@Test
	public void blueTilesReverseTheSteering() throws Exception
	{
		play(5);
		Phone.tilt(-40, 45);
		Phone.run(50);
		assertTrue(Global.ball.vx > 0);
		place(35, 2);
		Phone.run(100);
		assertEquals(1, Global.ball.ReverseDirection);
		assertTrue(Global.ball.vx < 0);

		// rolling off blue onto a purple tile ends the reversal and the blue loop
		play(4);
		place(132, 2);
		Phone.run(100);
		assertEquals(1, Global.ball.onBlue);
		place(143, 2);
		// A single frame on the purple tile must clear both flags.
		Phone.frame();
		assertEquals(0, Global.ball.onBlue);
		assertEquals(0, Global.ball.ReverseDirection);
	}

	@Test
	public void aTapJumpsOnlyOnAJumpLevel() throws Exception
	{
		play(1);
		Phone.tap();
		Phone.run(32);
		assertEquals(0, Global.ball.inAir);
		play(4);
		Phone.tap();
		Phone.run(32);
		assertEquals(1, Global.ball.inAir);
		assertEquals(9998, Global.ball.num_jumps);
	}
}
