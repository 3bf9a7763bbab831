package com.fenlebex.hyperspaceLITE;

import javax.microedition.khronos.opengles.GL10;

/**
 * The player's ball. Positions and speeds are 16.16 fixed point and move by v * frametime /
 * timespeed each frame; times are game time in ms.
 */
public class Ball extends Object
{
	/**
	 * Speeds are per timespeed of game time; the setVY comment works the tilt range through.
	 */
	static int MAX_YSPEED = 16*304;
	static int MIN_YSPEED = 592;
	static int JUMPSPEED = 4608;
	static int BALL_RELATIVE_SPEED = 2560;
	static int RED_SPEED = 16*102;

	/**
	 * First of the 17 rolling frames; the renderer assigns it.
	 */
	static int TEX_BALL;

	static final int SIZE = 24576;
	/**
	 * Side speed for each unit of tilt, -256..256.
	 */
	static final int SIDE_SPEED = 12;
	/**
	 * How fast a knock-back's backwards speed dies away.
	 */
	static final int BOUNCEBACK_RECOVERY = 40*1728/1048;
	static final int FALL_TIME = 1200;
	static final int FALL_SPEED = 6000;

	int vz;
	int xforce, yforce;
	Circle circle = new Circle(0, 0, SIZE/2);
	int inAir, dead, inBounce, inBounceBack, inSpeedControl;
	int lastblock, lastblockcolour;
	int ReverseDirection, onBlue;
	int num_jumps;
	GameBoard board;
	Shadow shadow;
	int falltime;
	int rolled;

	public Ball()
	{
		super(SIZE, SIZE, 0, null);
		// The ball rests with its lowest point on the track surface.
		z = height/2;
		shadow = new Shadow(0, 0, 0, SIZE, SIZE);
	}

	/**
	 * Back at the start line, at rest, with every flag cleared.
	 */
	void newLevel()
	{
		x = 0;
		y = 9*Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2;
		z = height/2;
		vx = 0; vy = 0; vz = 0;
		xforce = 0; yforce = 0;
		inAir = 0; dead = 0; inBounce = 0; inBounceBack = 0; inSpeedControl = 0;
		ReverseDirection = 0; onBlue = 0;
		lastblock = GameBoard.GetTileRef(x, y);
		lastblockcolour = 0;
	}

	/**
	 * The forward tilt, 0..256, chooses a speed between MIN_YSPEED and MAX_YSPEED; red and yellow
	 * tiles hold their own speed, and a knock-back plays out first.
	 */
	void setVY(int tilt)
	{
		if (dead == 1) return;
		if (inBounceBack == 1)
		{
			if (vy < 0)
			{
				// vy < 0 is backwards speed from a knock-back. BOUNCEBACK_RECOVERY is 65 after
				// integer division; tilt is ignored until vy reaches zero.
				vy += BOUNCEBACK_RECOVERY * Global.frametime / Global.timespeed;
				return;
			}
			inBounceBack = 0;
		}
		// Tilt 128 gives 592 + 4272*128/256 = 2728; BALL_RELATIVE_SPEED/2560 is 1 at its default.
		if (inSpeedControl == 2) vy = RED_SPEED;
		else if (inSpeedControl == 1) vy = LevelData.lev[Global.level].turbo_speed;
		else vy = (MIN_YSPEED + (MAX_YSPEED - MIN_YSPEED) * tilt / 256) * BALL_RELATIVE_SPEED / 2560;
	}

	/**
	 * The side tilt, -256..256, reversed on blue tiles and on reverse levels.
	 */
	void updateBallX(int tilt)
	{
		if (dead == 1) return;
		// A blue tile and a reverse level cancel each other out.
		int dir = ((ReverseDirection == 1) != (Global.gameWorld.ReverseLevel == 1)) ? -1 : 1;
		vx = dir * tilt * SIDE_SPEED;
	}

	/**
	 * A tap jumps only from the track and only while jumps are left; a green tile (false) jumps
	 * from the track or from a bounce.
	 */
	void Jump(boolean userRequested)
	{
		if (dead == 1) return;
		if (userRequested)
		{
			// A tap is ignored in the air, even mid-bounce, and spends one jump.
			if (inAir == 1 || num_jumps <= 0) return;
			num_jumps--;
		}
		else
		{
			// A bounce counts as landed here, so a green tile still relaunches it.
			if (inAir == 1 && inBounce == 0) return;
			Audio.Play(Audio.TILE_GREEN);
		}
		JumpPower(JUMPSPEED);
	}

