/*
 * Turns the orientation readings in Global into steering values. Global.orient_x drives vy and
 * Global.orient_y drives vx. Proc clamps each reading into a window and scales it. CalibrateTilt
 * moves the vertical window.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

public class Controller {
	public static int vx=0;
	public static int vy=0;
	
	static int RESET_CENTRE_Y=-640;
	static int START_DEGREES_Y=RESET_CENTRE_Y-320;
	static int END_DEGREES_Y=RESET_CENTRE_Y+320;
	
	
	static final int START_DEGREES_X=-1440;
	static final int END_DEGREES_X=1440;
	
	static void Proc() {
		int oy=Global.orient_x;
		
		if ((oy>END_DEGREES_Y)&&(oy<2560))
			oy=END_DEGREES_Y;
		else if ((oy>=2560)&&(oy<=2880))
			oy=RESET_CENTRE_Y;
		else if ((oy<START_DEGREES_Y)&&(oy>-180))
			oy=START_DEGREES_Y;
		else if (oy>END_DEGREES_Y)
			oy=START_DEGREES_Y;
		else if (oy<START_DEGREES_Y)
			oy=START_DEGREES_Y;
		
		// This gives 0 to 256 across a window 640 wide. By default the window runs from -960 to
		// -320, so oy=-640 gives 128.
		vy=(256*(oy-START_DEGREES_Y))/(END_DEGREES_Y-START_DEGREES_Y);
		
		int ox=Global.orient_y;
		
		if ((ox>END_DEGREES_X)&&(ox<145))
			ox=END_DEGREES_X;
		else if ((ox<START_DEGREES_X)&&(ox>-145))
			ox=START_DEGREES_X;
		else if ((ox<START_DEGREES_X)||(ox>END_DEGREES_X))
			ox=0;
		
		// This gives -256 to 256. For example, ox=720 gives 128.
		vx=(256*ox)/END_DEGREES_X;
	}
	
	/**
	 * The window stays 320 either side of tilt.
	 */
	static void CalibrateTilt(int tilt) {
		RESET_CENTRE_Y=tilt;
		START_DEGREES_Y=RESET_CENTRE_Y-320;
		END_DEGREES_Y=RESET_CENTRE_Y+320;
		Log.d("w","Calibrating");
	}
	
	static void CalibrateTilt_Reset() {
		RESET_CENTRE_Y=-640;
		START_DEGREES_Y=RESET_CENTRE_Y-320;
		END_DEGREES_Y=RESET_CENTRE_Y+320;
	}
	
	static String GetTiltString() {
		return RESET_CENTRE_Y+"";
	}
}
