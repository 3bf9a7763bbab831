/*
 * Keeps game time from SystemClock.uptimeMillis plus a delta that removes paused spans and long
 * stalls. New must run first, since it allocates savetime. newFrame updates Global.gametime and
 * returns a smoothed frame duration.
 */
package com.fenlebex.hyperspaceLITE;

import android.os.SystemClock;

public class Clock
{
	static long starttime;
	static long savetime[];
	static int delta;
	static int isPaused = -1;
	static long old_time;
	static int beenPaused = 0;
	
	static int framecount = 0;
	static int lastfps = Global.gametime;
	
	static int fps_frames = 0;
	static int fps_time = 0;
	
	static long pauseTime;
	static long old_threadtime;
	
	public static void New()
	{
		beenPaused = 0;
		delta = 0;
		old_threadtime = SystemClock.currentThreadTimeMillis();
		isPaused = 0;
		savetime = new long[10];
		reset();
		starttime = getTime();
	}
	
	public static void onPause()
	{
		if(isPaused == 0)
		{
			pauseTime = getTime();
			isPaused = 1;
		}
	}
	
	public static void onResume()
	{
		if(isPaused == 1)
		{
			// Subtracting the pause keeps game time continuous; beenPaused makes the next getTime
			// skip the stall check.
			delta -= (getTime() - pauseTime);
			isPaused = 0;
			beenPaused = 1;
		}
	}
	
	public static long getTime()
	{
		long time = SystemClock.uptimeMillis();
		
		if(isPaused != 1)
		{
			if(beenPaused == 0)
			{
				// skip over long stalls so game time doesn't jump
				long timediff = time - old_time;
				if(timediff > 200)
				{
					// A 500 ms gap cuts delta by 475, so game time moves only 25 ms.
					delta -= (timediff - 25);
				}
			}
			else
			{
				beenPaused = 0;
			}
		}
		
		// Every call updates old_time, so any getTime call resets the stall baseline.
		old_time = time;
		
		return (time + delta);
		
	}
	
	static void StartFPSCount()
	{
		fps_time = Global.gametime;
		fps_frames = 0;
	}
	
	static void StopFPSCount()
	{
		int tempfps = fps_frames;
		int gtime = Global.gametime;
		int timediff = gtime - fps_time;
		timediff /= 1000;
		if(timediff != 0)
		{
			tempfps /= timediff;
		}
	}
	
	public static int GetFrameCount()
	{
		int tempfps = framecount;
		framecount = 0;
		lastfps = Global.gametime;
		return tempfps;
	}
	
	public static int SinceLastFPS()
	{
		return Global.gametime - lastfps;
	}
	
	public static int newFrame()
	{
		framecount++;
		fps_frames++;
		
		long time = getTime();
		Global.gametime = (int) (time - starttime);
		
		for(int a=0; a<9; a++)
		{
			savetime[a] = savetime[a+1];
		}
		savetime[9] = time;
		
		// Span over ten samples, /10, as 16.16 seconds: 30 ms frames give 270/10 = 27, then 1769;
		// capped at about 21845.
		int ret = (int)(65536*((time-savetime[0])/10)/1000);
		
		if(ret > (32768 / 1.5f))
		{
			ret = (int)(32768 / 1.5f);
		}
		
		return ret;
	}
	
	public static void reset()
	{
		savetime[9] = getTime();
		for(int a=8; a>=0; a--)
		{
			// Seeds older slots 30 ms apart in the past, so the first frames average about 30 ms
			// instead of a spike.
			savetime[a] = savetime[a+1] - 30;
		}		
	}
}
