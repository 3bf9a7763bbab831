/*
 * 2D helpers in 16.16 fixed point (65536 = 1.0): one turns a circle contact into a push force, the
 * other rotates a point about a pivot.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

public class Physics 
{

	
	//A passive circle object is hitting against a static circle one.
	static void Collision_Circle_StaticCircle(Circle obj1, Circle obj2)
	{
		// Replaces obj1's force with its current speed, pointed along the line from obj2's centre
		// to obj1's centre. Example: an offset of (3,4) units gives proportions 0.6 and 0.8. A
		// speed of 5 units then gives xforce 196608 and yforce 262144, each signed to point away
		// from obj2.
		int dist_x, dist_y;
		float f_dist_x, f_dist_y, f_total_dist, xprop, yprop, total_force;

		int vdist_x, vdist_y;
		float f_vdist_x, f_vdist_y;
		
		dist_x = Math.abs( obj1.x - obj2.x );
		dist_y = Math.abs( obj1.y - obj2.y );
		
		f_dist_x = dist_x / 65536.0f;
		f_dist_y = dist_y / 65536.0f;
		
		vdist_x = Math.abs(obj1.vx);
		vdist_y = Math.abs(obj1.vy);

		f_vdist_x = vdist_x / 65536.0f;
		f_vdist_y = vdist_y / 65536.0f;
		
		f_total_dist = (float) Math.sqrt( f_dist_x*f_dist_x + f_dist_y*f_dist_y );
		
		xprop = f_dist_x/f_total_dist;
		yprop = f_dist_y/f_total_dist;
		
		total_force = (float) Math.sqrt( f_vdist_x * f_vdist_x + f_vdist_y * f_vdist_y );
		
		float xdelta;
		float ydelta;
		
		Log.d("w", "Coll total_force " + total_force + " " + f_vdist_x + " " + f_vdist_y);
		
		xdelta = xprop * total_force;
		ydelta = yprop * total_force;

		Log.d("w", "Coll x is " + obj1.x + " & " + obj2.x + "  xdelta " + xdelta);
		
		if ( obj1.x < obj2.x ) xdelta = -xdelta;
		if ( obj1.y < obj2.y ) ydelta = -ydelta;
		
		if ( obj1.xforce > 0 || obj1.yforce > 0 ) Log.d("e","Coll **********FORCE " + obj1.xforce + "," + obj1.yforce);
		
		obj1.xforce = 0;
		obj1.yforce = 0;
		
		obj1.xforce += (int) (xdelta*65536);
		obj1.yforce += (int) (ydelta*65536);
		
		Log.d("w", "Coll vs are " + obj1.vx + "," + obj1.vy + "  " + obj1.xforce + "," + obj1.yforce);
		
	}
	
	//Given a pivot point and an angle this function rotates the vertex
	static void RotateVertex2D(int x, int y, int cx, int cy, int theta, Vertex v)
	{
		// theta is in radians scaled by 65536. Rotating (cx+65536, cy) by 102944, about π/2, gives
		// about (cx, cy+65536).
		double x_in_f = (x - cx) / 65536.0;
		double y_in_f = (y - cy) / 65536.0;
		
		float x_out_f, y_out_f;
		int x_out, y_out;
		double a_theta;
		
		a_theta = theta/65536.0;
		
		x_out_f = (float) ( x_in_f*Math.cos(a_theta) - y_in_f*Math.sin(a_theta) );
		y_out_f = (float) ( x_in_f*Math.sin(a_theta) + y_in_f*Math.cos(a_theta) );
	
		x_out = (int) (x_out_f*65536+cx);
		y_out = (int) (y_out_f*65536+cy);
		
		v.x = x_out;
		v.y = y_out;
		
		return;
	}
	
}
