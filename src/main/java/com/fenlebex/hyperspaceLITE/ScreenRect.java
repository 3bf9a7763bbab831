/*
 * Full-screen overlay View that draws a rectangle chosen by a static mode shared by every
 * instance. It can fade white in or out over Global.gametime, fade black away over Clock time, or
 * cover the screen in black. onDraw calls invalidate while a fade runs. When a white fade ends it
 * drops to mode 0 and signals Transition with 10 after fading in or 11 after fading out.
 */
package com.fenlebex.hyperspaceLITE;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ScreenRect extends View {
	Paint background = new Paint();
    public ScreenRect(Context context) {
        super(context);
        mode=0;
        colour=0x88ffffff;
    }

    static int mode=0;
    public static int colour;
    static int stop_this=0;
	static int count=0;
	static long tim;
	@Override 
    protected void onDraw(Canvas canvas) {
		int newalpha=0xffff0000;
		int oldmode=mode;
		if (mode==1 || mode==2)
		{
			if (Global.gametime-tim>0) count++;
			
			if (mode==1)
			{
				if (Global.gametime-tim>765) {
					
					newalpha=0xff;
					mode=0;
				}else
				{
	               // Alpha climbs from 0 to 255 over 765 time units, so 384 elapsed gives 128.
	               // Stop skips one invalidate, which ends the redraw loop.
	               newalpha=(int)(Global.gametime-tim)/3;
	                    if (stop_this==0) invalidate();
	                    stop_this=0;
				}
			}
			else if (mode==2)
			{
				if (Global.gametime-tim>765) {
					newalpha=0;
					mode=0;
					
				}else
				{
					newalpha=0xff-(int)(Global.gametime-tim)/3;
	                    if (stop_this==0) invalidate();
	                    stop_this=0;
				}
			}	
	
			Paint background = new Paint();
			// Alpha goes in the top byte over white RGB, so 128 becomes 0x80ffffff.
			colour=newalpha*0x1000000;
			colour+=0x00ffffff;

			background.setColor(colour);

			
			canvas.drawRect(0, 0, getWidth(), getHeight(), background);

			if (mode==0&& oldmode==1)
			{
				Transition.signal(10);//game
			}
			else if (mode==0&& oldmode==2)
			{
				Transition.signal(11);
			}
		}
		else if (mode==3)
		{
			int d=(int) (Clock.getTime()-tim);
			if (d>1020)newalpha=0;else
			{
				// Opaque black clears over 1020 clock units, losing one alpha step every 4 units.
				newalpha=0xff-d/4;
				invalidate();
			}
			colour=newalpha*0x1000000;
			background.setColor(colour);
			canvas.drawRect(0, 0, getWidth(), getHeight(), background);
			
		}
		else if (mode==4)
		{
			colour=0xff000000;
			background.setColor(colour);
			canvas.drawRect(0, 0, getWidth(), getHeight(), background);
		}
		
				
	}	
    public void BeginA()
    {
    	tim = Global.gametime;
        mode = 1;
        stop_this = 0;
        invalidate();
        count=0;
    }
    public static void Stop()
    {
		stop_this=1;
	}
    public void BeginB()
    {
    	tim = Global.gametime;
        mode = 2; stop_this=0;
        invalidate();
        count=0;
    }
    public void blackScreen()
    {
    	mode = 4; stop_this=0;
        invalidate();
        count=0;
    }
    
    public void fadeInMenu() {
  		mode = 3; stop_this = 0;
  		tim=Clock.getTime();
  		invalidate();
  		count = 0;
  	}
    
    public static void SetColour(int col)
    {
    	colour=col;
    }
    public static void Show()
    {
    }
    public static void Hide()
    {
    }
}
