/*
 * GL calls onSurfaceCreated, then onSurfaceChanged, then onDrawFrame for each frame.
 * onSurfaceCreated sets fixed GL state and uploads every image through Load, which fills
 * Global.textures from the counter next. It stores each group's first slot in Global or Ball. The
 * game world and input are built only when no world exists yet. onSurfaceChanged fits the viewport
 * and projection to the screen, and each frame is handed to GameWorld.drawFrame.
 */
package com.fenlebex.hyperspaceLITE;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the game's GL view: loads the textures, creates the game world once and draws a
 * frame of it each time it is asked.
 */
class CubeRenderer implements android.opengl.GLSurfaceView.Renderer
{
	boolean mTranslucentBackground;
	/**
	 * The next free slot in Global.textures. It restarts at 1 on each surface, so slot 0 is never
	 * filled by Load.
	 */
	int next;

	CubeRenderer(boolean useTranslucentBackground)
	{
		mTranslucentBackground = useTranslucentBackground;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		if (mTranslucentBackground) gl.glClearColor(0, 0, 0, 0);
		else gl.glClearColor(0, 0, 0, 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);

		// The indices are the same each time the surface is made; GameWorld, Sign and Text keep
		// them from the first time.
		next = 1;
		// Each call takes the slots right after the previous one, so the order of these calls
		// fixes every index below.
		Global.TEX_RAINBOW = Load(gl, R.drawable.hue25);
		Global.TEX_TRANS65 = Load(gl, R.drawable.trans65);
		Global.TEX_RAINBOW2 = Load(gl, Range(R.drawable.rainbow01, 24));
		// No flag art exists: the 30 flag frames (3 colours of 10) show the checkbox image.
		Global.TEX_FLAG = Load(gl, Repeat(R.drawable.chbox99, 30));
		Global.TEX_SPACE = Load(gl, R.drawable.space12);
		Global.TEX_BOMB = Load(gl, Range(R.drawable.bombticking_01, 5));
		Global.TEX_STAR = Load(gl, Range(R.drawable.star_0000, 40));
		Global.TEX_SKULL = Load(gl, Range(R.drawable.skullright01, 6));
		Global.TEX_JUMPBACK = Load(gl, Range(R.drawable.hypno01, 13));
		Global.TEX_NUM0 = Load(gl, Range(R.drawable.num_0, 10));
		Global.TEX_LEVELTEXT = Load(gl, R.drawable.leveltext);
		Global.TEX_GAMESIGNS = Load(gl, R.drawable.gamesigns);
		Global.TEX_NEWARROW = Load(gl, R.drawable.arr1, R.drawable.arr2, R.drawable.arr3, R.drawable.darr1, R.drawable.darr2, R.drawable.darr3);
		// Text reads the character c at +(c-45): the fonta images are numbered from ' ', so '.'
		// is fonta_14 and '0' is fonta_16.
		Global.TEX_FONTA_0 = Load(gl, R.drawable.fonta_32);
		// These 12 land at TEX_FONTA_0+1 to +12. The character '0' (48) reads +3, which is
		// fonta_16, and '9' reads +12, which is the last one, fonta_25.
		Load(gl, Range(R.drawable.fonta_14, 12));
		Global.TEX_TIMEDIGIT = Load(gl, R.drawable.timedigit_dot, R.drawable.timedigit_dot, R.drawable.timedigit_colon);
		// The digits occupy TEX_TIMEDIGIT+3 to +12, after its three slots, and this colon takes
		// +13.
		Load(gl, Range(R.drawable.timedigit0, 10));
		Load(gl, R.drawable.timedigit_colon);
		Global.TEX_1000 = Load(gl, R.drawable.n1000);
		Global.TEX_STARTFINISH = Load(gl, R.drawable.startfinish);
		Global.TEX_PLUSONE = Load(gl, R.drawable.plusone);
		Load(gl, Range(R.drawable.plusone02, 9));
		Global.TEX_EXPLOSION = Load(gl, Range(R.drawable.exp0000, 14));
		// Two slots are loaded from the same image, so TEX_SHADOW+1 also holds the shadow.
		Global.TEX_SHADOW = Load(gl, R.drawable.shadow, R.drawable.shadow);
		Global.TEX_GIR = Load(gl, Range(R.drawable.gir01, 10));
		Global.TEX_JUMPPANEL = Load(gl, R.drawable.jumppanel);
		Ball.TEX_BALL = Load(gl, Range(R.drawable.ball0001, 17));

		// Only the first surface builds the sensor manager, Input and GameWorld. A recreated
		// surface just reloads textures into the same slots.
		if (Global.gameWorld == null)
		{
			Global.mSensorManager = (SensorManager) Global.context.getSystemService(Context.SENSOR_SERVICE);
			new Input();
			new GameWorld();
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		Global.screen_width = width;
		Global.screen_height = height;
		Global.ratio = (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The width spans ±ratio against a height of ±1, so a 480x800 screen gives ±0.6. The near
		// plane is at 1 and the far plane at 10.
		gl.glFrustumf(-Global.ratio, Global.ratio, -1, 1, 1, 10);
	}

	public void onDrawFrame(GL10 gl)
	{
		Global.gameWorld.drawFrame(gl);
	}

	static int[] Range(int first, int count)
	{
		int[] ids = new int[count];
		// The ids first, first+1 and onward, for a numbered run of drawables.
		for (int i = 0; i < count; i++) ids[i] = first + i;
		return ids;
	}

	static int[] Repeat(int id, int count)
	{
		int[] ids = new int[count];
		// The same id count times, so every slot of the group shows one image.
		for (int i = 0; i < count; i++) ids[i] = id;
		return ids;
	}

	/**
	 * Uploads the drawables into consecutive slots of Global.textures and returns the first slot.
	 */
	int Load(GL10 gl, int... drawables)
	{
		int first = next;
		int[] name = new int[1];
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Without density scaling the bitmap keeps its file size. ARGB_8888 gives 4 bytes per
		// pixel, matching the GL_RGBA/UNSIGNED_BYTE upload.
		opts.inScaled = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		for (int id : drawables)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(Global.context.getResources(), id, opts);
			ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
			bitmap.copyPixelsToBuffer(pixels);
			// The buffer is rewound after the copy so glTexImage2D reads from the first pixel.
			pixels.position(0);
			gl.glGenTextures(1, name, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
			// The pixels now live in GL, so the bitmap can be freed.
			bitmap.recycle();
			Global.textures[next++] = name[0];
		}
		return first;
	}
}
