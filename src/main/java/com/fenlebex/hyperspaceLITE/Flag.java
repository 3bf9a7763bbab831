/*
 * Keeps flag posts, each with a colour and an animated texture, in a shared fixed-size registry.
 * Each flag adds itself in its constructor, together with a motionless collision circle. DrawAll
 * and ProcAll act only on flags inside the camera's y range. checkCollisions tests a ball against
 * each flag, and hitBall bounces the ball and takes time off the clock.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Flag extends Object {
	int colour;
	static final int COLOUR_RED=0;
	static final int COLOUR_GREEN=1;
	static final int COLOUR_BLUE=2;
	Circle circle;
	static final int FLAG_RADIUS = 4096;
	static final int FLAG_HEIGHT = 26624;
	/**
	 * Holds at most 100 flags; slots 0 to listlength-1 are live and stay in creation order.
	 */
	static Flag[] list = new Flag[100];
	static int listlength = 0;
    int animPos = 0;
	
	public Flag(int cx, int cy, int col) {
		super(22528, 26624, 0, null);
		list[listlength++] = this;
		
		z = height/2;
		
		x = cx;
		y = cy;
		z = height/2;
		vx = 0;
		vz = 0;
		ax = 0;
		ay = 0;
		az = 0;
		
		colour = col;
		circle = new Circle(cx,cy,FLAG_RADIUS);
		circle.vx = 0;
		circle.vy = 0;
	}
	
	@Override
	public void Draw(GL10 gl) {
		// The frame cycles from 0 to 9, and each colour owns ten consecutive textures from
		// TEX_FLAG; for example, blue at frame 3 binds TEX_FLAG+23.
		animPos ++;
		if (animPos > 9) {
			animPos -= 10;
		}
		int tnum = Global.TEX_FLAG;
		tnum += (colour*10)+animPos;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[tnum]);
		gl.glPushMatrix();
		super.Draw(gl);
		gl.glPopMatrix();
	}
	
	public void Proc() {
		
	}
	
	static void ProcAll() {
		for (int i=0; i<listlength; i+=1) {
			if (list[i].y <= CameraMan.range_y_max && list[i].y >= CameraMan.range_y_min) {
				list[i].Proc();
			}
		}
	}
	
	static void DrawAll(GL10 gl) {
		for (int i=0; i<listlength; i+=1) {
			if (list[i].y <= CameraMan.range_y_max && list[i].y >= CameraMan.range_y_min) {
				list[i].Draw(gl);
			}
		}
	}
	
	static void removeAll() {
		// The count is saved first because each Destroy shrinks listlength and shifts the next
		// flag into slot 0.
		int length = listlength;
		for (int i=0; i<length; i++) {
			list[0].Destroy();
		}
	}
	
	public void Destroy() {
		int i,j;

		for (i=0; i<listlength; i+=1) {
			if (list[i] == this) {
				for (j=i; j<listlength-1; j+=1) {
					list[j] = list[j+1];
				}
				listlength -= 1;
				break;
			}
		}
	}
	
	void hitBall(Ball b) {
		Global.vibrator.vibrate(20);
		b.SetCircle();
		Log.d("w", "Coll circles "+ b.circle.x+","+b.circle.y+"  "+circle.x+","+circle.y);
		Physics.Collision_Circle_StaticCircle(b.circle, circle);
		Log.d("w", "Collision "+b.vx+","+b.vy + " -> "+b.circle.xforce+","+b.circle.yforce);
		b.xforce += b.circle.xforce/24;
		b.yforce += b.circle.yforce/2;
		Global.gameWorld.timeClock.addTime(-1000);
	}
	
	static void checkCollisions(Ball b,int ballCircleX,int ballCircleY) {
		float xd,yd;
		double distd;
		
		//loop through all flags
		for (int i=0; i<listlength; i+=1) {
			// if ball y and flag y aren't within a range, skip to next flag
			if (list[i].y - b.y > 16384 ||
				 b.y - list[i].y > 16384) {
				continue;
			}
			
			// Offsets are scaled so one unit is 0x10000, which makes 0.25 equal 16384 raw. For
			// example, a ball 12000 off in x only is about 0.18 away and hits if its bottom is
			// below FLAG_HEIGHT.
			xd = ((ballCircleX - list[i].x)) / (float)0x10000;
			yd = ((ballCircleY - list[i].y)) / (float)0x10000;
			xd *= xd;
			yd *= yd;
			distd = xd + yd;
			distd = Math.sqrt(distd);
			
			if (distd < 0.25 && b.z-b.height/2 < FLAG_HEIGHT) {
				list[i].hitBall(b);
			}
		}
	}
}
