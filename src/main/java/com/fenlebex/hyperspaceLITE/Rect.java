/*
 * Draws one textured, colour-tinted quad from OpenGL ES fixed-point arrays. The constructor fills
 * the vertex, colour, texture-coordinate and index buffers once. Draw moves the matrix to (x, y,
 * 128), points GL at those buffers, binds the texture picked by texnum, draws, then moves back.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Rect {
	public int x, y, w, h, z;
	int texnum;
	
	int i, j;

	private IntBuffer mVertexBuffer;
	private IntBuffer mTexBuffer;
	private IntBuffer mColorBuffer;
	private ShortBuffer mIndexBuffer;

	Sprite2D parent;

	public Rect(int _x, int _y, int _w, int _h) {
		x = 0;
		y = 0;
		w = 200;
		h = 300;
		texnum = 10;
		// 0x10000 is 1.0 in the 16.16 format that GL_FIXED expects, so one / 2 is alpha 0.5.
		final int one = 0x10000;

		// a 200 x 300 quad centred on the origin
		int vertices[] = {
				-100, 150, 0,
				100, 150, 0,
				-100, -150, 0,
				100, -150, 0 };

		// black, half transparent
		int colors[] = {
				0, 0, 0, one / 2,
				0, 0, 0, one / 2,
				0, 0, 0, one / 2,
				0, 0, 0, one / 2, };

		// Pairs with the vertices in order: top-left (0,1), top-right (1,1), bottom-left (0,0),
		// bottom-right (1,0).
		int texes[] = {
				0, one, one, one, 0, 0, one, 0
		};

		// Two triangles, 0-2-3 and 0-3-1, cover the quad, which is why Draw passes a count of 6.
		short indices[] = { 0, 2, 3, 0, 3, 1
		};

		// Our vertex buffer.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		// GL reads these as raw memory, so the buffers are direct and in native byte order.
		// position(0) rewinds each buffer after put so reading starts at the first element.
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);

		// Our color buffer
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer = cbb.asIntBuffer();
		mColorBuffer.put(colors);
		mColorBuffer.position(0);

		// indices
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);

		// Our texture buffer.
		ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length * 4);
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();
		mTexBuffer.put(texes);
		mTexBuffer.position(0);
		
		Log.d("d", "spkkk end init");

	}
	
	public void destroy()
	{
		
	}

	public void Draw(GL10 gl) {
		gl.glTranslatex(x, y, 128);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);
	
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[texnum]);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT,
				mIndexBuffer);
		// Undoes the translation so the caller's matrix is left unchanged.
		gl.glTranslatex(-x, -y, -128);
	}
}
