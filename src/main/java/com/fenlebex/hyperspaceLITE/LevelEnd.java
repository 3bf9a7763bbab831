/*
 * Runs the end-of-level sequence as a state machine that Proc moves forward on each call by
 * comparing Global.gametime with the constructor's start time. The constructor freezes the time
 * clock and enters the final score, time bonus included, into a new high score table. Proc then
 * drains the frozen time into the displayed score in ticks of up to 200 and unlocks the next
 * level. It then shows the table and the rank or new-highscore signs, and four seconds later calls
 * End. End chooses the next level, the next difficulty or a closing dialogue, saves progress and
 * posts any dialogue to the UI thread.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class LevelEnd 	{
	int levnum;
	final int DELAY_ROLL_FINISH = 800;	// no of ms to wait after "RACE_FINISHED" sign appears before rolling off the numbers
	long starttime;
	Sprite2DElement ranksprite;
	long endtime;
	Sign sign;
	Sign unlocked_level_sign;
	Sign new_highscore_sign; // "new highscore" sign
	Sign rank_sign; // ranking position sign
	Text numbersprite;
	long highscore_starttime;
	/**
	 * highscore_state is 0 before the table is shown, 1 while it waits 500 ms, and 2 once the
	 * table's result has been read.
	 */
	int highscore_state;
	/**
	 * Set to 1 while the table has not yet decided whether the score is a new highscore (new_hs ==
	 * -1); Proc checks it again on every call.
	 */
	int waiting_hs;
	int countdown_mode;
	int enddemo; // sets to 1 if completing final demo level
	long countdown_length; // length of time taken to roll down time clock
	/**
	 * Steps 0 to 4: wait, countdown, unlock check, show table, done.
	 */
	int state = 0;
	int keepPlaying = 0;
	int active;
	
	public LevelEnd(int levnum)
	{
		// stop any looping sounds
		Audio.StopLoops();
		// play the race finish sound
		Audio.Play(Audio.RACE_FINISH);
		// report level completion
		Comm.EndLev(levnum, Global.difficulty);
		
		// adjust the ball's speed limits
		Global.gameWorld.ball.MAX_YSPEED = Global.gameWorld.ball.MAX_YSPEED / 2;
		Global.gameWorld.ball.MIN_YSPEED = Global.gameWorld.ball.MIN_YSPEED * 2;

		Clock.StopFPSCount();
		enddemo = 0;
		sign = new Sign(Sign.SIGN_LEVELCOMPLETE, 0);
		this.levnum = levnum;
		endtime = Global.gametime + 12000;
		starttime = Global.gametime;
		
		active = 1;
		highscore_starttime = 0;
		unlocked_level_sign = null;
		new_highscore_sign = null;
		highscore_state = 0;
		state = 0;
		// Freezing first keeps the time left fixed, so the bonus sum below and Proc's countdown
		// start from the same value.
		Global.gameWorld.timeClock.FreezeTimeLeft();

		// update the high scores table
		Global.hstable = new HighScoreTable(20, 5, 200, 160, 7, Global.level, Global.difficulty, 1);
		// sum bonus time left
		int extrascore = 0;
		// Each whole 200 of time left counts as 200 points, and the remainder r adds
		// GetTimeTickPercent(r/2). With 650 left, the bonus is 600 plus GetTimeTickPercent(25),
		// and the table gets this total before the countdown shows it.
		int timeleft = Global.gameWorld.timeClock.GetFrozenTimeLeft();
		while(timeleft >= 200) {
			timeleft -= 200;
			extrascore += 200;
		}
		if (timeleft > 0) extrascore += (Global.gameWorld.score.GetTimeTickPercent(timeleft/2));
		Global.hstable.AddScore(Global.gameWorld.timeClock.GetFrozenTimeLeft(), Global.gameWorld.score.score + extrascore );
		
		countdown_mode = 0;
		countdown_length = 0; // contains no of ms taken to run down time clock
	}

	public void Proc()
	{
		// Once Destroy sets active to 0, further calls do nothing.
		if (active == 0) return;
				
		// delay a moment then roll the numbers off the clock 
		if ( Global.gametime > starttime+DELAY_ROLL_FINISH && state == 0 ){
			Global.gameWorld.inAction = 0;
			countdown_mode = 1;
			Audio.PlayLoop(Audio.SCORE_COUNTUP);
			// Holds the countdown's start time for now; it becomes a duration when the clock
			// reaches zero.
			countdown_length = Global.gametime;
			state++;
		}
		// roll the numbers off the clock
		if (countdown_mode == 1) {
			// Each call removes at most 200 from the frozen time and clamps the last tick to what
			// remains. So 650 drains as 200, 200, 200, 50, and then a call that finds 0 ends the
			// countdown.
			int units = 200;
			int time = Global.gameWorld.timeClock.GetFrozenTimeLeft();
			if ( time < units ) {
				units = time;
			}
			Global.gameWorld.timeClock.AddFrozenTime(-units);
			Global.gameWorld.timeClock.setTimeDisplay(Global.gameWorld.timeClock.GetFrozenTimeLeft());
			// create floating numbers for the score going up
			if (units > 0) {
				// Whole ticks go through the score's TIME_BONUS_TICK event; a partial tick adds
				// the same percentage the constructor used for the remainder.
				if (units == 200) {
					Global.gameWorld.score.Event(Score.TIME_BONUS_TICK);				
				} else 
					Global.gameWorld.score.Add(Global.gameWorld.score.GetTimeTickPercent(units/2));
			} else {
				Audio.StopLoop(Audio.SCORE_COUNTUP);
				countdown_mode = 0;
				// Converted to elapsed ms, so the unlock step waits 200 ms beyond however long the
				// countdown ran.
				countdown_length = Global.gametime - countdown_length;
				state++;
			}			
		}
		
		//check if the level should be unlocked
		if ( state == 2 &&  Global.gametime > starttime+DELAY_ROLL_FINISH + 200 + countdown_length ){
			// Unlocks only when the current level is past the best recorded for this difficulty,
			// so replaying an earlier level unlocks nothing.
			if (Global.levels_done[Global.difficulty] < Global.level) {
				// unlock the next level
				Audio.Play(Audio.NEW_LEVEL_UNLOCKED);				
				unlocked_level_sign = new Sign(Sign.SIGN_UNLOCKED_NEW_LEVEL, levnum);
				// save the new unlocked level in the preferences
				Global.levels_done[Global.difficulty] = Global.level;
				// All six difficulty slots are saved, as comma separated values.
				Prefs.SaveString("levels_done", Global.levels_done[0]+","+Global.levels_done[1]+","+Global.levels_done[2]+","+Global.levels_done[3]+","+Global.levels_done[4]+","+Global.levels_done[5]);			
			}
			state++;
		}			

		// if appropriate show highscore table
		if ( Global.gametime > starttime+DELAY_ROLL_FINISH + 500 && state == 3){
			state++;
			Global.gameWorld.timeClock.Hide();
			Global.hstable.ShowScores();
			highscore_starttime = Global.gametime;
			highscore_state = 1;
		}
		if ( highscore_starttime != 0 && highscore_state == 1 ){
			// The table's result is read 500 ms after it appears. new_hs of -1 means not yet
			// decided and 1 means a new highscore. A positive SCOrank replaces the level-complete
			// sign with a rank sign, but only once new_hs is decided.
			if ((Global.gametime - highscore_starttime) > 500) {
				waiting_hs = 0;
				if ((Global.hstable.new_hs != -1)) {
					if ((Global.hstable.SCOrank > 0)) {						
						if (sign != null) { if (sign.active == 1) sign.End(); sign=null;}
						rank_sign = new Sign(Sign.SIGN_RANK, Global.hstable.SCOrank);
					}
				}
				if ((Global.hstable.new_hs == 1)) {
					new_highscore_sign = new Sign(Sign.SIGN_NEW_HIGHSCORE, levnum);
					Audio.Play(Audio.NEW_HIGHSCORE);
				} else if ((Global.hstable.new_hs == -1)) {
					waiting_hs = 1;
				}				
				highscore_state++;
			}
		}
		// Keeps checking until new_hs turns 0 or 1, then shows the rank sign that the earlier
		// check held back.
		if ( highscore_state == 2 && waiting_hs == 1){
			if (Global.hstable.new_hs == 0) { 
				waiting_hs = 0; 
			} else if (Global.hstable.new_hs == 1) {
				new_highscore_sign = new Sign(Sign.SIGN_NEW_HIGHSCORE, levnum);
				Audio.Play(Audio.NEW_HIGHSCORE);
				waiting_hs = 0;
			}
			if (( waiting_hs == 0 )&&(Global.hstable.SCOrank > 0)) {
				if (sign != null) { if (sign.active == 1) sign.End(); sign=null;}
				rank_sign = new Sign(Sign.SIGN_RANK, Global.hstable.SCOrank);
			}
			
		}
		// The table stays up for 4000 ms from when it was shown, whatever state the checks above
		// have reached.
		if (( highscore_starttime != 0 )&&(Global.gametime - highscore_starttime > 4000 )) {
			End(); // move to next level or end game
		}
	}

	public void End()
	{
		// Destroy runs first, so the signs are ended and Proc stops before the next level or
		// dialogue starts.
		Destroy();
		// if the last demo level was beaten show a dialogue and end
		Global.GL_Render = 0;
		// Beating the demo's last level ends the run with a dialogue instead of moving on.
		if (Global.level == Global.lastDemoLevel) {
			enddemo = 1;
			String message = "Excellent! You have beaten the demo levels of Hyperspace. \n"+
							"To download the full game click \"download\".";
			if (Global.difficulty != 1) {
			} 
			showDemoOverDialogue(message);
		} else {
			// move to the next level, or difficulty
			Global.level++;
			// Past the last level, difficulties 1 to 4 move up one and restart at level 1; for
			// example, finishing on difficulty 2 saves level 1 on difficulty 3. Difficulty 5 stays
			// as it is and restarts at level 1.
			if ( Global.level > Global.NUM_LEVELS ) {
				String message = "";
				if (Global.difficulty == 1) message = "You have completed the game in Easy mode!\n\n"+
						"Can you manage \"Normal\" mode?";
				if (Global.difficulty == 2) message = "You have completed the game in Normal mode!\n\n"+
						"You have unlocked Reverse mode!";
				if (Global.difficulty == 3) message = "You have completed the game in Hard mode!\n\n"+
						"You have unlocked Insane mode!";
				if (Global.difficulty == 4) message = "Well done you have beaten the game in Insane mode!!!\n\n"+
				"You truly are a champion! Have you tried Reverse mode?\n\n"+
				"Look out for more Nimbusoft games coming soon!";		
				if (Global.difficulty == 5) message = "Well done you have completed Reverse mode!!\n\n"+
				"Can you handle Insane mode?\n\n";
				if (Global.difficulty <= 4) {
					Global.level = 1;
					Global.difficulty++;
					keepPlaying = 0;
				} else 	{
					keepPlaying = 0;
					Global.level = 1;
				}
				// Progress is saved before the dialogue, so it is kept whichever button is
				// pressed.
				Prefs.SaveString("level", ""+Global.level);
				Prefs.SaveString("difficulty", ""+Global.difficulty);
				showCompletedDialogue(message);
			} else {
				Prefs.SaveString("level", ""+Global.level);
				Prefs.SaveString("difficulty", ""+Global.difficulty);
				// Loads the next board; the transition is skipped while the main or options menu
				// is open.
				Global.gameWorld.gameBoard.Load(Global.level);
				if ( (Global.gameWorld.menu.active != 1) && (Global.gameWorld.optionsmenu.active != 1) )
					Transition.start(Transition.NEXT_LEVEL);
				Global.stopback = 1;
			}
		}
	}

	public void Destroy()
	{
		if ( ranksprite != null ) { ranksprite.destroy(); ranksprite = null; }
		if (unlocked_level_sign != null) unlocked_level_sign.End();
		if (new_highscore_sign != null) new_highscore_sign.End();
		if (rank_sign != null) rank_sign.End();
		if (sign != null) { if (sign.active == 1) sign.End(); sign=null;}
		active = 0;
	}
	public void showDemoOverDialogue(final String message)
	{
    	// The dialogue is built inside a Runnable posted to UIHandler, so it is created on the UI
    	// thread rather than by the caller.
    	Runnable addUIView = new Runnable() {
            public void run() {
            	new AlertDialog.Builder(Global.context)
        		.setTitle("Congrats")
        		.setMessage(message)
        		.setOnCancelListener(new DialogInterface.OnCancelListener() {															 
					// Every path, cancel included, ends the game and returns to the menu.
					public void onCancel(DialogInterface dialog) {
						Global.gameWorld.endGame();
						Global.gameWorld.menu.activate();
					}
				})
        		.setNegativeButton("Not now thanks", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int whichButton) {
        				Global.gameWorld.endGame();
        				Global.gameWorld.menu.activate();
        			}
        		})
        		.setPositiveButton("Download", new DialogInterface.OnClickListener() {
	        		 public void onClick(DialogInterface dialog, int whichButton) {
	     				// Download also calls Comm.Buy and opens the store search with an
	     				// ACTION_VIEW intent before returning to the menu.
	     				Comm.Buy();
	     				// bring up market
	    				Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:Nimbusoft"));
	    				Global.mainActivity.startActivity(inte);
						Global.gameWorld.endGame();
						Global.gameWorld.menu.activate();
	        		 }
        		})
        		.show();
            }
       };
       Global.UIHandler.post(addUIView);
	}

	public void showCompletedDialogue(final String message)
	{
    	Runnable addUIView = new Runnable() {
            public void run() {
            	new AlertDialog.Builder(Global.context)
        		.setTitle("Well done!!")
        		.setMessage(message)
        		.setOnCancelListener(new DialogInterface.OnCancelListener() {															 
					// Cancel acts like OK with keepPlaying not equal to 1: the game ends and mGrid
					// reloads at the level End saved.
					public void onCancel(DialogInterface dialog) {
						Global.gameWorld.endGame();
						Global.gameWorld.menu.activate();
				        Global.gameWorld.mGrid.Load(Global.level);
					}
				})
        		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	        		 public void onClick(DialogInterface dialog, int whichButton) {
	        			 // With keepPlaying at 1, play carries on at the saved level through the
	        			 // next-level transition.
	        			 if (keepPlaying == 1) {
					        	Global.gameWorld.gameBoard.Load(Global.level);
								Transition.start(Transition.NEXT_LEVEL);
	        			 } else {
							Global.gameWorld.endGame();
							Global.gameWorld.menu.activate();
					        Global.gameWorld.mGrid.Load(Global.level);
	        			 }
	        		 }
        		})
        		.show();
           }
       };
       Global.UIHandler.post(addUIView);
	}
}
