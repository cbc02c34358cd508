/*
 * Reads the device's local IP and MAC address as text. When Wi-Fi is enabled it uses the Wi-Fi
 * manager's connection info; otherwise it scans network interfaces in enumeration order. On the
 * scanning path both methods return null when nothing suitable is found.
 */
package com.ixbetro.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAndIPAddress{
	private Context context;
	
	public MacAndIPAddress(Context context){
		super();
		this.context = context;
	}
	
	/*
	 * GET LOCAL IP ADDRESS(3G/WIFI)
	 */
	public String getLocalIpAddress(){
		try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
            	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                // The first octet is read from the low byte, so 0x0100A8C0 prints as 192.168.0.1.
                String ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
                        + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
                return ip;
            }
            
            Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
            
            while(en.hasMoreElements()){
            	NetworkInterface nif=en.nextElement();  
                Enumeration<InetAddress> inet=nif.getInetAddresses();  
                while(inet.hasMoreElements()){  
                	InetAddress ip = inet.nextElement();  
                    // The first non-loopback address wins whatever its family, so the result may
                    // be IPv6.
                    if (!ip.isLoopbackAddress()){  
	                    return ip.getHostAddress();  
                    }  
                }  
            }
        } catch (SocketException e) {
        	Log.e("MacAndIPAddress",e.toString());
        }
        // Reached when no such address exists or when the enumeration throws SocketException.
        return null;
	}
	
	/*
	 * GET LOCAL MAC ADDRESS(3G/WIFI)
	 */
	public String getLocalMacAddress(){
		String macAddr =null;  
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wifiManager.isWifiEnabled()) {
      	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      	macAddr =wifiInfo.getMacAddress();  
      }
          else
          {
          	try {  
        	      for (Enumeration<NetworkInterface> enNet = NetworkInterface.getNetworkInterfaces(); enNet.hasMoreElements();) { // 遍历所有网络接口  
           	       byte[] addr = enNet.nextElement().getHardwareAddress(); // 网络接口的 MAC 地址  
           	       // Interfaces without a hardware address are skipped, and the first one that has
           	       // an address wins.
           	       if (addr != null && addr.length > 0) { // 若网络接口 MAC 地址有效  
           		         StringBuilder sb = new StringBuilder();
           		         for (byte b : addr) {
           		             if (sb.length() > 0) sb.append(':');
           		             // Each byte prints as two lowercase hex digits and negative bytes
           		             // print as unsigned, with colons between bytes, e.g. {0x00, 0x1a,
           		             // (byte)0xff} gives 00:1a:ff.
           		             sb.append(String.format("%02x", b));
           		         }
           		         return sb.toString();  
           	         }
           	     }  
           	} catch (SocketException e) {  
           		Log.e("MacAndIPAddress",e.toString());  
           	}
           	macAddr = null;  
          }
          return macAddr;  
	}
}
