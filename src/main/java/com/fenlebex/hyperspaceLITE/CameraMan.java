/*
 * Positions the OpenGL camera each frame and publishes which slice of the track along Y is in
 * view. StartScene or StartScene_delay choose a scripted tour scene, and SetMode(MODE_FOLLOW_BALL)
 * switches to following the ball, which must already exist in Global.gameWorld. Proc is called per
 * frame with the GL context: it first fires any pending delayed scene, then applies rotations
 * followed by one fixed-point glTranslatex. It finally writes gridbase_y and the range/grid bounds
 * from camera_y. All state is static and shared, so every caller affects the same single camera.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class CameraMan 
{
	static final int SCENE_CRUISE_LEVEL = 0;
	static final int SCENE_ARIAL_CRUISE = 1;
	
	static final int MODE_TOUR = 1;
	static final int MODE_FOLLOW_BALL = 2;	
	
	/**
	 * Scene type held by StartScene_delay until Proc starts it.
	 */
	static int savetype;
	static int camera_mode;
	static int scenetype;
	static int camera_x;
	static int camera_y;
	static int camera_z;
	static int submode = 0;
	static final int SUBMODE_TRACKING = 1;
	static int track_x;
	static int track_y;
	static int tracktime;
	/**
	 * Camera height used in follow mode, in the 16.16 fixed-point units glTranslatex expects;
	 * forward speed lowers it each frame.
	 */
	static final int camera_z_ball = 98304;
	
	/**
	 * How far behind the ball, along Y, the camera sits in follow mode.
	 */
	static int camera_ydist = 86016;
	/**
	 * Tour script step: 1 straight ahead, 2 curving round, 3 running back, 4 turning forward
	 * again; StartScene resets it to 1.
	 */
	static int state;
	static Ball ball;
	static int facing_y;
	/**
	 * These four are rewritten by every Proc call from the current camera_y.
	 */
	static int range_y_max;
	static int range_y_min;
	static int grid_bounds_far;
	static int grid_bounds_near;
	/**
	 * With a backward range of zero, a camera facing forward keeps only the eight blocks ahead in
	 * range.
	 */
	static final int RANGE_Y_FORWARD = Global.BLOCKSIZE_Y*8;
	static final int RANGE_Y_BACKWARD = Global.BLOCKSIZE_Y*0;
	static final int FORWARD = 1;
	static final int BACKWARD = 2;
	static int quaketype;
	static int quake;
	/**
	 * Absolute game time at which the shake stops; quake_length is kept so type 2 can scale the
	 * shake down as it nears this point.
	 */
	static long quake_end;
	static long scene_start_time =0;
	static int quake_length;
	
	/**
	 * Calling again before it fires replaces both the pending type and the time.
	 */
	public static void StartScene_delay(int type, int delay)
	{
		savetype = type;
		// A zero scene_start_time means nothing is pending, so a delay that lands it exactly on
		// zero is never fired.
		scene_start_time = (long)Global.gametime + delay;
	}
	
	/**
	 * Resets to tour mode at state 1 with the scene's start position; an unknown type keeps the
	 * previous position.
	 */
	public static void StartScene(int type)
	{
		scenetype = type;
		camera_mode = MODE_TOUR;
		submode = 0;
		state=1;
		switch(type)
		{
		case SCENE_CRUISE_LEVEL:
			camera_y = -65536;
			camera_x = 0;
			camera_z = 114688;
			facing_y = FORWARD;
			break;
		case SCENE_ARIAL_CRUISE:
			camera_y = 98304;
			camera_x = 0;
			camera_z = 114688;
			facing_y = FORWARD;
			break;
		}
	}
	
	/**
	 * Only follow mode repositions the camera, snapping it to camera_ydist behind the ball; any
	 * other mode just changes the flag.
	 */
	public static void SetMode(int mode)
	{
		camera_mode = mode;
		if(mode == MODE_FOLLOW_BALL)
		{
			submode = 0;
			ball = Global.gameWorld.ball;
			camera_y = ball.y - camera_ydist;
			camera_z = camera_z_ball;
		}
	}
	
	/**
	 * Glides camera_y to y over time ms; while tracking, follow mode stops copying the ball's
	 * position.
	 */
	static void TrackTo(int x, int y, int time)
	{
		submode = SUBMODE_TRACKING;
		track_x = x;
		track_y = y;
		tracktime = Global.gametime + time;
	}
	
	/**
	 * Type 1 jitters the position, 2 jitters with a fade-out, 3 jitters the angle; a shake still
	 * applies on the frame that ends it.
	 */
	static void Quake(int length, int type)
	{
		quaketype = type;
		quake = 1;
		quake_end = Global.gametime + length;
		quake_length = length;
	}
	
	/**
	 * GL post-multiplies, so the rotations issued before glTranslatex act as the camera's
	 * orientation around the translated scene.
	 */
	public static void Proc(GL10 gl)
	{
		// Clamping keeps the tilt under 500/70, about 7.1 degrees, and camera_x under 24000.
		float orient_y = Global.orient_y_buf * 1.2f;
		if(orient_y > 500.0f) orient_y = 500.0f;
		if(orient_y < -500.0f) orient_y = -500.0f;
		
		
		int reverse;
		boolean reverse_world;
		
		// Parity decides reversal: a reversed level and a reversed ball cancel each other out.
		if(Global.reverse_level == Global.level)
			reverse = 1;
		else
			reverse = 0;
		
			
		// Fired before the mode branch so the new scene already moves the camera this frame.
		if((scene_start_time!=0) && (Global.gametime > scene_start_time))
		{
			scene_start_time = 0;
			StartScene(savetype);
		}
		
		if(camera_mode == MODE_FOLLOW_BALL)
		{
			
			if(ball.ReverseDirection == 1)
			{
				reverse++;
			}
			
			reverse_world = reverse % 2 == 1;
			
			// world reversal is disabled
			reverse_world = false;
			
			// Pitches the view 65 degrees about X, so it looks down the track.
			gl.glRotatef(-65, 1, 0, 0);
			if(reverse_world == false)
			{
				gl.glRotatef(orient_y/70.0f, 0, 1, 0);
				gl.glRotatef(orient_y/70.0f, 0, 0, 1);
			}
			else
			{
				gl.glRotatef(-orient_y/70.0f, 0, 1, 0);
				gl.glRotatef(-orient_y/70.0f, 0, 0, 1);
			}
			// Faster forward speed pitches further and lowers the camera, e.g. vy 100 gives -2.5
			// degrees and camera_z 98304 - 7200 = 91104.
			gl.glRotatef(-(float)Controller.vy/40.0f, 1, 0, 0);
			
			camera_z = camera_z_ball -(Controller.vy*72);
			
			// When the ball is dead, camera_y is frozen where it was.
			if(ball.dead == 0)
			{
				if(submode != SUBMODE_TRACKING)
				{	
					camera_y = ball.y - camera_ydist;
				}
			}
			
			if(submode == SUBMODE_TRACKING)
			{
				int timeleft = tracktime - Global.gametime;
				
				float dist = camera_y - track_y;
				// Frames left, treating frametime as 16.16 fixed-point seconds: 500 ms at
				// frametime 1092 gives about 30, so the camera covers 1/30 of the remaining gap
				// now.
				float numframes = (float)timeleft / 1000.0f * (65536.0f / (float)Global.frametime);
				
				camera_y -= (int) (dist / numframes);
				
				// Snapping at the end makes the camera land exactly on track_y despite integer
				// truncation along the way.
				if(Global.gametime >= tracktime)
				{
					submode = 0;
					camera_y = track_y;
				}
			}
			
			if(reverse_world == false)
				camera_x = (int) (orient_y * 48);
			else
				camera_x = (int) (-orient_y * 48);
			
			
			if(quake == 1)
			{
				if(quaketype==1)
				{
					if(quake_end < Global.gametime) quake = 0;
					// Each axis gets a random offset in [-2048, 2048) added to the normal camera
					// translation.
					int x = (int)(Math.random()*4096.0) - 2048;
					int y = (int)(Math.random()*4096.0) - 2048;
					int z = (int)(Math.random()*4096.0) - 2048;
				
					x += camera_x;
					y += -camera_y;
					z += -camera_z;
					gl.glTranslatex(x, y, z);
				}
				else if(quaketype==2)
				{
					if(quake_end < Global.gametime) quake = 0;
					int x = (int)(Math.random()*4096.0) - 2048;
					int y = (int)(Math.random()*4096.0) - 2048;
					int z = (int)(Math.random()*4096.0) - 2048;
					
					// shake fades out towards the end of the quake
					float prop = (float)(quake_end - Global.gametime) / (float)quake_length;
					
					Log.d("w", "prop " + prop + "  " + x + " " + y + " " + z);
					
					// Halfway through the shake prop is 0.5, so offsets are halved.
					x = (int)(x * prop);
					y = (int)(y * prop);
					z = (int)(z * prop);
					
					Log.d("w", "prop2 " + prop + "  " + x + " " + y + " " + z);
					
					x += camera_x;
					y += -camera_y;
					z += -camera_z;
					gl.glTranslatex(x, y, z);
				}
				else if(quaketype==3)
				{
					if(quake_end < Global.gametime) quake = 0;
					float x = (float)(Math.random() - 0.5);
					float y = (float)(Math.random() - 0.5);
					float z = (float)(Math.random() - 0.5);
					// Type 3 tilts by 1 degree around a random axis instead of shifting position.
					gl.glRotatef(1.0f, x, y, z);
					gl.glTranslatex(camera_x, -camera_y, -camera_z);
				}
			}
			else
				gl.glTranslatex(camera_x, -camera_y, -camera_z);
			
			// Grid base row sits two blocks ahead of the camera's row.
			Global.gameWorld.gridbase_y = (camera_y / Global.BLOCKSIZE_Y)+2;
			
			range_y_max = camera_y + RANGE_Y_FORWARD;
			range_y_min = camera_y - RANGE_Y_BACKWARD;
			grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) + 8;
			grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y);
		}
		else if(camera_mode == MODE_TOUR)
		{
			int turndist;
			int zrot;
			
			switch(scenetype)
			{
			case SCENE_CRUISE_LEVEL:
				
				// Full track length in Y units: blocks per grid times block size.
				int tracklen = Global.BLOCKSIZE_Y * Global.GRID_Y;
				
				switch(state)
				{
				case 1:		// straight ahead
					gl.glRotatef(-65, 1, 0, 0);
					// Per-frame advance scales with frame time, so speed is steady regardless of
					// frame rate.
					camera_y += Global.frametime * 8192 / Global.timespeed;
					
					
					// Leaving state 1 eight blocks before the end gives the curve in state 2 room
					// to turn.
					if(camera_y > tracklen-(Global.BLOCKSIZE_Y*8)){
						state = 2;
						Log.d("W", "Gonig to next state");
					}
					break;
					
				case 2: // prepare to curve
					gl.glRotatef(-65, 1, 0, 0);
					turndist = Global.BLOCKSIZE_Y*8;
					camera_y += Global.frametime * 8192 / Global.timespeed;
					
					if(camera_y > tracklen){
						camera_y = tracklen-1;
						state = 3;
					}
					
					// Roll goes 0 to 180 over the last eight blocks; four blocks from the end it
					// is 4*180/8 = 90, and past that the camera counts as facing backward.
					zrot = ((camera_y-(tracklen-turndist))*180)/turndist;
					gl.glRotatef(zrot, 0,0,1);
					
					if(zrot > 90){
						facing_y = BACKWARD;
					}
					
					break;
					
				case 3:		// reverse
					gl.glRotatef(-65, 1, 0, 0);
					turndist = Global.BLOCKSIZE_Y*8;
					camera_y -= Global.frametime * 8192 / Global.timespeed;
					
					// Running back stops eight blocks from the start so state 4 can roll back over
					// that distance.
					if(camera_y < turndist){
						state = 4;
						Log.d("W", "Gonig to next state");
					}
					
					gl.glRotatef(180, 0,0,1);
					
					break;
					
				case 4:		// turn back
					gl.glRotatef(-65, 1, 0, 0);
					turndist = Global.BLOCKSIZE_Y*8;
					camera_y -= Global.frametime * 8192 / Global.timespeed;
					
					if(camera_y < 0){
						camera_y = 0;
						state = 1;
					}
					
					// Roll falls from 180 to 0 as camera_y goes from eight blocks to zero; below
					// 90 the camera faces forward again.
					zrot = (camera_y*180)/turndist;
					gl.glRotatef(zrot, 0,0,1);
					
					if(zrot < 90){
						facing_y = FORWARD;
					}
					break;
					
				}
				
				
				gl.glTranslatex(0, -camera_y, -camera_z);
				Global.gameWorld.gridbase_y = (camera_y / Global.BLOCKSIZE_Y)+2;
				
				// While curving, the view sweeps both ways, so the range spans eight blocks either
				// side and grid bounds ten.
				if(state == 2){
					range_y_max = camera_y + RANGE_Y_FORWARD;
					range_y_min = camera_y - RANGE_Y_FORWARD;
					grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) + 10;
					grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y)-10;
				
				}
				else if(facing_y == FORWARD){
					range_y_max = camera_y + RANGE_Y_FORWARD;
					range_y_min = camera_y - RANGE_Y_BACKWARD;
					grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) + 10;
					grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y);
				}
				else{
					range_y_max = camera_y + RANGE_Y_BACKWARD;
					range_y_min = camera_y - RANGE_Y_FORWARD;
					grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) -9;
					grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y) + 1;
				}
				
				
				break;
		
				
			case SCENE_ARIAL_CRUISE:
				
				tracklen = Global.BLOCKSIZE_Y * Global.GRID_Y;
				
				switch(state)
				{
				case 1:		// straight ahead
					// Aerial cruise moves at twice the ground tour speed.
					camera_y += Global.frametime * 16384 / Global.timespeed;
					
					if(camera_y > tracklen-(Global.BLOCKSIZE_Y*8))
					{
						// loop back to the start instead of turning
						camera_y = 0;
					}
					break;
					
				case 2: // prepare to curve
					turndist = Global.BLOCKSIZE_Y*8;
					camera_y += Global.frametime * 8192 / Global.timespeed;
					
					if(camera_y > tracklen){
						camera_y = tracklen-1 -98304;
						state = 3;
					}
					
					zrot = ((camera_y-(tracklen-turndist))*180)/turndist;
					
					gl.glRotatef(zrot, 0,0,1);
					
					if(zrot > 90){
						facing_y = BACKWARD;
					}
					
					break;
					
				case 3:		// reverse
					turndist = Global.BLOCKSIZE_Y*8;
					camera_y -= Global.frametime * 8192 / Global.timespeed;
					
					if(camera_y < turndist){
						state = 4;
						Log.d("W", "Gonig to next state");
					}
					
					gl.glRotatef(180, 0,0,1);
					
					break;
					
				case 4:		// turn back
					turndist = Global.BLOCKSIZE_Y*8;
					camera_y -= Global.frametime * 8192 / Global.timespeed;
					
					if(camera_y < 0){
						camera_y = 98304;
						state = 1;
					}
					
					zrot = (camera_y*180)/turndist;
					gl.glRotatef(zrot, 0,0,1);
					
					if(zrot < 90){
						facing_y = FORWARD;
					}
					break;
					
				}
				
				gl.glRotatef(0, 1, 0, 0);
				
				// The camera is shifted by 131072 along Y, with the sign flipped while running
				// back in state 3.
				if(state == 3)
					gl.glTranslatex(0, -camera_y+131072, -camera_z);
				else
					gl.glTranslatex(0, -camera_y-131072, -camera_z);
				Global.gameWorld.gridbase_y = (camera_y / Global.BLOCKSIZE_Y)+2;
				
				if(state == 2){
					range_y_max = camera_y + RANGE_Y_FORWARD;
					range_y_min = camera_y - RANGE_Y_FORWARD;
					grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) + 10;
					grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y)-10;
				
				}
				else if(facing_y == FORWARD){
					range_y_max = camera_y + RANGE_Y_FORWARD;
					range_y_min = camera_y - RANGE_Y_BACKWARD;
					grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) + 10;
					grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y);
				}
				else{
					range_y_max = camera_y + RANGE_Y_BACKWARD;
					range_y_min = camera_y - RANGE_Y_FORWARD;
					grid_bounds_far = (camera_y / Global.BLOCKSIZE_Y) -9;
					grid_bounds_near = (camera_y / Global.BLOCKSIZE_Y) + 1;
				}
				
				
				break;
			}
		}
	}
	
	
}
