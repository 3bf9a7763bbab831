package com.fenlebex.hyperspaceLITE;

import android.util.Log;

public class ReverseAction {

	static final int LEFT = 1;
	static final int RIGHT = 2;

	// LEFT or RIGHT
	int onDirection;

	// are we on a wall that will make the ball go in reverse?
	int alive;

	// if 1 then the blue wall is queued up to activate upon contact
	int waitingToStart;

	// direction (LEFT or RIGHT) the ball is being forced in, 0 if none
	int forcingDirection;

	// time when forcing the ball in a direction ends
	int forcingDirectionTimer;

	// time when blue wall activates
	int onStartTime;

	/**
	 * verts is fetched once per tile so that setVertices can recolour the same tile later.
	 */
	int tileref, verts[];

	GameBoard gameBoard;

	public ReverseAction(GameBoard _gb, int _tileref) {
		this.alive = 1;
		this.tileref = _tileref;
		this.forcingDirection = 0;
		this.gameBoard = _gb;

		verts = gameBoard.getVertices(_tileref);
		gameBoard
				.setVertices(tileref, verts, 200, 200, 200);

		// add a small delay before blue wall activates
		onStartTime = Global.gametime + 150;
		waitingToStart = 1;
	}

	public void destroy() {
		gameBoard.ball.ReverseDirection = 0;
		this.alive = 0;
	}

	public void renew(int _tileref) {
		// A wall that is still armed but not yet active ignores a renew, so touching the tile
		// again does not keep pushing its start time back.
		if ((this.alive == 1) && (this.waitingToStart == 1)) // dont renew if
																// we are
																// already
																// alive and
																// waiting
			return;


		// add a small delay before blue wall activates
		onStartTime = Global.gametime + 150;

		verts = gameBoard.getVertices(_tileref);

		this.tileref = _tileref;
		this.waitingToStart = 1;
		this.forcingDirection = 0;
		this.alive = 1;

		gameBoard
				.setVertices(tileref, verts, 200, 200, 200);
	}

	public void offTile(int _tileref) {
		Log.d("w", "BLUE: offtile ref:" + _tileref + " thisref:" + this.tileref);

		int _oldref = _tileref;

		// Leaving the tile for the row above or below only ends the effect and restores the tile
		// colour; no direction is forced.
		if (_tileref == this.tileref + Global.GRID_X
				||
				_tileref == this.tileref - Global.GRID_X) {
			Log.d("w", "BLUE: offtile 0");
			gameBoard
					.setVertices(tileref, verts,
							64, 64, 255);
			destroy();
			return;
		}

		// A neighbour more than one column away is shifted by one row, so a neighbour reported one
		// row off still counts as the left or right tile.
		if (_tileref > this.tileref + 1)
			_tileref -= Global.GRID_X;
		if (_tileref < this.tileref - 1)
			_tileref += Global.GRID_X;

		if (_tileref == this.tileref + 1)
			forceDirection(RIGHT);
		else if (_tileref == this.tileref - 1)
			forceDirection(LEFT);
		else {
			Log.w("w", "BLUE: offtile with ref " + _oldref + " after ref "
					+ this.tileref);
			destroy();
		}
	}

	public void proc() {
		if (alive == 0)
			return;

		// activate blue wall
		if ((onStartTime < Global.gametime) && (this.waitingToStart == 1)) {
			this.waitingToStart = 0;
			gameBoard.ball.ReverseDirection = 1;
			Log.d("w", "BLUE: setting REVERSE");
		}

		// if we have been forced in a direction
		if (this.forcingDirection != 0) {
			// When the forcing window ends, destroy also clears the ball's reverse flag.
			if (Global.gametime > this.forcingDirectionTimer) // we are no
																// longer
																// forcing
			{
				this.destroy();
				gameBoard
						.setVertices(tileref, verts,
								64, 64, 255);
				Log.d("w", "BLUE: forcing ended");
				return;
			} else {
				Log.d("w", "BLUE: force proc, RD "
						+ gameBoard.ball.ReverseDirection + " vx:"
						+ gameBoard.ball.vx + " fdir:" + this.forcingDirection);
				// Only the sign of vx is changed and its magnitude is kept, so the ball moves
				// toward the forced side.
				if (forcingDirection == LEFT) {
					if (gameBoard.ball.vx > 0) {
						gameBoard.ball.vx = -gameBoard.ball.vx;
					}
				} else if (forcingDirection == RIGHT) {
					if (gameBoard.ball.vx < 0)
						gameBoard.ball.vx = -gameBoard.ball.vx;
				}
			}
		}
	}

	public void forceDirection(int newForce) {
		Log.d("w", "BLUE: Force " + newForce);
		this.forcingDirection = newForce;
		this.waitingToStart = 0;
		// Forcing lasts 200 game-time units, and proc checks for this expiry.
		this.forcingDirectionTimer = Global.gametime + 200;

		gameBoard.ball.ReverseDirection = 0; // we want to force in a
																// direction,
																// not reverse
		gameBoard.setVertices(tileref, verts, 64, 64,
				255);
	}
}
