/*
 * Full-screen overlay view that plays the splash. It covers a picture with opaque black and fades
 * the black out over 1020 Clock units. It then holds until Continue is called, fades back to black
 * and removes itself, fading in the menu and activating Global.gameWorld.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Intro extends View
{
	int alpha = 0;
	SysImage image;
	RelativeLayout bitmap;
	RelativeLayout	rectangle;
	int active = 0;
	int donepicin = 0;
	Paint	background = new Paint();
	long	time;
	int		waittime = 6000;
	int 	waiting = 1;
	int 	colour;
	ImageView		imageView;
	int firstDraw = 1;

	public Intro(RelativeLayout parent)
	{
		super(Global.context);

   		Global.mainActivity.StartRenderer();

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
 		layout.topMargin = 200;
 		active = 1;
		imageView = new ImageView(Global.context);
 	    imageView.setImageDrawable(Global.context.getResources().getDrawable(R.drawable.psycho));
		parent.addView(imageView, layout);
		imageView.bringToFront();
		invalidate();
		parent.addView(this);
		bringToFront();
		alpha = 255;
		time = Clock.getTime();
		Global.screenrect.blackScreen();
	}
	
	/**
	 * Backdates time by 1020 and zeroes waittime so the next draw starts the fade-out at once.
	 */
	void Continue()
	{
		waiting = 0;
		time = Clock.getTime()-1020;
		waittime = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (firstDraw == 1)
		{
		}
		firstDraw = 0;

		if (active!=0)
		{
			// Before 1020, alpha = 255 - tim/4 (tim 500 gives 130). After 1020 the overlay stays
			// clear while waiting. Once Continue has run, alpha = (tim-1020)/4 until it passes
			// 255, about 1024 units later, and the intro ends.
			int tim = (int)(Clock.getTime()-time);
			if (tim>1020 && waiting == 1)
			{
				donepicin = 1;
				alpha = 0;
				invalidate();
			} else
			if (tim >= 1020+waittime)
			{
				alpha = (tim-1020-waittime)/4;
				if (alpha>255) 
				{
					alpha = 255;

					Global.mainActivity.topView.removeView(this);
					Global.mainActivity.topView.removeView(imageView);
					imageView.setImageDrawable(null);
					imageView.destroyDrawingCache();
					invalidate();
					Global.screenrect.fadeInMenu();
					active = 0;
					Global.mainActivity.intro = null;
					Global.gameWorld.active = 1;
					
					if (Global.NumTimesLoaded==0)
					{
						if (Global.MSG_WELCOME.length()>0)
						{
							new AlertDialog.Builder(Global.context)
						    	.setTitle("Welcome")
						    	.setMessage(Global.MSG_WELCOME)
						    	.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						         public void onClick(DialogInterface dialog, int whichButton) {
						         }
						       })
						    .show();
						}
					}
					
					Prefs.SaveString("NumTimesLoaded", ""+(Global.NumTimesLoaded+1));
					
				} else {
					invalidate();
				}
			} else {
				invalidate();
				alpha = 255-tim/4;
			}

			// 16777216 is 2^24, so alpha lands in the top byte over black: 255 gives 0xFF000000,
			// opaque black, and 0 is fully transparent.
			colour = alpha*16777216;
			background.setColor(colour);

			canvas.drawRect(0,0, getWidth(), getHeight(), background);
		}
		
	}
}
