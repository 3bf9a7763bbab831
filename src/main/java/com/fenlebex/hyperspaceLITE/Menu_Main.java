/*
 * Builds and tears down the Android main menu laid over the GL scene. It holds a welcome text, a
 * logo, Start, Options and Full Game buttons, a level spinner, a difficulty spinner, and a
 * high-score table for the current level and difficulty. The *_thread methods post their work to
 * Global.UIHandler and return at once. The spinner listeners check each pick against
 * Global.levels_done and the demo limits: a rejected pick shows an alert and snaps back to the
 * last accepted position, while an accepted pick is written to Global, saved through Prefs, and
 * the table is rebuilt. The active flag guards both building and tearing down, so views are never
 * added twice or removed before they exist.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

public class Menu_Main extends Menu
{
	/**
	 * Ids passed to onClick; the button listener maps each button's label to one of these.
	 */
	static final int CLICK_START = 1;
	static final int CLICK_FULLGAME = 11;
	static final int CLICK_OPTIONS = 2;
	static final int CLICK_DIFFICULTY = 3;
	static final int CLICK_LEVEL = 20;
	Sprite2DElement sprite_start;
	Sprite2DElement sprite_options;
	Sprite2DElement sprite_difficulty;
	/**
	 * Backdrop image created once on first activation; it survives deactivate(0) and is destroyed
	 * only when deactivate gets leavingMenu 1.
	 */
	SysImage Image_Menutrans = null; 
	
	Button Button_Start,Button_Options, Button_Fullgame;

	
	SysText Text_Button_Options,Text_Button_Start;
	
	/**
	 * Set to 1 once START is handled, so further START clicks don't restart the transition;
	 * activate resets it to 0.
	 */
	int leaving;
	Text Text_Easy,Text_Medium,Text_Hard,Text_Hyperspace,Text_Level;
	
	ArrayAdapter adapter1,adapter2;
	Spinner spinner1,spinner2;
	SysImage Image_Button_Start,Image_Button_Options;
	
	int levelselect = 0;
	
	int level = 1;
	View.OnClickListener buttonListener;
	
	/**
	 * Last accepted zero-based spinner positions, where position p means level or difficulty p+1.
	 * Rejected picks are restored to these.
	 */
	static int spin1_selection;
	static int spin2_selection;
	
	Text[] leveltext;
	
	/**
	 * 1 until the first activation has read the player name and shown the greeting; later
	 * activations show blank text instead.
	 */
	int initting;
	
	SysImage Image_Hyplogo;
	
	SysText Text_Welcome;
	HighScoreTable hstable;

	
	/**
	 * Registers this instance as Global.menu. The welcome text and table start null, so activate
	 * creates them the first time.
	 */
	public Menu_Main()
	{
		Global.menu = this;
		
		initting = 1;
		Text_Welcome = null;
		hstable = null;
		
	}
	
	/**
	 * Queues Proc on the UI handler; it does not wait for Proc to run.
	 */
	public void Proc_thread()
	{
		    Runnable addUIView = new Runnable()
			{
		        public void run()
		        {
		        	
		        	Proc();
		        }
			};
			Global.UIHandler.post(addUIView);

	}
	
	/**
	 * Re-enables GL rendering on each call (activate turns it off) and lets the score table
	 * process when one exists.
	 */
	public void Proc()
	{

		{
			Global.GL_Render = 1;
			if(hstable != null)
			hstable.Proc();
		}
		
	}
	
	/**
	 * Once activate has run on the UI handler, resumes the intro if one is present.
	 */
	public void activate_thread()
	{
		Runnable addUIView = new Runnable()
		{
	        public void run()
	        {
	        	activate();
				
				if(Global.mainActivity.intro != null)
					Global.mainActivity.intro.Continue();
	        }
		};
		Global.UIHandler.post(addUIView);
	}
	
	/**
	 * Rebuilds the difficulty labels in the order Easy, Normal, Hard, Insane, Reverse, so adapter
	 * position p is difficulty p+1, the same mapping spinner2's listener uses. A label is prefixed
	 * with "[XX] " when its show flag ends up false. For Easy that happens when levels_done[1] <
	 * lev-1; for example, lev 3 with levels_done[1] = 1 gives 1 < 2, so the label reads "[XX]
	 * Easy". The prefix is display only: the listener does the actual blocking.
	 */
	private void updateAdapterDifficulty(ArrayAdapter adap,int lev)
	{
		boolean show;
		String label;
		// Clearing first makes each call replace the entries instead of appending a second set.
		adap.clear();

		show = true;
		
		// if we haven't completed previous level
		if(Global.levels_done[1] < lev-1)
			show = false;
			
		label="";
		
		if(show == false)
			label+="[XX] ";
		else
			label+="";
		
		label+="Easy";
		adap.add(label);
		
		show = true;
		
		if(Global.levels_done[2] < lev-1)
			show = false;
		
		label="";
		
		if(show == false)
			label+="[XX] ";
		else
			label+="";
		
		label+="Normal";
		adap.add(label);
		
		show = false;
		
		if(Global.levels_done[3] < lev-1)
			show = false;
		
		label="";
		
		if(show == false)
			label+="[XX] ";
		else
			label+="";
		
		label+="Hard";
		adap.add(label);
		
		if(Global.levels_done[3] < Global.NUM_LEVELS)
		{
			
		}
		
		show = false;
		
		if(Global.levels_done[4] < lev-1)
			show = false;
		
		label="";
		
		if(show == false)
			label+="[XX] ";
		else
			label+="";
		
		label+="Insane";
		adap.add(label);		

		if(Global.levels_done[3] < Global.NUM_LEVELS)
		{
			if(Global.levels_done[2] < Global.NUM_LEVELS)
			{
				
			}
		}
		
		show = false;
		
		if(Global.levels_done[5] < lev-1)
			show = false;
		
		label="";
		
		if(show == false)
			label+="[XX] ";
		else
			label+="";
		
		label+="Reverse";
		adap.add(label);		
	}
	
	/**
	 * One label per level, where i is the zero-based position and i+1 the level number, matching
	 * LevelData.lev's indexing. A level is marked locked when levels_done[dif] < i or when it lies
	 * past lastDemoLevel. For example, levels_done[dif] = 2 leaves Levels 1 to 3 open and marks
	 * Level 4 (i = 3), because 2 < 3.
	 */
	public void updateAdapterLevels(ArrayAdapter adap,int dif)
	{

		boolean show;
		String label;
		adap.clear();
		
		for(int i=0;i<Global.NUM_LEVELS;i++)
		{
			show = true;
			
			if(Global.levels_done[dif] < i)
				show = false;

			if(i+1 > Global.lastDemoLevel)
				show = false;
			
			label="";
			
			if(show == false)
				label+="[XX] ";
			else
				label+="";
			
			label+=" Level "+(i+1)+"     "+LevelData.lev[i+1].name;
			adap.add(label);
		}	
	}
	
	
	public void activate()
	{
		// addSC 1 means screenRect still has to be added to topView. Clearing the flag afterwards
		// keeps it from being added again on the next activation.
		if(Global.addSC == 1)
		{
			Global.mainActivity.topView.addView(Global.mainActivity.screenRect);
			Global.mainActivity.screenRect.bringToFront();
		}
		Global.addSC = 0;
		

		 // Routes each click through Global.gameWorld.menu instead of this, choosing the id from
		 // the button's label text.
		 buttonListener = new View.OnClickListener()
		 {
		     public void onClick(View view)
		     {
		     // Perform action on click
				if (((Button)view).getText() == "Full Game")
	             {
	            	Global.gameWorld.menu.onClick(CLICK_FULLGAME);
	             }
	                 
		         if (((Button)view).getText() == "Options")
		         {
		        	 Global.gameWorld.menu.onClick(CLICK_OPTIONS);
		         }
		               
		         else if (((Button)view).getText() == "START")
		         {
		        	 Global.gameWorld.menu.onClick(CLICK_START);
		         } 
		         
		     }
		 };

  	 // Puts the game world into menu mode and clears any earlier START lock.
  	 leaving = 0;
     Global.gameWorld.mode = GameWorld.MODE_MENU;

     // Global level and difficulty are 1-based and spinner positions 0-based, hence the -1.
     spin1_selection = Global.level-1;
     spin2_selection = Global.difficulty-1;
	 
	 // Everything below runs only while the menu is inactive, so calling activate twice does not
	 // duplicate views or tables.
	 if(active != 1)
	 {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
           RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.topMargin = 4;
         // The backdrop is created only if it's null, so one kept after deactivate(0) is reused.
         if(Image_Menutrans == null)
			Image_Menutrans = new SysImage(2160,160,240,R.drawable.trans65,0,this,null);
	
        // The first activation stores the saved name in Global.playerName and greets with it.
        // Later activations build a blank text with the same first argument, 110, which is the id
        // the logo's BELOW rule refers to.
        if(initting == 1)
        {
        	String name;
        	name = Prefs.LoadString("Name");
        	
        	if(name == "") name = "New Player";
        	
        	Global.playerName = name;
        	Text_Welcome = new SysText(110,30,4,25,17,0xff4444bb,"Welcome, "+name,lp);
        	initting = 0;
        }
        else
        {
        	Text_Welcome = new SysText(110,30,4,25,17,0xffff44ff," ",lp);
        }
        
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        					RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the logo under view id 110, the welcome text.
        lp.addRule(RelativeLayout.BELOW, 110);
    	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = 2;
        lp.topMargin = -6;

        Image_Hyplogo = new SysImage(100,158,70,R.drawable.hyplogo2,0,this,lp);

        
        // Full Game sits at the bottom centre; START and Options take the bottom right and bottom
        // left.
        Button_Fullgame = new Button(Global.context);
        Button_Fullgame.setText("Full Game");
         lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
         		 RelativeLayout.LayoutParams.WRAP_CONTENT);  
         lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
     	 lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
     	 lp.bottomMargin = 8;
     	Button_Fullgame.setOnClickListener(buttonListener);
     	Button_Fullgame.setTextSize(16);
     	Button_Fullgame.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
         Global.mainView.addView(Button_Fullgame, lp);
         
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        			RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 14;
        lp.bottomMargin = 8;
        
        Button_Start = new Button(Global.context);
        Button_Start.setText("START");
        Button_Start.setOnClickListener(buttonListener);
        // Id 203 is the anchor both spinners' ABOVE rules point to.
        Button_Start.setId(203);
        Button_Start.setTextSize(25);
        Button_Start.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Global.mainView.addView(Button_Start, lp);
        
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 14;
        lp.bottomMargin = 8;
        Button_Options = new Button(Global.context);
        Button_Options.setText("Options");
        Button_Options.setOnClickListener(buttonListener);
        Button_Options.setTextSize(18);
        Button_Options.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Global.mainView.addView(Button_Options, lp);
        
        
        // SPINNER1 (LEVEL DROPDOWN)
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, 203);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 40;
        lp.bottomMargin = -6;
        
        // Levels
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, 203);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = 20;
        lp.bottomMargin = 6;
        
        adapter1 = new ArrayAdapter(Global.context,R.layout.spin);
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);


        spinner1 = new Spinner(Global.context);
        spinner1.setId(250);
        spinner1.isHorizontalScrollBarEnabled();
        spinner1.setLayoutParams(lp);
        

		// The adapter is filled for the current difficulty before it is attached, so the initial
		// selection has entries to point at.
		updateAdapterLevels(adapter1,Global.difficulty);


        spinner1.setAdapter(adapter1);
        	spinner1.setSelection(Global.level-1);
    	
        	spinner1.setSelected(false);
        	spinner1.clearFocus();
        	spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        		
        		@Override
        		public void onItemSelected(AdapterView<?> arg0, View arg1,
        				int arg2, long arg3) {

        	         
        			// arg2 is the zero-based position. A snap-back setSelection below restores
        			// spin1_selection, which always equals Global.level-1, so if it reports back
        			// here this guard ignores it.
        			if(Global.level != arg2+1)
        			{
        				
        				Audio.Play(Audio.MENU_CLICK);
        				spinner1.setSelected(false);
        				spinner1.clearFocus();

        		
                        // The demo limit is checked before progress, so a level past lastDemoLevel
                        // always gets the purchase alert.
                        if( (arg2+1) > Global.lastDemoLevel)
                        {
        	                   new AlertDialog.Builder( Global.context )
                             .setTitle("Demo")
                             .setMessage("This level is only available in the full version. Please press 'Full game' to purchase.")
                             .setPositiveButton( R.string.alert_dialog_ok
                                   , new DialogInterface.OnClickListener() {
                                           public void onClick( DialogInterface dialog,
                                                           int whichButton )
                                	   {	 

                                           }
                                        }
                             ).show();
        	                
        	    			spinner1.setSelection(spin1_selection);
                        }
                        else if(Global.levels_done[Global.difficulty] < arg2)
                        {
                        	String msg;

        	                   if(arg2+1 > 1)
        	                	   msg = "You cannot get to level "+(arg2+1)+" until you have completed up to level "+arg2+" on this difficulty mode.";
        	                   else
        	                	   msg = "You cannot get to level "+(arg2+1)+" until you have completed level "+arg2+" on this difficulty mode.";
        	                   
        	                   new AlertDialog.Builder( Global.context )
                             .setTitle("Not yet!")
                             .setMessage(msg)
                             .setPositiveButton( R.string.alert_dialog_ok
                                   , new DialogInterface.OnClickListener() {
                                           public void onClick( DialogInterface dialog,
                                                           int whichButton )
                                	   {	 

                                           }
                                        }
                             ).show();
        	                
        	    			spinner1.setSelection(spin1_selection);
                        	
                        }
                        else
                        {

        	    			// Accepted pick: the position is recorded, the old table is destroyed
        	    			// before it is replaced, and the difficulty labels are recomputed for
        	    			// the new level.
        	    			spin1_selection = spinner1.getSelectedItemPosition();

            				hstable.Destroy();
            				
                            Global.level = arg2+1;
                    		updateAdapterDifficulty(adapter2,arg2+1);
                            
                            // The level is saved as a string, since Prefs is used here through
                            // SaveString.
                            Prefs.SaveString("level", ""+Global.level);
                            	
                            // odd levels use the alternate logo
                            if( (Global.level % 2) == 1)
                            	Image_Hyplogo.ChangePic(R.drawable.i_hyplogo);
                            else
                            	Image_Hyplogo.ChangePic(R.drawable.hyplogo2);
                            
                            // A new table for the chosen level and current difficulty, filled with
                            // GetScores before ShowScores.
                            hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,2);
                            hstable.GetScores();  
                            hstable.ShowScores();
                            
                            // Loads the new level ahead of START, through GameWorld.
                            Global.gameWorld.preloadLevel(Global.level);
                        } 
        			}
        		}

        		public void onNothingSelected(AdapterView<?> arg0) {
        			
        		}
    	
        	});
        	
        Global.mainView.addView(spinner1, lp);
        
        // SPINNER2 (DIFFICULTY DROPDOWN)
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, 203);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = 20;
        lp.bottomMargin = 6;
        
        adapter2 = new ArrayAdapter(Global.context,R.layout.spin);
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item2);

	        spinner2 = new Spinner(Global.context);

			// Difficulty labels are computed for the current level before the adapter is attached.
			updateAdapterDifficulty(adapter2,Global.level);
			
	
	        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	
	            public void onItemSelected(AdapterView<?> arg0, View arg1,
	                        int arg2, long arg3) {
	            	
	            // Same guard as the level spinner: restoring spin2_selection reports
	            // Global.difficulty-1, which does nothing.
	            if(Global.difficulty != arg2+1)
        			{
	
						Audio.Play(Audio.MENU_CLICK);
	
	                    // Positions 2 and up, meaning difficulty 3 and above, hit the demo alert
	                    // first.
	                    if(arg2+1 > 2)
	                    {
		                   new AlertDialog.Builder( Global.context )
		                       .setTitle("Demo")
		                       .setMessage(Global.GetDifName(arg2+1)+" mode is only available in the full version. "+
		                    		   "Please press 'Full game' to purchase.")
		                       .setPositiveButton( R.string.alert_dialog_ok
		                             , new DialogInterface.OnClickListener() {
		                                     public void onClick( DialogInterface dialog,
		                                                     int whichButton )
		               		   {	 
		
		                                     }
		                                  }
		                       ).show();
		                   
		    			   spinner2.setSelection(spin2_selection);
	                   }
	                   else if(arg2+1 == 4 && Global.levels_done[3] < Global.NUM_LEVELS)
		               {
	                	   String msg = "You cannot unlock "+Global.GetDifName(arg2+1);
	                	   msg += " mode until you have completed all 15 levels in Hard mode.";
		                   
		                   new AlertDialog.Builder( Global.context )
		                       .setTitle("Not yet!")
		                       .setMessage(msg)
		                       .setPositiveButton( R.string.alert_dialog_ok
		                             , new DialogInterface.OnClickListener() {
		                                     public void onClick( DialogInterface dialog,
		                                                     int whichButton )
		               		   {	 
		
		                                     }
		                                  }
		                       ).show();
		                   
		    			   spinner2.setSelection(spin2_selection);
		               }
	                   else if(arg2+1 == 5 && Global.levels_done[3] < Global.NUM_LEVELS && Global.levels_done[2] < Global.NUM_LEVELS)
		               {
	                	   String msg = "You cannot unlock "+Global.GetDifName(arg2+1);
	                	   msg += " mode until you have completed all 15 levels in Medium or Hard mode.";
		                   
	                	   
	                	   
		                   new AlertDialog.Builder( Global.context )
		                       .setTitle("Not yet!")
		                       .setMessage(msg)
		                       .setPositiveButton( R.string.alert_dialog_ok
		                             , new DialogInterface.OnClickListener() {
		                                     public void onClick( DialogInterface dialog,
		                                                     int whichButton )
		               		   {	 
		
		                                     }
		                                  }
		                       ).show();
		                   
		    			   spinner2.setSelection(spin2_selection);
		               }
	                   else if(Global.levels_done[arg2+1]+1 < Global.level)
		               {
	                        String msg;
	
		                   if(Global.level > 2)
		                	   msg = "You cannot play level "+Global.level+" on "+Global.GetDifName(arg2+1)+" until you have completed up to level "+(Global.level-1)+
		                			   " on "+Global.GetDifName(arg2+1)+".";
		                   else
		                	   msg = "You cannot play level "+Global.level+" on "+Global.GetDifName(arg2+1)+" until you have completed level "+(Global.level-1)+
		                	   " on "+Global.GetDifName(arg2+1)+".";
		                   new AlertDialog.Builder( Global.context )
		                       .setTitle("Not yet!")
		                       .setMessage(msg)
		                       .setPositiveButton( R.string.alert_dialog_ok
		                             , new DialogInterface.OnClickListener() {
		                                     public void onClick( DialogInterface dialog,
		                                                     int whichButton )
		               		   {	 
		
		                                     }
		                                  }
		                       ).show();
		                   
		    			   spinner2.setSelection(spin2_selection);
		               }
	                   else
	                   {
	
			                  	// Level labels are recomputed for the new difficulty first. The
			                  	// difficulty is then committed, the game rate is updated from it,
			                  	// and the choice is saved.
			                  	updateAdapterLevels(adapter1,arg2+1);
				    			spin2_selection = spinner2.getSelectedItemPosition();
				    			

	                			hstable.Destroy();
	                	
	                            Global.difficulty = arg2+1;
	                            Global.gameWorld.SetGameRate();
	
	                            Prefs.SaveString("difficulty", ""+Global.difficulty);
	                                
	                            hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,2);
	                            hstable.GetScores();  
	                            hstable.ShowScores();
	                   }
        			}
	               
	            }
	
	           
	            public void onNothingSelected(AdapterView<?> arg0) {
	            
	                 
	            }
	    
	          });
	      
	        // put spinner elements into it 
	        spinner2.setAdapter(adapter2);
	
	        spinner2.setSelection(Global.difficulty-1);
	        
	        
	        Global.mainView.addView(spinner2, lp);

	
	        // Both selections are applied again once both spinners have been added to the view.
	        spinner1.setSelection(Global.level-1);
	        spinner2.setSelection(Global.difficulty-1);
        
		// Marks the menu as shown, pauses GL rendering until Proc runs, and starts the camera
		// scene that plays behind the menu.
		active = 1;   
		Global.GL_Render = 0;
		
		CameraMan.StartScene(CameraMan.SCENE_ARIAL_CRUISE);
		
		
		// Any table left from an earlier activation is destroyed, and a fresh one is built for the
		// current level and difficulty.
		if(hstable != null)
			hstable.Destroy();
		
		hstable = null;
		
		if(hstable == null)
		{
            hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,2);
            hstable.GetScores();  
            hstable.ShowScores();
		}
		else
		{
			hstable.Show();
		}
	 }
        
	}
		
	public void listen()
	{

		
	}
	
	/**
	 * leavingMenu is final so the Runnable can capture it.
	 */
	public void deactivate_thread(final int leavingMenu)
	{
		Runnable addUIView = new Runnable()
		{
	        public void run()
	        {
	        	deactivate(leavingMenu);
	        }
		};
		Global.UIHandler.post(addUIView);
	}
	
	
	/**
	 * Does nothing unless the menu is active. The backdrop is destroyed only for leavingMenu 1;
	 * everything else activate built is destroyed or removed. The table is only hidden here, and
	 * the next activate destroys and replaces it.
	 */
	public void deactivate(int leavingMenu)
	{
		if(active != 0)
		{
			if(leavingMenu == 1)
			{
				Image_Menutrans.Destroy();
				Image_Menutrans = null; 
			}
			Image_Hyplogo.Destroy();
			Image_Hyplogo = null;
			
			Global.mainView.removeView(Button_Options);

			Global.mainView.removeView(Button_Start);

			Global.mainView.removeView(Button_Fullgame);

			Global.mainView.removeView(spinner1);

			Global.mainView.removeView(spinner2);
			spinner1 = null;
			spinner2 = null;
			
			if(Text_Welcome != null)
				Text_Welcome.Destroy();
			
			Text_Welcome = null;
			active = 0;
			
			hstable.Hide();
		}
	}
	
    public void onTrackball(int x, int y){};
	
    /**
     * Handles the ids sent by the button listener; any other id is ignored.
     */
    public void onClick(int id)
    {
    	switch(id)
    	{
    		   	
    	case CLICK_START:


    		// The leaving flag turns START into a one-shot until the next activate.
    		if(leaving != 1)
    		{

    			
    			Transition.start(Transition.TO_GAME);
    			
    			Audio.Play(Audio.MENU_CLICK);

    			leaving = 1;
    		 }
    		 break;
    		 
    	case CLICK_FULLGAME:
    		 {
    			 
    			 // Calls Comm.Buy, then opens the store search with an ACTION_VIEW intent.
    			 Comm.Buy();

    			Audio.Play(Audio.MENU_CLICK);
    			Uri uri = Uri.parse("http://market.android.com/search?q=pub:ExampleStudio");

    			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        		Global.mainActivity.startActivity(intent);
        		
   		 		break;
    		}
    		
    	case CLICK_OPTIONS:

    		{
    			// Hides the menu with leavingMenu 0, so the backdrop stays, then hands control to
    			// the options menu.
    			deactivate(0);
    			Audio.Play(Audio.MENU_CLICK);
    			
    			Global.gameWorld.optionsmenu.activate();
    		}
    		 break;
    	}
    }
    
    
}
