/*
 * Keeps a fixed pool of 30 sprites. Tick spawns one at a given point, and Draw shows it with
 * additive blending until about 1000 game-time units have passed. index[0..num_rainbows) lists
 * live slots in spawn order, and Draw drops expired ones from it so their slots can be reused.
 */
package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

public class Rainbows {
	static final int SIZE = 30;

	Object spr[] = new Object[SIZE];
	int index[] = new int[SIZE];
	int isAlive[] = new int[SIZE];
	long deadtime[] = new long[SIZE];

	int num_rainbows;

	public Rainbows() {
		for (int ct = 0; ct < SIZE; ct++) {
			spr[ct] = new Object(73728, 36864, 0, null);
			isAlive[ct] = 0;
		}
		num_rainbows = 0;
	}

	public void Reset() {
	}

	public void Tick(int x, int y, int z) {
		for (int ct = 0; ct < SIZE; ct++) {
			// Only the first free slot is used. When all 30 are alive the call spawns nothing.
			if (isAlive[ct] == 0) {
				spr[ct].x = x;
				spr[ct].y = y;
				spr[ct].z = z + 32768;
				isAlive[ct] = 1;
				deadtime[ct] = Global.gametime + 1000;
				index[num_rainbows] = ct;
				num_rainbows++;
				break;
			}
		}
	}

	public void Draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D,
				Global.textures[Global.TEX_RAINBOW]);
		// Additive blending; the last line restores normal alpha blending for later draws.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);

		int ct = 0;
		for (ct = num_rainbows - 1; ct >= 0; ct--) {
			int current = index[ct];
			if (deadtime[current] < Global.gametime) {
				isAlive[current] = 0;

				// ok so lets bring everything else up one spot as we just
				// deleted this one
				for (int ct2 = ct; ct2 < num_rainbows - 1; ct2++)
					index[ct2] = index[ct2 + 1];

				num_rainbows--;
				ct--;
			} else {
				gl.glPushMatrix();
				spr[current].Draw(gl);
				gl.glPopMatrix();
			}
		}
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
