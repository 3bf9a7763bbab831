package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

/**
 * A ticking bomb. The ball sets it off by touching it: it throws the ball up, and to the side by
 * how far off-centre the hit was, explodes and is gone.
 */
public class Bomb extends Object {
	static final int REACH = 16384;
	static final int EXPLODE_TIME = 600;
	static Bomb[] list = new Bomb[100];
	static int listlength = 0;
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
		ball.xforce += (ball.x - x) / 3;
	}

	@Override
	public void Draw(GL10 gl) {
		int tnum;
		if (exploding == 1) {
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
			int len = listlength;
			int by = list[i].y;
			if ((by > CameraMan.range_y_max) || (by < CameraMan.range_y_min)) continue;
			list[i].Proc();
			// Destroy shifts the rest down one.
			if (listlength < len) i--;
		}
	}

	static void DrawAllBehind(GL10 gl, int y) {
		Sprite.DoTex(gl);
		for (int i = 0; i < listlength; i++) {
			int by = list[i].y;
			if (by < y) continue;
			if ((by > CameraMan.range_y_max) || (by < CameraMan.range_y_min)) continue;
			list[i].Draw(gl);
		}
		Sprite.texdone = 0;
	}

	static void DrawAllInFront(GL10 gl, int y) {
		Sprite.DoTex(gl);
		for (int i = 0; i < listlength; i++) {
			int by = list[i].y;
			if (by >= y) continue;
			if ((by > CameraMan.range_y_max) || (by < CameraMan.range_y_min)) continue;
			list[i].Draw(gl);
		}
		Sprite.texdone = 0;
	}

	static void removeAll() {
		int length = listlength;
		for (int i = 0; i < length; i++) list[0].Destroy();
		listlength = 0;
	}

	public void Destroy() {
		for (int i = 0; i < listlength; i++) {
			if (list[i] == this) {
				for (int j = i; j < listlength - 1; j++) list[j] = list[j + 1];
				list[listlength - 1] = null;
				listlength--;
				return;
			}
		}
	}
}
