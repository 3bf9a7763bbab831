/*
 * Checks the level objects: how many of each kind a level loads, how an object turns to face a
 * point, a bomb throwing the ball, and a skull pulling it off the track. rotations runs a facing
 * call against a GL10 that only records its glRotatex calls, so the turns can be compared without
 * drawing.
 */
package com.fenlebex.hyperspaceLITE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectsTest
{
	@Test
	public void eachLevelLoadsItsOwnObjects() throws Exception
	{
		MenuTest.toMenu(false);
		// Four levels done lets both level 3 and level 4 be chosen.
		Global.levels_done[2] = 4;
		Phone.command("level 3");
		Phone.run(100);
		assertEquals(20, Bomb.listlength);
		assertEquals(30, Star.listlength);
		assertEquals(1, Monsta.listlength);
		assertEquals(0, Skull.listlength);
		Phone.command("level 4");
		Phone.run(100);
		assertEquals(0, Bomb.listlength);
		assertEquals(47, Star.listlength);
		assertEquals(1, Monsta.listlength);
		// the lone skull on the linked skull's row is its partner, not a skull of its own
		assertEquals(1, Skull.listlength);
		Skull s = Skull.list[0];
		// A linked skull spans two block widths, from left to right.
		assertEquals(s.left + 2 * Global.BLOCKSIZE_X, s.right);
	}

	/**
	 * The angles of each glRotatex call an object makes while it turns to face the camera.
	 */
	static List<int[]> rotations(Object o, boolean coord)
	{
		List<int[]> found = new ArrayList<>();
		// Records each glRotatex call's angle and axis, all in 16.16, and returns null for every
		// call.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			if (m.getName().equals("glRotatex")) found.add(new int[] { (Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3] });
			return null;
		});
		// 0x20000 is 2.0 in 16.16, so faceCoord faces the point (2, 2, 0), while FaceVertex faces
		// the origin.
		if (coord) o.faceCoord(gl, 0x20000, 0x20000, 0);
		else o.FaceVertex(gl, 0, 0, 0);
		return found;
	}

	@Test
	public void objectsTurnToFaceTheCamera() throws Exception
	{
		MenuTest.toMenu(false);
		Object o = new Object(18432, 18432, 0, null);
		// beside and behind the camera, the right side turns as the mirror of the left
		o.x = -0x10000; o.y = -0x20000; o.z = -0x10000;
		List<int[]> left = rotations(o, false);
		o.x = 0x10000; o.z = 0x10000;
		List<int[]> right = rotations(o, false);
		assertEquals(-left.get(0)[0], right.get(0)[0]);
		// Mirroring x and z flips the sign of both turn angles.
		assertEquals(-left.get(1)[0], right.get(1)[0]);
		// faceCoord turns by the true angle, 45 degrees here, about a positive z axis
		o.x = 0; o.y = 0; o.z = 0;
		int[] turn = rotations(o, true).get(0);
		// From the origin to (2, 2, 0) the angle is 45 degrees, which must come out within half a
		// degree.
		assertEquals(45.0, turn[0] / 65536.0, 0.5);
		assertTrue(turn[3] > 0);
	}

	@Test
	public void aBombThrowsTheBallUpAndToTheSideAndIsGone() throws Exception
	{
		BallTest.play(3);
		Phone.tilt(-20, 0);
		// The ball starts off centre, so the blast's sideways push shows as x passing 20000.
		Global.ball.x = 10000;
		for (int t = 0; t < 3000 && Global.ball.inAir == 0; t += Phone.FRAME_MS) Phone.frame();
		Ball b = Global.ball;
		assertEquals(1, b.inAir);
		assertTrue(b.vz > Ball.JUMPSPEED);
		assertEquals(1, LevelFlowTest.played(R.raw.explosion1));
		assertEquals(1, CameraMan.quake);
		Phone.run(300);
		assertTrue(b.x > 20000);
		Phone.run(600);
		// 900 ms later the bomb is gone, leaving 19 of the 20.
		assertEquals(19, Bomb.listlength);
	}

	@Test
	public void aSkullDragsTheBallOffTheTrack() throws Exception
	{
		BallTest.play(4);
		Phone.tilt(-60, 0);
		BallTest.place(163, 2);
		Ball b = Global.ball;
		int t = 0;
		for (; t < 8000 && b.dead == 0; t += Phone.FRAME_MS) Phone.frame();
		assertEquals(1, LevelFlowTest.played(R.raw.skull_caught));
		assertEquals(1, b.dead);
		// More than 2.5 block widths from the centre is past the outer edge of the five columns.
		assertTrue(Math.abs(b.x) > Global.BLOCKSIZE_X * 5 / 2);
		int last = b.lastblock;
		for (t = 0; t < 3000 && b.dead == 1; t += Phone.FRAME_MS) Phone.frame();
		// Once the fall ends, the ball is back on its last solid tile.
		assertEquals(last, GameBoard.GetTileRef(b.x, b.y));
	}
}
