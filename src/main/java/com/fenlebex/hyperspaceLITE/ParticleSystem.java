/*
 * Runs pools of 70 short-lived, additively blended particles emitted from a parent Object's
 * position. The pools sit in a static registry that ProcAll and the DrawAll variants walk each
 * frame. Proc moves live particles by velocity scaled by frametime/timespeed, retires expired
 * ones, then spawns new ones to catch up with game time. Draw renders the live particles through
 * Object.Draw, and Destroy only unlinks a system from the registry.
 */
package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem
{
	static final int MAX_OBJS = 70;

	Object obj[] = new Object[MAX_OBJS];
	int part_isAlive[] = new int[MAX_OBJS];
	long part_deadtime[] = new long[MAX_OBJS];
	
	long lastcreatedtime;
	int time2create=10; 
	int deadtime;
	int creation_rate;
	Shadow shadow;
	Object parent;
	
	
	/**
	 * Registry of systems, holding at most 100: the constructor appends to it and Destroy removes
	 * by shifting later entries down.
	 */
	static ParticleSystem list[] = new ParticleSystem[100];
	static int listlength = 0;
	
	int dead;
	
	public ParticleSystem(Object parent)
	{
		
		for ( int ii=0; ii<MAX_OBJS; ii++ )
		{
			obj[ii] = new Object(4096, 4096, 0, null);
			part_isAlive[ii]=0;
		}
		
		list[listlength++]=this;
		dead=0;
		this.parent = parent; 
		lastcreatedtime = Global.gametime;
	}
	
	
	public void Proc()
	{
		
		//ADVANCE
		for ( int ii=0; ii<MAX_OBJS; ii++ )
		{
			if ( part_isAlive[ii] == 1 ) 
			{
				if ( part_deadtime[ii] <= Global.gametime ) part_isAlive[ii] = 0;
				else
				{
					obj[ii].x += obj[ii].vx*Global.frametime/Global.timespeed;
					obj[ii].y += obj[ii].vy*Global.frametime/Global.timespeed;
					obj[ii].z += obj[ii].vz*Global.frametime/Global.timespeed;
				}
		
			}
		}
		
		//CREATE
		
		if ( Global.gametime - lastcreatedtime > time2create)
		{
			
			// Spawns one particle per elapsed time2create interval, advancing lastcreatedtime a
			// whole interval each pass so that lag is caught up. Example: 35 units since the last
			// spawn with time2create 10 gives three spawns. When every slot is alive, the interval
			// is still consumed without a particle.
			do
			{	
				
			lastcreatedtime+= time2create;
			for ( int ii=0; ii<MAX_OBJS; ii++ )
			{
				if ( part_isAlive[ii] == 0 )
				{
					part_isAlive[ii] = 1;
					
					obj[ii].x = parent.x;
					obj[ii].y = parent.y ;
					obj[ii].z = parent.z;

					obj[ii].vy = -768 - (int) (Math.random()*768);
					obj[ii].vx = (int) (Math.random()*512) - 256;
					obj[ii].vz = (int) (Math.random()*512) - 256;
					
					// Lifetime is 800 to 1600 game-time units, with vy starting between -768 and
					// -1536 and vx and vz between -256 and 255.
					part_deadtime[ii] = Global.gametime + (long) (800 + Math.random()*800.0);

					
					break;
				}
				
			}
			

					} while ( Global.gametime - lastcreatedtime > time2create);
		}
		
		
	}
	
	public void Draw( GL10 gl )
	{
		int drawcount=0;
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_EXPLOSION+2] );
		// Additive blending with the depth test off lets overlapping particles brighten without
		// sorting; the usual alpha blend and the depth test are restored afterwards.
		gl.glBlendFunc( GL10.GL_ONE, GL10.GL_ONE);
		for ( int ii=0;ii<MAX_OBJS; ii++ )
		{
			if ( part_isAlive[ii] == 1 )
			{
				gl.glPushMatrix();
				// Object.Draw leaves its translation and rotations on the matrix, so each particle
				// is wrapped in a push and a pop.
				obj[ii].Draw(gl);
				gl.glPopMatrix();
				drawcount++;
				
			}
		}
				
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc( GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	
	static void ProcAll()
	{
		for ( int ii=0; ii<listlength; ii++ )
		{
			list[ii].Proc();
		}
	}
	
	static void DrawAll(GL10 gl)
	{
		for ( int ii=0; ii<listlength; ii++ )
		{
			list[ii].Draw(gl);
		}
	}
	static void DrawAllBehind(GL10 gl, int y)
	{
		for ( int ii=0; ii<listlength; ii++ )
		{
			list[ii].Draw(gl);
		}
	}
	static void DrawAllInFront(GL10 gl, int y)
	{
		for ( int ii=0; ii<listlength; ii++ )
		{
			list[ii].Draw(gl);
		}
	}
	
	static void removeAll()
	{
		int length = listlength;
		// The count is read first because each Destroy shifts the array and lowers listlength, so
		// list[0] is always the next system to remove.
		for ( int ii=0;ii<length;ii++ )
		{
			list[0].Destroy();
		}		
	}
	
	public void Destroy()
	{
		for ( int ii=0;ii<listlength;ii++ )
		{
			if ( list[ii] == this ) 
			{
				for ( int jj=ii;jj<listlength-1; jj++ ) list[jj] = list[jj+1];
				listlength--;
				
				return;
			}
		}

		
	}
	

}
