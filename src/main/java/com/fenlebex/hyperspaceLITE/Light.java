package com.fenlebex.hyperspaceLITE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A flat light glow drawn with vertex colours.
 */

public class Light
{
	/**
	 * Constructs a new Light with the given position, size and colour.
	 */
	
	public Light(	int x, int y, int z, int w, int h, int r, int g, int b, int a )
	{	
		// Define parameters
		texnum = 0;
		// The light has no parent sprite or texture; Draw only uses vertex and colour buffers.
		parent = null;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;

		// 0x10000 is 1.0 in the 16.16 fixed point format used by GL_FIXED.
		int one = 0x10000;
		int zero = 0;
		
        // Buffers to be passed to gl*Pointer() functions
        // must be direct, i.e., they must be placed on the
        // native heap where the garbage collector cannot
        // move them.

        // centred at 0,0

		// a centre point plus 4 outer corners
		final int verts_count = 1 + 4; // +1 for startpoint
		// Three coordinates per vertex: a centre plus four corners gives 15 ints.
		final int verts_count2 = (verts_count * 3);
		
		int vertices[] = new int [verts_count2];
		int colors [] = new int [(verts_count) * 4];
		int texcoords [] = new int [(verts_count) * 2];
		// 12 indices are enough for four triangles; every slot written here is written again by
		// the loop below.
		short indices[] = new short [((verts_count * 2) + 2)];
		
		indices[1] = 1;
		indices[2] = 2;
		indices[4] = 2;
		indices[5] = 3;
		indices[7] = 3;
		indices[8] = 4;
		indices[10] = 4;
		indices[11] = 1;
		
		// The quad lies flat in the x/z plane at height z, centred on the origin; x and y are not
		// used for the vertices.
		vertices[0] = 0;
		vertices[1] = z;
		vertices[2] = 0;

		vertices[3] = -w/2;
		vertices[4] = z;
		vertices[5] = -h/2;

		vertices[6] = w/2;
		vertices[7] = z;
		vertices[8] = -h/2;

		vertices[9] = w/2;
		vertices[10] = z;
		vertices[11] = h/2;

		vertices[12] = -w/2;
		vertices[13] = z;
		vertices[14] = h/2;

		// Only the centre keeps alpha a, so the colour fades to clear at the corners.
		colors[0] = r;
		colors[1] = g;
		colors[2] = b;
		colors[3] = a;

		colors[4] = r;
		colors[5] = g;
		colors[6] = b;
		colors[7] = zero; // outer ring of glow has zero alpha value

		colors[8] = r;
		colors[9] = g;
		colors[10] = b;
		colors[11] = zero; // outer ring of glow has zero alpha value

		colors[12] = r;
		colors[13] = g;
		colors[14] = b;
		colors[15] = zero; // outer ring of glow has zero alpha value

		colors[16] = r;
		colors[17] = g;
		colors[18] = b;
		colors[19] = zero; // outer ring of glow has zero alpha value
		
		// Texture coordinates cover four of five vertices and are never bound in Draw.
		texcoords[0] = 0;
		texcoords[1] = one;
		
		texcoords[2] = one;
		texcoords[3] = one;
		
		texcoords[4] = 0;
		texcoords[5] = 0;
		
		texcoords[6] = one;
		texcoords[7] = 0;
				
		int index = 0;
		short idx = 0;
		// Each triangle fans out from centre 0 through two next corners, and the last wraps back
		// to corner 1.
		indices[index++] = idx;
		indices[index++] = (short) (idx + 1);
		indices[index++] = (short) (idx + 2);

		indices[index++] = idx;
		indices[index++] = (short) (idx + 2);
		indices[index++] = (short) (idx + 3);

		indices[index++] = idx;
		indices[index++] = (short) (idx + 3);
		indices[index++] = (short) (idx + 4);

		indices[index++] = idx;
		indices[index++] = (short) (idx + 4);
		indices[index++] = (short) (idx + 1);
		

        // First, generate as IntBuffers.

        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder()); // created buffer must be "native order"
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);

        ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder()); // created buffer must be "native order"
        mColorBuffer = cbb.asIntBuffer();
        mColorBuffer.put(colors);
        mColorBuffer.position(0);

        ByteBuffer tbb = ByteBuffer.allocateDirect(texcoords.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        mTexBuffer = tbb.asIntBuffer();
        mTexBuffer.put(texcoords);
        mTexBuffer.position(0);
        
        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.put(indices);
        mIndexBuffer.position(0);
	}

	public void destroy()
	{
	}

	/**
	 * Draws the light as four triangles around its centre point.
	 *
	 * @param gl The GL context.
	 */
	public void Draw(GL10 gl)
	{
		if (active == 0) { return; }
		
		// select front face according the "winding" of the vertices (counter clockwise or clockwise)
		gl.glFrontFace(GL10.GL_CW);

		gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
		gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
		// Count 12 must match the four triangles built in the index buffer.
		gl.glDrawElements(GL10.GL_TRIANGLES, 12, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	}

	static int z0 = 2048;
	
	public void AddGizmo(Menu menu, int id, int xprop, int yprop)
	{
		int pxs = w * xprop / 100;
		int pys = h * yprop / 100; 
	}
	

	Sprite2D parent;
	public int texnum;

	public int x;
	public int y;
	public int z;
	public int w;
	public int h;
	int active = 1;
	int i,j;

    private IntBuffer   mVertexBuffer;
    private IntBuffer   mTexBuffer;
    private IntBuffer   mColorBuffer;
    private ShortBuffer mIndexBuffer; // we use one set of indices
       
}
