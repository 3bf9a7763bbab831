/*
 * Saves and restores the Global.levelpopup values as one comma-separated string in the main
 * activity's private SharedPreferences. SaveString also stores Global.VERSION on every save,
 * LoadString returns an empty string for a missing key, and Reset clears every stored key.
 */
package com.fenlebex.hyperspaceLITE;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs 
{

	static void SaveLevelPopups()
	{
		String str="";
		
		// Always writes exactly NUM_LEVELS comma separated values.
		for ( int ii=0; ii<Global.NUM_LEVELS;ii++ )
		{
			if ( ii>0 ) str += ",";
			str += Global.levelpopup[ii];
		}
		
		SaveString("LevelPopups", str);
	}

	static void LoadLevelPopups()
	{
		int ii;
		
		String str = LoadString("LevelPopups");
		
		// With nothing saved, every level's popup value is set to 0.
		if ( str == null | str == "" ) 
		{
			for(ii=0;ii<Global.NUM_LEVELS;ii++) Global.levelpopup[ii] = 0;
			return;
		}
		
		String[] sarray = str.split(",");
		
		// A stored string with fewer than NUM_LEVELS fields throws here; a non-numeric field
		// throws in parseInt.
		for(ii=0;ii<Global.NUM_LEVELS;ii++)  
		{
			if ( sarray[ii] == null || sarray[ii] == "" ) Global.levelpopup[ii] = 0;
			else
				Global.levelpopup[ii] = Integer.parseInt(sarray[ii]);
		}
		
	}
	
	static void Reset()
	{
		SharedPreferences settings = Global.mainActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		// commit writes the change synchronously before returning.
		editor.commit();
	}
	
	static void SaveString( String type, String data )
	{
		SharedPreferences settings = Global.mainActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(type, data);
		editor.putString("VERSION", Global.VERSION );
		// Every save goes through here, so the stored VERSION always reflects the last write.
		editor.commit();		
	}
	static String LoadString( String type )
	{
		SharedPreferences settings = Global.mainActivity.getPreferences(Context.MODE_PRIVATE);
		return settings.getString(type, "");
		
	}	
}
