/*
 * Checks the options menu: cleaning, cutting and saving the name, tilt calibration and its reset
 * surviving a relaunch, and back returning to the main menu. toOptions gets there from a fresh
 * launch.
 */
package com.fenlebex.hyperspaceLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest
{
	static void toOptions() throws Exception
	{
		MenuTest.toMenu(false);
		assertTrue(Phone.click("Options"));
		Phone.run(100);
	}

	@Test
	public void theNameIsCleanedSavedAndKeptOnBack() throws Exception
	{
		toOptions();
		// The characters & = : ? % are dropped, leaving "Bob Smith".
		Phone.command("type Bob&=:?% Smith");
		// While a name is being typed, the calibrate button is hidden.
		assertFalse(Phone.screen().contains("button: Calibrate tilt"));
		Phone.command("enter");
		assertEquals("Bob Smith", Prefs.LoadString("Name"));
		assertTrue(Phone.screen().contains("button: Calibrate tilt"));
		Phone.command("type ABCDEFGHIJKLMNOPQRSTU");
		Phone.command("enter");
		// 21 letters are cut to the first 17.
		assertEquals("ABCDEFGHIJKLMNOPQ", Prefs.LoadString("Name"));
		Phone.command("type Zed");
		Phone.back();
		// Text typed but not entered is lost on back, and the saved name is shown again.
		assertEquals("ABCDEFGHIJKLMNOPQ", Prefs.LoadString("Name"));
		assertTrue(Phone.screen().contains("edit: ABCDEFGHIJKLMNOPQ"));
	}

	@Test
	public void calibrationSetsTheCentreForThisStartAndTheNext() throws Exception
	{
		toOptions();
		Phone.click("Calibrate tilt");
		Phone.tilt(-30, 0);
		Phone.run(32);
		assertTrue(Phone.screen().contains("dialog: New Tilt Set"));
		Phone.click("Yes");
		// A pitch of -30 gives a centre of -480, 16 times the pitch; the reset value -640 below is
		// 16 times the default -40.
		assertEquals(-480, Controller.RESET_CENTRE_Y);
		assertEquals("-480", Prefs.LoadString("Tilt"));
		Phone.launch(false);
		// launch resets the calibration, so the value that survives here comes back from the saved
		// "Tilt".
		assertEquals(-480, Controller.RESET_CENTRE_Y);

		Phone.run(5000);
		Phone.click("OK");
		Phone.click("Options");
		Phone.click("Calibrate tilt");
		Phone.tilt(40, 0);
		Phone.run(32);
		assertTrue(Phone.screen().contains("dialog: Calibration Error"));
		Phone.click("OK");
		// A pitch of +40 is refused, and the centre set before stays.
		assertEquals(-480, Controller.RESET_CENTRE_Y);

		Phone.click("Reset tilt");
		assertEquals(-640, Controller.RESET_CENTRE_Y);
		Phone.launch(false);
		assertEquals(-640, Controller.RESET_CENTRE_Y);
	}

	@Test
	public void backReturnsToTheMainMenu() throws Exception
	{
		toOptions();
		Phone.back();
		Phone.run(100);
		String screen = Phone.screen();
		assertTrue(screen, screen.contains("button: START"));
		assertFalse(screen, screen.contains("button: Calibrate tilt"));
		assertFalse(screen, screen.contains("edit:"));
		// Back also makes the options menu inactive.
		assertEquals(0, Global.gameWorld.optionsmenu.active);
	}
}
