/*
 * Loads the game's sound effects into a SoundManager, then plays them by handle at a per-sound
 * volume and tracks the looping count-up sound. init must run before any Play call; until then
 * sound is null and Play only logs. getVolume picks a base level for each handle, and the
 * two-argument Play scales that level by a master volume. Looping streams are remembered by their
 * IDs in loopID and countupID, and a delayed stop of the blue tile loop is driven by delay, which
 * Proc checks against Global.gametime.
 */
package com.fenlebex.hyperspaceLITE;

import android.media.AudioManager;
import android.util.Log;

public class Audio {
	
	static SoundManager sound=null;
	static int VOL_WHITEOUT=1000;
	
	static int WHITEOUT,BALL_BOUNCE,BALL_BOUNCE_SHORT,MENU_BEEP,TILE_GREEN,TILE_RED,TILE_PURPLE,TILE_YELLOW,MENU_CLICK,STAR_COLLECT,BALL_FALL,TILE_BLUE_IN,TILE_BLUE_LOOP,TILE_BLUE_OUT,RACE_GO,EXPLOSION2,SKULL_AMBIENT;
	static int SKULL_CAUGHT,TIME_LOW,SCORE_COUNTUP,OUT_OF_TIME,RACE_FINISH,NEW_HIGHSCORE,NEW_LEVEL_UNLOCKED,EXPLOSION1,EXPLOSION3;
	
	// Raw Sounds to be added to game
	final static int SND_WHITEOUT = R.raw.whoosht2;
	final static int SND_BALL_BOUNCE = R.raw.ball_bounce;
	final static int SND_BALL_BOUNCE_SHORT = R.raw.ball_bounce;
	final static int SND_TILE_GREEN = R.raw.tile_green;
	final static int SND_TILE_RED = R.raw.tile_red;
	final static int SND_TILE_PURPLE = R.raw.tile_purple;
	final static int SND_TILE_YELLOW = R.raw.tile_yellow;
	final static int SND_BALL_FALL = R.raw.ball_fall;
	final static int SND_MENU_CLICK = R.raw.menu_click;
	final static int SND_STAR_COLLECT = R.raw.star_collect;
	final static int SND_RACE_GO = R.raw.race_go;
	final static int SND_RACE_FINISH = R.raw.race_finish;
	final static int SND_SKULL_CAUGHT = R.raw.skull_caught;
	final static int SND_TILE_BLUE_IN = R.raw.tile_blue_in;
	final static int SND_TILE_BLUE_LOOP = R.raw.tile_blue_loop;
	final static int SND_TILE_BLUE_OUT = R.raw.tile_blue_out;
	final static int SND_NEW_HIGHSCORE = R.raw.new_highscore;
	final static int SND_NEW_LEVEL_UNLOCKED = R.raw.new_level_unlocked;
	final static int SND_TIME_LOW = R.raw.time_low;
	final static int SND_EXPLOSION1 = R.raw.explosion1;
	final static int SND_SCORE_COUNTUP = R.raw.score_countup;
	final static int SND_EXPLOSION2 = R.raw.explosion2;
	final static int SND_EXPLOSION3 = R.raw.explosion3;
	final static int SND_OUT_OF_TIME = R.raw.out_of_time;
	final static int SND_LEVEL_START = R.raw.level_start;
	
	/**
	 * Registers each raw resource and keeps the handle that addSound returns; Play and getVolume
	 * take these handles, not the SND_ resource IDs.
	 */
	static void init(){
		sound=new SoundManager();
		WHITEOUT=sound.addSound(SND_WHITEOUT);
		BALL_BOUNCE=sound.addSound(SND_BALL_BOUNCE);
		BALL_BOUNCE_SHORT=sound.addSound(SND_BALL_BOUNCE_SHORT);
		TILE_GREEN=sound.addSound(SND_TILE_GREEN);
		TILE_RED=sound.addSound(SND_TILE_RED);
		TILE_PURPLE=sound.addSound(SND_TILE_PURPLE);
		TILE_YELLOW=sound.addSound(SND_TILE_YELLOW);
		BALL_FALL=sound.addSound(SND_BALL_FALL);
		MENU_CLICK=sound.addSound(SND_MENU_CLICK);
		STAR_COLLECT=sound.addSound(SND_STAR_COLLECT);
		SKULL_CAUGHT=sound.addSound(SND_SKULL_CAUGHT);
		TILE_BLUE_IN=sound.addSound(SND_TILE_BLUE_IN);
		TILE_BLUE_LOOP=sound.addSound(SND_TILE_BLUE_LOOP);
		TILE_BLUE_OUT=sound.addSound(SND_TILE_BLUE_OUT);
		RACE_GO=sound.addSound(SND_RACE_GO);
		RACE_FINISH=sound.addSound(SND_RACE_FINISH);
		NEW_HIGHSCORE=sound.addSound(SND_NEW_HIGHSCORE);
		NEW_LEVEL_UNLOCKED=sound.addSound(SND_NEW_LEVEL_UNLOCKED);
		TIME_LOW=sound.addSound(SND_TIME_LOW);
		EXPLOSION1=sound.addSound(SND_EXPLOSION1);
		EXPLOSION2=sound.addSound(SND_EXPLOSION2);
		EXPLOSION3=sound.addSound(SND_EXPLOSION3);
		SCORE_COUNTUP=sound.addSound(SND_SCORE_COUNTUP);
		OUT_OF_TIME=sound.addSound(SND_OUT_OF_TIME);
		
		// Bind to correct activity so we can use the volume controls
        Global.mainActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
	}
	
