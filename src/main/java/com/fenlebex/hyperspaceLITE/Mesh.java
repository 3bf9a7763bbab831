/*
 * Builds a fixed-point OpenGL ES mesh for one level's five-column tile grid and draws any band of
 * its rows. Load reads the level's tile codes and sorts each tile into one of four pipelines by
 * code. For each tile it writes four faces of lit vertex colours, positions and texture
 * coordinates, then builds index lists row by row from the last row back, so any run of rows is
 * one contiguous slice. It copies everything into direct GL buffers and recreates the level's
 * objects through LoadObjects. draw clamps a row range and draws each pipeline's slice.
 * getVertices, setVertices and setVertices_nolight let callers move one tile later, using the
 * per-tile offsets Load recorded, so Load must run first.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

class Mesh {
/**
 * Length of the level along y in fixed-point units, GRID_Y times Global.BLOCKSIZE_Y, set by Load.
 */
public int tracklength;
			int GRID_X;
			/**
			 * Vertices per tile: four faces of four vertices each. A tile takes vertsize*3
			 * position ints, vertsize*4 colour ints and vertsize*2 texture ints.
			 */
			static int vertsize=4*4;
			int		GRID_Y;
			
			
			int[] delay_offsets;
			/**
			 * Per pipeline and row, how many indices that pipeline held before the row's own
			 * indices were added. Rows are processed from the last row down, so the value grows as
			 * the row number falls.
			 */
			int[][] row_indices_offset;
			
			/**
			 * For each tile in grid order, its pipeline (0 to 3) and the int index in
			 * vertices[pipeline] where its vertsize*3 position values start.
			 */
			int[] shape_pipeline, shape_pipeline_offset;
			/**
			 * The same per-tile pipeline, with the start index of the tile's vertsize*4 colour
			 * values in colours[pipeline].
			 */
			int[] shapecol_pipeline, shapecol_pipeline_offset;
			
			/**
			 * Tile code and object code tables for levels 1 to 15, filled by Load. Index 0 stays
			 * null.
			 */
			static int[][] objdata, leveldata;
			/**
			 * Number of pipelines. Pipeline 0 holds plain colour tiles, and 1 to 3 hold the tiles
			 * with codes 8, 5 and 7, which draw textured.
			 */
			static final int numtypes=4;
			/**
			 * Four faces per tile: top, front, left and right.
			 */
			static final int NUM_BLOCKFACES = 4;
			
			
		/**
		 * One GL buffer per pipeline. Each is a direct native-order copy of the matching Java
		 * array, and setVertices keeps both in step.
		 */
		private ShortBuffer[]  mIndexBuffer = new ShortBuffer[4];
		private IntBuffer[] mNormalBuffer = new IntBuffer[4];
		private IntBuffer[] mVertexBuffer = new IntBuffer[4];		
		private IntBuffer[] mTexBuffer = new IntBuffer[4];
		
		/**
		 * Tiles assigned to each pipeline during Load.
		 */
		private int[] bufsize;
		private IntBuffer[] mColorBuffer = new IntBuffer[4];
		

		
		/**
		 * Depth in fixed-point units that each tile's side faces reach below z = 0; 16384 is a
		 * quarter unit in 16.16.
		 */
		int TILE_THICKNESS = 4096*4;
		int YELLOW_TILE_THICKNESS = 2560;
		/**
		 * Pipeline number of plain tiles. Its arrays are allocated for every cell of the grid,
		 * while the other pipelines get a sixth or a quarter of that.
		 */
		static final int	allfaces = 0;
		
		int shape_loc_counter=0;
		
		int shapecol_loc_counter=0;
		
		
		 /**
		  * For each textured tile in grid order, the index in its texes array where that tile's
		  * texture coordinates start. tex_counter is the number of entries filled.
		  */
		 int[] uv;
		 int tex_counter;
		
		int[][]	texes = new int[4][];
		
		/**
		 * Running totals per pipeline. The vertex, colour and texture totals grow by 4 per face,
		 * so they count vertices. The index total counts shorts.
		 */
		int[] indices_size = new int[4];
		int[] vertices_size = new int[4];
		int[] colours_size = new int[4];
		int[] texes_size = new int[4];
		int fastoff=0;
		/**
		 * Java-side arrays per pipeline that mirror the GL buffers. Offsets kept in
		 * shape_pipeline_offset and shapecol_pipeline_offset point into these.
		 */
		int[][] vertices = new int[4][], colours = new int[4][], normals = new int[4][];
		ColourList colourList;
		float		 	 fnum = 0;
		/**
		 * Ping-pong counter and its direction, advanced by draw for pipeline 1.
		 */
		int				texnum = 0, texdir = 1;
		
		int falling = 0, y_fall_pos;
		int FALL_SPEED = 2560, FALL_RATE = 400, FALL_RATE_RAND = 600;
		int[] tile_yspeed;
		int starty;
		int endy;
		int fall_start_y;
		int current_row;
		int[] rowstart;
		long start_time;
		/**
		 * Loop counters that Load drives as this.i and this.j, and that other members can see
		 * afterwards.
		 */
		int i, j;
		/**
		 * When 1, Load writes the front and side faces and builds index lists. With any other
		 * value no indices are made, so nothing draws.
		 */
		int IS_SOLID = 1;
		/**
		 * Count of tiles with code 5 in the loaded level.
		 */
		int num_redtexes = 0;
		
		/**
		 * Clears every Skull, Star, Monsta, Flag and Bomb, then scans objdata for Global.level row
		 * by row and creates objects by code. Each object sits at x = j*BLOCKSIZE_X -
		 * 2*BLOCKSIZE_X, the centre of column j in the mesh, and at the middle of row i. For
		 * example, j = 0 gives -65536 and j = 4 gives 65536. Global.level, Global.GRID_Y and the
		 * block sizes must be set before the call, as Load does.
		 */
		void LoadObjects()
		{
			Skull.removeAll();
			Star.removeAll();
			Monsta.removeAll();
			Flag.removeAll();
			Bomb.removeAll();
			
			// Alternates between 0 and 1 for each code-172 Skull that finds a partner. It is not
			// reset per row, so alternation carries across the whole level.
			int polarity=0;
			for(int i=0;i<Global.GRID_Y;i++) {
				// Set by a code-172 cell. After that, code-26 cells later in the same row make no
				// Skull of their own; code-26 cells earlier in the row still do.
				boolean have_skull_on_line=false;
				for(int j=0;j<GRID_X;j++)
				{
					int type = objdata[Global.level][i*GRID_X + j];
					if(type==215) { new Monsta(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2, 2, Global.gameBoard.GetTileRef(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2));
					}
					
					if(type==26 && !have_skull_on_line)
					{
						Skull s = new Skull(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2, 2, Global.gameBoard.GetTileRef(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2));
						// A code-26 Skull in column 0, 1 or 2 gets Sentinel(0); columns 3 and 4
						// get Sentinel(1).
						if(j<=2)
						s.Sentinel(0);
						else
							s.Sentinel(1);
					}
					
					if(type==172)
					{
						have_skull_on_line=true;
						// This Skull is placed 2.3 block widths back instead of 2, but its tile
						// reference still comes from the usual column-centre position.
						Skull s = new Skull(j*Global.BLOCKSIZE_X-(int)(Global.BLOCKSIZE_X*2.3),i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2, 2, Global.gameBoard.GetTileRef(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2));
						// Looks up to four cells ahead for a code-26 cell and passes the distance
						// k to setRight. Every second pairing, starting with the second, is also
						// reversed.
						for(int k=1;k<=4;k++)
						{
							if(objdata[Global.level][i*GRID_X + j + k] == 26)
							{
								s.setRight(k);
								if(polarity==1) s.Reverse();
								polarity=(polarity+1)%2;
								break;
							}
						}
					}
					
					if(type == 113) { new Star(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2, 2, Global.gameBoard.GetTileRef(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2));}
					if(type == 109) { new Bomb(j*Global.BLOCKSIZE_X-Global.BLOCKSIZE_X*2,i*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2); }
				}
			}
		}
		
		/**
		 * Builds all mesh data for level levnum and replaces the level's objects. The steps must
		 * keep their order: grid sizes and block sizes are set before LoadObjects, the vertex pass
		 * fills tile_count before the index pass reads it, and both passes finish before the
		 * arrays are copied into GL buffers.
		 */
		public void Load(final int levnum)
		{
			// Set first because LoadObjects and draw read Global.level.
			Global.level = levnum;
			// A level above Global.lastDemoLevel posts an error dialog that ends the process when
			// OK or back is pressed. This thread carries on loading in the meantime.
			if(levnum>Global.lastDemoLevel) {
		       	  // Dialogs must be built on the UI thread, so the builder runs inside a Runnable
		       	  // posted to Global.UIHandler.
		       	  Runnable addUIView = new Runnable() {
					    public void run() {
					    	new AlertDialog.Builder(Global.context)
							.setTitle("Error")
							.setMessage("Sorry, but a level ("+levnum+") which is not available has been selected. Exiting game...")
							.setOnCancelListener(new DialogInterface.OnCancelListener() { // back button handle
											public void onCancel(DialogInterface dialog) {
									    		Runtime.getRuntime().exit(0);
									}
									})
									.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {
											Runtime.getRuntime().exit(0);
										}
							}) .show();} };
		       	Global.UIHandler.post(addUIView);
			}
			leveldata = new int[16][];
			objdata = new int[16][];
			objdata[1] = BoardObjData.level_1dat;
			objdata[2] = BoardObjData.level_2dat;
			objdata[3] = BoardObjData.level_3dat;
			objdata[4] = BoardObjData.level_4dat;
			objdata[5] = BoardObjData.level_5dat;
			objdata[6] = BoardObjData.level_6dat;
			objdata[7] = BoardObjData.level_7dat;
			objdata[8] = BoardObjData.level_8dat;
			objdata[9] = BoardObjData.level_9dat;
			objdata[10] = BoardObjData.level_10dat;
			objdata[11] = BoardObjData.level_11dat;
			objdata[12] = BoardObjData.level_12dat;
			objdata[13] = BoardObjData.level_13dat;
			objdata[14] = BoardObjData.level_14dat;
			objdata[15] =BoardObjData.level_15dat;

			leveldata[1] = BoardData.level_1;
			leveldata[2] = BoardData.level_2;
			leveldata[3] = BoardData.level_3;
			leveldata[4] = BoardData.level_4;
			leveldata[5] = BoardData.level_5;
			leveldata[6] = BoardData.level_6;
			leveldata[7] = BoardData.level_7;
			leveldata[8] = BoardData.level_8;
			leveldata[9] = BoardData.level_9;
			leveldata[10] = BoardData.level_10;
			leveldata[11] = BoardData.level_11;
			leveldata[12] = BoardData.level_12;
			leveldata[13] = BoardData.level_13;
			leveldata[14] = BoardData.level_14;
			leveldata[15] = BoardData.level_15;

			GRID_X = 5;
			                   // Tile codes are stored row after row, five per row. For example,
			                   // 400 codes give 80 rows.
			                   GRID_Y = leveldata[levnum].length / GRID_X;
			Global.GRID_Y = GRID_Y;				
			Global.GRID_X = GRID_X;
		
			tile_count = new int[10][GRID_X*GRID_Y];
			
			// A tile needs 48 vertex ints, so pipeline 0 can hold every cell. The other pipelines
			// get a sixth of that space, which fits at most one tile in six of the grid.
			for(int j=0;j<numtypes;j++)
			{ 
				if(j==allfaces)
					vertices[j] = new int[(GRID_X*GRID_Y*3)*vertsize];
				else
				vertices[j] = new int[(GRID_X*GRID_Y*3)*vertsize/6];
			}
			for(int j=0;j<numtypes;j++)
			{ 
				if(j==allfaces)
					normals[j] = new int[(GRID_X*GRID_Y*3)*vertsize];
				else
				normals[j] = new int[(GRID_X*GRID_Y*3)*vertsize/6];
			}
			int one = 32768;
			// Fixed-point sizes: a tile is 0.5 units wide and 0.6875 units long, since 65536 is
			// 1.0.
			Global.BLOCKSIZE_Y = 45056;
			Global.BLOCKSIZE_X = 32768;
			// Runs after the grid and block sizes are set, because object positions and tile
			// references are computed from them.
			LoadObjects();
			Global.gameWorld.levelPlayed=0;
			bufsize = new int[4];
			
			// 32 texture ints per tile for pipeline 0; the other pipelines again get a sixth.
			for(int i=0;i<numtypes;i++)
			{ 
				if(i==allfaces)
					texes[i] = new int[(GRID_X*GRID_Y*2)*vertsize];
				else
				texes[i] = new int[(GRID_X*GRID_Y*2)*vertsize/6];
			}
					
			/* initiate array and number of values per Vertex */
			for(int i=0;i<numtypes;i++)
			{ 
				if(i==allfaces)
					colours[i] = new int[(GRID_X*GRID_Y*4)*vertsize];
				else
				colours[i] = new int[(GRID_X*GRID_Y*4)*vertsize/6];
			}
			int  i;
			
			int[] indicesf = new int[]{ 0,0,0,one, one,0,0,one, one,one,0,one, 0,one,0,one,
				0,0,one,one, one,0,one,one, one,one,one,one, 0,one,one,one};
			short[][] indices = new short[4][];
			// 24 index shorts per tile (four faces, two triangles each). The non-zero pipelines
			// get a quarter of that.
			for(i=0;i<numtypes;i++) { if(i==allfaces) indices[i] = new short[(GRID_X*GRID_Y*2*3*4)]; else indices[i] = new short[(GRID_X*GRID_Y*2*3*4)/4];}
			// populate vertices and indices of different texture types
			int TILE_TEXTURE_MAX = 65536;
			Vertex v1, v2, v3;
			 colourList = new ColourList(GRID_Y+1);
			num_redtexes = 0;

			// Light for each face direction, from fixed triangles. r0 lies flat (the top face), r1
			// lies in the y = 0 plane (the front face), and r2 and r3 lie in the x = 0 plane with
			// opposite winding, so their normals point opposite ways for the left and right faces.
			float	r0 = CalcLight(v1 = new Vertex(0,0,10000), v2 = new Vertex(0,10000,10000), v3 = new Vertex(10000,10000,10000))/256f,
					r1 = CalcLight(v1 = new Vertex(0,0,0), v2 = new Vertex(0,0,10000), v3 = new Vertex(10000,0,10000))/256f,
					r2 = CalcLight(v1 = new Vertex(0,0,0), v2 = new Vertex(0,10000,0), v3 = new Vertex(0,10000,10000))/256f,
					r3 = CalcLight(v1 = new Vertex(0,0,0), v2 = new Vertex(0,0,10000), v3 = new Vertex(0,10000,10000))/256f,
					r4 = CalcLight(v1 = new Vertex(0,10000,0), v2 = new Vertex(10000,10000,0), v3 = new Vertex(10000,10000,10000))/256f,
					r5 = CalcLight(v1 = new Vertex(0,0,0), v2 = new Vertex(10000,0,0), v3 = new Vertex(10000,10000,0))/256f;
			// 1.0 in 16.16 fixed point, so every vertex is opaque.
			int alpha = 65536;
			// Turns the light levels, at most 256, back into ints. A colour channel of 255 at
			// light 256 gives 65280, just under 1.0 in GL_FIXED.
			int r0int = (int)(256*r0), r1int = (int)(256*r1),r2int = (int)(256*r2),
			r3int = (int)(256*r3),r4int = (int)(256*r4),r5int = (int)(256*r5);
			shape_pipeline = new int[GRID_X*GRID_Y];
			shape_pipeline_offset = new int[GRID_X*GRID_Y];
			shapecol_pipeline = new int[GRID_X*GRID_Y];
			shapecol_pipeline_offset = new int[GRID_X*GRID_Y];
			row_indices_offset = new int[4][GRID_Y];
			
			tracklength = GRID_Y*Global.BLOCKSIZE_Y;
			for(i = 0; i < numtypes; i++) {
				vertices_size[i] = 0;
				indices_size[i] = 0;
				colours_size[i] = 0;
				texes_size[i] = 0;
			}
			
			int[] tcount = new int[4];
			int[] count = new int[4];
			int[] ncount = new int[4];
			int[] ccount = new int[4];
			
			for(i = 0; i < numtypes; i++) {
				count[i]=0;
				ccount[i]=0;
				ncount[i]=0;
				tcount[i]=0;
			}
			int bcount=0;
			
			shape_loc_counter=0;
			shapecol_loc_counter=0; 
			for(i=0;i<4;i++)
			{
				bufsize[i] = 0;
			}
			
			// First pass: visit tiles in grid order (bcount = row*5 + column) and append each
			// tile's 16 vertices, colours and texture coordinates to its pipeline.
			uv = new int[GRID_X*GRID_Y];
			tex_counter=0;
			// set up vertices with light
			for(this.i=0; this.i<GRID_Y; this.i++)
				for(j=0; j<GRID_X; j++, bcount++)
				{
					int y = this.i, x = j;
					int shape = 0;
					// Codes 8, 5 and 7 pick pipelines 1, 2 and 3; every other code stays in
					// pipeline 0.
					if(leveldata[levnum][bcount]==8) shape = 1;
					if(leveldata[levnum][bcount]==5) shape = 2;
					if(leveldata[levnum][bcount]==7) shape = 3;

					
					if(shape==2) num_redtexes++;
					if(shape > 0)
					{
						// Textured tiles record where their texture coordinates begin, then write
						// the top face's UVs (0,1), (0,0), (1,1), (1,0) for the corners (x,y),
						// (x,y+1), (x+1,y), (x+1,y+1).
						uv[tex_counter] = tcount[shape];
						tex_counter++;
						
						texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	
						texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;		
						texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = 0;	
					}
					
					// Record the tile's start offsets before the writes below advance the
					// counters. getVertices and setVertices rely on these to find the tile again.
					shape_pipeline[shape_loc_counter] = shape;
					shape_pipeline_offset[shape_loc_counter] = count[shape];
					shape_loc_counter++;
					
					shapecol_pipeline[shapecol_loc_counter] = shape;
					shapecol_pipeline_offset[shapecol_loc_counter] = ccount[shape];
					shapecol_loc_counter++;
					
					
					int block = leveldata[levnum][bcount];
					int tile_thickness;
					if(block==8) tile_thickness = TILE_THICKNESS;
					else tile_thickness = TILE_THICKNESS;
					int sr=0,sg=0,sb=0,gr=0,gb=0,gg = 0;
					// Codes 1 and 2 take the level's first and second colour. Codes 8 and 5 take
					// one or the other by the parity of the grid index, so neighbouring cells
					// alternate. Any other code takes its palette entry at code*4.
					if(block==1 || ((block==8 || block==5) && bcount%2==1))
					{
						sr = colourList.r1[y];
						sg = colourList.g1[y];
						sb = colourList.b1[y];
						if(colourList.getType(y)==2)
						{
							gr = colourList.r1[y+1];
							gg = colourList.g1[y+1];
							gb = colourList.b1[y+1];
						}
					// The level colour is unpacked from an int as bits 16 to 23, 8 to 15 and 0 to
					// 7 into the three channels. The second set is made equal to it, so these
					// tiles are flat coloured.
					sr = (LevelData.lev[levnum].colour1[0]>>(16))&0xFF;
					sg = (LevelData.lev[levnum].colour1[0]>>(8))&0xFF;
					sb = (LevelData.lev[levnum].colour1[0]>>(0))&0xFF;
					gr = sr;
					gg = sg;
					gb = sb;
					}
					else if(block==2 || ((block==8 || block==5) && bcount%2==0))
					{
						sr = colourList.r2[y];
						sg = colourList.g2[y];
						sb = colourList.b2[y];
						if(colourList.getType(y)==2)
						{
							gr = colourList.r2[y+1];
							gg = colourList.g2[y+1];
							gb = colourList.b2[y+1];
						}
						
					sr = (LevelData.lev[levnum].colour2[0]>>(16))&0xFF;
					sg = (LevelData.lev[levnum].colour2[0]>>(8))&0xFF;
					sb = (LevelData.lev[levnum].colour2[0]>>(0))&0xFF;
					gr = sr;
					gg = sg;
					gb = sb;
					}
					else
					{
						sr = pal_colors_level1b[block*4+0];
						sg = pal_colors_level1b[block*4+1];
						sb = pal_colors_level1b[block*4+2];
						gr = pal_colors_level1b[block*4+0];
						gg = pal_colors_level1b[block*4+1];
						gb = pal_colors_level1b[block*4+2];		
					}
					if(y<-9) {
						int[] cols = ColourList.getRandomColour();
						sr = cols[0]; sg = cols[1]; sb = cols[2];
						gr = cols[0]; gg = cols[1]; gb = cols[2];
					}
					
					// top face
					 colours[shape][ccount[shape]++] = r0int*sr;
					 // Top face at z = 0: corners (x,y), (x,y+1), (x+1,y), (x+1,y+1). The edge at
					 // y+1 takes the second colour set.
					 colours[shape][ccount[shape]++] = r0int*sg;
					 colours[shape][ccount[shape]++] = r0int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 // Columns are centred on x = 0: column 0 starts at -81920 and column 4 ends
					 // at 81920 (0 - 2.5*32768 and 4*32768 - 2.5*32768 + 32768).
					 vertices[shape][count[shape]++] = (int) (x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r0int*gr;
					 colours[shape][ccount[shape]++] = r0int*gg;
					 colours[shape][ccount[shape]++] = r0int*gb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int) (x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r0int*sr;
					 colours[shape][ccount[shape]++] = r0int*sg;
					 colours[shape][ccount[shape]++] = r0int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5 + Global.BLOCKSIZE_X);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r0int*gr;
					 colours[shape][ccount[shape]++] = r0int*gg;
					 colours[shape][ccount[shape]++] = r0int*gb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5 + Global.BLOCKSIZE_X);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					if(IS_SOLID==1)
					{ 
					// Textured tiles get zero UVs on the front face.
					if(shape > 0)
					{					 
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;		
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
					}
					 else if((shape == 5))
					{						 
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						 texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;		
						 texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = 0;	
					}
					
					// front face
					 colours[shape][ccount[shape]++] = r1int*sr;
					 // Front face in the y plane of the tile's near edge: two corners at z = 0,
					 // then the same two at -tile_thickness.
					 colours[shape][ccount[shape]++] = r1int*sg;
					 colours[shape][ccount[shape]++] = r1int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int) (x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r1int*sr;
					 colours[shape][ccount[shape]++] = r1int*sg;
					 colours[shape][ccount[shape]++] = r1int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5 + Global.BLOCKSIZE_X);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r1int*sr;
					 colours[shape][ccount[shape]++] = r1int*sg;
					 colours[shape][ccount[shape]++] = r1int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int) (x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = -tile_thickness;

					 colours[shape][ccount[shape]++] = r1int*sr;
					 colours[shape][ccount[shape]++] = r1int*sg;
					 colours[shape][ccount[shape]++] = r1int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5 + Global.BLOCKSIZE_X);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = -tile_thickness;

					// Each face adds 4 vertices to the totals; the top face is counted after this
					// block.
					vertices_size[shape] += 1*4;
					colours_size[shape] += 1*4;
					texes_size[shape] += 1*4;
					
					// The two side faces get zero UVs on textured tiles and a full 0-to-1 square
					// in pipeline 0.
					if(shape > 0)
					{					 
						texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;		
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
					}
					else
					{
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						 texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;		
						 texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = 0;	
					}
					
					// left side
					 colours[shape][ccount[shape]++] = r2int*gr;
					 // Left face in the x plane of the tile's left edge: corners (y+1,0), (y,0),
					 // (y+1,-depth), (y,-depth).
					 colours[shape][ccount[shape]++] = r2int*gg;
					 colours[shape][ccount[shape]++] = r2int*gb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r2int*sr;
					 colours[shape][ccount[shape]++] = r2int*sg;
					 colours[shape][ccount[shape]++] = r2int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r2int*gr;
					 colours[shape][ccount[shape]++] = r2int*gg;
					 colours[shape][ccount[shape]++] = r2int*gb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = -tile_thickness;

					 colours[shape][ccount[shape]++] = r2int*sr;
					 colours[shape][ccount[shape]++] = r2int*sg;
					 colours[shape][ccount[shape]++] = r2int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = -tile_thickness;
					
				vertices_size[shape] += 1*4;
				colours_size[shape] += 1*4;
				texes_size[shape] += 1*4;
					
					if(shape > 0)
					{					 
						texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;		
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
					}
					else
					{
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;
						 texes[shape][tcount[shape]++] = 0;	texes[shape][tcount[shape]++] = 0;	
						 texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;		
						 texes[shape][tcount[shape]++] = TILE_TEXTURE_MAX;	texes[shape][tcount[shape]++] = 0;	
					}
					
					// right side
					 colours[shape][ccount[shape]++] = r3int*sr;
					 colours[shape][ccount[shape]++] = r3int*sg;
					 colours[shape][ccount[shape]++] = r3int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 // Right face on the tile's right edge, since -1.5 block widths equals -2.5
					 // plus one.
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*1.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r3int*gr;
					 colours[shape][ccount[shape]++] = r3int*gg;
					 colours[shape][ccount[shape]++] = r3int*gb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5 + Global.BLOCKSIZE_X);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = 0;

					 colours[shape][ccount[shape]++] = r3int*sr;
					 colours[shape][ccount[shape]++] = r3int*sg;
					 colours[shape][ccount[shape]++] = r3int*sb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*1.5);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = -TILE_THICKNESS;

					 colours[shape][ccount[shape]++] = r3int*gr;
					 colours[shape][ccount[shape]++] = r3int*gg;
					 colours[shape][ccount[shape]++] = r3int*gb;
					 colours[shape][ccount[shape]++] = alpha;
					 vertices[shape][count[shape]++] = (int)(x*Global.BLOCKSIZE_X -Global.BLOCKSIZE_X*2.5 + Global.BLOCKSIZE_X);
					 vertices[shape][count[shape]++] = (y)*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y;
					 vertices[shape][count[shape]++] = -TILE_THICKNESS;
					
				vertices_size[shape] += 1*4;
				colours_size[shape] += 1*4;
				texes_size[shape] += 1*4;
				}
				
				// Counts the top face's four vertices, so a solid tile totals 16, matching
				// vertsize.
				vertices_size[shape] += 1*4;
				colours_size[shape] += 1*4;
				texes_size[shape] += 1*4;
				
				// tile_count[k][n] is the 0-based position, within pipeline k, of the last tile of
				// that pipeline at or before grid index n (-1 if none). For example, pipelines 0,
				// 1, 0 for tiles 0 to 2 give tile_count[0] = 0, 0, 1 and tile_count[1] = -1, 0, 0.
				for(int k=0;k<4;k++)
				{
					tile_count[k][bcount] = bcount==0 ? -1 : tile_count[k][bcount-1];
					if(shape == k) tile_count[k][bcount]++;
				}
				bufsize[shape]++;
			}
			
			
			// Second pass: build triangle indices row by row from the last row to row 0, so each
			// row's indices follow those of the rows beyond it.
			for(int p=0; p<4; p++) count[p]=0;
			
			// bcount starts at the first tile of the last row. After column 4 it moves back two
			// rows' worth, landing on column 0 of the row below. For example, with 80 rows: 395 up
			// to 400, then 390.
			bcount = GRID_Y*GRID_X - GRID_X;
			for(j=GRID_Y-1;j>=0;j--)
					{
						int y = j;
						// Record where this row's indices start in each pipeline before any are
						// added; draw uses the differences.
						for(int p=0; p<4; p++)
							row_indices_offset[p][y] = indices_size[p];
					for(this.i=0;this.i<GRID_X;this.i++)
					{
						int x = this.i;
						// Row 1's two outer cells are skipped. The bcount step here must match the
						// one at the end of the loop, or bcount falls out of step with x and y.
						if(y==1 && (x==0 || x==4)) 
						{
							bcount++; 
							if(x==GRID_X-1) bcount -= GRID_X*2; 
							continue;
						}
						int type = leveldata[levnum][bcount];
						int shape = 0;
						// The same code-to-pipeline mapping as the first pass, so tile_count and
						// the vertex offsets agree.
						if(leveldata[levnum][bcount]==1 || leveldata[levnum][bcount]==2) shape = 0;
						else if(type==8) shape = 1;
						else if(type==5) shape = 2;
						else if(leveldata[levnum][bcount]==7) shape = 3;
						short tex_off_num = 0;
						int xyz = x*vertsize + y*GRID_X*vertsize;
						
						// xyz/vertsize is y*5 + x, the same grid index as bcount. tile_count turns
						// it into the tile's position in its pipeline, and times vertsize that is
						// its first vertex. Indices are shorts, so that vertex number must stay
						// below 32768, which holds for up to 2048 tiles in one pipeline.
						tex_off_num = (short) tile_count[shape][xyz/vertsize];
						short	off = (short) (vertsize*tex_off_num);
						
						// Code 0 cells get no triangles, but bcount still steps.
						if(type == 0) { bcount++;	if(x==GRID_X-1) bcount -= GRID_X*2; continue; }
						
						// Rows 0 to 7, row 9, row GRID_Y-10 and the outer cells of row 8 get no
						// indices, so their vertices are built but never drawn. For example, with
						// 80 rows, row 70 is left out.
						if(y>7 && y!=9 && !(y==8 && (x==0 || x==4)) && y!=Global.GRID_Y-10 && IS_SOLID==1)
						{
						// Top face: triangles 0-1-3 and 0-3-2 over the corners (x,y), (x,y+1),
						// (x+1,y), (x+1,y+1).
						indices[shape][count[shape]++] = (short) (off+0); 
						indices[shape][count[shape]++] = (short) (off+1);
						indices[shape][count[shape]++] = (short) (off+3);
						indices[shape][count[shape]++] = (short) (off+0);
						indices[shape][count[shape]++] = (short) (off+3); 
						indices[shape][count[shape]++] = (short) (off+2);
						indices_size[shape] += (6);	
						
						// Front, left and right faces use vertices 4 to 7, 8 to 11 and 12 to 15
						// with the pattern a-b-c, b-d-c.
						indices[shape][count[shape]++] = (short) (off+4); 
						indices[shape][count[shape]++] = (short) (off+5);
						indices[shape][count[shape]++] = (short) (off+6);
						indices[shape][count[shape]++] = (short) (off+5);
						indices[shape][count[shape]++] = (short) (off+7); 
						indices[shape][count[shape]++] = (short) (off+6);
						indices_size[shape] += (6);	
					
						indices[shape][count[shape]++] = (short) (off+8); 
						indices[shape][count[shape]++] = (short) (off+9);
						indices[shape][count[shape]++] = (short) (off+10);
						indices[shape][count[shape]++] = (short) (off+9);
						indices[shape][count[shape]++] = (short) (off+11); 
						indices[shape][count[shape]++] = (short) (off+10);
						indices_size[shape] += (6);	
					
						indices[shape][count[shape]++] = (short) (off+12); 
						indices[shape][count[shape]++] = (short) (off+13);
						indices[shape][count[shape]++] = (short) (off+14);
						indices[shape][count[shape]++] = (short) (off+13);
						indices[shape][count[shape]++] = (short) (off+15); 
						indices[shape][count[shape]++] = (short) (off+14);
						indices_size[shape] += (6);
						}
						
						bcount++;
						if(x==GRID_X-1) bcount -= GRID_X*2;
							
					}
				}
			
		
			// copy the arrays into direct native-order buffers for GL
			for(i=0;i<numtypes;i++)
			{
			// GL reads these from native memory, so each buffer is direct and uses native byte
			// order. Four bytes per int and two per short.
			ByteBuffer vbb = ByteBuffer.allocateDirect(vertices[i].length * 4);
			vbb.order(ByteOrder.nativeOrder());
			mVertexBuffer[i] = vbb.asIntBuffer();
			mVertexBuffer[i].put(vertices[i]);
			// Rewound after put so GL reads from the start.
			mVertexBuffer[i].position(0);
			
			ByteBuffer nbb = ByteBuffer.allocateDirect(normals[i].length * 4);
			nbb.order(ByteOrder.nativeOrder());
			mNormalBuffer[i] = nbb.asIntBuffer();
			mNormalBuffer[i].put(vertices[i]);
			mNormalBuffer[i].position(0);
			
			ByteBuffer cbb = ByteBuffer.allocateDirect(colours[i].length * 4);
			cbb.order(ByteOrder.nativeOrder());
			mColorBuffer[i] = cbb.asIntBuffer();
			mColorBuffer[i].put(colours[i]);
			mColorBuffer[i].position(0);
			
			ByteBuffer ibb = ByteBuffer.allocateDirect(indices[i].length *2);
			ibb.order(ByteOrder.nativeOrder());
			mIndexBuffer[i] = ibb.asShortBuffer();
			mIndexBuffer[i].put(indices[i]);
			mIndexBuffer[i].position(0);

			ByteBuffer tbb = ByteBuffer.allocateDirect(texes[i].length * 4);
			tbb.order(ByteOrder.nativeOrder());
			mTexBuffer[i] = tbb.asIntBuffer();
			mTexBuffer[i].put(texes[i]);
			mTexBuffer[i].position(0);
			}
			System.gc();
		}
			
			
			/**
			 * Draws the rows between ystart and yend for every pipeline with vertex colours
			 * modulating textures. Vertex, colour and texture-coordinate client arrays are
			 * expected to be enabled by the caller.
			 */
			public void draw(GL10 gl, int ystart, int yend)
			{
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,	GL10.GL_MODULATE);
				// Both ends are clamped to the valid rows and swapped if reversed, so any pair of
				// values is accepted.
				if(ystart<0) ystart = 0;
				if(ystart>GRID_Y-1) ystart = GRID_Y-1;
				if(yend<0) yend = 0;
				if(yend>GRID_Y-1) yend = GRID_Y-1;
				if(ystart>yend)
				{
					int temp = ystart;
					ystart = yend;
					yend = temp;
				}
				
				for(int i=0;i<numtypes;i++)
				{ 
					// The indices from row_indices_offset[yend] up to row_indices_offset[ystart]
					// cover rows yend down to ystart+1. For example, ystart = 2 and yend = 5 draws
					// rows 5, 4 and 3; equal ends draw nothing.
					int numverts = row_indices_offset[i][ystart]- row_indices_offset[i][yend];
					// Pipeline 0 draws with texturing off, so its texture coordinates are not
					// read.
					if(i>0) gl.glEnable(GL10.GL_TEXTURE_2D); 
					else gl.glDisable(GL10.GL_TEXTURE_2D);
					// Pointers are only bound when something will be drawn.
					if(numverts>0)gl.glVertexPointer(3, GL10.GL_FIXED, 0, mVertexBuffer[i]);
					if(numverts>0)gl.glColorPointer(4, GL10.GL_FIXED, 0, mColorBuffer[i]);
					if(i>0 && numverts> 0) gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, mTexBuffer[i]);
					
					int texnum, frame;
					if(i == 1) {
						// Steps the counter once per draw in the order 16, 17, 16, …, 0, 1, … and
						// reverses at the ends.
						if(texdir==1) {
							this.texnum++;
							if(this.texnum>17)
							{
								this.texnum=16;
								texdir = 0;
							}
						} else if(texdir==0) {
							this.texnum--;
							if(this.texnum<0)
							{
								this.texnum=1;
								texdir = 1;
							}
						}
						
	        
			// The level's uparrow value, counted from 1, picks a texture starting at TEX_NEWARROW.
			if(numverts>0)gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_NEWARROW+LevelData.lev[Global.level].uparrow-1]);
		
						
					}
					else if(i == 2) {
						texnum = Global.gametime/128;
						frame = texnum % 3;
			// Down arrows use textures three slots past TEX_NEWARROW, picked by the level's
			// downarrow value.
			if(numverts>0)gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_NEWARROW+3+LevelData.lev[Global.level].downarrow-1]);
					} else if(i == 4) {
						texnum = Global.gametime/(32*2);
						frame = texnum % 13;
			if(numverts>0)gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_JUMPBACK+0]);
				
					} else if(i == 3) {
						// Animated frame: game time / 64, wrapped to 13 frames. For example,
						// gametime 1000 gives 15 % 13 = 2, so TEX_JUMPBACK+2.
						texnum = Global.gametime/(32*2);
						frame = texnum % 13;
			if(numverts>0)gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_JUMPBACK+frame]);
					} else if(i == 5) {
						texnum = Global.gametime/(32*2);
						frame = texnum % 24;
			if(numverts>0)gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_RAINBOW2+frame]);
					}
			
					// The Java GL binding reads indices from the buffer's current position, so
					// this moves it to the start of the row slice.
					if(numverts>0)mIndexBuffer[i].position(row_indices_offset[i][yend]);
					if(numverts>0)gl.glDrawElements(GL10.GL_TRIANGLES, numverts,
							GL10.GL_UNSIGNED_SHORT, mIndexBuffer[i]);
				}
				// Leaves the texture environment in GL_REPLACE for whatever draws next.
				gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,	GL10.GL_REPLACE);
			}
			
			
			public void StartFall()
			{	
			}
			

			int[][] tile_count;
			private void NextRow() {
			}

			public void ProcFall()
			{	
			}

			void UpdateVertices_y(int start, int end)
			{}

			/**
			 * Copies one tile's 48 vertex ints, all four faces, from its pipeline array. The array
			 * it returns is the shared verts field, so the next call overwrites it. Callers can
			 * change the copy and pass it to setVertices.
			 */
			int[] getVertices(int tile_ref)
			{
				int	sp = shape_pipeline[tile_ref],
					spo = shape_pipeline_offset[tile_ref];
				 for(int i=0; i<vertsize*3; i++)
				 {
					 verts[i] = vertices[sp][spo + i];
				 }
				 return verts;
			}
			

			/**
			 * Scratch vertices reused by setVertices for its light calculation.
			 */
			Vertex	v1 = new Vertex(), v2 = new Vertex(), v3 = new Vertex();
			
			/**
			 * Shared result array for getVertices, sized for one tile's positions.
			 */
			int[] verts = new int[vertsize*3];
			// RGB plus one unused entry per block type
			int[] pal_colors_level1b = {
				0,0,0,0, 155,96,3,0, 232,141,24,0, 240,3,243,0,
				0,255,0,0, 255,0,0,0, 5,255,252,0, 64,64,255,0,
				243,235,3,0, 244,132,12,0, 162,95,30,0, 128,128,128,0,
				156,156,156,0, 159,238,241,0, 243,151,209,0, 242,241,163,0,
				102,0,204,0, 102,0,255,0, 153,0,0,0, 153,0,51,0,
				153,0,102,0, 153,0,153,0, 153,0,204,0, 153,0,255,0,
				204,0,0,0, 204,0,51,0, 204,0,102,0, 204,0,153,0,
				204,0,204,0, 204,0,255,0, 255,0,0,0, 255,0,51,0,
				255,0,102,0, 230,230,230,0, 255,0,204,0, 255,0,255,0,
				0,51,0,0, 0,51,51,0, 0,51,102,0, 0,51,153,0,
				0,51,204,0, 0,51,255,0, 51,51,0,0, 51,51,51,0,
				51,51,102,0, 51,51,153,0, 51,51,204,0, 51,51,255,0,
				102,51,0,0, 102,51,51,0, 102,51,102,0, 102,51,153,0,
				102,51,204,0, 102,51,255,0, 153,51,0,0, 153,51,51,0,
				153,51,102,0, 153,51,153,0, 153,51,204,0, 153,51,255,0,
				204,51,0,0, 204,51,51,0, 204,51,102,0, 204,51,153,0,
				204,51,204,0, 204,51,255,0, 255,51,0,0, 255,51,51,0,
				255,51,102,0, 255,51,153,0, 255,51,204,0, 255,51,255,0,
				0,102,0,0, 0,102,51,0, 0,102,102,0, 0,102,153,0,
				0,102,204,0, 0,102,255,0, 51,102,0,0, 51,102,51,0,
				51,102,102,0, 51,102,153,0, 51,102,204,0, 51,102,255,0,
				102,102,0,0, 102,102,51,0, 102,102,102,0, 102,102,153,0,
				102,102,204,0, 102,102,255,0, 153,102,0,0, 153,102,51,0,
				153,102,102,0, 153,102,153,0, 153,102,204,0, 153,102,255,0,
				204,102,0,0, 204,102,51,0, 204,102,102,0, 204,102,153,0,
				204,102,204,0, 204,102,255,0, 255,102,0,0, 255,102,51,0,
				255,102,102,0, 255,102,153,0, 190,190,190,0, 255,102,255,0,
				0,153,0,0, 0,153,51,0, 0,153,102,0, 0,153,153,0,
				0,153,204,0, 0,153,255,0, 51,153,0,0, 51,153,51,0,
				51,153,102,0, 51,153,153,0, 51,153,204,0, 51,153,255,0,
				102,153,0,0, 102,153,51,0, 102,153,102,0, 102,153,153,0,
				102,153,204,0, 102,153,255,0, 153,153,0,0, 153,153,51,0,
				153,153,102,0, 153,153,153,0, 153,153,204,0, 153,153,255,0,
				204,153,0,0, 204,153,51,0, 204,153,102,0, 204,153,153,0,
				204,153,204,0, 204,153,255,0, 255,153,0,0, 255,153,51,0,
				255,153,102,0, 255,153,153,0, 255,153,204,0, 255,153,255,0,
				0,204,0,0, 0,204,51,0, 0,204,102,0, 0,204,153,0,
				0,204,204,0, 0,204,255,0, 51,204,0,0, 51,204,51,0,
				51,204,102,0, 51,204,153,0, 51,204,204,0, 51,204,255,0,
				102,204,0,0, 102,204,51,0, 102,204,102,0, 102,204,153,0,
				102,204,204,0, 102,204,255,0, 153,204,0,0, 153,204,51,0,
				153,204,102,0, 153,204,153,0, 153,204,204,0, 153,204,255,0,
				204,204,0,0, 204,204,51,0, 204,204,102,0, 204,204,153,0,
				204,204,204,0, 204,204,255,0, 255,204,0,0, 255,204,51,0,
				255,204,102,0, 255,204,153,0, 255,204,204,0, 255,204,255,0,
				0,255,0,0, 0,255,51,0, 0,255,102,0, 0,255,153,0,
				0,255,204,0, 0,255,255,0, 51,255,0,0, 51,255,51,0,
				51,255,102,0, 51,255,153,0, 51,255,204,0, 51,255,255,0,
				102,255,0,0, 102,255,51,0, 102,255,102,0, 102,255,153,0,
				102,255,204,0, 102,255,255,0, 153,255,0,0, 153,255,51,0,
				153,255,102,0, 153,255,153,0, 153,255,204,0, 153,255,255,0,
				204,255,0,0, 204,255,51,0, 204,255,102,0, 204,255,153,0,
				204,255,204,0, 204,255,255,0, 255,255,0,0, 255,255,51,0,
				255,255,102,0, 255,255,153,0, 255,255,204,0, 255,255,255,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0,
				0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0 };
			
			public void setUVs(float x_offset, float y_offset)
			{
			}
			
			/**
			 * Replaces one tile's 48 vertex ints, relights each face from its new orientation, and
			 * writes both into the Java arrays and the GL buffers. A colour with r, g and b all at
			 * or below zero selects the palette colour of the tile's code in the current level;
			 * otherwise r, g and b are used for every face.
			 */
			public void setVertices(int tile_ref, int[] verts, int r, int g, int b)
			{
				int	pipe = shape_pipeline[tile_ref], 
				spo = shape_pipeline_offset[tile_ref],
				ld4 = leveldata[Global.level][tile_ref]*4;
				 // Keep the Java array in step, so later getVertices calls return the new
				 // positions.
				 for(int i=0; i<vertsize*3; i++)
				 	vertices[pipe][spo + i] = verts[i];
				 
				 
				// One pass per face: j = i*12 is the face's first position int, and its first
				// three vertices set the face's light.
				for(int i=0; i<vertsize/4; i++)
				 {
					int j = i*4*3;
					v1.x = verts[j+ 0];
					v1.y = verts[j+ 1];
					v1.z = verts[j+ 2];
					v2.x = verts[j+ 0+3];
					v2.y = verts[j+ 1+3];
					v2.z = verts[j+ 2+3];
					v3.x = verts[j+ 0+6];
					v3.y = verts[j+ 1+6];
					v3.z = verts[j+ 2+6];
					
					int	 power = CalcLight(v1, v2, v3);
					int cr, cg, cb;
					if(r<=0 && g<=0 && b<=0)
					{
						cr = pal_colors_level1b[ld4];
						cg = pal_colors_level1b[ld4+1];
						cb = pal_colors_level1b[ld4+2];
					}
					else
					{
						cr = r;
						cg = g;
						cb = b;
					}
					// Each face owns 16 colour ints (4 vertices × RGBA) from the tile's colour
					// offset. All four vertices get the same lit colour and alpha 1.0.
					int t1 = (shapecol_pipeline_offset[tile_ref] + i*4*4);
					int p_cr = power*cr;
					int p_cg = power*cg;
					int p_cb = power*cb;
					colours[pipe][t1 + (0)] 	= p_cr;
					colours[pipe][t1 + (1)] 	= p_cg;
					colours[pipe][t1 + (2)]    = p_cb;
					colours[pipe][t1 + (3)]    = 65536;
					colours[pipe][t1 + (4)] 	= p_cr;
					colours[pipe][t1 + (5)] 	= p_cg;
					colours[pipe][t1 + (6)]    = p_cb;
					colours[pipe][t1 + (7)]    = 65536;
					colours[pipe][t1 + (8)] 	= p_cr;
					colours[pipe][t1 + (9)] 	= p_cg;
					colours[pipe][t1 + (10)]    = p_cb;	
					colours[pipe][t1 + (11)]    = 65536;
					colours[pipe][t1 + (12)] 	= p_cr;
					colours[pipe][t1 + (13)] 	= p_cg;
					colours[pipe][t1 + (14)]   = p_cb;
					colours[pipe][t1 + (15)]   = 65536;
				 }
				
				 		// Only the tile's slice of each GL buffer is rewritten; the position is
				 		// reset so draw reads from the start again.
				 		mVertexBuffer[pipe].position(spo);
				 		for(int i=0; i<vertsize*3; i++)
				 		mVertexBuffer[pipe].put(verts[i]);
				 		mVertexBuffer[pipe].position(0);

				 		mColorBuffer[pipe].position(shapecol_pipeline_offset[tile_ref]);
						for(int i=0; i<vertsize*4; i++)
							 mColorBuffer[pipe].put(colours[pipe][shapecol_pipeline_offset[tile_ref] + i]);
						mColorBuffer[pipe].position(0);
				
				
			}

			/**
			 * Same vertex update as setVertices, but the colours are left untouched.
			 */
			public void setVertices_nolight(int tile_ref, int[] verts)
			{
				int spo = shape_pipeline_offset[tile_ref];
				int	pipe = shape_pipeline[tile_ref]
				;
				 for(int i=0; i<vertsize*3; i++)
				 	vertices[pipe][spo + i] = verts[i];

				 		mVertexBuffer[pipe].position(spo);
				 		for(int i=0; i<vertsize*3; i++)
				 			mVertexBuffer[pipe].put(verts[i]);
				 		mVertexBuffer[pipe].position(0);

			}
			
			/**
			 * Returns a light level of at most 256 for a triangle. The light vector is dotted with
			 * the cross product of the edges v1-v2 and v3-v2, so swapping two vertices reverses
			 * the normal.
			 */
			public int CalcLight(Vertex v1, Vertex v2, Vertex v3)
			{
				Vector nv = Vector.CrossProduct(v1.x-v2.x, v1.y-v2.y, v1.z-v2.z, v3.x-v2.x, v3.y-v2.y, v3.z-v2.z);
				float light_power = Vector.DotProduct(nv, Global.lightvector)/256f;
				
				// Scales and raises the level, then adds a floor so faces turned away from the
				// light are not black. For example, a dot product of 0 gives 64, then 192, then
				// 140 after truncation, then 209.
				light_power = (light_power + 256*1)/4;
				// this darkens the light overall
				{
				light_power = 128 + light_power;
				light_power = (int)(light_power*0.73f);
				light_power = 69+((light_power));

				// Levels above 256 are logged and clamped, so a lit channel of 255 never exceeds
				// 65280.
				if(light_power > 256) 
				{
					Log.w("w", "Light overflow: " + light_power+"/" + 256);
					light_power = 256;
				}
				}
				
				return (int) light_power;
			}
}
