/*
 * Draws one textured screen-space quad with OpenGL ES 1.0 fixed-point arrays. The constructor
 * builds direct, native-ordered buffers for a quad of size w by h centred on the origin. Draw
 * translates by (x, y, z0), binds Global.textures[texnum], draws six indices and translates back.
 * UseUVSection swaps in a new texture-coordinate buffer so the quad shows one band of its texture,
 * and active turns drawing on or off.
 */
package com.fenlebex.hyperspaceLITE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Sprite2DElement {
    /**
     * Static, so every element's Draw uses the same depth and changing it moves all of them.
     */
    static int    z0 = 2048;
    public int    texnum;
    Sprite2D      parent;
    int[] texes = new int[8];
    int active = 1;
    public int x, y;
    public int z;
    int i, j;
    public int w, h;

	private IntBuffer   mVertexBuffer;
	private IntBuffer   mColorBuffer;
	private IntBuffer   mTexBuffer;
	private ShortBuffer   mIndexBuffer;

	void changeTexture (int num) {
		texnum = num;
	}
	
    public Sprite2DElement(	Sprite2D p, int ix, int iy, int iw, int ih, int texNum)
    {

            texnum = texNum;

            x = ix;
            y = iy;
            parent = p;

            w = iw;
            h = ih;

        	// 0x10000 is 1.0 in the 16.16 fixed-point format that GL_FIXED reads. The half-extents
        	// use integer division, so an odd width such as 5 puts the corners at -2 and 2.
        	int one = 0x10000;
        	int vertices[] = {
            		-w/2,  h/2, 0,
            		 w/2,  h/2, 0,
                   -w/2, -h/2, 0,
                    w/2, -h/2, 0
            };

    		int colors[] = {
                    0, 0, 0, one/2,
                    0, 0, 0, one/2,
                    0, 0, 0, one/2,
                    0, 0, 0, one/2

            };

            // This local array shadows the texes field, so the field stays all zero until
            // UseUVSection fills it.
            int texes[] = {
            		0, one,
            		one, one,
            		0, 0,
            		one, 0,
            };
    		
            // Corners are numbered top-left 0, top-right 1, bottom-left 2 and bottom-right 3, so
            // the two triangles are 0-2-3 and 0-3-1.
            short[] indices2 = {0,2,3, 0,3,1};
    		
    		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
    		vbb.order(ByteOrder.nativeOrder());
    		mVertexBuffer = vbb.asIntBuffer();
    		mVertexBuffer.put(vertices);
    		mVertexBuffer.position(0);

    		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length*4);
    		cbb.order(ByteOrder.nativeOrder());
    		mColorBuffer = cbb.asIntBuffer();
    		mColorBuffer.put(colors);
    		mColorBuffer.position(0);
    		
    		ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length*4);
    		tbb.order(ByteOrder.nativeOrder());
    		mTexBuffer = tbb.asIntBuffer();
    		mTexBuffer.put(texes);
    		mTexBuffer.position(0);
    		
    		ByteBuffer ibb = ByteBuffer.allocateDirect(indices2.length*2);
    		ibb.order(ByteOrder.nativeOrder());
    		mIndexBuffer = ibb.asShortBuffer();
    		mIndexBuffer.put(indices2);
    		mIndexBuffer.position(0);
    }
    
    public void UseUVSection(int section, int numsections) {
		// With numsections 4 and section 1, size is 16384 and v runs from 16384 to 32768, a
		// quarter to a half. Integer division can leave the last band short: with numsections 3,
		// section 2 ends at 65535, not 65536.
		int size = 65536/numsections;
		int start = size*section;
		int end = start + size;
		// vertical slice [start, end] of the texture, stored in the texes field
		texes[0] = 0;
		texes[1] = end;
		texes[2] = 65536;
		texes[3] = end;
		texes[4] = 0;
		texes[5] = start;
		texes[6] = 65536;
		texes[7] = start;
        // A fresh direct buffer is allocated on each call rather than rewriting the old one.
        ByteBuffer tbb = ByteBuffer.allocateDirect(texes.length*4);
		tbb.order(ByteOrder.nativeOrder());
		mTexBuffer = tbb.asIntBuffer();
		mTexBuffer.put(texes);
		mTexBuffer.position(0);
    }
    
	public void destroy() {
		parent.destroy(this);
    }

    public void Draw(GL10 gl, int nnew)
    {
        if (active != 0) {
	        // The negated translate at the end leaves the caller's modelview matrix as it was.
	        gl.glTranslatex(x, y, z0);
	        gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[texnum]);
	        gl.glDrawElements(  GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndexBuffer );
	        gl.glTranslatex(-x, -y, -z0);
        }
    }
    
    public void AddGizmo(Menu menu, int num, int px, int py)
    {
    	int gx = w * px / 100;
    	int gy = h * py/ 100;
    }
}