	static int getVolume(int snd){
		// Handles are compared in order and the first match wins; a handle not listed, such as
		// TIME_LOW or NEW_HIGHSCORE, gets 1000.
		return  ((snd==WHITEOUT) ? 1000:(snd==BALL_BOUNCE) ? 1100:(snd==BALL_BOUNCE_SHORT) ? 1100:(snd==TILE_GREEN) ? 2250:(snd==TILE_RED) ? 1000:(snd==TILE_PURPLE) ? 1000:(snd==TILE_YELLOW) ?1000:(snd==BALL_FALL) ? 1700:(snd==STAR_COLLECT) ? 420:(snd==EXPLOSION1) ? 850:(snd==EXPLOSION2) ? 620:(snd==EXPLOSION3) ? 218:(snd==RACE_FINISH) ? 3500:(snd==OUT_OF_TIME) ? 1400:(snd==RACE_GO) ? 1700:(snd==MENU_CLICK) ? 450:(snd==TILE_BLUE_IN) ? 580:(snd==TILE_BLUE_OUT) ? 580:(snd==TILE_BLUE_LOOP) ? 580:(snd==SCORE_COUNTUP) ? 470:(snd==SKULL_CAUGHT) ? 700:(snd==NEW_LEVEL_UNLOCKED) ? 800:1000);
	}
	
	
	static void Play(int num){
		
		// Before init, sound is null, so the call is logged and skipped rather than throwing.
		if (sound==null){
			Log.d("w","SOUND IS NULL");
			return;
		}
		
		sound.playSound(num,getVolume(num));
	}
	
	
	// Play sound with specified Master Volume
	static void Play(int num,int MasterVolume){
		
		if (sound==null){
			Log.d("w","SOUND IS NULL");
			return;
		}
		
		// The multiply comes before the divide so integer arithmetic keeps precision, e.g.
		// TILE_GREEN at 2250 with MasterVolume 500 gives 1125.
		sound.playSound(num,getVolume(num)*MasterVolume/1000);
	}
	
	
	// Stops all looping sounds (specified or not)
	static void StopLoops(){
	  if (loopID != 0)
	  {
		  sound.stopSound(loopID);
		  loopID = 0;
	  }
	  if (countupID != 0)
	  {
		  sound.stopSound(countupID);
		  countupID = 0;
	  }

	  // Clearing delay also cancels any pending delayed stop, so Proc will not act on it later.
	  delay=0;
	}

	// Stops a particular looping sound
	static void StopLoop(int num){
		if (num == TILE_BLUE_LOOP)
		  {
		    if (loopID != 0) 
		    	sound.stopSound(loopID);
		    loopID = 0;
		  }
		  else 
			  if (num == SCORE_COUNTUP)
		  {
		    sound.stopSound(countupID);
		    countupID = 0;
		  }
		  
	}
	/**
	 * Stream IDs of the tracked loops; zero means no loop is tracked.
	 */
	static int loopID = 0;
	static int countupID = 0;
	/**
	 * Game time after which Proc stops the blue tile loop; zero means no stop is pending.
	 */
	static int delay = 0;
	// Plays a particular looping sound
	static void PlayLoop(int num){
		if (num == TILE_BLUE_LOOP)
		  {
		    // The blue tile loop is not started here
		    return;
		  }
		  else if (num == SCORE_COUNTUP)
		  {
		    // A nonzero ID here means a count-up loop is still tracked; the message is logged, and
		    // a new loop still starts and replaces the stored ID.
		    if (countupID != 0)
		    	Log.d("w","ERROR!!!!!!!!!!!!!!!");
		   
		  }
		  else 
		  {
		    return;
		  }

		  // Only one instance of the looped sound can play; start it at a specified priority
		  if (num == SCORE_COUNTUP)
		    countupID = sound.playSoundLoop(num,getVolume(num),15);

		
	}
	
	// Go through processing loops etc.
	static void Proc(){
		// The stop happens only once Global.gametime is strictly past the deadline, and delay is
		// then cleared so it happens just once.
		if ((delay!=0) && (Global.gametime>delay)){
		StopLoop(TILE_BLUE_LOOP);
		delay=0;
		}
	}
	
	static void StopLoop_Delay(int resid){
		// The argument is ignored; the deadline is 660 game-time units ahead, e.g. gametime 1000
		// gives delay 1660, and Proc stops the loop from gametime 1661.
		delay=(Global.gametime + 11*60);
	}
}
