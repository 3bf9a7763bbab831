/*
 * Drives the game under Robolectric as a player's phone would: it launches the activity, runs
 * frames that feed the tilt sensor, draw the renderer and views and advance the main looper, and
 * presses buttons, keys and the touch screen. Tests call its static methods, and run takes the
 * same commands from standard input.
 */
package com.fenlebex.hyperspaceLITE;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Stand-in for the phone: the display that redraws the views each frame, the GL thread that calls
 * the renderer (with the GL10 stand-in), the touch screen, the keys and the tilt sensor. Run as a
 * program it reads typed commands, one a line, from standard input; tests call the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone
{
	static final int FRAME_MS = 16;
	static ActivityController<HyperspaceLITE> controller;
	static HyperspaceLITE activity;
	static GL10 gl;
	static Sensor orientation;
	static float pitch = -40, roll = 0;
	static boolean paused;

	public static void main(String[] args)
	{
		System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * The program: the game with the stand-in score server, driven from standard input.
	 */
	@Test
	public void run() throws Exception
	{
		launch(true);
		System.out.println("Phone ready. Commands: " + USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			if (line.trim().equals("quit")) break;
			try
			{
				command(line.trim());
			}
			catch (RuntimeException e)
			{
				System.out.println("usage: " + USAGE);
			}
			System.out.flush();
		}
	}

	static final String USAGE = "wait MS | screen | click TEXT | level N | difficulty N | tilt PITCH ROLL | tap | back | type TEXT | enter | pause | resume | shot FILE | quit";

	static void command(String line) throws Exception
	{
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0])
		{
		case "wait": run(Integer.parseInt(arg)); break;
		case "screen": System.out.print(screen()); break;
		case "click": if (!click(arg)) System.out.println("no button \"" + arg + "\""); break;
		case "level": select(Global.gameWorld == null ? null : ((Menu_Main) Global.gameWorld.menu).spinner1, Integer.parseInt(arg)); break;
		case "difficulty": select(Global.gameWorld == null ? null : ((Menu_Main) Global.gameWorld.menu).spinner2, Integer.parseInt(arg)); break;
		case "tilt": String[] t = arg.split("\\s+"); tilt(Float.parseFloat(t[0]), Float.parseFloat(t[1])); break;
		case "tap": tap(); break;
		case "back": back(); break;
		case "type": type(arg); break;
		case "enter": key(KeyEvent.KEYCODE_ENTER); break;
		case "pause": pause(); break;
		case "resume": resume(); break;
		case "shot": if (arg.isEmpty()) throw new IllegalArgumentException(); shot(arg); break;
		default: System.out.println("usage: " + USAGE);
		}
	}

	/**
	 * A fresh start of the app, as a new process would have it: the game's own statics back to
	 * how a new process finds them, then the activity and its renderer.
	 */
	static void launch(boolean server) throws Exception
	{
		// The server's address is read once per process, so it is always set up first.
		ScoreServer.start();
		if (!server) ScoreServer.stop();
		Global.gameWorld = null;
		Global.End3D = 0;
		Global.stopback = 0;
		Global.addSC = 0;
		Global.hstable = null;
		Global.lastDemoLevel = 5;
		Global.paid = 0;
		Sign.listlength = 0;
		AreaBounce.listlength = 0;
		AreaRaise.listlength = 0;
		Input.SetNextChange = 0;
		Controller.CalibrateTilt_Reset();
		Audio.loopID = Audio.countupID = Audio.delay = 0;
		paused = false;
		pitch = -40;
		roll = 0;

		SensorManager sm = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadowOf(sm).addSensor(orientation);
		gl = Gl.create();
		controller = Robolectric.buildActivity(HyperspaceLITE.class).setup();
		activity = controller.get();
		activity.mCubeRenderer.onSurfaceCreated(gl, null);
		// The surface is always 320 by 480, created and sized once per launch, whereas a device
		// reports its own display size.
		activity.mCubeRenderer.onSurfaceChanged(gl, 320, 480);
	}

	/**
	 * Runs frames for ms of device time: the renderer draws, the tilt sensor reports, the views
	 * redraw and the main looper runs 16 ms.
	 */
	static void run(int ms)
	{
		for (int t = 0; t < ms; t += FRAME_MS) frame();
	}

	/**
	 * Unlike a device, whose GL thread draws on its own and whose sensors report at their own
	 * rate, nothing renders or reports between calls here: each frame sends one sensor event and
	 * draws once, and the looper idles for whatever is left of 16 ms.
	 */
	static void frame()
	{
		long start = SystemClock.uptimeMillis();
		if (!paused)
		{
			sensor();
			activity.mCubeRenderer.onDrawFrame(gl);
			draw();
		}
		// Drawing the views can move the clock too; a frame takes 16 ms in all.
		long spent = SystemClock.uptimeMillis() - start;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, FRAME_MS - spent)));
	}

	static Bitmap draw()
	{
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// the GL surface under the views, cleared to black each frame
		canvas.drawColor(0xff000000);
		decor.draw(canvas);
		return bitmap;
	}

	static void sensor()
	{
		SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The azimuth is always 0; only pitch and roll, as set by tilt, change.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(orientation)
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).setValues(new float[] { 0, pitch, roll }).build());
	}

	static void tilt(float p, float r)
	{
		pitch = p;
		roll = r;
	}

	static void tap()
	{
		long now = SystemClock.uptimeMillis();
		View view = activity.mGLSurfaceView;
		// Every tap lands at 160, 240, the centre of the surface set in launch; both events go out
		// at once, though the up is stamped 50 ms later.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 240, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, 240, 0));
	}

	static Dialog dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	static void back()
	{
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		Dialog d = dialog();
		if (d != null)
		{
			d.dispatchKeyEvent(down);
			d.dispatchKeyEvent(up);
		}
		else
		{
			activity.dispatchKeyEvent(down);
			activity.dispatchKeyEvent(up);
		}
		idle();
	}

	static void key(int code)
	{
		View focus = activity.getWindow().getDecorView().findFocus();
		if (focus == null) focus = edit();
		if (focus == null) return;
		focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	static EditText edit()
	{
		for (View v : views(activity.getWindow().getDecorView()))
			if (v instanceof EditText && v.isShown()) return (EditText) v;
		return null;
	}

	/**
	 * Touches the edit box, which selects its text, and types over the selection.
	 */
	static void type(String text)
	{
		EditText e = edit();
		if (e == null) return;
		long now = SystemClock.uptimeMillis();
		e.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		e.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		e.requestFocus();
		e.getText().replace(e.getSelectionStart(), e.getSelectionEnd(), text);
		idle();
	}

	static void pause()
	{
		controller.pause();
		paused = true;
	}

	static void resume()
	{
		controller.resume();
		paused = false;
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void select(Spinner spinner, int item)
	{
		if (spinner == null || !spinner.isShown()) { System.out.println("no spinner on screen"); return; }
		spinner.setSelection(item - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
	}

	/**
	 * Clicks the visible button with that text, in the open dialog or else on the screen.
	 */
	static boolean click(String text)
	{
		Dialog d = dialog();
		if (d instanceof AlertDialog)
		{
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
			{
				Button b = ((AlertDialog) d).getButton(which);
				if (b != null && b.isShown() && b.getText().toString().equals(text)) { b.performClick(); idle(); return true; }
			}
		}
		for (View v : views(activity.getWindow().getDecorView()))
			if (v instanceof Button && v.isShown() && ((Button) v).getText().toString().equals(text)) { v.performClick(); idle(); return true; }
		return false;
	}

	static List<View> views(View root)
	{
		List<View> all = new ArrayList<>();
		all.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.addAll(views(((ViewGroup) root).getChildAt(i)));
		return all;
	}

	/**
	 * What is on screen: the visible views, the open dialog and a line of game state.
	 */
	static String screen()
	{
		StringBuilder out = new StringBuilder();
		for (View v : views(activity.getWindow().getDecorView()))
		{
			if (!v.isShown()) continue;
			if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) out.append("spinner: ").append(((Spinner) v).getSelectedItem()).append('\n');
			else if (v instanceof Button) out.append("button: ").append(((Button) v).getText()).append('\n');
			else if (v instanceof EditText) out.append("edit: ").append(((EditText) v).getText()).append('\n');
			else if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v.getParent() instanceof Spinner))
				out.append("text: ").append(((TextView) v).getText().toString().trim()).append('\n');
			else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null)
			{
				String name = drawable(((ImageView) v).getDrawable());
				if (name != null) out.append("image: ").append(name).append('\n');
			}
		}
		Dialog d = dialog();
		if (d instanceof AlertDialog)
		{
			AlertDialog a = (AlertDialog) d;
			out.append("dialog: ").append(shadowOf(a).getTitle()).append(" | ").append(shadowOf(a).getMessage());
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL })
				if (a.getButton(which) != null && a.getButton(which).isShown()) out.append(" [").append(a.getButton(which).getText()).append(']');
			out.append('\n');
		}
		out.append(state()).append('\n');
		return out.toString();
	}

	static String drawable(Drawable d)
	{
		int id = shadowOf(d).getCreatedFromResId();
		if (id == 0 || id == -1) return null;
		String name = activity.getResources().getResourceEntryName(id);
		return name.equals("fonta_32") ? null : name;
	}

	static String state()
	{
		GameWorld w = Global.gameWorld;
		if (w == null) return "game: not started";
		Ball b = w.ball;
		return "game: level " + Global.level + " " + Global.GetDifName(Global.difficulty)
				+ ", " + (w.gamePlaying == 1 ? "playing" : "menu")
				+ ", time left " + (w.timeClock == null ? 0 : w.timeClock.timeleft)
				+ ", score " + (Global.score == null ? 0 : Global.score.score)
				+ ", ball column " + (b.x + 2 * Global.BLOCKSIZE_X) / (float) Global.BLOCKSIZE_X
				+ " row " + b.y / (float) Global.BLOCKSIZE_Y + " height " + b.z / 65536f
				+ ", " + (b.dead == 1 ? "falling" : "alive");
	}

	static void shot(String file) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(file))
		{
			draw().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
