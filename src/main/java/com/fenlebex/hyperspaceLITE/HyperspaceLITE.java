/*
 * Sets up the game when the activity is created: it loads saved settings and the player ID,
 * initialises audio, clock and level tables, then builds a layout in which topView holds
 * mContentView1 and a ScreenRect overlay, and publishes these through Global. After that it
 * creates Intro, whose constructor calls StartRenderer to add the GL surface. Other code reaches
 * the activity through Global.mainActivity to add or remove views on Global.mainView and to run
 * screen flashes, which Vapourise and DeVapourise post to the UI thread.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HyperspaceLITE extends Activity
{
	RelativeLayout mContentView1;
	RelativeLayout	topView;
	Handler			handler;
	Runnable 		run;
	Intro			intro;
	TextView		textView;
	RectF			rect;
	Paint			paint;
	Canvas			canvas;
	ImageView		imageView;
	ImageView		imageView2;
	Global			global;
	ScreenRect		screenRect;
	
    public CubeRenderer mCubeRenderer;
    public GLSurfaceView mGLSurfaceView;
    
    @Override
    public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	public void onConfigurationChanged()
	{
		/* Nothing to do */
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent motionEvent)
	{
		return true;
	}
	
	/**
	 * The back key is not passed to the superclass, so the activity's default back handling does
	 * not run; other keys go to super, and its result is ignored. The key is then offered to
	 * Global.gameWorld when it exists and its result is returned; otherwise false.
	 */
	@Override
	public boolean onKeyDown(final int keyCode,
                             final KeyEvent event)
	{
		if (keyCode==KeyEvent.KEYCODE_BACK) { /* do nothing */}
		else
		{
			super.onKeyDown(keyCode, event);
		}
		
		if (Global.gameWorld != null)
			return (Global.gameWorld.KeyInput(keyCode, event));

		return false;
	}
	
	/**
	 * Sends a back key straight to the superclass handler, bypassing the override above, then ends
	 * the whole process with exit status 0.
	 */
	public void Quit()
	{		
		KeyEvent ke = new KeyEvent(0, KeyEvent.KEYCODE_BACK);
		super.onKeyDown(KeyEvent.KEYCODE_BACK, ke);

		Runtime.getRuntime().exit(0);
	}
	
	@Override
	public void onPause()
	{
		Log.d("w","ACT ONPAUSE");
		super.onPause();
		Clock.onPause();
	}
	
	@Override
	public void onResume()
	{
		Log.d("w","ACT ON RESUME");
		super.onResume();
		Clock.onResume();
	}
	
	/**
	 * Runs from the Intro constructor, so LevelData.init and the layout from onCreate already
	 * exist. The welcome text is built from lastDemoLevel (5 gives "restricted to 5 levels"), and
	 * a new GL surface with its renderer is attached to mContentView1.
	 */
	void StartRenderer()
	{
		Prefs.LoadLevelPopups();

		Global.MSG_WELCOME = "Welcome to the Hyperspace demo. It is restricted to "+Global.lastDemoLevel+" levels and Easy or Normal difficulty modes.\n\nTo start, select Easy or Normal difficulty mode and press START.\nYou can set your name in the options menu.\n\nYou can use the level selector to replay any previously reached level.";
		mGLSurfaceView = new GLSurfaceView(this);

		mCubeRenderer = new CubeRenderer(false);
		mGLSurfaceView.setRenderer(mCubeRenderer);
		mContentView1.addView(mGLSurfaceView);
	}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set first because Intro, Input and the flash helpers reach the activity and context
        // through Global.
        Global.context = this;
        Global.mainActivity = this;
    	setTheme(android.R.style.Theme_Light_Panel);

		String vers = Prefs.LoadString("VERSION");
		// When the stored VERSION matches one of these listed strings, it is copied to
		// OrigVersion; any non-empty OrigVersion then sets lastDemoLevel to 5.
		if (vers.compareTo("1.04")==0 || vers.compareTo("1.03")==0 || vers.compareTo("1.02")==0 || vers.compareTo("1.01")==0 || vers.compareTo("1.00")==0 || vers.compareTo("1.0")==0 || vers.compareTo("1.05b")==0 || vers.compareTo("1.05")==0) Prefs.SaveString("OrigVersion", vers);
		
        String vers2 = Prefs.LoadString("OrigVersion");
        if (vers2!=null && vers2.length()>0) Global.lastDemoLevel = 5;

        String idString = Prefs.LoadString("ID");

        // With no stored ID, a random integer in 0..999,999,999 is picked, saved as text, and a
        // new profile is created; otherwise the stored ID is parsed and the existing profile is
        // loaded.
        if (idString==null || idString=="")
        {
        	Global.ID = (int)(Math.random()*1.0E9);
        	Prefs.SaveString("ID",""+Global.ID);
        	Comm.NewProfile(vers2, Global.VERSION);
        } else {
        	Global.ID = Integer.parseInt(idString);
        	Comm.Load();
        }
        Audio.init();
		Global.serial = "12345";
        Clock.New();
        LevelData.init();

        screenRect = new ScreenRect(this);
        
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        handler = new Handler();
        Global.UIHandler = handler;
		// mContentView1 becomes Global.mainView, the container every add/remove helper below uses.
		// It sits under topView so that the ScreenRect and Intro views added later draw over it.
		mContentView1 = new RelativeLayout(this);
		Global.mainView = mContentView1;

		topView = new RelativeLayout(this);
		topView.addView(mContentView1);
		setContentView(topView);
		
        Global.vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        
        // ScreenRect is added after the content and brought to front; it must be in
        // Global.screenrect before Intro is built, because Intro calls blackScreen on it.
        topView.addView(screenRect);
        screenRect.bringToFront();
        Global.screenrect = screenRect;
        
        // Defaults to 0 when nothing is saved; Intro shows the welcome dialog only for 0 and saves
        // the count plus one.
        String timesLoadedString = Prefs.LoadString("NumTimesLoaded");
        
		if (timesLoadedString!=null && timesLoadedString!="")
		{
			Global.NumTimesLoaded = Integer.parseInt(timesLoadedString);
		} else {
	        Global.NumTimesLoaded = 0;
		}

		intro = new Intro(topView);

		Global.score = new Score(200, 10, 18, 18);

	}
	
	void StartFlashA()
	{
		ScreenRect.colour = 0xffffff;
		screenRect.BeginA();
	}
	
	/**
	 * May be called from any thread: new Handler() in onCreate was bound to the UI thread, so
	 * posting there makes StartFlashA and its view work run on that thread.
	 */
	void Vapourise()
	{
		Runnable addUIView = new Runnable(){
    		@Override
    		public void run(){
    			Global.mainActivity.StartFlashA();
    		}
    	};
    	Global.UIHandler.post(addUIView);
	}

	void StartFlashB()
	{
		screenRect.BeginB();
	}
	
	void DeVapourise()
	{
		Runnable addUIView = new Runnable(){
    		@Override
    		public void run(){
    			Global.mainActivity.StartFlashB();
    		}
    	};
    	Global.UIHandler.post(addUIView);
	}

	void Blur()
	{
	}
	
    public void enterName()
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParams.topMargin = 50;
		Global.mainView.addView(Global.textEntryView,layoutParams);
    }

    public void removeName()
	{
		Global.mainView.removeView(Global.textEntryView);
    }
    
	
	/**
	 * Adds tv to Global.mainView with layoutParams, or with the container's default parameters
	 * when layoutParams is null.
	 */
	public void addTextToView(TextView tv, int leftMargin,int topMargin,int width,int height,RelativeLayout.LayoutParams layoutParams)
	{
		if (layoutParams==null)
		{
			Global.mainView.addView(tv);
		} else {
			Global.mainView.addView(tv,layoutParams);
		}
	}


    public void removeTextFromView(TextView tv)
	{
		Global.mainView.removeView(tv);
	}

	public void addImageToView(ImageView tv, int leftMargin,int topMargin,int width,int height,RelativeLayout.LayoutParams layoutParams)
	{
		if (layoutParams==null)
		{
			Global.mainView.addView(tv);
		} else {
			Global.mainView.addView(tv, layoutParams);
		}
	}

    public void removeImageFromView(ImageView tv)
	{
		Global.mainView.removeView(tv);
	}

    public void enterNameEnd()
	{
		Global.mainView.removeView(Global.textEntryView);
	}

    public void addView(View view,int leftMargin, int topMargin,int width,int height)
	{
		Global.mainView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
