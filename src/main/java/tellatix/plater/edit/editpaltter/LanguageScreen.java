/*
 * Shows a one-time language picker that leads to MainActivityMain. On each start it stores the
 * Wi-Fi interface's hardware address in ConfigMain, and it goes straight on once an "isHindi"
 * preference exists. Choosing a language sets ConfigMain.SERVERIP to the matching server and saves
 * the choice. While no GCM id is saved and the device is online, initGcm reads or requests an id,
 * saves a known one and sends it with the address through AsyncSaveToken.
 */
package tellatix.plater.edit.editpaltter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

import tellatix.plater.edit.Utils.ConfigMain;
import tellatix.plater.edit.Utils.Utility;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class LanguageScreen extends Activity
{
	/**
	 * Same preference file name as MenuDetailDisplay, so both screens read one store.
	 */
	public static final String PREFS_NAME							=	"EDITPALTTER_ANDROID";
	SharedPreferences.Editor editor									= null;
	SharedPreferences settings;
	ImageView btnlanguageEnglish,btnlanguageHindi;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);	
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		 settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		 // Set before any branch, so the address is filled even when the screen hands off at once;
		 // it is empty when no wlan0 address is found.
		 ConfigMain.mac_addr = getMACAddress("wlan0");
		 // A saved choice skips the picker, but finish() does not end this method, so the layout
		 // and registration steps below still run.
		 if(settings.contains("isHindi"))
		 {
			 startActivity(new Intent(LanguageScreen.this,MainActivityMain.class));
			 finish();
		 }
		setContentView(R.layout.language_layout);		 
		
		if(!settings.contains("GCM_REG_ID"))
		{
			if(Utility.isInternetAvailable(this))
			{
				if(ConfigMain.GCM_REG_ID.equals(""))
				{
					initGcm(); 
				}	
			}
		}
		
		btnlanguageEnglish=findViewById(R.id.btnlanguageEnglish);
		btnlanguageHindi=findViewById(R.id.btnlanguageHindi);
		btnlanguageEnglish.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{
				ConfigMain.SERVERIP		=ConfigMain.SERVERIP_ENGLISH;				
				// Saved as the string "false"; on later launches only the presence of the key is
				// checked.
				editor.putString("isHindi","false");
				editor.commit();
				startActivity(new Intent(LanguageScreen.this,MainActivityMain.class));
				finish();
			}
		});
		
		btnlanguageHindi.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) 
			{				
				ConfigMain.SERVERIP		=ConfigMain.SERVERIP_HINDI;
				editor.putString("isHindi","true");
				editor.commit();
				startActivity(new Intent(LanguageScreen.this,MainActivityMain.class));
				finish();			
			}
		});
	}
	
	 /**
	  * Writes each byte as two uppercase hex digits joined by colons, so bytes 0x0A and 0x1B give
	  * "0A:1B". A null name takes the first interface listed. The first match that has no hardware
	  * address returns an empty string.
	  */
	 private static String getMACAddress(String interfaceName) {
		    try {
		        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
		        for (NetworkInterface intf : interfaces) {
		            if (interfaceName != null) {
		                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
		            }
		            byte[] mac = intf.getHardwareAddress();
		            if (mac==null) return "";
		            StringBuilder buf = new StringBuilder();
		            for (byte aMac : mac) buf.append(String.format("%02X:",aMac));  
		            if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
		            return buf.toString();
		        }

		    } catch (Exception ex) { } // exceptions are ignored
		    return "";

		}
	/**
	 * The back key does nothing, so leaving goes through a language button.
	 */
	@Override
	public void onBackPressed() 
	{		
	}
	
	public void initGcm()
	{
		GCMRegistrar.checkDevice(LanguageScreen.this);
		GCMRegistrar.checkManifest(LanguageScreen.this);
		
		ConfigMain.GCM_REG_ID	=	GCMRegistrar.getRegistrationId(LanguageScreen.this);
		Log.w("devicetocken",""+ConfigMain.GCM_REG_ID);
		// An empty id starts registration, and nothing is saved on this path. A non-empty id is
		// stored, which makes onCreate skip initGcm on later launches.
		if (ConfigMain.GCM_REG_ID.equals(""))
		{
			GCMRegistrar.register(LanguageScreen.this, "YOUR_GCM_SENDER_ID");
		}
		else
		{
			editor.putString("GCM_REG_ID",ConfigMain.GCM_REG_ID);
			editor.commit();
			
			if (Utility.isInternetAvailable(LanguageScreen.this))
			{
				// Uses the address set in onCreate, so initGcm must run after that assignment.
				new AsyncSaveToken(ConfigMain.mac_addr).execute();
			}
		}
	}
}
