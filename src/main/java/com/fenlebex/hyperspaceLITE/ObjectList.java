package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

/**
 * The work on the static object lists that Skull, Monsta and Bomb keep, as Star keeps its own.
 */
class ObjectList
{
	static boolean InRange(int y)
	{
		// Both bounds are inclusive.
		return y <= CameraMan.range_y_max && y >= CameraMan.range_y_min;
	}

	/**
	 * Draws, in one texture batch, the objects in camera range at or beyond y (behind) or before
	 * it (in front).
	 */
	static void Draw(GL10 gl, Object[] list, int length, int y, boolean behind)
	{
		Sprite.DoTex(gl);
		for (int i = 0; i < length; i++)
		{
			int oy = list[i].y;
			// An object exactly at y counts as behind, so the two passes draw each one once.
			if ((oy >= y) == behind && InRange(oy)) list[i].Draw(gl);
		}
		Sprite.texdone = 0;
	}

	/**
	 * Takes o out, keeping the order, and returns the new length.
	 */
	static int Remove(Object[] list, int length, Object o)
	{
		for (int i = 0; i < length; i++)
		{
			if (list[i] == o)
			{
				// Only the first match goes; with no match the length comes back unchanged.
				for (int j = i; j < length - 1; j++) list[j] = list[j + 1];
				list[length - 1] = null;
				return length - 1;
			}
		}
		return length;
	}
}
