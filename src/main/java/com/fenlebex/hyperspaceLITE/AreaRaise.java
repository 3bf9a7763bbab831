package com.fenlebex.hyperspaceLITE;

public class AreaRaise extends TileAction{
	
	static AreaRaise[] list=new AreaRaise[10];
	static int listlength=0;
	int r,g,b;
	int height;
	int angle=0;
	int starttime=0;
	int toptime=50,topstaytime=100,backtime=175;
	int topheight=24*384;
	int newr=0,newg=0,newb=255,startr=0,startg=255,startb=0;
	int newz=1;
	GameBoard gameBoard;
	int tile_ref;
	int[] verts;
	int[] saveverts;
	int[] newverts;
	int centre_y,centre_z;
	int ballStartY;
	int start;
	int totalheight;// Accumulated height over all processed frames
	
	public AreaRaise(GameBoard gameBoard,int tile_ref,int tile_colour) {
		
           // At most two raises run at once; a rejected instance is never listed, and its fields
           // stay unset.
           if (listlength>1) //Don't allow a triggered area to move if there are two or more already doing it at the moment
			return;
            this.gameBoard=gameBoard;
            this.tile_ref = tile_ref;
            
            verts=gameBoard.getVertices(tile_ref);
            // Pristine copy of the tile; each frame restarts from it so rotations do not
            // accumulate.
            saveverts=new int[(gameBoard.vertsize*3)];
            for (int i=0;i<gameBoard.vertsize*3;i++)
            saveverts[i]=verts[i];
            newverts=new int[(gameBoard.vertsize*3)];
            list[listlength++]=this;
            
            centre_y=verts[1*3+1];
            // Pivot is y of vertex 1 and z of vertex 7.
            centre_z=verts[7*3+2];
            
            ballStartY=Global.ball.y;
            start=Global.gametime;
            totalheight=0;
            active=1;
	}
	
	public void destroy(){
		active=0;
		GameBoard.MidHeight[tile_ref]=0;
		gameBoard.setVertices(tile_ref, verts, 0, 0, 0);
		for (int i=0;i<listlength;i++){
			if (list[i]==this){
				for (int j=i;j<listlength-1;j++){
					list[j]=list[j+1];
				}
				listlength--;
			}
		}
	}
	
	
	static void ProcAll(){
		for (int i=0;i<listlength;i++){
			int len = listlength;
			list[i].Proc();
			if (listlength < len) {
				i -= len - listlength;
			}
		}
	}
	
	public void Proc(){
		//now reset the position of this area in order to work out the new angle
	int i;
	for ( i=0;i<gameBoard.vertsize*3;i++)
		verts[i]=saveverts[i];
	
	
	int TIME=100;
	// Triangle profile over 200 ticks: angle rises 0..99, then falls back, and the tile is removed
	// at 200. At 150 ticks angle is 50, height 4950, rotation -1500.
	if ((Global.gametime-start) < (TIME))//1 up, then back down
		angle=(Global.gametime-start);
	else
	if ((Global.gametime-start) >= (TIME*2))
	//destroy and cease acting
		{
		destroy();
		return;
		}
	else
		angle=((TIME*2)-(Global.gametime-start));
	
	height=(angle)*99;
	
	angle *= 30;
	angle=-angle;
		
	midheight=height;
	GameBoard.MidHeight[tile_ref]=midheight;
	
	// Sums height every frame and is not reset except at construction.
	totalheight+=height;
			
		for (i=0;i<gameBoard.vertsize;i++){
			Vertex v = new Vertex();
			newz=0;
			Physics.RotateVertex2D(verts[i*3+1],verts[i*3+2],centre_y,centre_z,angle,v);
			newverts[i*3]=verts[i*3];
			newverts[i*3+1]=v.x;
			newverts[i*3+2]=v.y+height;
			//set the area so that it has new coordinates
		}
		gameBoard.setVertices(tile_ref, newverts, 0, 0, 0);
	}
}
