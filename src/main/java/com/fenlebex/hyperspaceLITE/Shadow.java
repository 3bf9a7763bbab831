/*
 * Builds a textured w-by-h quad in 16.16 fixed point, lying flat in the XZ plane around the
 * origin, and draws it as two triangles. The constructor fills direct native-order buffers once,
 * since GL reads them without copying. Draw moves to (x, y) at a fixed depth and turns the quad
 * -90 degrees about X into the XY plane.
 */
package com.fenlebex.hyperspaceLITE;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Shadow {

	
	int i,j;
	Object parent;
	public int x,y,z,w,h;
	
	public Shadow(int xp,int yp,int zp,int w2,int h2)
	{
		
		x=xp;y=yp;z=zp;w=w2;h=h2;
		
		
		int [] vert=new int[3*4];
		int [] col=new int[4*4];
		int [] uv=new int[4*2];
		short [] ind=new short[2*3];

		// 32768 is 0.5 in 16.16 fixed point, so every vertex alpha is half.
		col[3]=65536/2;
		col[7]=65536/2;
		col[11]=65536/2;
		col[15]=65536/2;
		
		ind[1]=2;
		ind[2]=3;
		ind[4]=3;
		ind[5]=1;
		
		int n=0;
		// The corners in (x, z) are (-w/2,h/2), (w/2,h/2), (-w/2,-h/2) and (w/2,-h/2); a w of
		// 65536 makes the quad one unit wide.
		vert[n++]=-w/2;	vert[n++]=0;	vert[n++]=h/2;	
		vert[n++]=w/2;	vert[n++]=0;	vert[n++]=h/2;		
		vert[n++]=-w/2;	vert[n++]=0;	vert[n++]=-h/2;		
		vert[n++]=w/2;	vert[n++]=0;	vert[n++]=-h/2;		
		
		
        ByteBuffer vbb = ByteBuffer.allocateDirect(vert.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vert);
        mVertexBuffer.position(0);
        

        ByteBuffer cbb = ByteBuffer.allocateDirect(col.length*4);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer = cbb.asIntBuffer();
        mColorBuffer.put(col);
        mColorBuffer.position(0);
		
        n=0;
        int voff=0;
        // Triangles 0-2-3 and 0-3-1 split the quad along the 0-3 diagonal.
        ind[n++]=(short) (0+voff);ind[n++]=(short) (2+voff);ind[n++]=(short) (3+voff);
        ind[n++]=(short) (0+voff);ind[n++]=(short) (3+voff);ind[n++]=(short) (1+voff);

        n=0;
        // UVs span the texture's full 0..1 range, which is 65536 in fixed point.
        uv[n++]=0;uv[n++]=0;
        uv[n++]=65536;uv[n++]=0;
        uv[n++]=0;uv[n++]=65536;
        uv[n++]=65536;uv[n++]=65536;
               
        ByteBuffer tbb = ByteBuffer.allocateDirect(uv.length*4);
        tbb.order(ByteOrder.nativeOrder());
        mTexBuffer = tbb.asIntBuffer();
        mTexBuffer.put(uv);
        mTexBuffer.position(0);

        ByteBuffer ibb = ByteBuffer.allocateDirect(ind.length*2);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.put(ind);
        mIndexBuffer.position(0);

        
	}
	
	
	
	public void Draw(GL10 gl)
	{
		// Changes the current matrix and front face without restoring them, so the caller must
		// save the matrix and enable the vertex and texture arrays first.
		gl.glTranslatex(x,y,5504);
		gl.glRotatex(-90*65536,65536, 0, 0);
		gl.glFrontFace(GL10.GL_CW); 

		
        gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer);

        gl.glDrawElements(GL10.GL_TRIANGLES, 2*3, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);

		
		
	}
	private IntBuffer   mVertexBuffer;  
    private IntBuffer   mTexBuffer;
    private ShortBuffer mIndexBuffer;  
	private IntBuffer   mColorBuffer; 
	
}
