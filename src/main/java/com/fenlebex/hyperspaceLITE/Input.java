/*
 * Receives orientation-sensor readings and scales each angle by 16 into the integer
 * Global.orient_* values. It also keeps a negated three-sample moving average of the y and z
 * angles in Global.orient_y_buf and orient_z_buf. Setting the static SetNextChange to 1 makes the
 * next reading also run a one-time tilt calibration with a confirmation dialog.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class Input implements SensorEventListener
{
	private SensorManager mSensorManager;
	Sensor sensor;

	/**
	 * Arrays hold 5 slots but only the first ozsize/oysize (3) are used.
	 */
	float oz[] = new float[5];
	float oy[] = new float[5];

	int ozsize = 3;
	int oysize = 3;
	
	/**
	 * Set to 1 to request calibration; the next reading clears it, whether calibration was
	 * accepted or rejected.
	 */
	static public int SetNextChange = 0;

	public Input()
	{
		// Registration happens only when Global.mSensorManager was set beforehand; otherwise no
		// readings arrive and the Global orientation values stay untouched.
		if (Global.mSensorManager!=null) sensor = Global.mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		Log.d("w","III sens2 "+sensor);

		if (Global.mSensorManager!=null) Global.mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType()==Sensor.TYPE_ORIENTATION)
		{
			Global.orient_z = (int) (event.values[0]*16.0f);
			Global.orient_x = (int) (event.values[1]*16.0f);
			Global.orient_y = (int) (event.values[2]*16.0f);

			if (SetNextChange == 1)
			{
				// Calibration is accepted only for a scaled x strictly between -2240 and 400.
				// Answering "Yes" saves the controller's tilt string and reports it divided by 16,
				// the factor applied above.
				if (Global.orient_x > -2240 && Global.orient_x<400)
				{
					Controller.CalibrateTilt(Global.orient_x);
					AlertDialog.Builder myAlert = new AlertDialog.Builder(Global.context)
			   		.setIcon(android.R.drawable.arrow_up_float)
			   		.setTitle("New Tilt Set")
			   		.setMessage("Thank-you. Would you like to use this value every time you load the game?")
			   		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			
			   			public void onClick(DialogInterface dialog, int whichButton) {
						
			   				Prefs.SaveString("Tilt", Controller.GetTiltString());
			   				Comm.SetAngle(Integer.parseInt(Controller.GetTiltString())/16);
						
			   			}})
			   	   .setNegativeButton("No", new DialogInterface.OnClickListener() {
			   		
			   		public void onClick(DialogInterface dialog, int whichButton) {
					}});

			   		myAlert.show();
				} else {
					AlertDialog.Builder myAlert2 = new AlertDialog.Builder(Global.context)
					   		.setIcon(android.R.drawable.arrow_up_float)
					   		.setTitle("Calibration Error")
					   		.setMessage("Sorry you must have the phone upright to calibrate. Please retry.")
					   		.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
					   			public void onClick(DialogInterface dialog, int whichButton) {
					   		}});

					myAlert2.show();
				}
				
				SetNextChange = 0;
			}

			// Shifts the window left and appends the newest sample. The arrays start at zero, so
			// early averages are damped: a first reading of 48 gives (0+0+48)/3 = 16, stored as
			// -16.
			for (int i=0;i<oysize-1;i++)
			{
				oy[i] = oy[i+1];
			}
			oy[oysize-1] = Global.orient_y;

			float av = 0.0f;
			for (int i=0;i<oysize;i++) av+=oy[i];
			// The averages are negated before storing.
			Global.orient_y_buf = -(av/oysize);

			for (int i=0;i<ozsize-1;i++)
			{
				oz[i] = oz[i+1];
			}
			oz[ozsize-1] = Global.orient_z;

			av = 0.0f;
			for (int i=0;i<ozsize;i++) av+=oz[i];
			Global.orient_z_buf = -(av/ozsize);
		}
	}
	
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
