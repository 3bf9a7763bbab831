/*
 * Fetches, stores and displays a high score table for one level and difficulty. AddScore or
 * GetScores sends a request through Comm and puts the table in MODE_WAIT_SGS. Proc is called
 * repeatedly; once ShowScores has been called and the reply has arrived or timed out, it posts
 * DisplayScores or DisplayError to Global.UIHandler. A reply is parsed into the shared pos, name,
 * times and attrs arrays; on failure the same arrays are refilled from a local table kept in Prefs
 * as newline-separated strings. DisplayScores turns those arrays into SysText rows chained by view
 * id, and Hide, Show and Destroy act on the rows it created.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;
import android.widget.RelativeLayout;

class HighScoreTable {
		
	// These define how this score table is used
	static final int ENDLEV = 1;
	static final int MENU = 2;

	/**
	 * Deadline for the server reply, in Global.gametime units, set 7000 ahead by SendReq; while
	 * the table is hidden it holds the remaining time instead (see Hide and Show).
	 */
	long commTimeout;
	Comm comm = new Comm();
	
	/**
	 * IDrank, TOTrank and SCOrank come from the reply header and are reset to 0 by every SendReq;
	 * flashnum is the 0-based index of the reply entry marked as the player's, or -1 when there is
	 * none.
	 */
	int flashnum, IDrank, SCOrank, TOTrank;
	int totalResults = 0;
	
	/**
	 * 1-based row of the player's entry, which Proc flashes; 0 means no row is highlighted.
	 */
	int CurrentPos = 0; 
	/**
	 * Display arrays shared by the server path and the local path; both fill at most numlines
	 * entries, so numlines must not exceed 50.
	 */
	int[] attrs = new int[50];
	int[] pos = new int[50];
	String[] name = new String[50];
	int[] times = new int[50];
	int[] localscores;
	String[] localnames;
	/**
	 * -1 while a request is in flight, 0 when the result holds no new high score, 1 when the
	 * server flag or a local insert reports one.
	 */
	int new_hs = 0;
	
	final int title_gap = 5;
	int RED = 0xFF0000;
	
	int time, score, showscore;
	int level, difficulty, type;
	
	int x, y, w, height;
	int active;
	int line_height;
	int font_height;
	int font_width;
	int numlines = 7;
	int h;
	
	SysText titletext;		
	SysText[] systext_pos;
	SysText[] systext_name;
	SysText[] systext_time;
	SysText systext_blank, systext_rank;

	/**
	 * mode is also set to 0, which matches none of these, so Proc does nothing while a display
	 * call is queued or after Destroy.
	 */
	static final int MODE_WAIT_SGS			= 10;
	static final int MODE_DISPLAYING		= 11;
	static final int MODE_ERRORING			= 12;
	static final int MODE_NOT_DISPLAYING	= 13;
	int mode;	// off, waiting, displaying
	
	int scores_displayed;
	
	/**
	 * Only stores layout and level settings; no request is sent until AddScore or GetScores is
	 * called.
	 */
	public HighScoreTable(int x, int y, int w, int h, int num_lines, int lev, int diff, int type) {
		this.type = type;
		mode = 0;
		scores_displayed = 0;
		showscore = 0;
		level = lev;
		difficulty = diff;
		
		// Position and dimensions of the table
		this.x = x;
		this.y = y;
		this.w = w;
		height = h;
		numlines = num_lines;
		systext_pos = new SysText[numlines + 1];		
		systext_name = new SysText[numlines + 1];
		systext_time = new SysText[numlines + 1];
		active = 1;		
		
		// One line is kept for the title, so with h = 165 and num_lines = 7 each row is (165 - 5)
		// / 8 = 20 pixels tall and the font is 18.
		line_height = (h - title_gap)/(num_lines + 1);
		font_height = line_height - 2;
		font_width = font_height;
	}

	/**
	 * Keeps t and s so later GetScores calls can reuse them, then submits the score, which also
	 * records it in the local table.
	 */
	public void AddScore(int t, int s) {
		time = t;
		score = s;
		CurrentPos = 0;
		SendReq("SCO", t, s, level, difficulty);
	}
	
	/**
	 * The RET request carries only level, difficulty and device fields, so the stored time and
	 * score are not sent.
	 */
	public void GetScores() {
		CurrentPos = 0;
		SendReq("RET", time, score, level, difficulty);
	}
	
	/**
	 * Proc acts on a finished request only once this flag is set, so a request can run before the
	 * table is meant to appear.
	 */
	public void ShowScores() {
		showscore = 1;
	}

	/**
	 * Loads the stored local table into the display arrays without changing it. A missing or
	 * wrongly sized stored table is replaced by default entries for this call only, and nothing is
	 * saved.
	 */
	void PrepareLocalScores() {
		new_hs = 0;
		CurrentPos = 0;

		int i, error = 0;

		String names = Prefs.LoadString("HS_names_" + level + "_" + difficulty);
		String scores = Prefs.LoadString("HS_scores_" + level + "_" + difficulty);
		if (names == null || names == "" || scores == null || scores == "") error = 1;
		localnames = names.split("\n");
		String[] lscores = scores.split("\n");
		if (lscores.length != numlines || localnames.length != numlines) error = 1;
		if (error == 1) {
			names = "Pilot\nPilot\nPilot\nPilot\nPilot\nPilot\nPilot";
			scores = "10000\n9000\n8000\n7000\n6000\n5000\n4000";
			localnames = names.split("\n");
			lscores = scores.split("\n");
		}
		
		localscores = new int[numlines];
		for (i = 0; i < numlines; i ++) {
			localscores[i] = Integer.parseInt(lscores[i]);
			// The loop does not stop at a match, so the last row equal to score wins; with the
			// default table and a score of 8000, CurrentPos becomes 3.
			if (localscores[i] == score) CurrentPos = i + 1;
		}
		
		for (i = 0; i < numlines; i ++) {
			pos[i] = i + 1;
			name[i] = localnames[i];
			times[i] = localscores[i];
		}
		totalResults = numlines;
	}
	
	/**
	 * Inserts score under sname into the stored local table and saves it when it ranks; the
	 * display arrays, new_hs and the highlighted row are left alone.
	 */
	void SetLocalScores(String sname, int score) {
		
		CurrentPos = 0;

		int i, j, changed, error = 0;

		String names = Prefs.LoadString("HS_names_" + level + "_" + difficulty);
		String scores = Prefs.LoadString("HS_scores_" + level + "_" + difficulty);
		if (names == null || names == "" || scores == null || scores == "") error = 1;
		localnames = names.split("\n");
		String[] lscores = scores.split("\n");
		if (lscores.length != numlines || localnames.length != numlines) error = 1;
		if (error == 1) {
			names = "Pilot\nPilot\nPilot\nPilot\nPilot\nPilot\nPilot";
			scores = "10000\n9000\n8000\n7000\n6000\n5000\n4000";
			localnames = names.split("\n");
			lscores = scores.split("\n");
		}
		
		localscores = new int[numlines];
		for (i = 0; i < numlines; i ++) {
			localscores[i] = Integer.parseInt(lscores[i]);
		}
		
		changed = 0;
		// The strict comparison places a new score below any equal one. With the default table and
		// a score of 8500, i stops at 2, rows 2 to 5 move down one, 4000 falls off and 8500 takes
		// row index 2.
		for (i = 0; i < numlines; i ++)
			if (localscores[i] < score) {
				for (j = numlines - 1; j > i; j--) {
					localscores[j] = localscores[j - 1];
					localnames[j] = localnames[j - 1];
				}
				localscores[i] = score;
				localnames[i] = sname;
				changed = 1;
				break;
			}

		
		// Both lists are written back newline-joined in the same order, so a later load pairs each
		// name with its score by index.
		if (changed == 1) {
			String join = "";
			for (i = 0; i < numlines; i++) {
				if (i > 0) join = join + "\n";
				join = join + localnames[i];
			}
			Prefs.SaveString("HS_names_" + level + "_" + difficulty, join);
			join = "";
			for (i = 0; i < numlines; i++) {
				if (i > 0) join = join + "\n";
				join = join + localscores[i];
			}
			Prefs.SaveString("HS_scores_" + level + "_" + difficulty, join);
		}
		
	}
	
	/**
	 * Uses the same insertion as SetLocalScores, but also records the player's 1-based row and
	 * new_hs and copies the table into the display arrays so DisplayScores can show it.
	 */
	void AddLocalScore(String sname, int score) {
		
		new_hs = 0;
		CurrentPos = 0;

		int i, j, changed, error = 0;

		String names = Prefs.LoadString("HS_names_" + level + "_" + difficulty);
		String scores = Prefs.LoadString("HS_scores_" + level + "_" + difficulty);
		if (names == null || names == "" || scores == null || scores == "") error = 1;
		localnames = names.split("\n");
		String[] lscores = scores.split("\n");
		if (lscores.length != numlines || localnames.length != numlines) error = 1;
		if (error == 1) {
			names = "Pilot\nPilot\nPilot\nPilot\nPilot\nPilot\nPilot";
			scores = "10000\n9000\n8000\n7000\n6000\n5000\n4000";
			localnames = names.split("\n");
			lscores = scores.split("\n");
		}
		
		localscores = new int[numlines];
		for (i = 0; i < numlines; i ++) {
			localscores[i] = Integer.parseInt(lscores[i]);
		}
		
		changed = 0;
		for (i = 0; i < numlines; i ++)
			if (localscores[i] < score) {
				for (j = numlines - 1; j > i; j--) {
					localscores[j] = localscores[j - 1];
					localnames[j] = localnames[j - 1];
				}
				localscores[i] = score;
				localnames[i] = sname;
				changed = 1;
				CurrentPos = i + 1;
				new_hs = 1;
				break;
			}

		// Marks the Comm request as finished so that Proc in MODE_WAIT_SGS no longer treats it as
		// pending.
		comm.isPending = 0;
		
		for (i = 0; i < numlines; i ++) {
			pos[i] = i + 1;
			name[i] = localnames[i];
			times[i] = localscores[i];
		}
		
		if (changed == 1) {
			String join = "";
			for (i = 0; i < numlines; i++) {
				if (i > 0) join = join + "\n";
				join = join + localnames[i];
			}
			Prefs.SaveString("HS_names_" + level + "_" + difficulty, join);
			join = "";
			for (i = 0; i < numlines; i++) {
				if (i > 0) join = join + "\n";
				join = join + localscores[i];
			}
			Prefs.SaveString("HS_scores_" + level + "_" + difficulty, join);
		}
		
		totalResults = numlines;
		
	}
	
	/**
	 * Builds and sends a hiscore.php request and starts waiting; only SCO and RET produce a URL.
	 * Commands are compared with ==, so callers must pass the same string literals used here.
	 */
	public void SendReq(String command, int time, int score, int level, int difficulty)
	{
		totalResults = 0;
		IDrank = 0;
		TOTrank = 0;
		SCOrank = 0;
		
		String request = "";
		new_hs = -1;
		if (command == "SCO") {
			// Store the score in the local table too
			SetLocalScores(Global.playerName, score);
		}
		
		// The score is sent as enc, which is the score times 3571 XORed with a fixed constant, not
		// as the plain number.
		int enc = score * 3571; enc = enc ^ 0xb8ac93;
		
		if (command == "SCO") request = "http://" + Comm.HighScore_IP + "/hiscore.php?COM=" + command + "&NAM="+ Comm.Encode(Global.playerName)+"&SCR="+enc+"&LEV="+level+"&DIF="+difficulty + "&ID=" + Global.ID + "&PHN=" + Global.phone + "&PYD=" + Global.paid + "&VER=" + Global.VERSION;
		else if (command == "RET") request = "http://" + Comm.HighScore_IP + "/hiscore.php?COM=" + command + "&LEV="+level+"&DIF="+difficulty + "&ID=" + Global.ID + "&PHN=" + Global.phone + "&PYD=" + Global.paid + "&VER=" + Global.VERSION;
		comm.sendData(request);
		// Proc falls back to the error display if the reply has not arrived 7000 gametime units
		// from now.
		commTimeout = Global.gametime + 7000;
		
		mode = MODE_WAIT_SGS;
		flashnum = -1;
		
		return;
	}

	public void Proc()
	{

		// Nothing is polled or flashed while the table is hidden.
		if (active == 0) return;

		switch (mode)
		{
		case MODE_WAIT_SGS:
			// Without ShowScores nothing is checked, not even the timeout, so a late ShowScores
			// after the deadline errors at once if the request is still pending.
			if (showscore != 0) {
				if (comm.isPending == 0) {
					if (comm.result == 1) {
						// A completed reply that fails to parse, like a failed request (result
						// other than 1), falls back to the local table through
						// DisplayError_thread.
						if (ParseScores(comm.returnText) != 0) {
							DisplayError_thread();
						}
						else {
							DisplayScores_thread();
						}
					}
					else
						DisplayError_thread();
				}
				else { // Still contacting server
					if (commTimeout < Global.gametime) {
						Log.d("w", "HSPROC: COMM TIMEOUT");
						DisplayError_thread();
					}
				}
			}
			break;
		case MODE_DISPLAYING:
			// Flash the player's row in random colours
			if ((CurrentPos > 0) && (CurrentPos <= numlines)){
				// Math.random gives a value below 0x00FFFFFF, and subtracting 0x01000000 sets the
				// top byte to 0xFF in two's complement, so 0x00123456 becomes the opaque colour
				// 0xFF123456.
				int colour = (int) (Math.random() * 0x00FFFFFF) - 0x01000000;		
				systext_pos[CurrentPos - 1].setColour_thread(colour);
				systext_name[CurrentPos - 1].setColour_thread(colour);
				systext_time[CurrentPos - 1].setColour_thread(colour);
			}
			break;
		}
	}
	
	/**
	 * Parses a reply of the form [resF|ID|TOT|SCO] followed by entries split by '=', each one
	 * attr:pos:name:time. It returns 0 on success and 1 on a format error. For
	 * [res1|3|120|5]1:1:P1:5000=0:2:P2:4000 it sets IDrank 3, TOTrank 120, SCOrank 5, new_hs 1 and
	 * two results, and sets CurrentPos to 1 because the first entry's attr is 1.
	 */
	public int ParseScores(String reply)
	{
		flashnum = -1;

		if (reply == null) return 1;
		if (reply.length() < 6) return 1;
		if (reply.substring(0, 4).compareTo("[res") != 0) return 1;
		int p1 = reply.indexOf('|');
		int p2 = reply.indexOf('|', p1 + 1);
		int p3 = reply.indexOf('|', p2 + 1);
		int p4 = reply.indexOf(']');

		String stra = reply.substring(p1 + 1, p2);
		if (stra != null) { if (stra.length() > 0) IDrank = Integer.parseInt(stra); }
		
		stra = reply.substring(p2 + 1, p3);
		if (stra != null) { if (stra.length() > 0) TOTrank = Integer.parseInt(stra); }
		
		stra = reply.substring(p3 + 1, p4);
		if (stra != null) { if (stra.length() > 0) SCOrank = Integer.parseInt(stra); }
		
		int endintro = reply.indexOf(']') + 1;
		String text = reply.substring(endintro, reply.length()); // Remove intro
		
		new_hs = 0;
		
		// An empty body is a valid reply with zero results, which DisplayScores shows as an
		// empty-table message.
		if (text.length() == 0) {
			totalResults = 0;
			return 0;
		}
		
		// The character after "[res" is the new high score flag.
		if (reply.substring(4,5).compareTo("1") == 0) new_hs = 1;
		if (!text.contains("=") && !text.contains(":")) return 1;
		
		String[] scarray;
		String[] arr;
		int len, i;
		
		// Entries are separated by '=', fields within an entry by ':'
		if (text.length() >= 4) {
			scarray = text.split("=");
			len = scarray.length;
			// Entries beyond numlines are ignored.
			if (len > numlines) len = numlines;
			totalResults = 0;
			for (i = 0; i < len; i++) {
				if (!scarray[i].contains(":")) return 1;
				arr = scarray[i].split(":");
				if (arr.length != 4) return 1;
				attrs[i] = Integer.parseInt(arr[0]);
				// Attr 1 marks the player's own entry, which Proc flashes.
				if (attrs[i] == 1) {
					flashnum = i;
					CurrentPos = i + 1;
				}
				pos[i] = Integer.parseInt(arr[1]);
				name[i] = Comm.Decode(arr[2]);
				times[i] = Integer.parseInt(arr[3]);
			}
			totalResults = len;
			return 0;
		}
		return 1;
	}

	public void Hide()
	{
		// Turns the deadline into the time remaining, so the wait is paused while hidden and Show
		// converts it back; calls must alternate Hide then Show, or the deadline shifts twice.
		commTimeout -= Global.gametime;
		if(scores_displayed == 1) {
			titletext.Hide();
			int i;
			int num = numlines;
			if (totalResults < num) num = totalResults;
			if (systext_blank != null) systext_blank.Hide();
			if (systext_rank != null) systext_rank.Hide();
			for (i = 0; i < num; i++) {
				systext_pos[i].Hide();
				systext_name[i].Hide();
				systext_time[i].Hide();
			}
		}
		active = 0;
	}
	
	public void Show()
	{
		// Adds the remainder saved by Hide to the current game time, so a 3000-unit remainder
		// resumes as gametime + 3000.
		commTimeout = Global.gametime + commTimeout;
		if(scores_displayed == 1) {
			titletext.Show();
			int i;
			int num = numlines;
			if (totalResults < num) num = totalResults;
			if (systext_blank != null) systext_blank.Show();
			if (systext_rank != null) systext_rank.Show();
			for (i = 0; i < num; i++) {
				systext_pos[i].Show();
				systext_name[i].Show();
				systext_time[i].Show();
			}
		}
		active = 1;
	}

	/**
	 * Runs Destroy on Global.UIHandler's thread, the same thread on which DisplayScores creates
	 * the views.
	 */
	public void Destroy_thread() {
		Runnable addUIView = new Runnable() {
			public void run() {
				Destroy();
			}
		};
		Global.UIHandler.post(addUIView);
	}

	public void Destroy()
	{
		// Leaving MODE_WAIT_SGS stops Proc from polling the request and posting a display after
		// the table is gone.
		if(mode == MODE_WAIT_SGS)
			mode = 0;
		
		if(scores_displayed == 1) {
			titletext.Destroy();
			int i;
			int num = numlines;
			if (totalResults < num) num = totalResults;
			if (systext_blank != null) { systext_blank.Destroy(); systext_blank = null; }
			if (systext_rank != null) { systext_rank.Destroy(); systext_rank = null; }
			for (i = 0; i < num; i++) {
				systext_pos[i].Destroy();
				systext_name[i].Destroy();
				systext_time[i].Destroy();
			}
		}
		scores_displayed = 0;
	}

	/**
	 * mode is cleared before posting so later Proc calls do not post the display again while it
	 * waits in the queue.
	 */
	public void DisplayScores_thread() {
		mode = 0;
		Runnable addUIView = new Runnable() {
			public void run() {
				DisplayScores();
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	public void DisplayScores()
	{
		
		// While the options menu is open nothing is built and mode becomes MODE_NOT_DISPLAYING,
		// which Proc ignores.
		if(Global.gameWorld.optionsmenu.active != 1) {
			
		
			int world = 1;
			// DisplayError sets MODE_ERRORING before calling here, which switches to the local
			// table and the local title and colours.
			if (mode == MODE_ERRORING) {
				world = 0;
				PrepareLocalScores();
			}
			
			int i;

			String text = "Level " + level;
			if (difficulty == 1) text += " [Easy]";
			if (difficulty == 2) text += " [Normal]";
			if (difficulty == 3) text += " [Hard]";
			if (difficulty == 4) text += " [Insane]";
			if (difficulty == 5) text += " [Reverse]";
			if (type == MENU) text += " best";
			
			if (world == 0) text += " local scores:";
			else text += " world scores:";			
			
			scores_displayed = 1;

			RelativeLayout.LayoutParams params;		

			// Display title
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// View id 400 is the title. Row i uses id 400 + 3(i + 1) for the position, +1 for the
			// name and +2 for the score, and each row sits below 400 + 3i, the previous row's
			// position view, so row 0 sits under the title.
			params.addRule(RelativeLayout.BELOW, 100);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = y;
			params.bottomMargin = 5;

			int col = 0xFFFF33FF;
			if (world == 1) col = 0xDD11DD11;
			titletext = new SysText(400, x, y, font_width, font_height,
					col,
					text, params);

			// Only show as many rows as there are results
			int num = numlines;
			// Hide, Show and Destroy use the same min(numlines, totalResults) count, so
			// totalResults must not change while the rows exist.
			if (totalResults < num) num = totalResults;
			
			if (num == 0) {
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, 400);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.leftMargin = 30;
				systext_blank = new SysText(401, x, y + (1)*line_height + 5,
						font_width, font_height, -56832 + (255-(numlines-1)*17),
						"[Score table has no results yet!]", params);	
			}
			
			for (i = 0; i < num; i++) {
				// Display position			
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, 400 + 3*i);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.leftMargin = 30;
				if (i != num - 1) params.bottomMargin = -5;			

				// With numlines 7, local rows fade from 0xFFFF2299 at row 0 to 0xFF9922FF at row
				// 6; world rows start at 0xFF33BB11, with red rising by 0x11 per row.
				col = 0xFF000000 + (0x00FF0000 - i*0x00110000) + 0x00002200 + (255 - (numlines - i - 1)*17);
				if (world == 1) col = 0xFF000000 + (0x00330000 + i*0x00110000) + 0x0000BB00 + 17;				
				
				
				systext_pos[i] = new SysText(400 + 3*(i+1),
						x, y + (i+1)*line_height + 5,
						font_width, font_height, col, "" + pos[i], params);
			
				// Display name			
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			
				params.addRule(RelativeLayout.BELOW, 400 + 3*i);
				params.leftMargin = 60;
				if (i != num - 1) params.bottomMargin = -5;
			
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				
				systext_name[i] = new SysText(400 + 3*(i+1) + 1,
						x + 30, y + (i+1)*line_height + 5,
						font_width, font_height, col, name[i], params);
				
				String timestring = "" + times[i];
					
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			
				params.addRule(RelativeLayout.BELOW, 400 + 3*i);
				params.rightMargin = 30;
				if (i != num - 1) params.bottomMargin = -5;
			
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
												
				systext_time[i] = new SysText(400 + 3*(i+1) + 2,
						x + 230, y + (i+1)*line_height + 5,
						font_width, font_height, col, timestring, params);
			}
			
			// Display ranking information
			if (type == MENU && world == 1) {				
				// When IDrank is 0 and the total is positive, only the total number of rankings is
				// shown; otherwise the player's rank is shown out of the total.
				if (num > 0 && TOTrank > 0 && IDrank <= TOTrank) {								
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Placed below the last row's position view.
					params.addRule(RelativeLayout.BELOW, 400 + num*3);
					params.leftMargin = 0;
					params.topMargin = 8;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					
					if (IDrank == 0) {
						String str = "Total rankings: " + TOTrank;
						systext_rank = new SysText(400 + 3*(num+1) + 1,
								x + 30, y + (num+1)*line_height + 5,
								font_width, font_height, 0xFFAAAA33, str, params);					
					}
					else {
						String str = "World rank: " + IDrank + " / " + TOTrank;
						systext_rank = new SysText(400 + 3*(num+1) + 1,
							x + 30, y + (num+1)*line_height + 5,
							font_width, font_height, 0xFFAAAA33, str, params);					
					}
					
				}
			} else
			if (type == ENDLEV && num > 0 && TOTrank > 0 && IDrank > 0 && IDrank <= TOTrank && world == 1) {				
				String str = "";
				if (IDrank > 0) str = str + "\nPlayer best rank: " + IDrank;
				
				params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, 400 + num*3);
				if (num < 7) params.topMargin = -16;
				else params.topMargin = -20;
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				systext_rank = new SysText(400 + 3*(num+1) + 1,
						x + 30, y + (num+1)*line_height + 5,
						font_width, font_height, 0xDD11DD11, str, params);					
								
			}
			
			// From here Proc flashes the row at CurrentPos.
			mode = MODE_DISPLAYING;

			
		}
		else mode = MODE_NOT_DISPLAYING; // Options active
	}
	
	/**
	 * Local fallback, used when the server cannot be reached or its reply fails to parse.
	 */
	public void DisplayError() {
		mode = MODE_ERRORING;
		DisplayScores();
	}
	
	public void DisplayError_thread() {
		// mode is cleared for the same reason as in DisplayScores_thread; DisplayError sets
		// MODE_ERRORING once it runs on the UI thread.
		mode = 0;
		Runnable addUIView = new Runnable() {
			public void run() {
				DisplayError();
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
}
