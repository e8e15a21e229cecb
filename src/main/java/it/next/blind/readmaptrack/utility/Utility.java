/*
 * Static helpers shared across the app: string and integer values in the default shared
 * preferences, a numeric item id chosen from the device locale, a connectivity check, display
 * measurements, stream copying, fetching a URL body as text, Java serialization of objects to
 * bytes and back, and a device identifier. The display helpers share one cached DisplayMetrics
 * object and three size fields, which each size query refreshes before reading. The preference
 * getters swallow read exceptions and fall back to an empty string or zero. No call order is
 * required.
 */
package it.next.blind.readmaptrack.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utility {
	public final static String KEY_THUMB_URL = "thumb_url";
	public final static String KEY_ROUTES = "routes";

	public final static int REQUEST_ENABLE_BT = 3;
	
	public static String getLanguage(){
		return Locale.getDefault().getLanguage();
	}
	
	//Items id: [0] italian, [1](default) english, [2]spanish.
	public static String getLanguageID() {
		String l=getLanguage().toLowerCase();
		// Only the language code's prefix is tested, so any unlisted language, such as "pt", keeps
		// this default of "1".
		String ret="1";
		
		if(l.startsWith("it"))ret="0";
		else if(l.startsWith("en"))ret="1";
		else if(l.startsWith("es"))ret="2";
		else if(l.startsWith("de"))ret="3";
		else if(l.startsWith("fr"))ret="4";
		else if(l.startsWith("zh"))ret="5";
		
		return ret;
	}

    public static String getMacAddressPairedDefaultDevice(Context pCtx){
		// Returns whatever was last stored under "mac_address_bastone"; nothing is looked up from
		// Bluetooth here.
		return getMacAddressBastone(pCtx);
	}

	public static String getMacAddressBastone(Context pCtx){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
		String u="";
		// A missing key yields "", and a value stored under this key with another type makes
		// getString throw, which is swallowed so "" is returned.
		try{u=prefs.getString("mac_address_bastone", "");}catch(Exception ex){}
		return u;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true at the first network whose state is CONNECTED; a null manager or a null
		// array yields false.
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static void setMacAddressBastone(Context pCtx, String pAddress){
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("mac_address_bastone", pAddress);
		    // commit writes synchronously; its boolean result is ignored, so a failed write is not
		    // reported.
		    editor.commit();
	}

    public static String getPreferences(Context pCtx, String pKey, String pInitVal){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
        String u="";
        // Concatenation turns a null key into the string "null"; if the read throws, the result is
        // "" rather than pInitVal.
        try{u=prefs.getString(""+pKey, pInitVal);}catch(Exception ex){}
        return u;
    }

    public static void setPreferences(Context pCtx, String pKey, String pVal){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pKey, pVal);
        editor.commit();
    }

	/**
	 * METRICS is created once and then overwritten in place, so a reference returned by
	 * getDisplayMetrics changes whenever another call refreshes it.
	 */
	private static DisplayMetrics METRICS=null;
	private static int SYSTEM_HEIGHT=0, SYSTEM_WIDTH=0, SYSTEM_DENSITY=0;
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
        // Unlike setMetrics, this refreshes METRICS but leaves the three SYSTEM_ fields unchanged.
        if(METRICS==null)METRICS=new DisplayMetrics();	  
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(METRICS);
        return METRICS;
   }
	
	public static void setMetrics(Activity pAct){
		if(METRICS==null)METRICS=new DisplayMetrics();	  
  	  pAct.getWindowManager().getDefaultDisplay().getMetrics(METRICS);
  	  SYSTEM_HEIGHT=METRICS.heightPixels;
  	  SYSTEM_WIDTH=METRICS.widthPixels;
  	  SYSTEM_DENSITY=METRICS.densityDpi;
	}
	
	public static int getSystemWidth(Activity pAct){
		// Each size getter re-reads the display first, so it returns the size at call time rather
		// than one cached earlier.
		setMetrics(pAct);
		return SYSTEM_WIDTH;
	}
	
	public static int getSystemHeight(Activity pAct){
		setMetrics(pAct);
		return SYSTEM_HEIGHT;
	}
	
	public static int getSystemDensity(Activity pAct){
		setMetrics(pAct);
		return SYSTEM_DENSITY;
	}

	/**
	 * Copies until read returns -1. An exception stops copying and goes to the caller; neither
	 * stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException{
	    final int buffer_size=1024;
	            byte[] bytes=new byte[buffer_size];
	            for(;;){
	              // read may return fewer bytes than asked, so only count bytes are written; a
	              // 2500-byte stream read in full chunks becomes writes of 1024, 1024 and 452.
	              int count=is.read(bytes, 0, buffer_size);
	              if(count==-1)
	                  break;
	              os.write(bytes, 0, count);
	            }
	}

	/**
	 * Static synchronized, so concurrent callers run their downloads one at a time.
	 */
	public static synchronized String downloadFileJSON(String pUrl) throws ClientProtocolException, IOException{
    	DefaultHttpClient client=new DefaultHttpClient();
    	try{
    		HttpGet request=new HttpGet(pUrl);
        	@SuppressWarnings("deprecation")
    	    	HttpResponse response=client.execute(request);
    		
  	        StatusLine statusLine=response.getStatusLine();
  	        int statusCode=statusLine.getStatusCode();
  	        StringBuilder builder=new StringBuilder();
  	        // Any status other than 200 is printed and falls through to return "", so an error and
  	        // an empty body give the same result.
  	        if(statusCode==HttpStatus.SC_OK){
  	        	HttpEntity entity=response.getEntity();
  		        InputStream content=entity.getContent();
  		        BufferedReader reader=new BufferedReader(new InputStreamReader(content));
  		        String line;
  		        // readLine drops line terminators, so a multi-line body is joined into one line
  		        // without newlines.
  		        while((line=reader.readLine())!=null){
  		          builder.append(line);
  		          System.out.println("line in while: "+line);
  		        }
  		      return builder.toString();
  	        }
  	        else System.out.println("Errore in downloadFileJSON: "+statusCode);
    	}
    	catch(IllegalArgumentException | IllegalStateException e){System.out.println("Errore in downloadFileJSON: url malformato");}
    	finally{client.getConnectionManager().shutdown();}
	    return "";   
  }
	
	public static byte[] serializeObject(Object o) {
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
	      // If o or any object it references is not Serializable, writeObject throws an
	      // IOException and null is returned.
	      ObjectOutput out = new ObjectOutputStream(bos);
	      out.writeObject(o);
	      // Closing flushes the object stream's buffer into bos, so the array taken next holds the
	      // complete serialized form.
	      out.close();
	      return bos.toByteArray();
	    } catch (IOException ioe) {
	      Log.e("serializeObject", "error", ioe);
	    return null;
	    }
	  }

	/**
	 * Reverses serializeObject; an IO or class-resolution failure returns null, the same result as
	 * a serialized null.
	 */
	public static Object deserializeObject(byte[] b) {    
		try {
	      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
	      Object object = in.readObject();
	      in.close();
	      return object;
	    } catch (ClassNotFoundException cnfe) {
	      Log.e("deserializeObject", "class not found error", cnfe);
	    return null;
	    } catch (IOException ioe) {
	      Log.e("deserializeObject", "io error", ioe);
	    return null;
	    }    
	  }
	
	public static String getUniqueIdentifier(Context pContext){
		String android_id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		TelephonyManager telephonyManager = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);
		String imei="";
		// getDeviceId may throw or return null; either way, a blank value is replaced by
		// ANDROID_ID on the next line.
		try{imei=telephonyManager.getDeviceId();}catch(Exception ex){}
		if(imei==null||imei.trim().equals(""))imei=android_id;
		
		return imei;
	}
	
	public static String getSystemUrl(Context pCtx){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
		String u="";
		try{u=prefs.getString("SYSTEM_URL", "");}catch(Exception ex){}
		return u;
	}
	
	public static void setSystemUrl(Context pCtx, String pUrl){
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putString("SYSTEM_URL", pUrl);
		    editor.commit();
	}
	
	//Returns the stored counter and saves it incremented by one.
	public static int getJSON_COUNT(Context pCtx){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
		// The first call returns 0 and stores 1; if the write throws, the value already read is
		// still returned.
		int u=0;
		try{u=prefs.getInt("JSON_COUNT", 0);
		
		setJSON_COUNT(pCtx, u+1);}
		catch(Exception ex){}
		return u;
	}
	
	/**
	 * Reached only through getJSON_COUNT, which supplies the incremented value.
	 */
	private static void setJSON_COUNT(Context pCtx, int pVal){
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pCtx);
		    SharedPreferences.Editor editor = prefs.edit();
		    editor.putInt("JSON_COUNT", pVal);
		    editor.commit();
		    System.out.println("salvo val "+pVal);
	}
}
