/*
 * Builds a fixed-point mesh of an open box and draws it with random per-vertex colours. The box
 * has five faces and no -z face, and each face is split into segs by segs quads. The constructor
 * fills plain arrays and copies each one into a native-order direct buffer. It then builds an
 * index list with two triangles per quad. Draw only binds the vertex and colour buffers and issues
 * one indexed draw, so it depends on the buffers the constructor built.
 */
package com.fenlebex.hyperspaceLITE;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Cuboid {
	/**
	 * segs is the number of quads along each edge of a face.
	 */
	int segs,i,j;
	/**
	 * Centre of the box in 16.16 fixed point: x and y centre the footprint, and z is the vertical
	 * middle, since the top face sits at z plus half the height.
	 */
	int x,y,z;
	/**
	 * w is the side of one quad along x and y, and h is its side along z, so the box is segs*w
	 * across and segs*h tall.
	 */
	int w,h;
	
	private IntBuffer   mVertexBuffer;
	private IntBuffer   mTexBuffer;
	private IntBuffer   mColorBuffer;
    private ShortBuffer mIndexBuffer;
    
    public Cuboid(int segments, int cx,int cy, int cz, int wd, int hd) {
    	segs=segments;
    	x=cx;
    	y=cy;
    	z=cz;
    	w=wd;
    	h=hd;
    	
    	// 1.0 in the 16.16 fixed-point format that GL_FIXED reads.
    	int one = 0x10000;
    	// 5 faces of segs*segs quads, 4 vertices per quad
    	int numVertices = segs*segs*4*5;
        int tex[] = new int[numVertices*2];
        int vertices[] = new int[numVertices*3];
        int colors[] = new int[numVertices*4];
        // Six indices per quad, for two triangles each, over segs*segs quads on each of five
        // faces.
        short indices[] = new short[segs*6 * segs*5];
        
        int v=0;
        // The corner with minimum x and y and maximum z, which every vertex is offset from.
        // Example: segs=2, w=0x10000, cx=0 gives x2=-0x10000, so x spans -0x10000 to 0x10000.
        int x2 = x - ((segs*w)/2);
        int y2 = y - ((segs*w)/2);
        int z2 = z + ((segs*h)/2);
        int i, j, k;
        
        //build the vertices, one quad per face for each segment
        for(j=0; j<segs; j+=1) {
        	for (i=0; i<segs; i+=1) {
        		// -ve y side
        		vertices[v++] = x2 + (i*w);
        		vertices[v++] = y2;
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2 + (i*w + w);
        		vertices[v++] = y2;
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2 + (i*w);
        		vertices[v++] = y2;
        		vertices[v++] = z2 - (j*h + h);
        		
        		vertices[v++] = x2 + (i*w + w);
        		vertices[v++] = y2;
        		vertices[v++] = z2 - (j*h + h);
        		
        		// +ve x side
        		vertices[v++] = x2 + (segs*w);
        		vertices[v++] = y2 + (i*w);
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2 + (segs*w);
        		vertices[v++] = y2 + (i*w + w);
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2 + (segs*w);
        		vertices[v++] = y2 + (i*w);
        		vertices[v++] = z2 - (j*h + h);
        		
        		vertices[v++] = x2 + (segs*w);
        		vertices[v++] = y2 + (i*w + w);
        		vertices[v++] = z2 - (j*h + h);
        		
        		// +ve y side
        		vertices[v++] = x2 + (segs*w) - (i*w);
        		vertices[v++] = y2 + (segs*w);
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2 + (segs*w) - (i*w + w);
        		vertices[v++] = y2 + (segs*w);
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2 + (segs*w) - (i*w);
        		vertices[v++] = y2 + (segs*w);
        		vertices[v++] = z2 - (j*h + h);
        		
        		vertices[v++] = x2 + (segs*w) - (i*w + w);
        		vertices[v++] = y2 + (segs*w);
        		vertices[v++] = z2 - (j*h + h);
        		
        		// -ve x side
        		vertices[v++] = x2;
        		vertices[v++] = y2 + (w*segs) - (w*i);
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2;
        		vertices[v++] = y2 + (w*segs) - w - (w*i);
        		vertices[v++] = z2 - (j*h);
        		
        		vertices[v++] = x2;
        		vertices[v++] = y2 + (w*segs) - (w*i);
        		vertices[v++] = z2 - (j*h + h);
        		
        		vertices[v++] = x2;
        		vertices[v++] = y2 + (w*segs) - w - (w*i);
        		vertices[v++] = z2 - (j*h + h);
        		
        		// +ve z side
        		vertices[v++] = x2 + (i*w);
        		vertices[v++] = y2 + (segs*w) - (j*w);
        		vertices[v++] = z2;
        		
        		vertices[v++] = x2 + (i*w + w);
        		vertices[v++] = y2 + (segs*w) - (j*w);
        		vertices[v++] = z2;
        		
        		vertices[v++] = x2 + (i*w);
        		vertices[v++] = y2 + (segs*w) - (j*w + w);
        		vertices[v++] = z2;
        		
        		vertices[v++] = x2 + (i*w + w);
        		vertices[v++] = y2 + (segs*w) - (j*w + w);
        		vertices[v++] = z2;
        	}
        }
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        // The GL pointer calls read from direct, native-order buffers; position(0) rewinds after
        // put so drawing starts at the first vertex.
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asIntBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
        
        v=0;
        
        // tex co-ords, one set per quad
        for (k=0; k<5*segs*segs; k+=1) {
        	tex[v++] = 0;
        	tex[v++] = 0;
        	
        	tex[v++] = one;
        	tex[v++] = 0;
        	
        	tex[v++] = 0;
        	tex[v++] = one;
        	
        	tex[v++] = one;
        	tex[v++] = one;
        }
        
        // Build the colour vertices.
        v=0;
        for (j=0; j<segs; j+=1) {
        	for (i=0; i<segs; i+=1) {
        		for (k=0; k<5; k+=1) {
	        		// Colour channels are random in the range 0 to just below one. The first three
	        		// vertices of each quad get alpha one half and the fourth gets one third.
	        		colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = one/2;
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = one/2;
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = one/2;
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = (int)(Math.random()*one);
	                colors[v++] = one/3;
        		}
        	}
        }
        ByteBuffer tbb = ByteBuffer.allocateDirect(tex.length * 4);
        tbb.order(ByteOrder.nativeOrder());
        mTexBuffer = tbb.asIntBuffer();
        mTexBuffer.put(tex);
        mTexBuffer.position(0);
        ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mColorBuffer = cbb.asIntBuffer();
        mColorBuffer.put(colors);
        mColorBuffer.position(0);

        int indexCount=0;
        int v2=0;
        for (k=0; k<5*segs*segs; k++) {
        	// The triangles (v2, v2+1, v2+2) and (v2+2, v2+1, v2+3) split each quad. The short
        	// casts keep the low 16 bits, which GL_UNSIGNED_SHORT reads as unsigned, so
        	// segs*segs*20 vertices must not exceed 65536, which means segs up to 57.
        	indices[indexCount++] = (short)v2;        	
        	indices[indexCount++] = (short) (v2+1);
        	indices[indexCount++] = (short) (v2+2);
        	indices[indexCount++] = (short) (v2+2);
        	indices[indexCount++] = (short) (v2+1);
        	indices[indexCount++] = (short) (v2+3);
        	
        	v2+=4;
        }

        ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
        ibb.order(ByteOrder.nativeOrder());
        mIndexBuffer = ibb.asShortBuffer();
        mIndexBuffer.put(indices);
        mIndexBuffer.position(0);
    }
    
    public void Draw(GL10 gl) {
    	gl.glFrontFace(GL10.GL_CCW);
    	gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer);
    	gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer);
    	// Texturing is turned off so only vertex colours show; the count 30*segs*segs equals the
    	// length of the index array built in the constructor.
    	gl.glDisable(GL10.GL_TEXTURE_2D);
    	gl.glDrawElements(GL10.GL_TRIANGLES, 30 * segs * segs, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
    }

}
