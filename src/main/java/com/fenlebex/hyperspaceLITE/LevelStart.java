/*
 * Runs the level intro as a state machine that Proc moves forward by comparing Global.gametime
 * with starttime. At 1 s it shows the level sign and any reverse or jump description, then up to
 * two level popups on the UI thread, then a get-ready sign. At 3.5 s it sets starts and plays the
 * go sound, then hands over to StartAction. While a popup is open the sequence waits; the popup's
 * callbacks run on the UI thread and write state and starttime, which are volatile.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class LevelStart 	{
	int levnum;
	volatile long starttime;
	long endtime;
	Sign sign;
	Sign sign2;
	Sign descsign;
	volatile int state = 0;
	int active;

	public LevelStart(int levnum)
	{
		this.levnum = levnum;
		// starts stays 0 until the go signal at 3500 ms.
		Global.gameWorld.starts = 0;
		starttime = Global.gametime;
		active = 1;
		sign2 = null;
		sign = null;
		descsign = null;
		Comm.StartLev(levnum, Global.difficulty);
	}

	public void Proc()
	{
		if (active == 0) return;

		if ( Global.gametime > starttime+1000 && state == 0 ){
			sign = new Sign(Sign.SIGN_NEWLEVEL, levnum);
			// The reverse description is never shown on difficulty 5.
			if (((LevelData.lev[levnum].flags & LevelData.FLAGS_REVERSE) > 0)&&(Global.difficulty != 5)) {
				descsign = new Sign(Sign.SIGN_REVERSELEVEL, levnum);
			} else if ((LevelData.lev[levnum].flags & LevelData.FLAGS_JUMP) > 0) {
				descsign = new Sign(Sign.SIGN_JUMPLEVEL, levnum);
			}
			state++;
		}
		if ( Global.gametime > starttime+2000 && state == 1 ) {
			// state is 2 while the popup is open, and no branch handles 2, so the intro pauses
			// until a callback sets it to 3.
			state++;
			// A popup shows while this level's counter is below 2, and the counter rises once per
			// intro, so each popup appears on the first two starts only.
			if (( LevelData.lev[levnum].popup != null )&&(Global.levelpopup[Global.level-1] < 2)) {
			Runnable addUIView = new Runnable() {
                public void run() {
                	new AlertDialog.Builder(Global.context)
            		 .setTitle("Level "+Global.level)
            		 .setMessage(LevelData.lev[levnum].popup)
        			 .setOnCancelListener(new DialogInterface.OnCancelListener() {															 
						public void onClick(DialogInterface dialog, int whichButton) {
							starttime = Global.gametime - 1000;
							state++;
						}
						public void onCancel(DialogInterface dialog) {
							starttime = Global.gametime - 1000;
							state++;
						}
					})
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Setting starttime 1000 ms back makes the next step fire 500 ms after
							// dismissal, because state 3 waits for starttime+1500.
							starttime = Global.gametime - 1000;
							state++;
							}
					})
					.show();
                }
			};
			Global.UIHandler.post(addUIView);
		  } else {
			  // Without a popup, starttime is unchanged, so the next step's time test already
			  // holds and it runs in this same call.
			  state++;
		  }
		}
		// second popup message
		if ( Global.gametime > starttime+1500 && state == 3 ) {
			state++;
			if (( LevelData.lev[levnum].popup2 != null )&&(Global.levelpopup[Global.level-1] < 2)) {
			Runnable addUIView = new Runnable() {
                public void run() {
                	new AlertDialog.Builder(Global.context)
            		 .setTitle("Level "+Global.level)
            		 .setMessage(LevelData.lev[levnum].popup2)
        			 .setOnCancelListener(new DialogInterface.OnCancelListener() {															 
						public void onCancel(DialogInterface dialog) {
							starttime = Global.gametime - 1000;
							state++;
						}
					})
					.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Setting starttime 1000 ms back means the get-ready step at
							// starttime+2000 follows one second after dismissal.
							starttime = Global.gametime - 1000;
							state++;
							}
					})
					.show();
                }
			};
			Global.UIHandler.post(addUIView);
		  } else {
			  state++;
		  }
		}
		if ( Global.gametime > starttime+2000 && state == 5 ) {
			// The counter is raised and saved once per intro, stopping at 2.
			if (Global.levelpopup[Global.level-1] < 2) {
				Global.levelpopup[Global.level-1]++;
				Prefs.SaveLevelPopups();
			}
			sign2 = new Sign(Sign.SIGN_GETREADY, levnum);
			state++;
		}
		// At 3500 ms the race starts and every intro sign is ended.
		if ( Global.gametime > starttime+3500 && state == 6 ) {
			state++;
			Global.gameWorld.starts = 1;
			Audio.Play(Audio.RACE_GO);
			if (sign2 != null) { if (sign2.active == 1) sign2.End(); sign2=null;}
			if (sign != null) { if (sign.active == 1) sign.End(); sign=null;}
			if (descsign != null) { if (descsign.active == 1) descsign.End(); descsign=null;}
		}
		// show "Score" text and numbers a short while before the main action starts
		if ( Global.gametime > starttime+3900 && state == 7 ) {
			Global.gameWorld.score.Reset();
			Global.gameWorld.score.Show();
			Clock.GetFrameCount();
			Clock.StartFPSCount();
			state++;
			End();
		}
	}

	public void End()
	{
		Destroy();
		Global.gameWorld.StartAction(); // start the game action
	}

	public void Destroy()
	{
		if (sign2 != null) { if (sign2.active == 1) sign2.End(); sign2=null;}
		if (sign != null) { if (sign.active == 1) sign.End(); sign=null;}
		if (descsign != null) { if (descsign.active == 1) descsign.End(); descsign=null;}
		active = 0;
	}
}
