/*
 * Holds the program's shared state as static fields, reached from everywhere without instances. It
 * keeps fixed settings and Android handles, texture ids filled in at load time, and the per-level
 * tuning values that GameWorld.newLevel overwrites. It also holds references to the single world,
 * ball and board, which the GameWorld constructor sets. GetDifName turns a difficulty number into
 * its display name.
 */
package com.fenlebex.hyperspaceLITE;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.RelativeLayout;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

public class Global 
{
	
	static final int MAX_NAME_LENGTH = 17;
	
	static View textEntryView;
	static Context context;
	

	static String playerName;
	
	
	
	static int NumTimesLoaded = 0;
	
	
	// menu stuff
	static final int RELEASE 		= 1;
	static final int demomode 		= 1;
	/**
	 * This also sizes levelpopup, one entry per level.
	 */
	static final int NUM_LEVELS		= 15;
	
	static final String VERSION		= "1.06";
	static final String PRICE 		= "99p";
	
	static final int localScores = 0;
	static final int levcheat = 0;
	static int lastDemoLevel = 5;
	static int stopback = 0;
	
	/**
	 * GameWorld.SetGameRate sets this to GAME_RATE capped at 1.0.
	 */
	static float GAME_RATE_NOLOW = 1.0f;
	
	
	static int paid = 0;
	
	static Menu	menu;
	static Menu_Main menu_main;
	
	/**
	 * Texture names indexed by the TEX_ fields. Some of these are bases for animated runs, such as
	 * TEX_RAINBOW2 + 0..23 and TEX_GIR + 0..9.
	 */
	static int[] textures = new int[400];
	/**
	 * When set to 1, the next GameWorld.drawFrame calls mainActivity.Quit and does nothing else.
	 */
	static int End3D=0;
	
	static Score score;
	static int addSC=0;
	static Text scoretext;
	
	
	static int SoundOn = 1;
	
	static SoundManager sound;
	

	static HighScoreTable hstable;

	/**
	 * The highest level completed on each difficulty, indexed by difficulty 1 to 5; all six
	 * entries are saved and loaded.
	 */
	static int[] levels_done = new int[6];
	
	static SensorManager mSensorManager;
	
	static HyperspaceLITE mainActivity;
	static int ID = 0;
	static float ratio;
	static ScreenRect screenrect;
	static RelativeLayout mainView;

	static EGL10 mEgl;

	static int screen_width;
	static int screen_height;
	
	/**
	 * 1900 - 172 = 1728. newLevel multiplies this by GAME_RATE to set timespeed.
	 */
	static final int timespeed_base 	= 1900 - 172;

	static Sprite2D sprite2D;
	static TimeClock timeClock;
	
	// graphics stuff
	
	static int GL_Render;
	static int BLOCKSIZE_X;
	static int BLOCKSIZE_Y;
	
	
	static int GRID_X;
	static int GRID_Y;
	
	static Handler 	UIHandler;
	
	static GL10 gl;
	
// Texture References

// Ball
	
	static int TEX_RAINBOW;
	static int TEX_TRANS65;
	static int TEX_RAINBOW2;

// Tiles
	static int TEX_FAST;
	static int TEX_SMALLSTAR;
	static int TEX_BUMPER;
	static int TEX_LIGHT;
	static int TEX_FLAG;
	static int TEX_SPACE;
	static int TEX_MENUTRANS;
	static int TEX_TEST;
	
	static int TEX_TOWEL;
	
	static int TEX_BOMB;
	static int TEX_STAR;
	static int TEX_SKULL;
	
	static int TEX_JUMPBACK;
	
	// Texts
	
	static int TEX_BAROMETER_BACK;
	static int TEX_BAROMETER_CIRCLE;
	
	static int TEX_COLFONT_LEVEL;
	static int TEX_COLFONT_LEVNUM0;
	static int TEX_COLFONT_WELLDONE;
	static int TEX_COLFONT_OUTOFTIME;
	static int TEX_COLFONT_GETREADY;
	
