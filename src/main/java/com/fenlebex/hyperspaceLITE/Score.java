/*
 * Keeps a running score and shows it as six digit images in a row on Global.mainView, with a
 * bottom bar image and a level-name text below. Game code changes only fields here, such as score,
 * num, shown and bottomShown, and posts Runnables to Global.UIHandler. The handler applies them to
 * the views in posting order, and Show depends on that order. Hide takes the digit views out of
 * the layout and Show builds new ones with the same ids.
 */
package com.fenlebex.hyperspaceLITE;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Score {
	int score;
	static final int yoff = 400;
	/**
	 * Left margin in pixels of the first digit view; the others follow it.
	 */
	static final int xoff = 90;
	static final int NUM_DIGITS = 6;
	static final int TIME_BONUS_TICK_AMOUNT = 200;
	
	/**
	 * When 1, the constructor and the methods that touch views return at once; Add still updates
	 * the score but posts nothing.
	 */
	int hide = 0;
	int shown = 0;
	int bottomShown = 0;
	
	
	/**
	 * Digit views, most significant first; each gets id 1200+index so the next one can be placed
	 * RIGHT_OF it.
	 */
	ImageView[] iv=new ImageView[NUM_DIGITS];
	Drawable[] drawable=new Drawable[10];
	
	public Score(int x,int y,int w,int h)
	{
		if (hide==1) return;
		int i;
		for (i=0;i<10;i++)
		{
			// Relies on the ten digit resource ids following fonta_00 in order, so drawable[d] is
			// the image for digit d.
			drawable[i] = Global.context.getResources().getDrawable(R.drawable.fonta_00+i);
		}
		plusone = Global.context.getResources().getDrawable(R.drawable.plusone);
		blank	= Global.context.getResources().getDrawable(R.drawable.fonta_32);
        
        for (i=0;i<NUM_DIGITS;i++)
        {
        	RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        	// Chains each digit to the right of the previous one by id; only the first is anchored
        	// to the left edge, with the xoff margin.
        	if (i>0) layout.addRule(RelativeLayout.RIGHT_OF,i+1200-1);else layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        	layout.topMargin=yoff;
        	if (i==0) layout.leftMargin=xoff;
        	iv[i]=new ImageView(Global.context);	
        	iv[i].setImageDrawable(blank);
        	iv[i].setId(1200+i);
        	Global.mainView.addView(iv[i],layout);
        }
        
        leveltext = new TextView(Global.context);
        leveltext.setText("");
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addRule (RelativeLayout.CENTER_HORIZONTAL);    
        Global.mainView.addView (leveltext,layout);
        
        
        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        layout1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);	
        bar=new ImageView(Global.context);	
        bar.setImageDrawable(blank);
        bottomShown=0;
        Global.mainView.addView(bar,layout1);
        shown=1;
	}
	ImageView bar;
	public void Destroy()
	{
		
	}
	
	
	//scores
	static final int COLLECT_STAR=1;
	static final int PASS_GRID=2;
	static final int TIME_BONUS_TICK=3;

	/**
	 * A star adds 250, passing a grid 10 and a time-bonus tick 200; any other type adds nothing.
	 */
	public void Event(int type)
	{
		switch (type)
		{
		case COLLECT_STAR:Add(250);break;
		case PASS_GRID:Add(10);break;
		case TIME_BONUS_TICK:Add(TIME_BONUS_TICK_AMOUNT);break;
		}
	}
	/**
	 * Digits currently drawn, compared against num so the UI Runnable swaps only the images that
	 * changed.
	 */
	int[] oldvalues=new int[NUM_DIGITS];	
	
	public int GetTimeTickPercent(int percent)
	{
		// Integer share of one tick's points: percent 50 gives 200*50/100 = 100, and fractions are
		// dropped.
		return (TIME_BONUS_TICK_AMOUNT*percent)/100;
	}
	Runnable runnable = new Runnable() {
	    public void run() {
	    	//change value
	    	for (int i=0;i<NUM_DIGITS;i++)
	    	{
	    		if (oldvalues[i]!=num[i]) 
	    		{
	    			iv[i].setImageDrawable(drawable[num[i]]);
	    			oldvalues[i]=num[i];
	    		}
	    	}
	    }
		};	
	
	int[] num=new int[NUM_DIGITS];	
	Drawable plusone,blank;
	TextView leveltext ;
	public void Add(int val)
	{
		int sc;
    	score+=val;
    	sc=score;
    	// Splits the total into digits, least significant into num[5]. For example, 12345 gives
    	// 0,1,2,3,4,5, while 1234567 shows as 234567 because higher digits are dropped.
    	num[5]=sc%10;
    	sc/=10;
    	num[4]=sc%10;
    	sc/=10;
    	num[3]=sc%10;
    	sc/=10;
    	num[2]=sc%10;
    	sc/=10;
    	num[1]=sc%10;
    	sc/=10;
    	num[0]=sc%10;
    	if (hide==1) return;
    	Global.UIHandler.post(runnable);
   	}
	String str2;
	public void Reset()
	{
		// Only the total is cleared; num and the drawn digits keep their values until the next
		// Add.
		score=0;
	}
	
	public void Hide()
	{
		if (hide==1) return;
		// The bar's state is taken now and cleared at once, so a showBottomBar that comes before
		// the posted blanking runs is not refused and then blanked.
		final int barShown = bottomShown;
		bottomShown=0;
		if (shown==0 && barShown==1)
		{
			Runnable addUIView = new Runnable() {
			    public void run() {
			        if (barShown==1)
					{
			        	bar.setImageDrawable(blank);
				        leveltext.setText("");
					}
			    }
			};
			Global.UIHandler.post(addUIView);
		}

		if (shown!=0)
		{
			Runnable addUIView = new Runnable() {
			    public void run() {
			    	for (int i=0;i<NUM_DIGITS;i++)
			    	{
			    		iv[i].setImageDrawable(blank);
			    		oldvalues[i]=-1;
			    	}
			        if (barShown==1)
					{
			        	bar.setImageDrawable(blank);
				        leveltext.setText("");
					}
			    }
			};
			Global.UIHandler.post(addUIView);
			// Posted after the blanking Runnable, so the views are blanked and oldvalues set to -1
			// before the views leave the layout.
			addUIView = new Runnable() {
			    public void run() {
					for (int i=0;i<NUM_DIGITS;i++)
					{
						Global.mainView.removeView(iv[i]);
					}   
			    }
			};
			Global.UIHandler.post(addUIView);
			shown=0;
		}
	}
	public void Show()
	{
		if (hide==1) return;
		if (shown!=1)
		{
			// Builds fresh views with the constructor's ids and layout because Hide removed the
			// old ones. It is posted first so the Runnable below sets digits on the new views.
			Runnable addUIView2 = new Runnable() {
			    public void run() {
					for (int i=0;i<NUM_DIGITS;i++)
					{
			        	RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			        	if (i>0) layout.addRule(RelativeLayout.RIGHT_OF,i+1200-1);else layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			        	layout.topMargin=yoff;
			        	if (i==0) layout.leftMargin=xoff;
			        	iv[i]=new ImageView(Global.context);	
			        	iv[i].setImageDrawable(blank);
			        	iv[i].setId(1200+i);
			        	Global.mainView.addView(iv[i],layout);
					}			        	
			    }
			};
			Global.UIHandler.post(addUIView2);
			
		}
		    	
		// Draws every digit as 0; the real score appears at the next Add, which redraws only
		// digits that are not 0.
		Runnable addUIView = new Runnable() {
		    public void run() {
				for (int i=0;i<NUM_DIGITS;i++)
				{
		    		iv[i].setImageDrawable(drawable[0]);
		    		oldvalues[i]=0;
				}   	
		    }
		};
		Global.UIHandler.post(addUIView);		
		
		
		shown=1;
		
	}
	void showBottomBar()
	{
		if (hide==1) return;
		if (bottomShown==1) return;
		// Set here rather than in the Runnable, so repeated calls before it runs post it only
		// once.
		bottomShown=1;
		
		Runnable addUIView = new Runnable() {
		    public void run() {
		    	bar.setImageDrawable(Global.context.getResources().getDrawable(R.drawable.bottombar));
		    	// Global.level is read when the Runnable runs on the UI thread, not when it is
		    	// posted.
		    	leveltext.setText(LevelData.lev[Global.level].name);
	    		leveltext.setTextColor(LevelData.lev[Global.level].colour1[0]);
	    		leveltext.setTextSize(16);
	    		// The bar was added after the text, so without this the bar would cover it.
	    		leveltext.bringToFront();
		    	
		    }
		};
		Global.UIHandler.post(addUIView);	
	
	}
}
