/*
 * Keeps the collectible stars in a static list of at most 100 and drives their per-frame update,
 * collision and drawing. ProcAll runs Proc for the stars inside the camera's y range. A star is
 * hit when its board cell at pos has a positive MidHeight or when checkCollisions finds it near
 * the ball. A hit adds time and score, plays a sound and starts a 2000 ms dying phase, after which
 * the star removes itself. ProcAll resets NONEDEAD and any dying star clears it; the draw passes
 * call Sprite.DoTex only while it is set.
 */
package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

public class Star extends Object {
	static final int COLOUR_RED = 0;
	static final int COLOUR_GREEN = 1;
	static final int COLOUR_BLUE = 2;
	/**
	 * Fixed capacity: constructing a 101st star with none removed throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Star[] list = new Star[100];
	static int listlength = 0;
	int pos;
	int colour;
	int animPos = 0;
	int dead;
	int dying;
	int deadtime;
	static int NONEDEAD = 1;
	static int laststar = 0;
	
	Shadow shadow;
	
	public Star(int px, int py, int pcolour, int ppos) {
		super(18432, 18432, 0, null);
		list[listlength++] = this;
		pos = ppos;
		z = height / 2;
		x = px;
		y = py;
		z = height / 2;
		vx = 0; vz = 0;
		dying = 0;
		ax = 0; ay = 0; az = 0;
		colour = pcolour;
		dead= 0;
		// The shadow uses the same 18432 size and sits 5376 lower in y.
		shadow = new Shadow(px, py - 5376, z, 18432, 18432);
	}

	@Override
	public void Draw(GL10 gl)
	{
		// animPos cycles from 0 to 39 and selects one of 40 consecutive textures from
		// Global.TEX_STAR, one per frame.
		animPos++;
		if (animPos > 39) animPos = animPos - 40;
		if (dying != 1)
		{	
			gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SHADOW + 1]);
			gl.glPushMatrix();
			shadow.Draw(gl);
			gl.glPopMatrix();
		}
		int tnum = Global.TEX_STAR + animPos;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[tnum]);
		gl.glPushMatrix();
		if (dying == 1) {
			// A dying star uses additive blending. The usual alpha blend is restored right after
			// super.Draw so later sprites are unaffected.
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		}
		super.Draw(gl);
		if (dying == 1) {
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		gl.glPopMatrix();
	}
	
	public void Proc()
	{
		if (dying == 1) {
			// Any dying star clears NONEDEAD for this frame, which makes the next DrawAllBehind
			// and DrawAllInFront skip Sprite.DoTex.
			NONEDEAD = 0;
			if (Global.gametime >= deadtime) 
			{
				dead = 1;
				Destroy();
			}
			else {
				z = z + ((Global.frametime * 4096) / Global.timespeed);
				y = y + (Global.ball.vy) * Global.frametime / Global.timespeed /2;
				int prop = deadtime - Global.gametime;
				// prop maps the time since the hit to a UV scale: 0 ms gives 0, 500 ms gives
				// 45045, and from about 728 ms on it is capped at 65536.
				prop = (2000 - prop) * 10000 / 111;
				if (prop > 65536) prop = 65536;
				super.scaleUVs(prop);
			}
			
		}
		else
		{
			// Only stars that are not dying reach this check, so hitBall runs once per star.
			if (GameBoard.MidHeight[pos] > 0) hitBall();
		}
	}
	static void ProcAll() 
	{
		// Assumed true until a dying star that is in camera range clears it in Proc.
		NONEDEAD = 1;
		for  (int i = 0 ; i < listlength ; i++) 
		{
			int stary = list[i].y;
			if ((stary > CameraMan.range_y_max) || (stary < CameraMan.range_y_min)) continue;
			int len = listlength;
			list[i].Proc();
			// A star that destroys itself shifts the later ones down, so the index steps back.
			if (listlength < len) i -= len - listlength;
		}
	}
	static void DrawAll(GL10 gl)
	{
		for  (int i = 0 ; i < listlength ; i++) 
		{
			int stary = list[i].y;
			if ((stary > CameraMan.range_y_max) || (stary < CameraMan.range_y_min)) continue;
			list[i].Draw(gl);
		}
	}
	static void DrawAllBehind(GL10 gl, int y)
	{
		if (NONEDEAD == 1) Sprite.DoTex(gl);
		for  (int i = 0 ; i < listlength ; i++) 
		{
			int stary = list[i].y;
			// Stars at or beyond y are drawn here and those before it in DrawAllInFront, so
			// between them the two passes draw each in-range star once.
			if (stary < y) continue;
			if ((stary > CameraMan.range_y_max) || (stary < CameraMan.range_y_min)) continue;
			list[i].Draw(gl);
		}
		Sprite.texdone = 0;
	}
	static void DrawAllInFront(GL10 gl, int y)
	{
		if (NONEDEAD == 1) Sprite.DoTex(gl);
		for  (int i = 0 ; i < listlength ; i++) 
		{
			int stary = list[i].y;
			if (stary >= y) continue;
			if ((stary > CameraMan.range_y_max) || (stary < CameraMan.range_y_min)) continue;
			list[i].Draw(gl);
		}
		Sprite.texdone = 0;
	}
	
	static void removeAll() 
	{
		int length = listlength;
		for  (int i = 0 ; i < length ; i++) 
		{
			// Always index 0: each Destroy shifts the rest down, so this empties the list in
			// length steps.
			list[0].Destroy();
		}

		listlength = 0;
	}

	public void Destroy()
	{
		// Removes only the first match and keeps the order by shifting later stars down one, then
		// nulls the freed last slot. A star not in the list is left alone.
		for  (int i = 0 ; i < listlength ; i++) 
		{
			if (list[i] == this) 
			{
				for  (int j = i ; j < listlength -1 ; j++) 
				{
					list[j] = list[j+1];
					
				}
				list[listlength - 1] = null;
				listlength--;
				return;
			}
		}
	}
	
	void hitBall() {
		Global.gameWorld.timeClock.addTime(1000);
		Global.gameWorld.timeClock.ExtraEffect();
		Global.gameWorld.score.Event(Score.COLLECT_STAR);
		dying = 1;
        // Across all stars the sound plays at most once per 550 ms of game time, while time and
        // score are still awarded for every hit.
        if (laststar + 550 <= Global.gametime)
		{
			Audio.Play(Audio.STAR_COLLECT);
			laststar = Global.gametime;
		}

		deadtime = Global.gametime + 2000;
	}

	static void checkCollisions(Ball ball, int px, int py)
	{
		Star s;
		if (ball.dead == 1) return;
		for  (int i = 0 ; i < listlength ; i++) 
		{
			s = list[i];
			if (s.dying != 1) {
				if (s.dead != 1) {
					int stary = s.y;
					// Coarse box: 16384 is a quarter unit in 16.16, matching the 0.25 radius
					// below. A ball whose bottom is above the star's top is skipped.
					if (stary - ball.y > 16384) continue;
						if (ball.y - stary > 16384) continue;
						if (ball.z - ball.height/2 > s.z + s.height/2) continue;
					int starx = list[i].x;
					if (starx - ball.x > 16384) continue;
					if (ball.x - starx > 16384) continue;
					// we have a star in the right area, next check against px,
					// py
					float x = (px - list[i].x) / 65536.0F;
					float y = (py - list[i].y) / 65536.0F;
					x *= x;
					y *= y;
					double r2 = (double) x + y;
					double dist1 = Math.sqrt(r2);
					if (dist1 < 0.25) {
						list[i].hitBall();
					}
				}
			}
		}
	}
}
