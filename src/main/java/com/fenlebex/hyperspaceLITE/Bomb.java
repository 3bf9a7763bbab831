/*
 * Each bomb adds itself to the shared list when built. ProcAll runs Proc for bombs within camera
 * range, and Proc sets off Explode when the ball overlaps one. Explode throws the ball and starts
 * a timed explosion that Proc ends with Destroy. Draw shows ticking frames before the hit and
 * explosion frames after it.
 */
package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

/**
 * A ticking bomb. The ball sets it off by touching it: it throws the ball up, and to the side by
 * how far off-centre the hit was, explodes and is gone.
 */
public class Bomb extends Object {
	static final int REACH = 16384;
	static final int EXPLODE_TIME = 600;
	/**
	 * Shared by every bomb: the constructor appends at listlength and Destroy removes while
	 * keeping the order.
	 */
	static Bomb[] list = new Bomb[100];
	static int listlength = 0;
	/**
	 * The sound index is shared, so successive explosions cycle through the three sounds.
	 */
	static int sound = 0;
	int animPos = 0;
	int exploding = 0;
	int exptime;

	public Bomb(int px, int py) {
		super(18432, 18432, 0, null);
		list[listlength++] = this;
		x = px;
		y = py;
		z = height / 2;
	}

	public void Proc() {
		if (exploding == 1) {
			if (Global.gametime - exptime >= EXPLODE_TIME) Destroy();
			return;
		}
		Ball ball = Global.ball;
		// The ball must be within REACH on both axes, and its underside below the bomb's top, so a
		// high enough jump passes over.
		if (ball.dead == 0 && Math.abs(ball.x - x) < REACH && Math.abs(ball.y - y) < REACH && ball.z - ball.height / 2 < height)
			Explode(ball);
	}

	void Explode(Ball ball) {
		exploding = 1;
		exptime = Global.gametime;
		int[] sounds = { Audio.EXPLOSION1, Audio.EXPLOSION2, Audio.EXPLOSION3 };
		Audio.Play(sounds[sound]);
		sound = (sound + 1) % 3;
		CameraMan.Quake(500, 1);
		Global.vibrator.vibrate(60);
		ball.ForceJump();
		ball.JumpPower(Ball.JUMPSPEED * 3 / 2);
		// A ball 9000 right of centre gets xforce 3000, which Ball.Proc adds to vx and shrinks by
		// 7/8 each frame.
		ball.xforce += (ball.x - x) / 3;
	}

	@Override
	public void Draw(GL10 gl) {
		int tnum;
		if (exploding == 1) {
			// Elapsed*14/600 walks the 14 explosion frames, so 300 ms gives frame 7. The min keeps
			// frame 13 once the time is up.
			tnum = Global.TEX_EXPLOSION + Math.min(13, (Global.gametime - exptime) * 14 / EXPLODE_TIME);
		} else {
			animPos++;
			if (animPos > 4) animPos = 0;
			tnum = Global.TEX_BOMB + animPos;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[tnum]);
		gl.glPushMatrix();
		super.Draw(gl);
		gl.glPopMatrix();
	}

	static void ProcAll() {
		for (int i = 0; i < listlength; i++) {
			// The length is taken before Proc so a Destroy inside it can be detected.
			int len = listlength;
			if (!ObjectList.InRange(list[i].y)) continue;
			list[i].Proc();
			// Destroy shifts the rest down one.
			if (listlength < len) i--;
		}
	}

	static void DrawAllBehind(GL10 gl, int y) {
		ObjectList.Draw(gl, list, listlength, y, true);
	}

	static void DrawAllInFront(GL10 gl, int y) {
		ObjectList.Draw(gl, list, listlength, y, false);
	}

	static void removeAll() {
		while (listlength > 0) list[0].Destroy();
	}

	public void Destroy() {
		listlength = ObjectList.Remove(list, listlength, this);
	}
}
