package com.fenlebex.hyperspaceLITE;

//Simulates a tile which is attached by a hinge.
public class AreaBounce extends TileAction{
	/**
	 * Fixed capacity of ten; while ten bounces are live, a further tile gets no animation.
	 */
	static AreaBounce[] list=new AreaBounce[10];
	static int listlength=0;
	
	int angle=0;
	int mode;//1=tilting out, 2=returning
	int tile_colour;
	GameBoard gameBoard;
	int tile_ref;
	int[] verts;
	int[] newverts;
	int centre_y,centre_z;
	int ballStartY;
	
	public AreaBounce(GameBoard gameBoard, int tile_ref, int tile_colour){
		active=1;
		// A tile already bouncing, or one beyond the list's capacity, gets no animation; this
		// instance stays unregistered with null fields but active=1.
		if (IsInList(tile_ref)!=1 && listlength<list.length){	
			mode=1;
			this.tile_colour=tile_colour;
			this.gameBoard=gameBoard;
			this.tile_ref=tile_ref;
			verts=gameBoard.getVertices(tile_ref);
			newverts=new int[GameBoard.vertsize*3];
			list[listlength++]=this;
			
			if (tile_colour==GameBoard.LAND){
				// Hinge is chosen by colour: LAND pivots on vertex 1, BOUNCE on vertex 0,
				// others on the midpoint of their y values.
				centre_y=verts[1*3+1];
				centre_z=verts[2];
			}else
			if (tile_colour==GameBoard.BOUNCE){
				centre_y=verts[1];
				centre_z=verts[2];
			}else{
				centre_y=(verts[1]+verts[1*3+1])/2;
				centre_z=verts[2];
			}
			
			ballStartY=Global.ball.y;
			
		
		}
	}
	
	public void destroy(){
			active=0;
			gameBoard.setVertices(tile_ref, verts, 0, 0, 0);
			GameBoard.MidHeight[tile_ref]=0;
			for (int i=0;i<listlength;i++){
				if (list[i]==this){
					for (int j=i;j<listlength-1;j++){
						list[j]=list[j+1];
					}
					listlength--;
				}
			}
			
		}	
	
	private int IsInList(int num){
		for (int i=0;i<listlength;i++){
			if (list[i].tile_ref==num){
				return 1;
			}
		}
		return 0;
	}
	
	
	static void ProcAll(){
		
		for (int i=0;i<listlength;i++){
			int len = listlength;
			list[i].Proc();
			// destroy() inside Proc() shifts later entries down, so the index steps back by the
			// removed count to avoid skipping one.
			if (listlength < len) {
				i -= len - listlength;
			}
		}
	}
	
	public void Proc(){
	
        if ((tile_colour == GameBoard.RED)){
        	
        	// RED follows the board tilt each frame instead of animating, and negative
        	// results are clamped to zero.
        	angle=((Global.orient_x+(256*7*1024))*512/65536)*5/2;
        	if (angle<0)angle=0;
        }else
        if (tile_colour==GameBoard.BOUNCE){
        	if (mode==1){
        		// Angle advances in proportion to frame time, so the tilt speed is independent of
        		// frame rate.
        		angle+=Global.frametime*8192/Global.timespeed;
        	}else
        	if (mode==2){
        		angle-=Global.frametime*8192/Global.timespeed;
        	}
        	
        }else{        	
		if (mode==1){
		    angle-=Global.frametime*8192/Global.timespeed;
	        }else
	        if (mode==2){
		    angle+=Global.frametime*8192/Global.timespeed;
	        }
    		
        }
    		for (int i=0;i<GameBoard.vertsize;i++){
			Vertex v = new Vertex();
			Physics.RotateVertex2D(verts[i*3+1],verts[i*3+2],centre_y,centre_z,angle,v);
			newverts[i*3]=verts[i*3];
			newverts[i*3+1]=v.x;
			newverts[i*3+2]=v.y;
		}
		// Mid height is half of vertex 1's z coordinate after rotation.
		midheight=newverts[5]/2;
		GameBoard.MidHeight[tile_ref]=midheight;
		if ((tile_colour == GameBoard.RED)){
			gameBoard.setVertices(tile_ref,newverts,0,0,0);			
		}else{
			if (tile_colour==GameBoard.BOUNCE){
				if (mode==1){
					// BOUNCE tilts positive and others negative; each reverses at the same
					// magnitude, then is removed once the angle crosses back through zero.
					if (angle>=41177.483229132136){
						mode=2;
					}
				}else		
				if (mode==2){
					if (angle<=0){
						// Return at once so the original vertices restored by destroy() are not
						// overwritten below.
						destroy();
						return;
					}
				}
			}else{
				if (mode==1){
					if (angle<=-41177.483229132136){
						mode=2;
					}
				}else
				if (mode==2){
					if (angle>=0){
						destroy();
						return;
					}
				}
			}
		gameBoard.setVertices(tile_ref,newverts,0,0,0);
		}
	}

	
}
