/*
 * Joins the chaosgame native library to the Android activity. The native methods let Java drive
 * the engine, and the static Java methods forward engine requests to the activity and read, write
 * or delete files. init must run before the other static methods, because they use the activity,
 * resources and asset manager it keeps in static fields. Names containing "home" point to the
 * app's private files directory; other names point to raw resources or assets.
 */
package com.veltatro.chaosengine;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.veltatro.jetpack_high.cMyActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class cJNILib
{
    static {
        // Runs when the class is first initialized, so the native methods are bound before any of
        // them is called.
        System.loadLibrary("chaosgame");
    }
    
	/**
	 * Set by init and used by getFile to look up raw resources.
	 */
	private static Resources resources = null;
	private static String packageName;
	
	static AssetManager  assets;
	static cMyActivity   activity;
	/**
	 * Written by setNeedDisplay and read by getNeedDisplay; init resets it to false.
	 */
	static boolean       needDisplay;

	static public void RequestHTTPData(String data, String referrer)
	{
		activity.postHttpRequest(data, referrer);
	}
		
	public static StringBuilder readStream(InputStream is) {
	    StringBuilder sb = new StringBuilder();
	    // Uses the platform default charset. readLine drops the line breaks, so lines are joined
	    // with no separator. After an IOException the text read so far is returned, and the stream
	    // is not closed here.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    String line = null;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	    } catch (IOException e) {
	        Log.e("ChaosEngine","Read InputStream Error "+e.getMessage());
	    } 
	    return sb;
	}

	/**
	 * init() initializes the bridge with the asset manager and the activity
	 */
	static public void init(AssetManager assetManager, cMyActivity act)
	{
		assets     = assetManager;
		activity   = act;
		needDisplay = false;
		
		// Fixed package used to build the raw resource names in getFile.
		packageName = "com.veltatro.jetpack_high";
		resources = activity.getResources();
	}

	public static native boolean nativeUpdate();
	public static native void nativeDone();
	public static native void nativeRender();
	public static native void nativeInsertText(String text);
	public static native void nativeDeleteBackward();
	public static native boolean nativeBackButton();
	public static native void nativeResize(int width, int height);
	public static native boolean nativeRestoreContext(int width, int  height);
	public static native void nativeTouchScreen(int type, int index, boolean justadded);
	public static native void nativeAcceleroMeter(float x, float y, float z);
	public static native void nativeFacebookConnectSuccess(boolean isOpen);
	public static native void nativeSetPlayerName(String playerName);
	public static native void nativeSetLocale(String locale);
	public static native void nativeFacebookRetrieveUserInfosSuccess(boolean result);
	public static native void nativeBuyItemConfirmed(String itemId);
	public static native void nativeDesactiveAds(int positionOnScreen);
	public static native void nativeNotifyFacebookPublishState(boolean result);
	public static native void nativeInitGame(int width, int height, String lang);
	public static native void nativeInitEngine(boolean resume, int width, int height);
	public static native void nativeHTTPPostResult(String deviceResult);
	public static native void nativeSetHasFocus(boolean hasFocus);
	public static native void nativeNotifyScoreSubmit(boolean result);
	public static native void nativeSynchronizedScore();

	public static void setNeedDisplay(boolean needed) {
		needDisplay = needed;
	}

	public static boolean getNeedDisplay() {
		return needDisplay;
	}

	public static void submitScore(int score, int gameMode) {
		// Like the other forwarding methods, this needs init to have set activity.
		activity.submitScore(score, gameMode);
	}
	
	public static void showToastMsg(String message, int duration) {
		activity.showMessage(message, duration);
	}

	public static void showAd(boolean display, int position) {
		if(display)
			activity.postEvent(0, position);	// GO VISIBLE
		else
			activity.postEvent(4, position);	// GO INVISIBLE
	}

	public static void restoreTransactions() {
		activity.requestRestoreTransactions();
	}
	
	static public void facebookLogin() {
		activity.loginToFacebook();
	}

	static public void facebookLogout() {
		activity.closeFacebookSession();
	}

	static public void facebookPublishStory(String name, String iconName) {
		activity.publishToFacebook(name, iconName);
	}
	
	static public boolean facebookIsOpen() {
		return activity.isFacebookSessionOpen();
	}

	static public void facebookRetrieveUserDetails() {
		activity.requestFacebookUserInfo();
	}
	
	static public String facebookGetUserDetails() {
		return activity.getUserJson();
	}

	static public void enterPromoCode(String code) {
	}

	static public void askUnlockItem(String itemId) {
		activity.noOpStatic();
	}
	
	static public void askForQuit() {
		activity.noOp();
	}
	
	static public void getItemsUnlocked() {
	}
	
	static public void askBuyItem(String itemCode) {
		activity.queuePurchase(itemCode);
	}

	static public void updateCurrency(int currency) {
	}

	static public void getPlayerName() {
		activity.sendPlayerName();
	}
	
	static public void openCloseVirtualKeyboard(boolean show) {
		if(show) {
			activity.showKeyboard();
		} else {
			activity.hideKeyboard();
		}
	}

	static public void enterLeaderboard() {
		activity.showLeaderboard();
	}

	static public void synchronizeSCLScore() {
		activity.synchronizeScore();
	}
	
	static public void openSCLProfil() {
		activity.showProfile();
	}
	
	/**
	 * Read a file from the files directory, the raw resources or the assets
	 * @return byte[] the file content
	 */
	static public byte[] getFile(String filename)
    {
    	// Stays null if a caught runtime exception occurs, so callers get null in those cases.
    	byte[]   data = null;
    	InputStream  is = null; 
    	
    	try 
        {
    		// "home" anywhere in the name means a 5-character prefix plus a private file name, so
    		// "home/save.dat" opens "save.dat".
    		if(filename.contains("home"))
    		{
        		is = activity.openFileInput(filename.substring(5));
    		}
    		else if(filename.contains("textures"))
    		{
    			// Takes the text between the last slash and the last dot, so
    			// "textures/ui/button.png" gives "button"; a name with no dot makes substring
    			// throw.
    			String resourceName = filename.substring(filename.lastIndexOf("/") + 1, filename.lastIndexOf("."));
    			// getIdentifier returns 0 when no such raw resource exists, which selects the
    			// asset fallback.
    			int identifier = resources.getIdentifier(packageName + ":raw/" + resourceName, null, null);
    			
    			// Use raw resource when available, otherwise open stream from asset manager
    			if (identifier != 0)
    				is = resources.openRawResource(identifier);
    			else
    				is = assets.open(filename, AssetManager.ACCESS_UNKNOWN);
    		}
    		else
        		is = assets.open(filename, AssetManager.ACCESS_UNKNOWN);
        	
    		// The buffer size is whatever available() reports, and readFully then fills the whole
    		// buffer.
    		data = new byte[is.available()];
    		
    		new DataInputStream(is).readFully(data);
        } catch (IllegalStateException e) {
            Log.d(cMyActivity.logTag, "IllegalStateException: " + e.getMessage() + " " + filename);
        }
        catch (IllegalArgumentException e) {
            Log.d(cMyActivity.logTag, "IllegalArgumentException: "  + e.getMessage() + " " + filename);
        } 
        catch (SecurityException e) {
            Log.d(cMyActivity.logTag, "SecurityException: "  + e.getMessage() + " " + filename);
        }
        catch (Resources.NotFoundException e) {
        	Log.d(cMyActivity.logTag, "NotFoundException: "  + e.getMessage() + " " + filename);
        }
        catch (IOException e) {
            Log.d(cMyActivity.logTag, "IOException: "  + e.getMessage() + " " + filename);
            
            // Return an empty array instead of null on I/O errors
            return new byte[0];
    	} finally {
    		// Runs on every path, including the early return after an IOException.
    		if (is != null) try { is.close(); } catch (IOException e) { }
    	}
		
		return data;
    }
	
	/** 
	 * Remove a file
	 * @return true if the file could not be deleted, false otherwise
	 */
	static public boolean removeFile(String filename)
	{
		// Same "home" rule as getFile; other names go to deleteFile unchanged.
		if(filename.contains("home"))
		{
			return !activity.deleteFile(filename.substring(5));
		}
		else
		{
			return !activity.deleteFile(filename);
		}
	}

	/**
	 * Write a file into the app's files directory, if file already exists it erases its content.
	 * @return false if writing the file failed, true otherwise
	 */
	static public boolean writeFile(String filename, byte[] data)
    {
    	FileOutputStream os = null; 
    	
    	try 
        {
        	// MODE_PRIVATE truncates an existing file. The first five characters are always
        	// dropped, so callers pass a prefixed name such as "home/save.dat".
        	os = activity.openFileOutput(filename.substring(5), Context.MODE_PRIVATE);
        	os.write(data);
    		os.close();
    	} 
    	catch (IOException e) {
    		// Closes a stream left open when the write threw, ignores any close error and reports
    		// failure.
    		if (os != null) try { os.close(); } catch (IOException ignored) { }
    		return false;
    	}

    	return true;
    }

	/**
	 * openWeb open html page in default web browser
	 * @param url
	 */
	static public void openWeb(String url)
	{
		// If no activity handles ACTION_VIEW for this URI, startActivity throws
		// ActivityNotFoundException, which is not caught here.
		Uri uriUrl = Uri.parse(url);
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		activity.startActivity(launchBrowser);
	}	
	
	/**
	 * Returns the Wi-Fi MAC address, or an empty string if access is denied
	 */
	static public String systemGetMacAddress()
	{
		String macAddress;
		
		try {
			WifiManager manager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
			// With wifi already on, the address is read without changing the radio state.
			if (manager.isWifiEnabled()) { 
				WifiInfo wifiInfo = manager.getConnectionInfo();
				macAddress = wifiInfo.getMacAddress();
			}
			else {
				// Temporarily enable wifi to read the MAC address. Enabling is asynchronous, so this
				// waits up to five seconds for the radio to be up.
				if (manager.setWifiEnabled(true))
					for (int i = 0; i < 50 && !manager.isWifiEnabled(); i++)
						SystemClock.sleep(100);
				WifiInfo wifiInfo = manager.getConnectionInfo();
				macAddress = wifiInfo.getMacAddress();
				// Switches wifi off after reading, even when enabling failed or timed out.
				manager.setWifiEnabled(false);
			}
		} catch (SecurityException e) {
            Log.d(cMyActivity.logTag, e.getMessage());
            macAddress="";
        }
		
		return macAddress;
	}
}
