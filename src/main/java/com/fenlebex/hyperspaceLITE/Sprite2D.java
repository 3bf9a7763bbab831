package com.fenlebex.hyperspaceLITE;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Keeps the live 2D overlay sprites, in 320x480 screen pixels, and draws them.
 */
class Sprite2D
{
	ArrayList<Sprite2DElement> list = new ArrayList<Sprite2DElement>();

	/**
	 * Callers keep the element to hide it or hand it to destroy.
	 */
	Sprite2DElement newSprite(int tex, int x, int y, int w, int h)
	{
		Sprite2DElement e = new Sprite2DElement(this, x, y, w, h, tex);
		list.add(e);
		return e;
	}

	void destroy(Sprite2DElement e)
	{
		list.remove(e);
	}

	/**
	 * The elements carry no colours, so the colour array is off while they draw.
	 */
	void Draw(GL10 gl)
	{
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		for (int i = 0; i < list.size(); i++) list.get(i).Draw(gl, 0);
		// The colour array is left on afterwards, whatever it was before.
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	}
}