	static int TEX_NUM0;

	static int TEX_JUMP;
	
	// signs (misc tex)
	static int TEX_LEVELTEXT;
	static int TEX_GAMESIGNS;
	
	static int TEX_MENU_START;
	static int TEX_MENU_OPTIONS;
	
	// weapons
	static int TEX_NEWARROW;
	
	
	static int TEX_SQUARES;
	static int TEX_FONTA_0;
	
	static int TEX_TIMEDIGIT;
	static int TEX_1000;
	static int TEX_ARROW;
	static int TEX_ARROWB;
	
	static int TEX_STARTFINISH;
	
	
	static int TEX_PLUSONE;

	static int TEX_MENU_EASY;

	static int TEX_EXPLOSION;

	static int TEX_SHADOW;

	static int TEX_GIR;
	
	static int TEX_JUMPPANEL;
	
	
// level flags	
	
	static final int reverse_level			= 11;
	
// static gameplay stuff
	
	static int end_y;
	static int SLACK 						= 0x1100;
	/**
	 * Overwritten by GameWorld.newLevel with each level's gravity.
	 */
	static int GRAVITY 						= 0x184;
	
	// main light source [ normalized ]
	static Vector lightvector = new Vector( Vector.Normalise( -0x018000, 0x00b800, 0x007800 ) );
	
	static Ball ball;
	// HSCORE
		static String phone = "G1";
		static String serial = "1234";
		
		static int level;
		static int difficulty;		
	
	static GameBoard gameBoard;
	static int stopball=0;
	

	
	
// gamestate stuff
	
	static int timespeed = 0x600;
	
	/**
	 * This multiplies level time limits and speeds. It is below 1.0 on Hard and Insane and above
	 * it on Easy.
	 */
	static float GAME_RATE = 1.0f;
		
	/**
	 * StartAction resets this to 0. While it is 1, drawFrame skips ball.Proc.
	 */
	static int touristMode;	
	
	static int gametime;
	static int clocktime;
	
	static int frametime;
	
	static Vibrator vibrator;
	
	/**
	 * Parallel arrays with 30 slots each, sized alike for up to 30 entries.
	 */
	static int[] Handler_w = new int[30];
	static int[] Handler_h = new int[30];
	static int[] Handler_x = new int[30];
	static int[] Handler_y = new int[30];
	
	static int Handler_count=0;
	
	static int Handler_removeCount=0;
	/**
	 * Room for 50 queued views. Handler_removeCount holds how many slots are in use.
	 */
	static View[] Handler_removeQueue = new View[50];
	
	static GameBoard mGrid;
	
	static int tileref=0;
	
	static int orient_z;
	static int orient_x;
	static int orient_y;
	
	static float orient_y_buf;
	static float orient_z_buf;
	
	static int[] levelpopup = new int[NUM_LEVELS];
	
	static GameWorld gameWorld;
	
	static String	MSG_WELCOME = "";

	/**
	 * Maps difficulty 1 to 5 to Easy, Normal, Hard, Insane and Reverse.
	 */
	static String GetDifName( int difficulty )
	{
	   String difficultyName;
	   
	   switch( difficulty )
	   {
	      case 1: 
	    	  difficultyName="Easy"; 
	    	  break;
	     
	      case 2: 
	    	  difficultyName="Normal";
	    	  break;
	      
	      case 3: 
	    	  difficultyName="Hard";
	    	  break;
	      case 4: 
	    	  difficultyName="Insane"; 
	    	  break;
	      case 5: 
	    	  difficultyName="Reverse"; 
	    	  break;
	      // Any other value, such as 0 or 6, gives "<Unknown>".
	      default: 
	    	  difficultyName="<Unknown>"; 
	      break;
	   }
	   
	   return difficultyName;
	}
	
}
