/*
 * Places a camera-facing textured quad in a 16.16 fixed-point world (65536 = 1.0) and draws it
 * with OpenGL ES fixed-point calls. The constructor builds the Sprite and, when given a host,
 * links this object as the host's parasite so that the host draws it on top of itself. Draw
 * translates to the position, calls FaceVertex to turn the quad toward the static CameraMan
 * position, then draws the sprite and any parasite. Draw changes the current matrix without saving
 * it, so callers push and pop around it. faceCoord and the three maths helpers share the scratch
 * arrays below.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Object
{
	int z;
	int y;
	int x;
	
	int y_axis_rot;
	
	int pitch;
	int yaw;
	int roll;

	/**
	 * Scratch vectors for faceCoord and the maths helpers; each call overwrites them.
	 */
	int[] lookAt = new int[3]; 
	int[] objToCamProj = new int[3];
	int[] objToCam = new int[3];            
	int[] upAux = new int[3];
	int[] modelview = new int[16];
	
	int az;
	int ay;
	int ax;
	
	int vz;
	int vy;
	int vx;

	/**
	 * Host this object is attached to; an attached object is skipped by its own Draw and is drawn
	 * only by its host, as the parasite.
	 */
	Object attach;
	Object parasite=null;
	
	Sprite mSprite;
	
	public int width;
	public int height;
	
	public Object(int width, int height, int y_axis_rot, Object attach)
	{
		this.y_axis_rot = y_axis_rot;
		
		
		this.height = height;
		this.width = width;
		
		if ( attach != null ) 
		{
			this.attach = attach;
			// A host keeps only one parasite, so attaching a second object to the same host
			// replaces the first.
			attach.parasite = this;
		}
		else
		{
			this.attach = null;
		}
		
		pitch = 0;
		yaw = 0;
		roll = 0;
		
		mSprite = new Sprite(this, 0, 196608, 0, width, height);
		

	}
	
	public void scaleUVs(int preset)
	{
		mSprite.scaleUVs(preset);
	}

	public void Draw(GL10 gl)
	{
		if ( attach == null )
		{
			gl.glTranslatex(x,y,z+5376);
			
            //Invert matrix rotation to keep facing camera
			FaceVertex(gl, CameraMan.camera_x, CameraMan.camera_y, CameraMan.camera_z);
			
			mSprite.Draw(gl);
			
			if ( parasite != null ) //Special case to draw another sprite on top of this one
			{
				gl.glDisable(GL10.GL_DEPTH_TEST);
				Log.d("W", "Drawing parasite");
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_1000] );
				// Moves the parasite 4096/65536 = 0.0625 units toward -z from the host; with the
				// depth test off it is drawn over whatever lies in front.
				gl.glTranslatex(0,0,-4096);

				parasite.mSprite.Draw(gl);
				gl.glEnable(GL10.GL_DEPTH_TEST);
			}
		}
	}
	
	/**
	 * Turns the quad in three steps: about z by the horizontal bearing to the camera, about x by
	 * the vertical bearing, then an optional y turn chosen by y_axis_rot. Each angle is the atan
	 * of an offset ratio in radians, scaled to 16.16 and multiplied by 57, roughly degrees per
	 * radian, because glRotatex takes degrees. Example: camera_x-x equal to y-camera_y gives
	 * atan(1)=0.785398, times 65536 is 51471, times 57 is 2933847, about 44.77 degrees.
	 */
	void FaceVertex (GL10 gl, int camera_x, int camera_y, int camera_z)
	{
		int fixedangle=0;
		//Keep the sprite facing the camera!
		
		if ( x < camera_x )
		{
			if ( y > camera_y )
			{
				fixedangle = (int) (Math.atan( 				((float) (camera_x-x) ) / (y-camera_y)			)* 65536.0) * 57;
			}
			else
			{
				fixedangle = (int) (Math.atan( 				((float) (camera_y-y) ) / (camera_x-x)			)* 65536.0) * 57;
				// When the camera is not behind the object along y, the ratio is flipped and a
				// quarter turn is added, so the angle keeps growing past 90 degrees instead of
				// folding back.
				fixedangle+=90*65536;
			}
		}
		else
		{
			if ( y > camera_y )
			{
				// Mirror of the branch above for a camera at or left of the object, so the angle
				// is negated.
				fixedangle = -((int) (Math.atan( 				((float) (x-camera_x) ) / (y-camera_y)			)* 65536.0) * 57);
			}
			else
			{
				fixedangle = -((int) (Math.atan( 				((float) (camera_y-y) ) / (x-camera_x)			)* 65536.0) * 57);
				fixedangle-=90*65536;
			}
		}
		

		gl.glRotatex( fixedangle, 0, 0,65536 ); 

		
		if ( z < camera_z )
		{
			if ( y > camera_y )
			{
				fixedangle = -((int) (Math.atan( 				((float) (camera_z-z) ) / (y-camera_y)			)* 65536.0) * 57);
			}
			else
			{
				fixedangle = (int) (Math.atan( 				((float) (camera_y-y) ) / (camera_z-z)			)* 65536.0) * 57;
				fixedangle+=90*65536;
			}
		}
		else
		{
			if ( y > camera_y )
			{
				fixedangle = (int) (Math.atan( 				((float) (z-camera_z) ) / (y-camera_y)			)* 65536.0) * 57;
			}
			else
			{
				fixedangle = -((int) (Math.atan( 				((float) (camera_y-y) ) / (z-camera_z)			)* 65536.0) * 57);
				fixedangle-=90*65536;
			}
		}
		
		gl.glRotatex( fixedangle, 65536, 0, 0 ); 
		
		
		int aroundcomp=0;
		// Mode 1 adds a y turn proportional to the sideways offset. Mode 2 applies it only while
		// y-camera_y is below 2.5 block heights, scaled by a factor that is 1 at zero depth and
		// falls to 0 at that distance; 1.25 block heights gives 0.5. Other values add no y turn.
		if ( y_axis_rot == 1 )
		{
			aroundcomp = (camera_x - x) * 34;
			gl.glRotatex( aroundcomp, 0, 65536, 0 ); 

		}
		else
		if ( y_axis_rot == 2 )
		{
			int forcepoint = (int) (2.5*Global.BLOCKSIZE_Y );
			
			if ( y-camera_y < forcepoint )
			{
				float forcefactor = (float) (y-camera_y) / forcepoint;
				forcefactor = 1 - forcefactor;
				gl.glRotatex( (int) ((camera_x-x) * forcefactor * 66.0f), 0, 65536, 0 ); 
				
			}
			
		}
	}
	/**
	 * Billboard rotation about the axis lookAt × (the object-to-camera direction flattened into
	 * the xy plane), by the angle between those two vectors. Example: a camera straight along +y
	 * gives the flat direction (0,65536,0), cosine 0, axis (0,0,65536), and acos(0)*180/3.14 ≈
	 * 90.05 degrees.
	 */
	void faceCoord(GL10 gl,int camera_x, int camera_y, int camera_z)
	{
		
        gl.glPushMatrix();

        // compute the vector from the sprite to the camera                     
        objToCamProj[0] = camera_x - x; 
        objToCamProj[1] = camera_y - y; 
        objToCamProj[2] = 0;

        // This is right vector when observer looks into screen
        lookAt[0] = 65536;
        lookAt[1] = 0;
        lookAt[2] = 0;

        // normalize the vector                                 
        mathsNormalize(objToCamProj);

        // compute the angle
        mathsCrossProduct(upAux, lookAt, objToCamProj);
        float angleCosine = mathsInnerProduct(lookAt,objToCamProj);
        
        Log.d("rot","TRYING " + angleCosine);
        // Near ±1 the vectors are almost parallel and the cross-product axis is close to zero, so
        // no rotation is issued.
        if ( angleCosine < 0.9999 && angleCosine > -0.9999 )
        {
            gl.glRotatex((int) (Math.acos(angleCosine)*180/3.14*65536), upAux[0],upAux[1],upAux[2]);
        }


        objToCam[0] = camera_x - x; 
        objToCam[1] = camera_y - y; 
        objToCam[2] = camera_z - z;

        // normalize the vector
        mathsNormalize(objToCam);

        // compute the cosine of the angle between the two vectors 
        // using inner product
        angleCosine = mathsInnerProduct(objToCamProj,objToCam); 
	}
	/**
	 * The common divisor cancels in orig/len, so the result is a unit vector rescaled to 65536 per
	 * axis whatever the input size. A zero vector makes len 0, and the resulting NaN ratios cast
	 * to 0.
	 */
	private void mathsNormalize(int[] objToCamProj) {
		float[] orig = new float[3];
		orig[0] = objToCamProj[0] / 1.048591E06f;
		orig[1] = objToCamProj[1] / 1.048591E06f;
		orig[2] = objToCamProj[2] / 1.048591E06f;

		
		float len = (float) Math.sqrt( (orig[0]*orig[0]) + (orig[1]*orig[1]) + (orig[2]*orig[2]) );

		objToCamProj[0] = (int) ( (orig[0] / len) * 65536);
		objToCamProj[1] = (int) ( (orig[1] / len) * 65536);
		objToCamProj[2] = (int) ( (orig[2] / len) * 65536);

	}
	private void mathsCrossProduct(int[] upAux, int[] lookAt,int[] objToCamProj) {
		// Each product is taken in long and divided by 65536 separately so the result stays in
		// 16.16; two full 1.0 values (65536*65536) would overflow int.
		upAux[0] = (int) (((long) lookAt[1] * objToCamProj[2]) / 65536 - ( (long) lookAt[2] * objToCamProj[1] ) / 65536);
		upAux[1] = (int) (((long) lookAt[2] * objToCamProj[0]) / 65536 - ( (long) lookAt[0] * objToCamProj[2] ) / 65536);
		upAux[2] = (int) (((long) lookAt[0] * objToCamProj[1]) / 65536 - ( (long) lookAt[1] * objToCamProj[0] ) / 65536);

		
	}
	private float mathsInnerProduct(int[] lookAt, int[] objToCamProj) {
		float x1,y1,z1,x2,y2,z2;
		float answer;
		
		//Tricky: All these are normalized already, so multiplying them should be done as if they're balanced around 1.0
		x1 = lookAt[0] / 65536f;
		y1 = lookAt[1] / 65536f;
		z1 = lookAt[2] / 65536f;

		x2 = objToCamProj[0] / 65536f;
		y2 = objToCamProj[1] / 65536f;
		z2 = objToCamProj[2] / 65536f;
		
		// Both inputs are normalised to 65536, so the result is the cosine itself.
		answer = x1*x2 + y1*y2 + z1*z2;
		
		return answer;
		
	}





}