	void ForceJump()
	{
		JumpPower(JUMPSPEED);
	}

	void JumpPower(int power)
	{
		inAir = 1;
		inBounce = 0;
		vz = power;
	}

	/**
	 * A hole: the ball drops, then comes back on the last solid tile it rolled over.
	 */
	void Fall()
	{
		if (dead == 1) return;
		dead = 1;
		inAir = 1;
		inBounce = 0;
		vx = 0;
		vz = 0;
		xforce = 0;
		yforce = 0;
		inSpeedControl = 0;
		// Until falltime, Proc only sinks the ball; then it respawns.
		falltime = Global.gametime + FALL_TIME;
		Audio.Play(Audio.BALL_FALL);
	}

	void Respawn()
	{
		// Column 2 of the five is centred on x = 0, so column c sits at (c-2) block widths.
		x = (lastblock % Global.GRID_X) * Global.BLOCKSIZE_X - 2*Global.BLOCKSIZE_X;
		y = (lastblock / Global.GRID_X) * Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2;
		z = height/2;
		vy = 0;
		inBounceBack = 0;
		inAir = 0;
		dead = 0;
		CameraMan.TrackTo(x, y - CameraMan.camera_ydist, 400);
	}

	void SetCircle()
	{
		circle.x = x;
		circle.y = y;
		circle.vx = vx;
		circle.vy = vy;
	}

	public void Proc()
	{
		int ft = Global.frametime, ts = Global.timespeed;
		if (dead == 1)
		{
			z -= FALL_SPEED * ft / ts;
			if (Global.gametime >= falltime) Respawn();
			return;
		}
		x += (vx + xforce) * ft / ts;
		y += (vy + yforce) * ft / ts;
		// Only forward travel turns the ball; Draw picks the frame from this.
		rolled += vy * ft / ts;
		// Knock-back forces shrink each frame (8000, 7000, 6125...) and truncation takes them to
		// 0.
		xforce = xforce * 7 / 8;
		yforce = yforce * 7 / 8;

		int ref = GameBoard.GetTileRef(x, y);
		int ground = height/2;
		// A tile ref off the height table counts as flat ground.
		if (ref >= 0 && ref < GameBoard.MidHeight.length) ground += GameBoard.MidHeight[ref];
		if (inAir == 1)
		{
			z += vz * ft / ts;
			vz -= Global.GRAVITY * ft / ts;
			// Only a descending ball lands, so the take-off frame isn't caught.
			if (vz < 0 && z <= ground)
			{
				z = ground;
				// A hard landing bounces once, low enough for the tiles to act on it.
				if (-vz > JUMPSPEED / 2)
				{
					vz = -vz / 3;
					inBounce = 1;
					Audio.Play(Audio.BALL_BOUNCE);
				}
				else
				{
					vz = 0;
					inAir = 0;
					inBounce = 0;
					Audio.Play(Audio.BALL_BOUNCE_SHORT);
				}
			}
		}
		else
		{
			z = ground;
			// The edge test runs only on the track; a ball in the air can pass over the side.
			if (x < -Global.BLOCKSIZE_X*5/2 || x > Global.BLOCKSIZE_X*5/2) Fall();
		}
		SetCircle();
		Star.checkCollisions(this, x, y);
		Flag.checkCollisions(this, x, y);
	}

	@Override
	public void Draw(GL10 gl)
	{
		Sprite.DoTex(gl);
		if (dead == 0)
		{
			gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SHADOW]);
			gl.glPushMatrix();
			shadow.x = x;
			shadow.y = y;
			shadow.Draw(gl);
			gl.glPopMatrix();
		}
		// The double modulo keeps negative rolled in 0..16: -4096 gives -1, then 16.
		int frame = ((rolled / 4096) % 17 + 17) % 17;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[TEX_BALL + frame]);
		gl.glPushMatrix();
		super.Draw(gl);
		gl.glPopMatrix();
		// Cleared so later lone sprites do their own texture setup.
		Sprite.texdone = 0;
	}
}
