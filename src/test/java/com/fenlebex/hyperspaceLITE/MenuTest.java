/*
 * Checks the main menu after launch: what a first start shows, the welcome dialog appearing only
 * on the first start, the demo limits of the level and difficulty spinners, the store link, and
 * how pause, resume and back reach the game's clock and end flag. toMenu, which other tests use,
 * launches, runs 5 s for the menu to appear and closes the welcome dialog with OK.
 */
package com.fenlebex.hyperspaceLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest
{
	static void toMenu(boolean server) throws Exception
	{
		Phone.launch(server);
		Phone.run(5000);
		// Where no dialog is open the click finds no OK button and does nothing.
		Phone.click("OK");
	}

	@Test
	public void startShowsTheMenuWithTheLocalTableAndWelcomesOnce() throws Exception
	{
		Phone.launch(false);
		Phone.run(5000);
		String screen = Phone.screen();
		// Each of these lines must be in the dump, and the whole dump is the failure message.
		for (String line : new String[] { "image: hyplogo2", "text: Welcome, New Player", "button: START", "button: Options",
				"button: Full Game", "spinner:  Level 1     Spaced", "spinner: Normal", "text: Level 1 [Normal] best local scores:",
				"text: Pilot", "text: 10000", "dialog: Welcome" })
			assertTrue(line + " in\n" + screen, screen.contains(line));
		// Gl counts glDrawElements calls.
		assertTrue("the renderer draws the track", Gl.drawElements > 0);

		Phone.click("OK");
		// A second launch in the same test keeps the saved preferences, so the welcome does not
		// come back.
		Phone.launch(false);
		Phone.run(5000);
		screen = Phone.screen();
		assertTrue(screen, screen.contains("button: START"));
		assertFalse(screen, screen.contains("dialog:"));
	}

	@Test
	public void spinnersKeepTheDemoLimitAndProgress() throws Exception
	{
		toMenu(false);
		Phone.command("difficulty 3");
		assertTrue(Phone.screen().contains("dialog: Demo | Hard mode is only available in the full version."));
		Phone.click("OK");
		Phone.run(100);
		// After the refusal and 100 ms, difficulty is back at 2, Normal.
		assertEquals(2, Global.difficulty);
		Phone.command("difficulty 1");
		assertEquals(1, Global.difficulty);
		assertEquals("1", Prefs.LoadString("difficulty"));
		Phone.command("difficulty 2");

		Global.levels_done[2] = 2;
		Phone.command("level 3");
		String screen = Phone.screen();
		// With 2 levels done level 3 is allowed; a loading dialog shows until the level is in,
		// within 300 ms.
		assertTrue(screen, screen.contains("dialog: Loading level..."));
		assertEquals("3", Prefs.LoadString("level"));
		Phone.run(300);
		screen = Phone.screen();
		assertTrue(screen, screen.contains("text: Level 3 [Normal] best local scores:"));
		assertFalse(screen, screen.contains("dialog:"));
		assertEquals(158, Global.GRID_Y);

		Phone.command("level 5");
		assertTrue(Phone.screen().contains("dialog: Not yet! | You cannot get to level 5 until you have completed up to level 4"));
		Phone.click("OK");
		Phone.command("level 6");
		assertTrue(Phone.screen().contains("dialog: Demo | This level is only available in the full version."));
		Phone.click("OK");
		Phone.run(100);
		// Both refusals leave level 3 chosen.
		assertEquals(3, Global.level);
		assertTrue(Phone.screen().contains("Level 3     Explosives"));
	}

	@Test
	public void fullGameOpensTheStore() throws Exception
	{
		toMenu(false);
		assertTrue(Phone.click("Full Game"));
		Intent intent = shadowOf(Phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/search?q=pub:ExampleStudio", intent.getDataString());
	}

	@Test
	public void backQuitsAndPauseReachesTheClock() throws Exception
	{
		toMenu(false);
		Phone.pause();
		assertEquals(1, Clock.isPaused);
		Phone.resume();
		assertEquals(0, Clock.isPaused);
		// a new start long after the clock's last reading begins game time at zero
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		// After 5 s pass with no frames, a new clock and its first frame put game time near zero
		// rather than at 5000.
		Clock.New();
		Clock.newFrame();
		assertTrue("" + Global.gametime, Global.gametime >= 0 && Global.gametime < 100);
		Phone.back();
		// Back from the menu sets End3D to 1.
		assertEquals(1, Global.End3D);
	}
}
