/*
 * Checks the world score tables and stats against the in-process ScoreServer: the menu's table for
 * the chosen level and difficulty, a finished level sending its score and showing the rank, stats
 * events and their stopping once paid, and the parsing and encoding of replies. Tables are seeded
 * directly, and events waits on the game's sender threads, which add to ScoreServer.events under
 * its lock.
 */
package com.fenlebex.hyperspaceLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScoresTest
{
	@Before
	public void emptyServer()
	{
		// Every test starts with no tables and no events.
		ScoreServer.tables.clear();
		synchronized (ScoreServer.events) { ScoreServer.events.clear(); }
	}

	/**
	 * The stats events of that kind that have reached the server so far, waiting for the
	 * senders' threads a while.
	 */
	static List<Map<String, String>> events(String com, int atLeast) throws Exception
	{
		List<Map<String, String>> found = new ArrayList<>();
		// Polls every 20 ms, up to 100 times, about 2 s, rebuilding the list under the lock until
		// it holds atLeast events of that kind; it then returns what it has, even if fewer, so
		// asking for 2 and getting 1 shows that no second event came in that time.
		for (int i = 0; i < 100 && found.size() < atLeast; i++)
		{
			Thread.sleep(20);
			found.clear();
			synchronized (ScoreServer.events)
			{
				for (Map<String, String> e : ScoreServer.events) if (com.equals(e.get("COM"))) found.add(e);
			}
		}
		return found;
	}

	static void seed(String table, int id, String name, int score)
	{
		ScoreServer.Entry e = new ScoreServer.Entry();
		e.id = id;
		e.name = name;
		e.score = score;
		// Tables are keyed level_difficulty, so "1_2" is Level 1 [Normal].
		ScoreServer.tables.computeIfAbsent(table, k -> new ArrayList<>()).add(e);
	}

	@Test
	public void theMenuShowsTheWorldTableOfTheChosenLevelAndDifficulty() throws Exception
	{
		seed("1_2", 7, "Ann Lee", 5000);
		seed("1_2", 8, "Cy", 6000);
		MenuTest.toMenu(true);
		String screen = Phone.screen();
		assertTrue(screen, screen.contains("text: Level 1 [Normal] best world scores:"));
		// Rows are ordered by score, highest first.
		assertTrue(screen, screen.indexOf("text: Cy") < screen.indexOf("text: Ann Lee"));
		assertTrue(screen, screen.contains("text: 5000"));
		assertTrue(screen, screen.contains("text: Total rankings: 2"));
		Phone.command("difficulty 1");
		Phone.run(300);
		screen = Phone.screen();
		assertTrue(screen, screen.contains("text: Level 1 [Easy] best world scores:"));
		assertTrue(screen, screen.contains("text: [Score table has no results yet!]"));
		// the empty table's line stands below its title, clear of the welcome line above
		int titleTop = 0, blankTop = 0;
		for (android.view.View v : Phone.views(Phone.activity.getWindow().getDecorView()))
			if (v instanceof android.widget.TextView)
			{
				String text = ((android.widget.TextView) v).getText().toString();
				if (text.equals("Level 1 [Easy] best world scores:")) titleTop = v.getTop();
				if (text.equals("[Score table has no results yet!]")) blankTop = v.getTop();
			}
		// A larger top is lower on screen.
		assertTrue(titleTop + " " + blankTop, blankTop > titleTop);
	}

	@Test
	public void aFinishedLevelSendsItsScoreAndShowsTheRank() throws Exception
	{
		// A much higher score by someone else leaves the player second.
		seed("1_2", 7, "Ann", 900000);
		BallTest.play(1, true);
		Global.ball.x = 0;
		Global.ball.y = Global.end_y - Global.BLOCKSIZE_Y;
		Phone.tilt(-20, 0);
		// Runs until the level end exists, its high score state has reached 2 and it is no longer
		// waiting.
		for (int t = 0; t < 15000 && (Global.gameWorld.levelend == null || Global.gameWorld.levelend.highscore_state < 2
				|| Global.gameWorld.levelend.waiting_hs == 1); t += Phone.FRAME_MS)
			Phone.frame();
		ScoreServer.Entry mine = ScoreServer.tables.get("1_2").get(1);
		assertEquals(Global.ID, mine.id);
		assertEquals("New Player", mine.name);
		assertTrue(mine.score > 14000);
		boolean newHighScore = false, rank = false;
		for (int i = 0; i < Sign.listlength; i++)
		{
			newHighScore |= Sign.list[i].type == Sign.SIGN_NEW_HIGHSCORE;
			rank |= Sign.list[i].type == Sign.SIGN_RANK;
		}
		assertTrue(newHighScore && rank);
		String screen = Phone.screen();
		assertTrue(screen, screen.contains("text: Level 1 [Normal] world scores:"));
		assertTrue(screen, screen.contains("Player best rank: 2"));
		assertEquals(1, events("LE", 1).size());
	}

	@Test
	public void statsReachTheServerUnlessPaid() throws Exception
	{
		MenuTest.toMenu(true);
		assertEquals(1, events("NEW", 1).size());
		Phone.launch(true);
		assertEquals(1, events("LOAD", 1).size());
		Phone.run(5000);
		Phone.click("Full Game");
		assertEquals(1, events("BUY", 1).size());
		Phone.click("Options");
		Phone.command("type Al \"Bo\" #1");
		Phone.command("enter");
		assertEquals("Al \"Bo\" #1", events("NAM", 1).get(0).get("NAME"));
		Phone.click("Calibrate tilt");
		Phone.run(32);
		Phone.click("Yes");
		// -40 is the default pitch launch sets.
		assertEquals("-40", events("ANG", 1).get(0).get("ANGLE"));

		Global.paid = 1;
		Phone.click("Full Game");
		Phone.click("Calibrate tilt");
		Phone.run(32);
		Phone.click("Yes");
		Thread.sleep(300);
		// With paid at 1, asking for a second event waits the full 2 s, and the count staying at 1
		// shows that nothing more was sent.
		assertEquals(1, events("BUY", 2).size());
		assertEquals(1, events("ANG", 2).size());
	}

	@Test
	public void parseScoresRefusesWhatIsNotATable()
	{
		HighScoreTable t = new HighScoreTable(20, 0, 200, 160, 7, 1, 2, HighScoreTable.MENU);
		assertEquals(1, t.ParseScores(null));
		assertEquals(1, t.ParseScores("[res"));
		assertEquals(1, t.ParseScores("<html>error</html>"));
		// Null, a bare header, an HTML page and this malformed reply all return 1.
		assertEquals(1, t.ParseScores("[res0|1|2|0]1:1:Bob=0:2:Al:300"));
		// A well formed reply returns 0, and %20 in a name decodes to a space.
		assertEquals(0, t.ParseScores("[res1|2|5|2]0:1:Al%20Bo:900=1:2:Bob:800"));
		assertEquals(1, t.new_hs);
		assertEquals(2, t.totalResults);
		assertEquals("Al Bo", t.name[0]);
		assertEquals(2, t.CurrentPos);
		// A header with no rows is still accepted and sets totalResults to 0.
		assertEquals(0, t.ParseScores("[res0|0|0|0]"));
		assertEquals(0, t.totalResults);
	}

	@Test
	public void commEncodesAndTrimsReplies()
	{
		// Spaces become %20, a trailing one included.
		assertEquals("Al%20Bo%20", Comm.Encode("Al Bo "));
		assertEquals("Al Bo", Comm.Decode("Al%20Bo"));
		// Any hex escape decodes, %41 being A.
		assertEquals("AlBo", Comm.Decode("Al%41Bo"));
		// Whitespace at both ends is cut and the line break inside is dropped; a reply that is
		// blank or starts with <html> gives "".
		assertEquals("[res0|0|0|0]x", Comm.GetText(new ByteArrayInputStream(" \t[res0|0|0|0]\nx \f".getBytes())));
		assertEquals("", Comm.GetText(new ByteArrayInputStream("  \t ".getBytes())));
		assertEquals("", Comm.GetText(new ByteArrayInputStream(" <html>".getBytes())));
		assertFalse(Comm.HighScore_IP.contains("203.0.113.10"));
	}
}
