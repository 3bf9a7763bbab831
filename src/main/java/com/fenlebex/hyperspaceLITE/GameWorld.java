/*
 * Holds the game's state and drives each frame of play. The constructor restores saved settings
 * and progress into Global, builds the ball and board and links them to each other, creates the
 * sprites and menus, and registers itself as Global.gameWorld. drawFrame runs once per frame and
 * does the work queued by other calls. preloadLevel queues a level load, gStartGame asks for
 * startGame, and StartAction sets inAction so the ball and the countdown take part. newLevel
 * copies one LevelData entry into the static tuning fields on Ball and Global. endGame and the
 * back key then tear that state down.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.apache.http.client.ClientProtocolException;

public class GameWorld 
{
	static final int MODE_MENU = 1;
	static final int MODE_PLAY = 2;
	static final int MODE_ZERO = 3;
	
	private float 		mAngle;
	
	/**
	 * Only MODE_ZERO is tested, in drawFrame. There it limits the frame to the 2D sprite layer and
	 * returns before any gameplay, 3D drawing or timer update.
	 */
	int mode;
	
	Sprite2DElement spr;
	Sprite2DElement explosion;
	Sprite2DElement background; 
	Sprite2DElement jumpPanel; 
	
	Sprite startsign2;
	Sprite startsign;
	Sprite endsign2;
	Sprite endsign;
	
	private Sprite mSprite;
	private Rainbows rainbows;
	Vertex cam;
	
	TimeClock timeClock;
	Text fps_text;
	
	Circle c1;
	Circle c2;
	
	Rect rect;
	
	Score score;
	
	Menu menu;
	Menu optionsmenu;
	
	GameBoard gameBoard;
	GameBoard mGrid;
	
	Ball ball;
	
	Sprite2D mSprite2D;
	
	Flag flag;
	
	AlertDialog	loadingDialogue = null;
	
	/**
	 * Set to 1 by StartAction and to 0 by newLevel. While it is 1, drawFrame feeds the controller
	 * into the ball, steps the objects and ball, and counts down the clock.
	 */
	int inAction=0;
	
	/**
	 * Set to 1 by newLevel when the level's flags carry FLAGS_REVERSE or the difficulty is 5, and
	 * to 0 otherwise.
	 */
	int ReverseLevel = 0;
	
	// Levelstart/Levelend
	
	LevelEnd levelend;
	LevelStart levelstart;
	LevelTime leveltime;
	
	int backgroundFrame;
	
	// Grid
	
		
	int gridbase_y;
	
	
	/**
	 * A nonzero value is a level number waiting to be loaded on the next drawFrame, which resets
	 * it to 0 and dismisses loadingDialogue.
	 */
	int loadLevel 			= 0;
	int loadingLevel 		= 0;
	
	int testcount 			= 0;
	int framecount 			= 0;
	
	int gamePlaying 		= 0;
	int rain 				= 0;
	
	int b_levelText 		= 0;
	int b_levelCompleteMsg	= 0;
	
	/**
	 * When set to 1, the next drawFrame calls startGame and clears the flag, so the game starts
	 * from inside the frame loop.
	 */
	int gStartGame = 0;
	
	/**
	 * Stays 0 until the first newLevel. From then on, every newLevel also calls
	 * gameBoard.LoadObjects.
	 */
	public int levelPlayed 			= 0;
	
	int u 					= 0;
	/**
	 * The start sign is drawn only while this is 1.
	 */
	int starts 				= 0;
	
	int zz=0;
	
	int dir=0;
	
	int ang=0;
	
	int camera_radius = 0x20000;
	
	String fps_string =  new String();
	
	int koff=0;
	
	int raincount=0;
	int active=0;
	
	
	
	float frustum = 1.0f;
	
	int baro_max;
	int baro_min;
	
	Sprite2DElement barometer_back;
	Sprite2DElement barometer_circle_x;
	Sprite2DElement barometer_circle_y;
	
	
	public class Signs
	{

	}
		
    public GameWorld() 
    {
    	gStartGame = 0;
    	Global.gameWorld = this;
    	
    	// These are taken from Ball's speed limits as they stand when the world is built. newLevel
    	// later overwrites MAX_YSPEED and MIN_YSPEED, and these two are not recomputed here. The
    	// offset subtracted is 1024*1792 = 1835008.
    	baro_max = (Ball.MAX_YSPEED / 128) - (1024*1792);
		baro_min = (Ball.MIN_YSPEED / 128) - (1024*1792);
		
    	String calibrate = Prefs.LoadString("Tilt");
    	if( calibrate!=null )
    	{
    		if( calibrate!="" )
    		{
    			Controller.CalibrateTilt( Integer.parseInt(calibrate) );
    		}
    	}
    	
    	// get level completion 
    	String lev_done = Prefs.LoadString("levels_done");
    	// The saved progress is a comma-separated list with one count per difficulty. At least
    	// seven characters are needed before it is split, for example "3,1,0,0" (seven characters,
    	// four fields).
    	if( lev_done.length() >= 7 )
    	{
    		final String levList[] = lev_done.split(",");
    		
    		// Fields 0 to 3 are always read from the split. Fields 4 and 5 are read only when the
    		// list has six or more fields.
    		Global.levels_done[0] = Integer.valueOf( levList[0] );
    		Global.levels_done[1] = Integer.valueOf( levList[1] );
    		Global.levels_done[2] = Integer.valueOf( levList[2] );
    		Global.levels_done[3] = Integer.valueOf( levList[3] );
    		// Saves made before slots 4 and 5 were kept hold only four fields.
    		if( levList.length > 5 )
    		{
    			Global.levels_done[4] = Integer.valueOf( levList[4] );
    			Global.levels_done[5] = Integer.valueOf( levList[5] );
    		}
    	}
    	else
    	{
    		Global.levels_done[0] = 0;
    		Global.levels_done[1] = 0;
    		Global.levels_done[2] = 0;
    		Global.levels_done[3] = 0;
    	}
    	
    	// get current level
    	String curlevel = Prefs.LoadString("level");
    	// With a saved level, a value of 0 or less falls back to level 1, and a missing or
    	// non-positive difficulty falls back to 2. Without a saved level, both defaults are used.
    	if( curlevel != "" && curlevel != null )
    	{
    		
    		int lev = Integer.parseInt( curlevel );
    		
    		if( lev > 0 )
    			Global.level = lev;
    		else
    			Global.level = 1;
    		
    		String difficulty = Prefs.LoadString("difficulty");
    		if( difficulty==null || difficulty=="" )
    			difficulty="2";
    		
    		int dif = Integer.parseInt( difficulty );
    		if( dif > 0)
    			Global.difficulty = dif;
    		else 
    			Global.difficulty = 2;
    	}
    	else
    	{
    		
    		
    		Global.level = 1;
    		Global.difficulty = 2;
    	}
    	
     	// This must run after Global.difficulty is set above, because the rate is chosen from it.
     	SetGameRate();
    	
    	Global.GL_Render = 1;
    	cam = new Vertex();
    	
    	c1 = new Circle( 0x11000, 0x10000, 0x1000 );
    	c2 = new Circle( 0x10000, 0x10000, 0x1000 );
    	
    	BlockControl.reset();
    	menu = new Menu_Main();
    	optionsmenu = new Menu_Options();
    	
    	ball = new Ball();
    	Global.ball = ball;

    	ball.y = 1 * 4096;
    	
    	// mGrid, gameBoard, Global.gameBoard and Global.mGrid all refer to this one board. The
    	// ball and the board point at each other, and the board loads Global.level as restored
    	// above.
    	mGrid = new GameBoard( ball );
    	gameBoard = mGrid;
    	Global.gameBoard = mGrid;
    	gameBoard.Load( Global.level );
    	Global.mGrid = mGrid;
    	ball.board = mGrid;
    	mSprite2D = new Sprite2D();
    	Global.sprite2D = mSprite2D;
    	
    	Global.timeClock = new TimeClock( 120, 100, 28, 28 );
    	timeClock = Global.timeClock;
    	
    	fps_text = new Text( "0.0", 10, -15, 18, 18, 0);
    	
    	background = new Sprite2DElement( null, 160, 240, 512, 512, Global.TEX_SPACE );
    	
    	explosion = new Sprite2DElement( null, 160, 240, 320, 480, Global.TEX_EXPLOSION+2 );
    	
    	jumpPanel = new Sprite2DElement( null, 160, 240, 320, 320, Global.TEX_JUMPPANEL  );
    	
    	// Each sign is a pair at the same place. The "2" copy is drawn with the cycling rainbow
    	// texture, and the plain copy is drawn over it with the start/finish texture, where
    	// setUVRow picks a different texture row for start and end.
    	startsign2		= new Sprite( null, 0, 0x68000, 0, Global.BLOCKSIZE_X * 3, Global.BLOCKSIZE_Y );
    	startsign		= new Sprite( null, 0, 0x68000, 0, Global.BLOCKSIZE_X * 3, Global.BLOCKSIZE_Y );
    	startsign.setUVRow( 0xc000, 0x10000 );
    	
    	endsign2	= new Sprite( null, 0, 0x68000, 0, Global.BLOCKSIZE_X * 3, Global.BLOCKSIZE_Y );
    	endsign		= new Sprite( null, 0, 0x68000, 0, Global.BLOCKSIZE_X * 3, Global.BLOCKSIZE_Y );
    	endsign.setUVRow( 0, 0x4000 );
    	
    	menu.activate_thread();
    	
    	Clock.New();
    }
    
    
    /**
     * Set game rate depending on difficulty
     */
    
    void SetGameRate()
    {
    
    	// A difficulty outside 1 to 5 leaves GAME_RATE at its previous value.
    	if( Global.difficulty==1 ) Global.GAME_RATE = 1.15f;
    	if( Global.difficulty==2 ) Global.GAME_RATE = 1.0f;
    	if( Global.difficulty==3 ) Global.GAME_RATE = 0.86f;
    	if( Global.difficulty==4 ) Global.GAME_RATE = 0.73f;
    	if( Global.difficulty==5 ) Global.GAME_RATE = 1.00f; // reverse level
    	// GAME_RATE_NOLOW is GAME_RATE capped at 1.0. For example, Easy gives 1.15 and NOLOW 1.0,
    	// while Hard gives 0.86 for both.
    	if( Global.GAME_RATE <= 1.0f )
    		Global.GAME_RATE_NOLOW = Global.GAME_RATE;
    	else
    		Global.GAME_RATE_NOLOW = 1.0f;
    }

    void startGame()
    {
    	// This relies on Global.score already being set. It resets the score and then starts the
    	// level currently held in Global.level.
    	score = Global.score;
    	score.Reset();
    	timeClock = Global.timeClock;

    	newLevel( Global.level );
    }
    
    /**
     * Takes the level-end high-score table off the screen.
     */
    void destroyTable()
    {
    	if( Global.hstable != null )
    	{
    		Global.hstable.Destroy_thread();
    		Global.hstable = null;
    	}
    }
    
    /**
     * Stops looping audio and removes the high-score table. It hides the score and clock and
     * clears gamePlaying, which stops finish detection and makes taps no longer jump.
     */
    void endGame()
    {
    	Audio.StopLoops();
    	
    	destroyTable();
    	
    	if( score != null )
    	{
    		score.Hide();
    	}
    	
    	timeClock.Hide();
    	gamePlaying = 0;
    	
    	// The level start and end handlers are destroyed and dropped only while active is 1.
    	// Otherwise the references are left as they are.
    	if( levelstart != null && levelstart.active == 1)
    	{
    		levelstart.Destroy();
    		levelstart = null;
    	}
    	
    	if( levelend != null && levelend.active == 1)
    	{
    		levelend.Destroy();
    		levelend = null;
    	}	    	
    	
    	Sign.DestroyAll();
    }
    
    /**
     * newLevel leaves inAction at 0, so the countdown does not run until this call. The clock is
     * reset here so the timer starts full when control begins.
     */
    void StartAction()
    {
    	inAction=1;
    	Global.touristMode=0;
    	SetTimerClock();
    }
    
	void SetTimerClock()
	{
		// The level's time is scaled by the game rate and truncated to an int. For example, 40000
		// on Hard becomes 40000 * 0.86 = 34400.
		int time = (int) (LevelData.lev[ Global.level ].time * Global.GAME_RATE);
		
		// round down time
		if( Global.difficulty != 2 || Global.difficulty != 2 )
		{
			// Continuing the example, 34400 % 1000 = 400, leaving 34000.
			int remainder = time % 1000;
			time -= remainder;
		}
		
		// Hard adds 1, and Insane or Easy add 2. The example becomes 34001.
		if( Global.difficulty==3 ) time += 1;
		else if( Global.difficulty==4 ) time += 2;
		else if( Global.difficulty==1 ) time += 2;
		
		// The cap is applied before the 900 is added, so the clock is set to at most 99900. The
		// example is set to 34901.
		if( time > 99000 ) time = 99000;
		
		timeClock.setTime( time + 900 );
	}
    
    /**
     * The load is only queued here; drawFrame performs it on its next call and closes the dialog.
     */
    void preloadLevel(int levnum)
    {
    	Global.level=levnum;
    	// An earlier dialog is dismissed first, so at most one loading dialog is held.
    	if( loadingDialogue!=null ) loadingDialogue.dismiss();
    	
        loadingDialogue = new AlertDialog.Builder(Global.context).setTitle("Loading level...").show();
    	
    	loadLevel = levnum;
    	loadingLevel = 2;
    }
    
    
    void newLevel(int levnum)
    {
    	
    	// Reverse applies either through the level's own flag bit or to every level on difficulty
    	// 5.
    	if( (LevelData.lev[levnum].flags & LevelData.FLAGS_REVERSE) > 0 || Global.difficulty == 5 )
    	{
    		ReverseLevel = 1;
    	}
    	else
    		ReverseLevel = 0;
    	
    	ball.onBlue=0;
    	// Both speeds scale with the game rate. For example, on Easy timespeed_base 1728 * 1.15
    	// gives 1987, and on Hard 2560 * 0.86 gives 2201.
    	Global.timespeed = (int) (Global.timespeed_base * Global.GAME_RATE);
    	Ball.BALL_RELATIVE_SPEED = (int) (2560 * Global.GAME_RATE);
    	
    	Ball.MAX_YSPEED = LevelData.lev[levnum].max_speed;
    	Ball.MIN_YSPEED = LevelData.lev[levnum].min_speed;
    	
    	Global.GRAVITY = LevelData.lev[levnum].gravity;
    	
    	Ball.JUMPSPEED = LevelData.lev[levnum].jump_power;
    	Global.gameWorld.ball.num_jumps = LevelData.lev[levnum].jumps;
    	
    	Ball.RED_SPEED = LevelData.lev[levnum].red_speed;
    	
    	// The finish line lies half a block into the tenth row from the end of the grid. The
    	// finish detection in drawFrame measures from this value.
    	Global.end_y = ( Global.GRID_Y - 10 ) * Global.BLOCKSIZE_Y;
    	Global.end_y += (Global.BLOCKSIZE_Y / 2);
    	
    	endsign.y = Global.end_y;
    	endsign2.y = Global.end_y;
    	
    	backgroundFrame=0;
    	
    	gameBoard.old_ball_vx=0;
    	ball.ReverseDirection=0;
    
    	inAction=0;
    	SetTimerClock();
    	timeClock.Show();
    	
        Global.level = levnum;
        // The first call skips LoadObjects. Every later call reloads the board's objects before
        // the ball is reset.
        if( levelPlayed==1 )
        	gameBoard.LoadObjects( );
        levelPlayed=1;
        
        gameBoard.furthest_y = 0;
        
        Clock.reset();
        ball.newLevel();
        
        gamePlaying = 1;
        
        b_levelText = 1;
        b_levelCompleteMsg = 0;
        
        levelend=null;
        levelstart = new LevelStart( levnum );
        CameraMan.SetMode( CameraMan.MODE_FOLLOW_BALL );
    }
    
    /**
     * Restarts whatever level Global.level currently holds.
     */
    void levelComplete()
    {
    	newLevel( Global.level );
    }
    
    void onBackButton()
    {
    }
    
    // on key pressed (non-control keys)
    void onKey( int kCode )
    {
		
		switch ( kCode ) 
		{
				   case KeyEvent.KEYCODE_BACK:
					   
					   // onBackButton has an empty body, so the back key does nothing through this
					   // path.
					   onBackButton();
					   
				   		break;
		}
    }
    

    void timeIsLow()
    {
    	
    }
    
    /**
     * A timeout is shown only if the level has not already reached its end. drawFrame then
     * processes leveltime each frame.
     */
    void timeOver()
    {
    	if( levelend==null )
    		leveltime = new LevelTime(0);
    }
    
    public void onClick() throws ClientProtocolException, IOException
    {
    	// Taps are ignored while the main menu is up and make the ball jump only during play.
    	if( menu.active == 1 ) return;
   
    	if( gamePlaying == 1 )
    	{
    		ball.Jump( true );
    	}
    }
    
	public boolean KeyInput( int keyCode, KeyEvent event )
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
            
            switch (keyCode) 
            {
                case KeyEvent.KEYCODE_BACK:
                	
                	// During play, back ends the game and returns to the menu unless
                	// Global.stopback is nonzero. In that case the key falls through and false is
                	// returned.
                	if( gamePlaying==1 )
                	{
                		if( Global.stopback==0 )
                		{
                			endGame();
                			menu.activate();
                			return true;
                		}
                	}
                	else
                	{
                		if( optionsmenu != null && optionsmenu.active == 1 )
                		{
                			optionsmenu.deactivate(0);
                			Global.gameWorld.menu.activate();
                			return true;
                		}
                		// Back on the main menu sets End3D and stops rendering. The next drawFrame
                		// then calls mainActivity.Quit. false is still returned, so the key is not
                		// consumed here.
                		if( menu.active == 1 )
                		{
                			Global.End3D = 1;
                			Global.GL_Render = 0;
                		}
                	}
                	break;
            }            
        } 
				return false;
	}
    
    /**
     * Process and render one frame
     * 
     */
    void drawFrame(GL10 gl) 
    {
    	// The quit check comes first, so a frame that quits does no other work.
    	if( Global.End3D == 1) Global.mainActivity.Quit();
    	else
    	{
    		// This performs the load queued by preloadLevel, which also created the dialog
    		// dismissed here.
    		if( loadLevel > 0 )
    		{
            	mGrid.Load( loadLevel );
            	loadingDialogue.dismiss();
            	loadingDialogue=null;
            	loadLevel=0;
    		}

            raincount++;
            if( raincount > 2 )
            {
            	raincount = 0;
            }
            
            if( Global.hstable != null )
            {
            	Global.hstable.Proc();

            }
            
        	// The level ends once the ball passes end_y by 4096 within tile columns 1 to 3, or by
        	// a further block anywhere. levelend == null ensures only one LevelEnd is made, and
        	// only while playing with the ball alive.
        	if( (Global.ball.y > (Global.end_y + 4096) && GameBoard.GetTileX(ball.x) > 0 && GameBoard.GetTileX(ball.x)<4) || Global.ball.y > ( Global.end_y + 4096 + Global.BLOCKSIZE_Y ) ) 
        	{
        		if( levelend == null && gamePlaying == 1 && ball.dead == 0 ) 
        			levelend = new LevelEnd( Global.level );
        	}
        	
            if( levelstart != null )
            {
            	levelstart.Proc();
            }
            if( leveltime != null )
            {
            	leveltime.Proc();
            }
            if( levelend != null ) 
            {
            	levelend.Proc();
            }
            
            Sign.ProcAll();
            
            // startGame runs here, in frame order, after the level start, end and sign handlers
            // for this frame.
            if( gStartGame == 1 )
            {
            	Global.gameWorld.startGame();
            	gStartGame = 0;
            }
            
            if( optionsmenu != null && optionsmenu.active == 1 ) optionsmenu.Proc_thread();
            if( menu != null && menu.active == 1 ) menu.Proc_thread();
            
            // Level 
            mGrid.ProcFall();
            BlockControl.ProcAll();
            AreaBounce.ProcAll();
            AreaRaise.ProcAll();
            
            c2.vx = 0;
            c2.vy = 0;
            
            c1.vx = 0;
            c1.vy = 0x100;
        	Audio.Proc();
        	
            framecount++;
            
            Global.frametime = Clock.newFrame();
            
            // The frame count restarts every five seconds; nothing shows it, and fps_text is not
            // updated.
            if( Clock.SinceLastFPS() > 5000 )
            {
            	Clock.GetFrameCount();
            }
            
        	
          
        	// [ 2D MODE ]
        	
        	if( Global.GL_Render == 1 )
        	{
        		gl.glTexEnvx(GL10.GL_TEXTURE_ENV,GL10.GL_BLEND,0x8000);
        		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        		// In MODE_ZERO only the 2D sprite layer is drawn, in a 320x480 orthographic view.
        		if( mode == MODE_ZERO ) 
        		{
			        gl.glClear((GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT));
			        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		   	        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		   	        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		   	        gl.glMatrixMode(GL10.GL_PROJECTION);
		            gl.glPushMatrix();
		            gl.glLoadIdentity();
		            // glOrthox takes 16.16 fixed-point values, so the near and far planes are -1.0
		            // and 1.0. The bottom of 480 and top of 0 make y grow downward.
		            gl.glOrthox(0, 320, 480, 0, -0x10000, 0x10000  );
		            gl.glDisable(GL10.GL_DEPTH_TEST);
		            gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
		            gl.glEnable( GL10.GL_BLEND );
		            mSprite2D.Draw( gl );
		            // enable 3d stuff
		            gl.glEnable(GL10.GL_DEPTH_TEST);
		            gl.glPopMatrix();
        		}
        	
        		// This return leaves drawFrame, so gameplay, 3D drawing and the timeout check are
        		// all skipped in this mode.
        		if( mode == MODE_ZERO ) return;

        		// background
        		gl.glClear((GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT));
        		gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
        		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

	            // disable depth test for 2D drawing
	            gl.glMatrixMode(GL10.GL_PROJECTION);
	            gl.glPushMatrix();
	            gl.glLoadIdentity();
	            
	            // set up fixed-resolution camera for menu coords
	            gl.glOrthox(0, 320, 480, 0, -0x10000, 0x10000  );
	            

	            gl.glDisable(GL10.GL_DEPTH_TEST);
	            
	            gl.glEnable(GL10.GL_TEXTURE_2D);
	            gl.glDisable(GL10.GL_BLEND);
	            
	            
	            
				koff++;
	            if( koff > 15 ) koff = 0;
	            
	            background.changeTexture( Global.TEX_SPACE );
	            
	            // After level 15 ends, the background cycles through ten textures, TEX_GIR+0 to
	            // TEX_GIR+9, one per frame.
	            if( Global.level==15 && levelend != null )
	            {
	            	backgroundFrame++;
	            	if( backgroundFrame > 9 ) backgroundFrame = 0;
	            	background.changeTexture( Global.TEX_GIR+backgroundFrame );
	            }
	            
	            // The background shifts with the controller. For example, vx = 40 puts its centre
	            // at x = 180. These are the values from before this frame's Controller.Proc.
	            background.x = 160 + (Controller.vx/2);
	            background.y = 240 + (Controller.vy/7);
	            
	            
	            Controller.Proc();
	            background.Draw( gl, 1 );
	            
	            gl.glEnable(GL10.GL_BLEND);
	            gl.glEnable( GL10.GL_DEPTH_TEST );
	            gl.glPopMatrix();
	            
	            gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );

        }
    	
    	
    	// The ball's vertical speed and its x position come from the controller.
    	if ( inAction == 1 )
    	{
        	// NORMAL GAMEPLAY MODE CONTROLS
    		ball.setVY( Controller.vy );
    		ball.updateBallX( Controller.vx );
        	
	        // The camera's tour mode freezes flags, stars, monsters, skulls and bombs.
	        if( CameraMan.camera_mode != CameraMan.MODE_TOUR )
	        {
		        	Flag.ProcAll();
		        	Star.ProcAll();
		        	Monsta.ProcAll();
		        	Skull.ProcAll();
		        	Bomb.ProcAll();
	        }     
	        
	        mGrid.Proc( ball.x, ball.y );
	        Global.gl = gl;
	        
	        // The ball is not processed while either menu is open or in tourist mode.
	        if( menu.active == 0 && optionsmenu.active == 0 && Global.touristMode != 1 )
	        {
	        	ball.Proc();
	        }
    	}
	        
    	// Set z to new position and render
        if( Global.GL_Render == 1 )
        {
    		
    		gl.glMatrixMode(GL10.GL_MODELVIEW);
    		
    		gl.glLoadIdentity();
    		// CameraMan sets the modelview matrix and the near and far grid bounds that mGrid.draw
    		// uses next.
    		CameraMan.Proc( gl );
    		
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
            gl.glDisable( GL10.GL_TEXTURE_2D );
   	        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
   	        gl.glActiveTexture( GL10.GL_TEXTURE0 );
   	        
           gl.glEnable(GL10.GL_BLEND);
   	        
   	        gl.glEnable( GL10.GL_DEPTH_TEST );
   	        gl.glDisable( GL10.GL_LIGHTING );
   	        gl.glEnable( GL10.GL_CULL_FACE );
            mGrid.draw( gl, CameraMan.grid_bounds_near, CameraMan.grid_bounds_far );
            gl.glDisable( GL10.GL_CULL_FACE );
            gl.glEnable(GL10.GL_TEXTURE_2D);
    		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glEnable(GL10.GL_BLEND);
            gl.glEnable( GL10.GL_DEPTH_TEST );
            
            
            // Objects are split by their y relative to the ball. Those behind are drawn first,
            // then the ball, then those in front, so the ball sits between the two groups.
            Star.DrawAllBehind( gl, ball.y );
            Monsta.DrawAllBehind( gl, ball.y );
            
            // The start sign is drawn only near the beginning, while the camera is under ten
            // blocks in.
            if( starts == 1 && CameraMan.camera_y < ( Global.BLOCKSIZE_Y*10) )
            {
            	gl.glPushMatrix();
            	gl.glTranslatex( startsign.x, startsign.y, startsign.z );
            	
            	gl.glRotatef( -90.0f, 1.0f, 0.0f, 0.0f );

            	if( starts == 1 )
            	{
            		// rain steps through 24 rainbow frames (0 to 23). The start and finish signs
            		// share it, so it advances twice on a frame where both are drawn.
            		rain++;
            		if( rain > 23 ) rain = 0;
                	gl.glBindTexture( GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_RAINBOW2 + rain] );
                	startsign2.Draw( gl );
                	gl.glBindTexture( GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_STARTFINISH] );
                	gl.glDisable( GL10.GL_DEPTH_TEST );
                	startsign.Draw( gl );
            	}
   		        gl.glEnable( GL10.GL_DEPTH_TEST );
                gl.glPopMatrix();
            }
            
            // FINISH LINE
            if( ball.y > Global.end_y - 0x90000 )
            {
            	// The finish sign is drawn only once the ball is within a fixed distance before
            	// end_y.
            	gl.glPushMatrix();
            	gl.glTranslatex( endsign.x, endsign.y, endsign.z );
            	
            	gl.glRotatef( -90.0f, 1.0f, 0.0f, 0.0f );

        		rain++;
        		if( rain > 23 ) rain = 0;
            	gl.glBindTexture( GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_RAINBOW2 + rain] );
            	endsign2.Draw( gl );
            	gl.glBindTexture( GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_STARTFINISH] );
            	gl.glDisable( GL10.GL_DEPTH_TEST );
            	endsign.Draw( gl );
   		        gl.glEnable( GL10.GL_DEPTH_TEST );
                gl.glPopMatrix();
            }
            
            // BALL
            gl.glDisable( GL10.GL_DEPTH_TEST );
            // Skulls behind the ball are drawn with depth testing off, so depth does not hide
            // them.
            Skull.DrawAllBehind( gl, ball.y );
            gl.glEnable( GL10.GL_DEPTH_TEST );
            Bomb.DrawAllBehind( gl, ball.y );
            
            ball.Draw( gl );

            Bomb.DrawAllInFront( gl, ball.y );
            Skull.DrawAllInFront( gl, ball.y );
            Monsta.DrawAllInFront( gl, ball.y );
            Star.DrawAllInFront( gl, ball.y );
            
            gl.glDisable( GL10.GL_TEXTURE_2D );
            
            gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE );
            
   	        gl.glDisable(GL10.GL_DEPTH_TEST);
   	        gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
            
	            gl.glLoadIdentity();
	            
	            // menu - disable depth test so stuff in 3d is drawn over menu
	            gl.glMatrixMode(GL10.GL_PROJECTION);
	            gl.glPushMatrix();
	            gl.glLoadIdentity();
	            
	            // set up fixed-resolution camera for menu coords
	            gl.glOrthox(0, 320, 480, 0, -0x10000, 0x10000  );
	            
	            gl.glDisable(GL10.GL_DEPTH_TEST);
	            gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA );
	            gl.glEnable(GL10.GL_BLEND);

	            gl.glEnable(GL10.GL_TEXTURE_2D);
	            
	            gl.glDisable(GL10.GL_CULL_FACE);

   	       	    // The 2D sprite layer is drawn last, in the same 320x480 view, so it covers the 3D
   	       	    // scene.
   	       	    mSprite2D.Draw( gl );
	            
	            gl.glEnable( GL10.GL_DEPTH_TEST );
            	
   	       	    gl.glPopMatrix();
	            
   	       	    gl.glLoadIdentity();
            
                 // The projection matrix is still current after the pop, so the perspective
                 // projection is rebuilt here for the next frame's 3D pass. Its near plane is
                 // frustum and its far plane is 10.
                 gl.glFrustumf(-Global.ratio, Global.ratio, -1, 1, frustum, 10);


   	       	    
        }
    	// The countdown runs only while in action, before the level end, and with both menus
    	// closed.
    	if(inAction==1)
    	{
			// END GAME IF TIMEOUT
			if( levelend==null && timeClock != null )
			{
				if( menu.active==0 && optionsmenu.active==0 )
				{
					// timeOver is called on every such frame while update returns a negative
					// value.
					if( timeClock.update() < 0 )
					{
						timeOver();
						
					}
				}
			}
    	}
            
            
            // advance rotation angle
        	mAngle += 1.2f;
    	}
    }
    
}
