package com.fenlebex.hyperspaceLITE;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the vertex, color and index buffers for one quad, stored as two triangles over a 2x2
 * vertex lattice.
 */
class Grid
{
	int row;
	int column;

	// constants
	static final int GRID_X = 1;
	static final int GRID_Y = 1;

	private IntBuffer mVertexBuffer;
	private IntBuffer mColorBuffer;
	private ByteBuffer mIndexBuffer;

	public Grid()
	{
		Log.d("<B>zzz</B>", "mylog");
		// fixed point values
		final int UNIT = 0x10000;

		//data blocks for our vertices, colors and indices
		int[] vertices = {
				0, 0, 0,
				UNIT, 0, 0,
				0, UNIT, 0,
				UNIT, UNIT, 0
		};
		// Each row is one RGBA color in 16.16 fixed point, four values per vertex, so UNIT means
		// full intensity.
		int[] colors = {
				0, 0, UNIT, UNIT,
				UNIT, 0, 0, UNIT,
				UNIT, UNIT, 0, UNIT,
				0, UNIT, 0, UNIT,
				0, 0, UNIT, UNIT,
				UNIT, 0, UNIT, UNIT,
				UNIT, UNIT, UNIT, UNIT,
				0, UNIT, UNIT, UNIT
		};
		// Six indices per grid cell, two triangles of three. Values must stay below 256 to fit the
		// byte type.
		byte[] indices = new byte[3*2*GRID_X*GRID_Y];

		// Log each vertex
		int index = 0;

		for (row = 0; row<4; row++)
		{
			Log.d("vert", ""+" "+vertices[index]+","+vertices[index+1]+","+vertices[index+2]);
			index += 3;
		}

		// Buffers to be passed to gl*Pointer() functions
		// must be direct, i.e., they must be placed on the
		// native heap where the garbage collector cannot
		// move them.
		//
		// Buffers with multi-byte datatypes (e.g., short, int, float)
		// must have their byte order set to native order

		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
		vbb.order(ByteOrder.nativeOrder());
		mVertexBuffer = vbb.asIntBuffer();
		mVertexBuffer.put(vertices);
		mVertexBuffer.position(0);
		index = 0;

		for (row = 0; row<2; row++)
		{
			for (column = 0; column<2; column++)
			{
				// Prints the four bytes of each fixed-point value, lowest first. UNIT prints as
				// 0,0,1,0.
				Log.d("col",""+(colors[index]&0x000000ff)+","+((colors[index]&0x0000ff00)>>8)+","+((colors[index]&0x00ff0000)>>16)+","+((colors[index]&0xff000000)>>24)+",");
				index++;
			}
		}

		// Buffers to be passed to gl*Pointer() functions
		// must be direct, i.e., they must be placed on the
		// native heap where the garbage collector cannot
		// move them.
		//
		// Buffers with multi-byte datatypes (e.g., short, int, float)
		// must have their byte order set to native order

		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
		cbb.order(ByteOrder.nativeOrder());
		mColorBuffer = cbb.asIntBuffer();
		mColorBuffer.put(colors);
		mColorBuffer.position(0);

		// fill index array
		index = 0;
		Log.d("zzz a", " ");
		for (column = 0; column<GRID_Y; column++)
			for (row = 0; row<GRID_X; row++)
			{
				Log.d("zzz", row+" "+column);
				// Vertex number is x + y*2 in the 2-wide lattice. For cell (0,0) this gives 0,2,3
				// and 0,3,1.
				indices[index++] = (byte)(row+column*(2));
				indices[index++] = (byte)(row+column*(2)+(2));
				indices[index++] = (byte) (row+column*(2)+(2)+1);
				indices[index++] = (byte)(row+column*2);
				indices[index++] = (byte) (row+column*(2)+(2)+1);
				indices[index++] = (byte) (row+column*2+1);
				Log.d("tag", "ind "+indices[index-6]+" "+indices[index-5]+" "+indices[index-4]+"  :  "+indices[index-3]+" "+indices[index-2]+" "+indices[index-1]);
			}

		// Single bytes need no byte order, so no order() call is made here.
		mIndexBuffer = ByteBuffer.allocateDirect(indices.length);
		mIndexBuffer.put(indices);
		mIndexBuffer.position(0);
	}

	public void draw(GL10 gl)
	{
		// With clockwise winding as the front, the index order above decides which faces are
		// culled.
		gl.glFrontFace(GL10.GL_CW);
		// Point out the vertex and color buffers.
		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		// The stride of 0 means tightly packed data: four ints per vertex, matching the colors
		// array.
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
		// Draw the vertices as triangles, based on the Index Buffer information
		gl.glDrawElements(GL10.GL_TRIANGLES, 3*2*GRID_X*GRID_Y,
				GL10.GL_UNSIGNED_BYTE, mIndexBuffer);
	}
}
