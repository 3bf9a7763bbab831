/*
 * Tracks which level tile the ball is over and turns tile changes into gameplay effects. Proc
 * takes the ball position and maps it to a grid cell through GetTileColour_near, which also leaves
 * the chosen cell in Global.tileref. Proc then compares the result with current_tile and
 * oldtileref from the previous call to raise ROLL_OFF, ROLL_ON or new-position events. TileEvent
 * sets the ball's speed-control, reverse-direction and last-block fields for each colour, and
 * drives blue-tile audio through onBlue. Landing and bounce tiles also start AreaRaise or
 * AreaBounce effects, and a sign flip in horizontal velocity goes to BoardEvent.
 */
package com.fenlebex.hyperspaceLITE;

import android.util.Log;

public class GameBoard extends Mesh {
	final static int TILT_X = 1;
	/**
	 * Event code for TileEvent, equal in value to YELLOW (8).
	 */
	final static int bomb = 8;
	final static int RED = 5;
	final static int TILE_SPEEDUP_FORCE = 24576;
	final static int BLUE = 7;
	final static int ROLL_ON = 1;
	final static int ROLL_OFF = 2;
	final static int YELLOW = 8;
	/**
	 * BOUNCE shares the value 3 with PURPLE, and LAND shares 4 with GREEN, so switches on tile
	 * colour treat each pair as one case.
	 */
	final static int BOUNCE = 3;
	final static int PURPLE = 3;
	final static int GREEN = 4;
	final static int LAND = 4;
	/**
	 * Event code 9 for a move to a different cell of the same colour; no other constant here uses
	 * 9.
	 */
	int new_pos = 9;
	int oldtileref = 0;
	/**
	 * Highest grid row reached; each new highest row scores PASS_GRID in Proc unless
	 * Global.gameWorld.levelend is set.
	 */
	int furthest_y = 0;
	/**
	 * Static, so every GameBoard shares it; ClearMidHeights zeroes the first GRID_X * MAX_Y
	 * entries.
	 */
	static int[] MidHeight = new int[1350];
	final static int MAX_Y = 270;
	int ypos = 0;
	/**
	 * Counter cycled 1, 2, 3, 1 by TileEvent.
	 */
	int num = 0;
	Ball ball;
	/**
	 * Colour seen on the previous Proc call, compared with the new colour to detect rolling from
	 * one colour onto another.
	 */
	int current_tile;
	public void Draw() {}
	public GameBoard(Ball ball) {
		this.ball = ball;
		ClearMidHeights();
	}
	public void Proc(int ballx, int bally) {
		// Row index of the ball, so a ball at 2.5 block heights is in row 2.
		int yy = bally / Global.BLOCKSIZE_Y;
		if (yy > furthest_y) {
			if (Global.gameWorld.levelend == null) Global.gameWorld.score.Event(Score.PASS_GRID);
			furthest_y = yy;
		}
		if (yy > ypos) ypos = yy;
		// Positions past the start of row GRID_Y - 2 skip all tile logic, so current_tile and
		// oldtileref keep their previous values.
		if ( bally > Global.BLOCKSIZE_Y * (GRID_Y - 2)) return;
		GetTileRef(ballx,bally);
		int balltile = GetTileColour_near(ballx,bally);
		// Read after GetTileColour_near because that call may move Global.tileref to a
		// neighbouring cell.
		int tileref = Global.tileref;
		// Colour changes count only while the ball is grounded and alive; LAND and PURPLE get no
		// ROLL_OFF, which also excludes GREEN since it equals LAND.
		if ((current_tile != balltile) && (ball.inAir == 0) && (ball.dead == 0)) {
			if ((current_tile != LAND) && (current_tile != PURPLE)) {
				TileEvent(current_tile,ROLL_OFF);
			}
			TileEvent(balltile,ROLL_ON);
		} else if ((tileref != oldtileref) && (ball.inAir == 0) && (ball.dead == 0)) {
			TileEvent(balltile, new_pos);
		}
		oldtileref = tileref;
		// Tile effects apply on the ground, or in the air while inBounce is 1.
		if ((ball.inAir == 0) || ((ball.inBounce == 1))) {
			if (ball.dead == 0) {
				switch (balltile) {
					// Also matches green tiles, as LAND equals GREEN.
					case LAND:
						ball.Jump(false);
						new AreaRaise(this,tileref,LAND);
						break;
					case BOUNCE:
						ball.ForceJump();
						ball.JumpPower(Ball.JUMPSPEED / 2);
						ball.vy = -0x350;
						ball.inBounceBack = 1;
						new AreaBounce(this,tileref,BOUNCE);
						Audio.Play(Audio.TILE_PURPLE);
						break;
					// Colour 0 means no tile under or near the ball, so it falls.
					case 0:ball.Fall();
						break;
					default:break;
				}
			}
		}
		// A sign change of horizontal velocity against old_ball_vx counts as a tilt, and both
		// directions raise the same event.
		if ((old_ball_vx > 0) && (ball.vx < 0)) {
			BoardEvent(TILT_X);
		} else if ((old_ball_vx < 0) && (ball.vx > 0)) {
			BoardEvent(TILT_X);
		}
		// Speed control survives only on RED, YELLOW and GREEN tiles. Any other colour clears it
		// after the switch.
		if ((balltile != RED) && (balltile != YELLOW) && (balltile != GREEN)) {
			ball.inSpeedControl = 0;
		}
		// Stored last so the next call compares against this call's colour.
		current_tile = balltile;
	}
	public void ClearMidHeights() {
		for (int i = 0; i < (Global.GRID_X * MAX_Y) ; i++) {
			MidHeight[i] = 0;
		}
	}
	/**
	 * Returns the colour at (x, y) and stores its cell in Global.tileref. The centre cell is tried
	 * first, then the cells Global.SLACK below, above, right and left. The first non-zero colour
	 * wins, and tileref is shifted by one row (GRID_X) or one column to that neighbour. When all
	 * five are 0, tileref stays at the centre cell and 0 is returned.
	 */
	public int GetTileColour_near(int x, int y) {
		int tile_x = GetTileX( x );
		int tile_y = GetTileY( y );
		int colour = 0;
		// Columns 0 and 4 of row 8 count as empty, and any row index under 8 returns 0 before
		// Global.tileref is touched.
		if ( (tile_x == 0) || (tile_x == 4)) {
			if (tile_y == 8) return(0);
		}
		if (tile_y < 8) return(0);
		Global.tileref = (tile_y * Global.GRID_X) + tile_x;
		colour = GetTileColour(GetTileRef(x,y));
		if (colour != 0) return(colour);
		colour = GetTileColour(GetTileRef(x,y+Global.SLACK));
		if (colour != 0) {
			Global.tileref += Global.GRID_X;
			return(colour);
		}
		colour = GetTileColour(GetTileRef(x,y-Global.SLACK));
		if (colour != 0) {
			Global.tileref -= Global.GRID_X;
			return(colour);
		}
		colour = GetTileColour(GetTileRef(x+Global.SLACK,y));
		if (colour != 0) {
			Global.tileref ++;
			return(colour);
		}
		colour = GetTileColour(GetTileRef(x-Global.SLACK,y));
		if (colour != 0) {
			Global.tileref --;
			return(colour);
		}
		return(colour);
	}
	/**
	 * Offsets x by 2.5 block widths so x = 0 falls in column 2, since (0 + 5B/2) / B truncates to
	 * 2, while x = -2B gives column 0.
	 */
	static int GetTileX(int x) {
		return(( x + (Global.BLOCKSIZE_X * 5 / 2)) / Global.BLOCKSIZE_X);
	}
	static int GetTileY(int y) {
		return( y / Global.BLOCKSIZE_Y);
	}
	public int GetTileColour(int tile_ref) {
		// Out-of-range values are logged here, then the lookup reads leveldata for the current
		// level.
		if (tile_ref >= (Global.GRID_Y * Global.GRID_X)) Log.w("w","TILE REF TOO BIG at "+tile_ref+" of "+(Global.GRID_Y * Global.GRID_X));
		if (Global.level > Global.NUM_LEVELS) Log.w("w","LEVEL ABOVE MAX LEVELS, "+Global.level+" of "+Global.NUM_LEVELS);
		return( leveldata[Global.level][tile_ref] );
	}
	/**
	 * Row-major cell index, row * GRID_X + column, using the offset column from GetTileX.
	 */
	public static int GetTileRef( int x, int y ) {
		int tile_x = GetTileX( x );
		int tile_y = GetTileY( y );
		return( (tile_y * Global.GRID_X) + tile_x );
	}
	int lastyellow = 0;
	/**
	 * Lifts the third coordinate of each of the 16 xyz vertex triples of the tile by 0x1000 and
	 * writes them back through setVertices.
	 */
	public void Boing(int tile_ref) {
		int[] verts = getVertices(tile_ref);
		int i;
		for (i = 0; i < 16; i++) {
			verts[(i * 3) + 2] += 0x1000;
		}
		setVertices(tile_ref,verts,0,0xff,0);
	}
	public void TileEvent(int colour, int event) {
		num ++;
		if (num > 3) num = 1;
		// On event bomb (8), RED sets speed control 2 and records the cell, BLUE turns reversal
		// on, and any other colour turns it off.
		if (event == bomb) {
			if (colour == RED) {
				Audio.Play(Audio.TILE_RED);
				ball.inSpeedControl = 2;
				ball.lastblockcolour = colour;
				ball.lastblock = Global.tileref;
			} else if (colour == BLUE) {
				onBlue(1);
				ball.ReverseDirection = 1;
			} else {
				onBlue(0);
				ball.ReverseDirection = 0;
			}
			return;
		}
		// Other colours fall through, but no inner case below matches 9, so only num has changed.
		if (event == new_pos) {
			if ((colour == RED) || (colour == BLUE) || (colour == GREEN) || (colour == 1) || (colour == 2)) {
				ball.lastblockcolour = colour;
				ball.lastblock = Global.tileref;
				return;
			}
		}
		switch (colour) {
			case RED:{
				switch (event) {
					case ROLL_ON:{
						ball.inSpeedControl = 2;
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						Audio.Play(Audio.TILE_RED);
						break;
					}
					case BOUNCE:
					case GREEN:{
						// The red sound plays only when speed control was not already 2, so
						// repeated events on red stay quiet.
						if (ball.inSpeedControl != 2) {
							Audio.Play(Audio.TILE_RED);
						}
						ball.inSpeedControl = 2;
						ball.ReverseDirection = 0;
						onBlue(0);
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						break;
					}
					case ROLL_OFF:
						ball.inSpeedControl = 0;
						break;
					default: break;
				}
				break;
			}
			case BLUE:{
				switch (event) {
					case ROLL_ON:{
						ball.inSpeedControl = 0;
						ball.ReverseDirection = 1;
						onBlue(1);
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						break;
					}
					case BOUNCE:{
						ball.inSpeedControl = 0;
						ball.ReverseDirection = 1;
						onBlue(2);
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						break;
					}
					case GREEN:{
						onBlue(1);
						ball.inSpeedControl = 0;
						ball.ReverseDirection = 1;
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						break;
					}
					case ROLL_OFF:{
						ball.ReverseDirection = 0;
						onBlue(0);
					}
				}
				// Set for every BLUE event reaching here; BoardEvent measures its 250-unit window
				// from this time.
				last_blue_switch = Global.gametime;
				break;
			}
			case 1:
			case 2:
			case GREEN:{
				switch (event) {
					case ROLL_ON:
					case BOUNCE:
					case GREEN:{
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						ball.inSpeedControl = 0;
						onBlue(0);
						ball.ReverseDirection = 0;
						break;
					}
					default: break;
				}
				break;
			}
			case YELLOW:{
				switch (event) {
					case ROLL_ON:{
						// The yellow sound is rate-limited and plays only once at least 950
						// gametime units have passed since the last one.
						if ((lastyellow + 950) <= Global.gametime) {
							Audio.Play(Audio.TILE_YELLOW);
							lastyellow = Global.gametime;
						}
						ball.inSpeedControl = 1;
						break;
					}
					case BOUNCE:{
						if (ball.inSpeedControl != 1) {
							if ((lastyellow + 950) <= Global.gametime) {
								Audio.Play(Audio.TILE_YELLOW);
								lastyellow = Global.gametime;
							}
						}
						ball.inSpeedControl = 1;
						ball.ReverseDirection = 0;
						onBlue(0);
						break;
					}
					case GREEN:{
						if (ball.inSpeedControl != 1) {
							if ((lastyellow + 950) <= Global.gametime) {
								Audio.Play(Audio.TILE_YELLOW);
								lastyellow = Global.gametime;
							}
						}
						ball.inSpeedControl = 1;
						ball.ReverseDirection = 0;
						onBlue(0);
						break;
					}
					case ROLL_OFF:
						ball.inSpeedControl = 0;
						break;
					default: break;
				}
				break;
			}
			case PURPLE:{
				switch (event) {
					case ROLL_ON:
					case BOUNCE:
					case GREEN:{
						ball.inSpeedControl = 0;
						break;
					}
					default: break;
				}
				break;
			}
			// Colours 33 and 106 only record the last block and leave speed and reversal alone.
			case 33:
			case 106:{
				switch (event) {
					case ROLL_ON:
					case BOUNCE:
					case GREEN:{
						ball.lastblockcolour = colour;
						ball.lastblock = Global.tileref;
						break;
					}
					default: break;
				}
				break;
			}
			default: {
				switch (event) {
					case BOUNCE:
					case GREEN:{
						ball.inSpeedControl = 0;
						onBlue(0);
						ball.ReverseDirection = 0;
						break;
					}
					default: break;
				}
				break;
			}
		}
	}
	int old_ball_vx;
	int last_blue_switch;
	/**
	 * Mode 1 enters blue with the intro sound and loop, 0 leaves it with the outro and a delayed
	 * loop stop, and 2 enters with the intro but no loop. Sounds play only when ball.onBlue
	 * changes, so repeated calls are silent.
	 */
	void onBlue(int num) {
		if (num == 1) {
			if (ball.onBlue == 0){
				Audio.Play(Audio.TILE_BLUE_IN);
				Audio.PlayLoop(Audio.TILE_BLUE_LOOP);
			}
			ball.onBlue = 1;
			ball.ReverseDirection = 1;
		}
		if (num == 0) {
			if (ball.onBlue == 1){
				Audio.Play(Audio.TILE_BLUE_OUT);
				Audio.StopLoop_Delay(Audio.TILE_BLUE_LOOP);
			}
			ball.ReverseDirection = 0;
			ball.onBlue = 0;
		}
		if (num == 2) {
			if (ball.onBlue == 0) Audio.Play(Audio.TILE_BLUE_IN);
			ball.onBlue = 1;
			ball.ReverseDirection = 1;
		}
	}
	public void BoardEvent(int event) {
		switch (event) {
			case TILT_X: {
				// Within 250 gametime units of the last blue event and while grounded, a tilt
				// cancels reversal.
				if (((Global.gametime - last_blue_switch) < 250) && (ball.inAir == 0)) {
					ball.ReverseDirection = 0;
				}
				break;
			}
			default: break;
		}
	}
}
