package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

/**
 * A skull on the track. A lone one guards the left or right edge of its row; a linked one patrols
 * between its column and its partner's. One that reaches the ball drags it off the track to its
 * side, where it falls.
 */
public class Skull extends Object {
	static final int LEFT = 0;
	static final int RIGHT = 1;
	static final int SPEED = 1200;
	static final int REACH = 20000;
	static Skull[] list = new Skull[100];
	static int listlength = 0;
	int pos;
	int colour;
	int animPos = 0;
	int homey, left, right;
	int dir = 0;
	int side;
	int dragging = 0;

	public Skull(int px, int py, int pcolour, int ppos) {
		super(18432, 18432, 0, null);
		list[listlength++] = this;
		pos = ppos;
		colour = pcolour;
		x = px;
		y = py;
		z = height / 2;
		// left == right: a stationary guard until setRight makes it patrol.
		left = right = px;
		homey = py;
	}

	/**
	 * A guard that keeps its place at the given edge and drags to that side.
	 */
	void Sentinel(int s) {
		side = s;
		dir = 0;
	}

	/**
	 * Patrols from here to k columns to the right.
	 */
	void setRight(int k) {
		// k = 2 puts the far end two block widths right.
		right = left + k * Global.BLOCKSIZE_X;
		dir = 1;
	}

	/**
	 * Starts from the other end, the other way.
	 */
	void Reverse() {
		// Needs setRight first; otherwise right is still left.
		x = right;
		dir = -1;
	}

	public void Proc() {
		Ball ball = Global.ball;
		// Distance this frame, scaled like the ball's movement.
		int step = SPEED * Global.frametime / Global.timespeed;
		if (dragging == 1) {
			if (ball.dead == 1) {
				// A dead ball is let go; the skull then returns to its post.
				dragging = 0;
			} else {
				// The ball's own Proc carries it off the edge, where it falls.
				ball.vx = (side == LEFT ? -SPEED : SPEED);
				ball.vy = 0;
				ball.inSpeedControl = 0;
				// The skull rides with the ball while dragging it.
				x = ball.x;
				y = ball.y;
				return;
			}
		}
		if (right > left) {
			x += dir * step;
			// Clamped at each end so a long frame can't carry it past.
			if (x >= right) { x = right; dir = -1; }
			if (x <= left) { x = left; dir = 1; }
		} else if (x != left) {
			// back to its post after a catch
			x += (x < left ? step : -step);
			// Snaps home when within one step, so it can't oscillate around left.
			if (Math.abs(x - left) <= step) x = left;
		}
		y = homey;
		// Same contact test as Bomb, with REACH 20000.
		if (ball.dead == 0 && Math.abs(ball.x - x) < REACH && Math.abs(ball.y - y) < REACH && ball.z - ball.height / 2 < height) {
			dragging = 1;
			// A patroller drags towards its own half: x < 0 left, x >= 0 right. A guard keeps its
			// Sentinel side.
			side = (right > left) ? (x < 0 ? LEFT : RIGHT) : side;
			Audio.Play(Audio.SKULL_CAUGHT);
		}
	}

	@Override
	public void Draw(GL10 gl) {
		animPos++;
		if (animPos > 5) animPos = 0;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SKULL + animPos]);
		gl.glPushMatrix();
		super.Draw(gl);
		gl.glPopMatrix();
	}

	static void ProcAll() {
		for (int i = 0; i < listlength; i++) {
			if (!ObjectList.InRange(list[i].y)) continue;
			list[i].Proc();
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
