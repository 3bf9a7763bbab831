/*
 * Builds the player-name input from the entername layout, keeps its EditText in inputBox and asks
 * Global.mainActivity to show it. Listeners cap the name at Global.MAX_NAME_LENGTH, and Enter or
 * Back commits through Set. Set strips the characters & = : ? %, saves the name to Prefs and Comm,
 * hides the soft keyboard and posts a rebuild of the input that holds the cleaned name. The
 * constructor and that rebuild both call doDialog with newthread 0, so both show the view
 * directly.
 */
package com.fenlebex.hyperspaceLITE;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class TextEntry {
	EditText inputBox;

	public TextEntry(String defname) 
	{
		doDialog(defname, 0);
    }
	
	void destroy() 
	{
		Global.mainActivity.enterNameEnd();
	}

	public String RemoveChar(String text, String c)
	{
	    String  str = "";

	    // Each match is cut out and i steps back one, so the loop's increment checks the character
	    // that moved into that slot: 'a&&b' with '&' becomes 'a&b' and then 'ab'.
	    for(int i=0; i < text.length(); i++)
	    {
	        if(text.substring(i, i+1).equalsIgnoreCase(c))
	        {
	            str = text.substring(0, i) + text.substring(i+1, text.length());
	            i --;
	            text = str;
	        }
	    }
	    return(text);
	}
	
	
	public void Set() {
		
	       // The name is cleaned before it is echoed back into the box, saved and sent, so all
	       // three get the same value.
	       Global.playerName = inputBox.getText().toString();
	        Global.playerName = RemoveChar(Global.playerName, "&");
	        Global.playerName = RemoveChar(Global.playerName, "=");
	        Global.playerName = RemoveChar(Global.playerName, ":");
	        Global.playerName = RemoveChar(Global.playerName, "?");
	        Global.playerName = RemoveChar(Global.playerName, "%");
	        inputBox.setText(Global.playerName);
	       
	        Prefs.SaveString("Name", Global.playerName);
	        Comm.SetName(Global.playerName);
	        InputMethodManager inputManager = (InputMethodManager) Global.context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(inputBox.getWindowToken(),0);
	        Global.gameWorld.optionsmenu.DoneInvis();
	        // The rebuild runs on the UI thread: removeName takes the old view away, and doDialog
	        // with newthread 0 makes a new inputBox that holds the cleaned name.
	        Runnable addUIView =  new Runnable(){
	            @Override
	            public void run() 
	            {
	              	Global.mainActivity.removeName();
	  				doDialog(Global.playerName, 0);
	            }
	        };
	        Global.UIHandler.post(addUIView);
			
	        Log.d("w", "FOC " + inputBox.isFocusable());

	}
    protected Dialog doDialog(String defname, int newthread) 
    {
        LayoutInflater factory = LayoutInflater.from(Global.context);
        final View textEntryView = factory.inflate(R.layout.entername, null);

        Dialog dialog = new Dialog(Global.context);
        dialog.setTitle("Information Prompt");
        
        inputBox = (EditText) textEntryView.findViewById(R.id.name_edit);
        inputBox.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        TextView textView = (TextView) textEntryView.findViewById(R.id.name_view);
        textView.setTextColor(0xFFBB22BB);
        inputBox.setId(280);
        inputBox.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s){}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after){ CurrentWord = s.toString(); }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
	            // Trims the text to the limit and keeps the cursor inside it. The setText call
	            // fires this listener again, but the shorter text then passes the check, so it
	            // goes no deeper.
	            if (s.length() > Global.MAX_NAME_LENGTH) {
	            	int sel = inputBox.getSelectionStart();
	            	inputBox.setText(s.subSequence(0, Global.MAX_NAME_LENGTH));
	            	if (sel > Global.MAX_NAME_LENGTH) sel = Global.MAX_NAME_LENGTH;
	            	inputBox.setSelection(sel);
	            }
            }
            private boolean IsValid(CharSequence s){
                boolean ret = true;

                for (int i = 0; i< s.length(); ++i){
                    if (!Character.isDigit(s.charAt(i))){
                        ret = false;
                        break;
                    }
                }

                return ret;
            }
            String CurrentWord;
        });
        
        inputBox.setOnKeyListener(new View.OnKeyListener() {
    	    @Override
    	    public boolean onKey(View v, int keyCode, KeyEvent event) {
    	    	Log.d("w", "TOUCH key");
            	// Only key-down events are handled; key-up events return false and reach the
            	// EditText.
            	if (event.getAction() == KeyEvent.ACTION_DOWN) {
            		if (keyCode == KeyEvent.KEYCODE_ENTER) {
        	         	 Set();
            			return true;
            		}
            		if (keyCode == KeyEvent.KEYCODE_BACK) {
            			// Back puts the previous name back first, so Set commits the old name and
            			// drops the edit.
            			inputBox.setText(Global.playerName);
           	         	 Set();
               			return true;
               		}
            		// Returning true swallows the key, so once the text reaches the limit only
            		// Delete still reaches the EditText.
            		if (inputBox.getText().toString().length() < Global.MAX_NAME_LENGTH || keyCode == KeyEvent.KEYCODE_DEL)
            		return false;
            		return true;
             	}
                 
    	    	return false;
    	    }
    	});
        inputBox.setOnTouchListener(new View.OnTouchListener() {
        	   @Override
        	   public boolean onTouch(View v, MotionEvent event) {
           		// The box is made focusable, all text is selected and the options menu's DoneVis
           		// runs; Set later calls DoneInvis. Returning false lets the EditText handle the
           		// touch as usual.
           		inputBox.setFocusable(true);
           		inputBox.setEnabled(true);
           		inputBox.setPressed(true);
           		inputBox.setClickable(true);
           		inputBox.selectAll();
           		inputBox.setCursorVisible(true);
           		inputBox.setSelected(true);
       	        Global.gameWorld.optionsmenu.DoneVis();
           		Log.d("w", "TOUCH");
           		
        	       return false;
        	   }
        	 });
        inputBox.setText(defname);


        // Published in Global.textEntryView before enterName is called or posted.
        Global.textEntryView = textEntryView;
        // With newthread 1 the view is shown through Global.UIHandler, for callers off the UI
        // thread. Otherwise it is shown at once from the calling thread.
        if (newthread == 1) {
            Runnable addUIView =  new Runnable(){
                @Override
                public void run() 
                {
    				Global.mainActivity.enterName();
                }
            };
            Global.UIHandler.post(addUIView);
        }
        else Global.mainActivity.enterName();

		return dialog;
    }
    

}
