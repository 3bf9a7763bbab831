package com.fenlebex.hyperspaceLITE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One textured quad, w by h in the XZ plane and centred on the current matrix origin, all in 16.16
 * fixed point; the caller translates, rotates and binds the texture.
 */
class Sprite
{
	/**
	 * 1 while a batch has done the shared texture setup (DoTex), so Draw skips it.
	 */
	static int texdone = 0;

	Object parent;
	public int x, y, z, w, h;
	int[] uv = new int[4 * 2];

	public Sprite(Object attach, int xp, int yp, int zp, int w2, int h2)
	{
		parent = attach;
		x = xp; y = yp; z = zp; w = w2; h = h2;

		// Flat in the XZ plane (y = 0), so it faces a camera looking along Y.
		int[] vert = {
			-w/2, 0, h/2,
			 w/2, 0, h/2,
			-w/2, 0, -h/2,
			 w/2, 0, -h/2 };
		// Wound clockwise to match glFrontFace(GL_CW) in Draw; with culling on, the other winding
		// would not show.
		short[] ind = { 0, 2, 3, 0, 3, 1 };

		ByteBuffer vbb = ByteBuffer.allocateDirect(vert.length*4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vert);
		mVertexBuffer.position(0);

		ByteBuffer ibb = ByteBuffer.allocateDirect(ind.length*2);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(ind);
		mIndexBuffer.position(0);

		ByteBuffer tbb = ByteBuffer.allocateDirect(uv.length*4);
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();
		setUVs(0, 65536, 0, 65536);
	}

	void setUVs(int u0, int u1, int v0, int v1)
	{
		// Corner i here matches vertex i: u0 on the left, v0 at the top.
		uv[0] = u0; uv[1] = v0;
		uv[2] = u1; uv[3] = v0;
		uv[4] = u0; uv[5] = v1;
		uv[6] = u1; uv[7] = v1;
		mTexBuffer.position(0);
		mTexBuffer.put(uv);
		mTexBuffer.position(0);
	}

	/**
	 * Shows only the band of the texture from V vStart to vEnd.
	 */
	void setUVRow(int vStart, int vEnd)
	{
		setUVs(0, 65536, vStart, vEnd);
	}

	/**
	 * Zooms into the texture about its centre: 0 shows all of it, 65536 the middle half.
	 */
	void scaleUVs(int preset)
	{
		// long, because 32768 * 65536 overflows int. Preset 65536: half 16384, UVs 16384..49152.
		int half = (int) (32768L * (65536 - preset / 2) / 65536);
		setUVs(32768 - half, 32768 + half, 32768 - half, 32768 + half);
	}

	/**
	 * The texture state shared by a batch of sprites.
	 */
	static void DoTex(GL10 gl)
	{
		Setup(gl);
		texdone = 1;
	}

	static void Setup(GL10 gl)
	{
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}

	public void Draw(GL10 gl)
	{
		// A lone draw outside a batch sets up texturing itself.
		if (texdone == 0) Setup(gl);
		gl.glFrontFace(GL10.GL_CW);
		// GL_FIXED reads the 16.16 values directly.
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, 2*3, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}

	private IntBuffer   mVertexBuffer;
	private IntBuffer   mTexBuffer;
	private ShortBuffer mIndexBuffer;
}
