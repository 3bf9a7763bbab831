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
			int my = list[i].y;
			if ((my > CameraMan.range_y_max) || (my < CameraMan.range_y_min)) continue;
			list[i].Proc();
		}
	}

	static void DrawAllBehind(GL10 gl, int y) {
		Sprite.DoTex(gl);
		for (int i = 0; i < listlength; i++) {
			int my = list[i].y;
			if (my < y) continue;
			if ((my > CameraMan.range_y_max) || (my < CameraMan.range_y_min)) continue;
			list[i].Draw(gl);
		}
		Sprite.texdone = 0;
	}

	static void DrawAllInFront(GL10 gl, int y) {
		Sprite.DoTex(gl);
		for (int i = 0; i < listlength; i++) {
			int my = list[i].y;
			if (my >= y) continue;
			if ((my > CameraMan.range_y_max) || (my < CameraMan.range_y_min)) continue;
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
