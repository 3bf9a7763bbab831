/*
 * Follows a game from START into play, then to a level's end or the clock running out, and on to
 * what comes next, and checks the clock's rules along the way. Play is reached through
 * BallTest.play, finish puts the ball at the line and waits out the level end, and played counts
 * sounds through Robolectric's shadow of the game's sound pool.
 */
package com.fenlebex.hyperspaceLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelFlowTest
{
	static int played(int rawId)
	{
		// Counts playbacks of one raw resource, so a sound played twice gives 2.
		return shadowOf(Audio.sound.pool).getResourcePlaybacks(rawId).size();
	}

	/**
	 * Puts the ball just before the finish line at full speed and runs until LevelEnd has ended.
	 */
	static void finish()
	{
		// x 0 is the middle column, one block short of end_y.
		Global.ball.x = 0;
		Global.ball.y = Global.end_y - Global.BLOCKSIZE_Y;
		Phone.tilt(-20, 0);
		// Waits up to 3 s for the level end to appear, then up to 15 s for it to finish.
		for (int t = 0; t < 3000 && Global.gameWorld.levelend == null; t += Phone.FRAME_MS) Phone.frame();
		assertNotNull(Global.gameWorld.levelend);
		for (int t = 0; t < 15000 && Global.gameWorld.levelend.active == 1; t += Phone.FRAME_MS) Phone.frame();
	}

	@Test
	public void startLeadsToPlayWithTheClockRunning() throws Exception
	{
		MenuTest.toMenu(false);
		Phone.click("START");
		// The sound plays on the click itself, before any frame runs.
		assertEquals(1, played(R.raw.whoosht2));
Phone.run(600);
		assertEquals(1, ScreenRect.mode);
		Phone.run(1000);
		String screen = Phone.screen();
		assertFalse(screen, screen.contains("button: START"));
		assertTrue(screen, screen.contains("text: Spaced"));
		assertEquals(1, Global.gameWorld.gamePlaying);
		// Starts over from a fresh launch, so the clock is measured in a new game.
		BallTest.play(1);
		int before = Global.timeClock.timeleft;
		Phone.run(1000);
		int spent = before - Global.timeClock.timeleft;
		// One second of frames should take 900 to 1100 off timeleft, which therefore counts
		// milliseconds.
		assertTrue("" + spent, spent >= 900 && spent <= 1100);
	}

	@Test
	public void theClockRunningOutBringsBackTheMenu() throws Exception
	{
		BallTest.play(1);
		Phone.tilt(-60, 0);
		// 300 ms left runs out within the 500 ms that follow.
		Global.timeClock.timeleft = 300;
		Phone.run(500);
		assertNotNull(Global.gameWorld.leveltime);
		assertEquals(1, played(R.raw.out_of_time));
		assertEquals(Sign.SIGN_OUTOFTIME, Sign.list[0].type);
		Phone.run(4000);
		assertTrue(Phone.screen().contains("button: START"));
		assertEquals(0, Global.gameWorld.gamePlaying);
	}

	@Test
	public void aFinishedLevelLeadsToTheNext() throws Exception
	{
		BallTest.play(1);
		// Cleared so that finishing level 1 must raise the count to exactly 1.
		Global.levels_done[2] = 0;
		finish();
		assertEquals(1, Global.levels_done[2]);
		// The progress is saved as six comma separated slots, slot 2 now holding 1.
		assertEquals("0,0,1,0,0,0", Prefs.LoadString("levels_done"));
		Phone.run(1000);
		assertEquals(2, Global.level);
		assertEquals(158, Global.GRID_Y);
		assertNotNull(Global.gameWorld.levelstart);
		assertEquals(1, Global.gameWorld.levelstart.active);
		Phone.run(1000);
		String screen = Phone.screen();
		// A level reached by finishing the last one shows no score table over its start.
		assertFalse(screen, screen.contains("world scores:") || screen.contains("local scores:"));
		assertTrue(screen, screen.contains("text: Kosmic Causeway"));
	}

	@Test
	public void afterTheLastDemoLevelTheDemoOverDialogShows() throws Exception
	{
		// Level 5 is the last demo level, as launch sets lastDemoLevel.
		BallTest.play(5);
		finish();
		Phone.run(100);
		assertTrue(Phone.screen().contains("dialog: Congrats | Excellent! You have beaten the demo levels"));
		Phone.click("Not now thanks");
		Phone.run(500);
		assertTrue(Phone.screen().contains("button: START"));
	}

	@Test
	public void clockRules() throws Exception
	{
		BallTest.play(1);
		Phone.tilt(-60, 0);
		TimeClock clock = Global.timeClock;

		// a star's second and its "+1"
		int before = clock.timeleft;
		// A star just ahead of the ball is picked up in the next frame, adding about a second net
		// of that frame's own time.
		Star star = new Star(Global.ball.x, Global.ball.y + 2000, 2, 0);
		Phone.run(16);
		assertTrue(clock.timeleft - before > 900);
		assertEquals(1, clock.plus.active);
		Phone.run(1100);
		assertEquals(0, clock.plus.active);
		star.Destroy();

		// a longer time, a shorter one, then the longer one again makes no new digit sprite
		clock.setTimeDisplay(100000);
		// Going from a longer time to a shorter one and back must reuse the digit sprites already
		// made.
		int sprites = Global.sprite2D.list.size();
		clock.setTimeDisplay(99000);
		clock.setTimeDisplay(100000);
		assertEquals(sprites, Global.sprite2D.list.size());

		// paused, it stands still
		before = clock.timeleft;
		Phone.pause();
		Phone.run(3000);
		Phone.resume();
		Phone.run(48);
		// Three seconds pass while paused; after resuming and three frames, less than 150 ms has
		// left the clock.
		assertTrue(before - clock.timeleft < 150);

		// the low-time warning, once
		clock.timeleft = TimeClock.LOW_TIME + 200;
		Phone.run(1000);
		Phone.run(1000);
		// Two seconds of play take the clock below LOW_TIME, and the warning sounds only once.
		assertEquals(1, played(R.raw.time_low));

		// at the finish the time left rolls into the score
		Global.ball.x = 0;
		Global.ball.y = Global.end_y - Global.BLOCKSIZE_Y / 2;
		Phone.tilt(-20, 0);
		for (int t = 0; t < 3000 && Global.gameWorld.levelend == null; t += Phone.FRAME_MS) Phone.frame();
		int frozen = clock.GetFrozenTimeLeft();
		int score = Global.score.score;
		// Waits 800 ms, plus 16 ms per 200 ms of frozen time, plus 500 ms: 5300 ms frozen gives
		// 800 + 26 × 16 + 500 = 1716 ms.
		Phone.run(800 + frozen / 200 * 16 + 500);
		assertEquals(0, clock.GetFrozenTimeLeft());
		// The frozen time is added in steps of 200, then the remainder rounded down to even: 5301
		// adds 5200 + 50 × 2 = 5300.
		assertEquals(score + frozen / 200 * 200 + frozen % 200 / 2 * 2, Global.score.score);
		assertEquals("00.0", clock.text.text);
	}
}
