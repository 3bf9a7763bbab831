/*
 * Each figure adds itself to the shared list when built. ProcAll advances the animation only for
 * figures in camera range, and the two draw calls show the ones behind or in front of a y.
 */
package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

/**
 * An animated figure near the finish; it has no effect on the ball.
 */
public class Monsta extends Object {
	static Monsta[] list = new Monsta[100];
	static int listlength = 0;
	int pos;
	int colour;
	int animPos = 0;

	public Monsta(int px, int py, int pcolour, int ppos) {
		super(32768, 32768, 0, null);
		list[listlength++] = this;
		pos = ppos;
		colour = pcolour;
		x = px;
		y = py;
		z = height / 2;
	}

	public void Proc() {
		// Cycles 0 to 9 through the ten TEX_GIR frames that Draw binds.
		animPos++;
		if (animPos > 9) animPos = 0;
	}

	@Override
	public void Draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_GIR + animPos]);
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

	/**
	 * Destroying the head each time empties the list, because Remove shifts the rest down.
	 */
	static void removeAll() {
		while (listlength > 0) list[0].Destroy();
	}

	public void Destroy() {
		listlength = ObjectList.Remove(list, listlength, this);
	}
}
