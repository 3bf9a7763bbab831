/*
 * Builds glowing billboard lights as stacks of shrinking Light layers, and keeps every blob it
 * constructs in a static fixed-size registry that DrawAll renders and reset clears. Each blob
 * holds a world position. Drawing translates to that position and, for each layer, rotates the
 * matrix toward CameraMan's camera before the layer draws, so the stack keeps facing the viewer.
 * DrawAll wraps each blob in a push/pop so one blob's translation does not carry into the next.
 * Construction only appends, so call reset before building a new set.
 */
package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

public class LightBlob
{

		/**
		 * Capacity of list; constructing a 71st blob without a reset in between indexes past the
		 * array and throws ArrayIndexOutOfBoundsException.
		 */
		static final int MAX_ELEMENTS = 70;
		static LightBlob[] list = new LightBlob[MAX_ELEMENTS];
		/**
		 * Number of registered blobs, which is also the next free slot in list.
		 */
		static int size = 0;

        static final int N_LAYERS = 7;
        /**
         * Blob position, passed unchanged to glTranslatex, so it is in GL fixed-point units.
         */
        int x,y,z;		
        /**
         * Layers in drawing order; index 0 is the largest and each later layer is smaller.
         */
        Light[] light;


        /**
         * Layer t gets (N_LAYERS-t) units of wunit and hunit, so sizes step down linearly. For
         * example, width 700 gives wunit (700/7)/2 = 50, so layer 0 is 350 wide and layer 6 is 50
         * wide. Because of integer division, a width below 14 makes wunit 0 and every layer
         * zero-wide.
         */
        public LightBlob(int x,int y,int z,int width,int height,int r,int g,int b,int i)
        {
                int range = 10240;
                
                
                this.x = x;
                this.y = y;
                this.z = z;

                int wunit = (width/N_LAYERS)/2;
                int hunit = (height/N_LAYERS)/2;

                // Z step between layers; at 0, every layer sits at the blob's own origin and only
                // the sizes differ.
                int layerproc = 0;
                
                

                //created transparent facing camera 2D lit object
                light = new Light[N_LAYERS];

                // create tapering, faded layers beneath it
                for(int t=0;t<N_LAYERS;t++)
                {
                        light[t] = new Light(0,0,0-(t*layerproc),((N_LAYERS-t))*wunit,((N_LAYERS-t))*hunit,r,g,b,range);
                        
                }
                
                // Self-registration is what makes the blob visible to DrawAll and reset.
                list[size] = this;
                size++;
        }

        
        // reset's the lightblob array so futrue blobs are created ready to fill it
        public static void reset()
        {
                // Calls destroy on every layer of every registered blob before the references are
                // dropped.
                for(int i=0;i<size;i++)
                        {

                        for(int z=0;z<N_LAYERS;z++)
                                {
                                list[i].light[z].destroy();
                                }
                        
                        }
           
                
                
                // A fresh array replaces the old one, so the next constructor starts filling from
                // slot 0.
                list = new LightBlob[MAX_ELEMENTS];
                size = 0;
        }

        public void Draw(GL10 gl)
        {
                // The translate is applied once and never undone here; DrawAll pushes and pops the
                // matrix around each blob so the offsets do not accumulate across blobs.
                gl.glTranslatex(x,y,z);
                // A push/pop around each layer makes every camera-facing rotation start from the
                // translated blob matrix, rather than stacking on the previous layer's rotation.
                for(int i=0;i<N_LAYERS;i++)
                {
                	// point light at camera, from the blob's own matrix for each layer
                	gl.glPushMatrix();
                	FaceVertex(gl,CameraMan.camera_x,CameraMan.camera_y,CameraMan.camera_z);
                	
                        light[i].Draw(gl);
                	gl.glPopMatrix();
                }
                
        }

        // rotates the current matrix so the blob faces the given camera position (fixed-point degrees)
        void FaceVertex(GL10 gl,int vx,int vy,int vz)
        {
    		int xdiff,ydiff,zdiff;
    		int angle;
    		int finen_angle;

    		int modifier;

    		// Heading in the x-y plane. Each branch compares signs to take a positive atan ratio,
    		// which gives radians; multiplying by 65536 gives 16.16 fixed point, and multiplying
    		// by 57 roughly converts radians to degrees, the unit glRotatex expects. For example,
    		// xdiff == ydiff gives atan(1) = 0.7854, then 51471, then 2933847, which is about
    		// 44.77 degrees. Branches where the camera is at or beyond y use the inverse ratio
    		// plus 90 degrees, and the x side sets the sign. If x and y both match the camera,
    		// 0f/0f is NaN, which casts to an angle of 0.
    		if(x < vx)
    		{
    			if(y > vy)
    			{
    				xdiff = vx-x;
    				ydiff = y-vy;
    				angle = (int)(Math.atan((float)xdiff/(float)ydiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = finen_angle;
    			}
    			else
    			{
    				xdiff = vx-x;
    				ydiff = vy-y;
    				angle = (int)(Math.atan((float)ydiff/(float)xdiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = finen_angle + (90*65536);
    			}
    		}
    		else
    		{
    			if(y > vy)
    			{

    				xdiff = x-vx;
    				ydiff = y-vy;
    				angle = (int)(Math.atan((float)xdiff/(float)ydiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = -finen_angle;
    			}
    			else
    			{
    				xdiff = x-vx;
    				ydiff = vy-y;
    				angle = (int)(Math.atan((float)ydiff/(float)xdiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = -(finen_angle + (90*65536));
    			}
    		}

    		// Applies the heading about the z axis; 65536 is 1.0 in fixed point.
    		gl.glRotatex(modifier,0,0,65536);


    		// Tilt toward the camera, worked out with the same scheme from z against y, and
    		// applied after the heading rotation.
    		if(z < vz)
    		{
    			if(y > vy)
    			{

    				zdiff = vz-z;
    				ydiff = y-vy;
    				angle = (int)(Math.atan((float)zdiff/(float)ydiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = -finen_angle;

    			}
    			else
    			{

    				zdiff = vz-z;
    				ydiff = vy-y;
    				angle = (int)(Math.atan((float)ydiff/(float)zdiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = finen_angle + (90*65536);
    			}
    		}
    		else
    		{
    			if(y > vy)
    			{

    				zdiff = z-vz;
    				ydiff = y-vy;
    				angle = (int)(Math.atan((float)zdiff/(float)ydiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = finen_angle;
    			}
    			else
    			{
    				zdiff = z-vz;
    				ydiff = vy-y;
    				angle = (int)(Math.atan((float)ydiff/(float)zdiff)*65536.f);
    				finen_angle = angle*57;
    				modifier = -(finen_angle + (90*65536));
    			}

    		}


    		// Applies the tilt about the x axis of the already rotated matrix.
    		gl.glRotatex(modifier,65536,0,0);

    		int dx = vx - x;
    
        }

        /**
         * Renders every registered blob in the order it was registered.
         */
        static void DrawAll(GL10 gl)
        {
                for(int i=0;i<size;i++)
                        {
                	
                		int y = list[i].y;
                	
                		{
                			gl.glPushMatrix();
                			list[i].Draw(gl);
                			gl.glPopMatrix();
                		}
                        }
        }

        
}
