/*
 * Turns system connectivity broadcasts into app broadcasts: when any network is active it sends
 * "isWIFIState" if the Wi-Fi network is connected and "isNoWIFIState" otherwise, and with no
 * active network it sends nothing.
 */
package com.melnoro.znjf.intelligentteaching.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyNetChangeReceiver extends BroadcastReceiver
{
	  public void onReceive(Context context, Intent intent)
	  {
	    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
	    NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (connectivityManager.getActiveNetworkInfo() != null)
	    {
	      if (mWiFiNetworkInfo.isConnected())
	      {
	        context.sendBroadcast(new Intent("isWIFIState"));
	      } else {
	        context.sendBroadcast(new Intent("isNoWIFIState"));
	      }
	    }
	  }
}
