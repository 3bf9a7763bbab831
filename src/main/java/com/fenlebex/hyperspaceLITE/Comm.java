/*
 * Sends game statistics to a stats server over HTTP, each request on its own new thread. The
 * static helpers build query URLs from Global.ID and their arguments and pass them to Send. Send
 * posts the URL without reading the reply, and only while Global.paid is not 1. The instance
 * method sendData instead issues a GET and stores the reply text, cleaned by GetText, in
 * returnText. It reports progress through result and isPending, which the calling thread polls.
 */
package com.fenlebex.hyperspaceLITE;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Comm {
	/**
	 * The server host comes from the "hyperspace.server" system property, with a built-in fallback
	 * address.
	 */
	static final String HighScore_IP=System.getProperty("hyperspace.server", "203.0.113.10");
	
	static int RES_CPE=5;
	static int RES_IOE=6;
	
	/**
	 * Set to 0 when the request thread starts, to 1 on success, or to RES_CPE (5) or RES_IOE (6)
	 * on a failure.
	 */
	volatile int result; /////0:idle, 1:success
	/**
	 * Set to 1 before the thread starts and back to 0 by the thread. It is volatile so a polling
	 * thread sees the change.
	 */
	volatile int isPending;/////pending request
	
	HttpClient client = new DefaultHttpClient();
	HttpGet request;
	HttpResponse response;
	String RequestString;
	
	static HttpPost post;
	
	String returnText;
	
	public Comm() {
		client = new DefaultHttpClient();
	}
	
	/**
	 * Percent-encodes the text for a query value as UTF-8, so "a b" becomes "a%20b" and '&', '=',
	 * '#' or '"' can neither start another parameter nor break the URL.
	 */
	static public String Encode(String string) {
		return Uri.encode(string);
	}
	
	/**
	 * Turns only "%20" into a space and drops any other escape together with its two following
	 * characters. For example, "a%20b%26c" gives "a bc".
	 */
	static public String Decode(String string) {
		String result = new String();
		int stringlen = string.length();
		for (int i=0; i<stringlen; i++) {
			char thischar = string.charAt(i);
			switch (thischar) {
			case '%':
				if ((string.charAt(i+1) == '2') && (string.charAt(i+2) == '0'))
					result = result.concat(" ");
				// The two characters after '%' are skipped whether or not they were "20".
				i+=2;
				break;
			default:
				result = result.concat(""+thischar);
				break;
			}
		}
		return result;
	}
	
	public void sendData(String send) {
		RequestString=send;
		Thread t=new Thread() {
			public void run() {
				result=0;
			    HttpClient client = new DefaultHttpClient();
			    request = new HttpGet(RequestString);
			    try {
				    response = client.execute(request);
				    returnText = GetText(response.getEntity().getContent());
				    result=1;
				    isPending=0;
				} catch (ClientProtocolException e) {
					result=RES_CPE;
					e.printStackTrace();
					isPending=0;
				} catch (IOException e) {
					result=RES_IOE;
					isPending=0;
					e.printStackTrace();
				}
			    isPending=0;
			}
		};
		
		// Set before start() so that a caller checking right after sendData already sees the
		// request as pending.
		isPending=1;
		t.start();
	}
	
	
	/**
	 * Joins all lines of the stream with no separators and closes the stream. It then strips
	 * leading and trailing spaces, tabs and form feeds. It returns "" for empty or blank text, and
	 * for a reply starting with '<'. A read error leaves the text empty.
	 */
	public static String GetText(InputStream in) {
    	String text = "";
    	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    	StringBuilder sb = new StringBuilder();
    	String line = null;
    	try {
	    	while ((line = reader.readLine()) != null) {
	    		sb.append(line);
	    	}
	    	text = sb.toString();
	    } catch (Exception e) {
	    } finally {
	    	try {
	    		in.close();
	    	} catch (Exception e) {
	    	}
	    }
	    
	    //////Check Null String
	    if (!(text.length() >= 1))///Trivial
			  return "";

		  int i;
		  //////Trim lead spaces
		  for (i=0; ((text.charAt(i) == ' ')||
				     ( text.charAt(i) == '\t')||
				     ( text.charAt(i) == '\f')); i++) {
			  if (i >= (text.length()-1))/////EOS reached: text empty
				  break;
		  }
		  
		  // When every character is blank, the loop stops on the last one. This check then returns
		  // "", so "  " gives "".
		  if ((i >= (text.length()-1)) &&
				  ((text.charAt(i) == ' ')||
				   ( text.charAt(i) == '\t')||
				   ( text.charAt(i) == '\f')))////EOS reached: text empty
			  return "";
		  
		  
		  String rettext = text.substring(i);
		  
		  
		  //////Trim trail spaces
		  for (i=rettext.length()-1; ((rettext.charAt(i) == ' ')||
				                    ( rettext.charAt(i) == '\t')||
				                    ( rettext.charAt(i) == '\f')); i--) {
			  if (i < 0)/////EOS reached: text empty
				  break;
		  }
		  
		  if (i < 0)////EOS reached: text empty
			  return "";
		  
		  rettext = rettext.substring(0,i+1);
		  
		  if (rettext.charAt(0) == '<')/////Some type of error
			  return "";
		  
		  return rettext;
    }
	

	
	static public void NewProfile(String oldvers,String vers) {
		Send("http://"+HighScore_IP+"/stats.php?COM=NEW&ID="+Global.ID+"&OLDVER="+oldvers+"&VER="+vers);
	}
	
	static public void StartLev(int lev,int dif) {
		Send("http://"+HighScore_IP+"/stats.php?COM=LS&ID="+Global.ID+"&LEV="+lev+"&DIF="+dif+"&VER="+Global.VERSION);
	}
	
	static public void EndLev(int lev,int dif) {
		Send("http://"+HighScore_IP+"/stats.php?COM=LE&ID="+Global.ID+"&LEV="+lev+"&DIF="+dif);
	}
	
	static public void SetName(String name) {
		// The name is the only caller-supplied text that is percent-encoded before it goes into
		// the URL.
		Send("http://"+HighScore_IP+"/stats.php?COM=NAM&ID="+Global.ID+"&NAME="+Encode(name));
	}
	
	static public void SetAngle(int angle) {
		Send("http://"+HighScore_IP+"/stats.php?COM=ANG&ID="+Global.ID+"&ANGLE="+angle);
	}
	
	static public void Buy() {
		Send("http://"+HighScore_IP+"/stats.php?COM=BUY&ID="+Global.ID);
	}
	
	static public void Load() {
		Send("http://"+HighScore_IP+"/stats.php?COM=LOAD&ID="+Global.ID);
	}
	
	static public void FB() {
		Send("http://"+HighScore_IP+"/stats.php?COM=FB&ID="+Global.ID);
	}
	
	static public void FB2() {
		Send("http://"+HighScore_IP+"/stats.php?COM=FB2&ID="+Global.ID);
	}

	/**
	 * No request is made when Global.paid is 1. The reply is ignored and failures are only logged.
	 * Shutting down the connection manager in finally releases each thread's client.
	 */
	static public void Send(String url) {
		if (Global.paid!=1) {
			final String UL=url;
			
			Thread t=new Thread() {
				public void run() {
					HttpClient client = new DefaultHttpClient();
					post=new HttpPost(UL);
					try {
						client.execute(post);
					} catch (ClientProtocolException e) {
						Log.d("","CPE EXCEPTION!!");
					} catch (IOException e) {
						Log.d("","IOE EXCEPTION!!");
					} finally {
						client.getConnectionManager().shutdown();
					}
				}
			};
			t.start();
		}
	}
	
}
