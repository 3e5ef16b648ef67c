/*
 * Handles push SDK broadcasts by their integer "action" extra. Action 10001 only logs; action
 * 10002 carries the client id, after which the receiver collects the device MAC, the app id from
 * resources and the push app id from manifest meta-data, builds a registration URL on
 * androidPushServer, and sets isSendDevice from a stored timestamp. A missing action reads as 0
 * and does nothing.
 */
package com.galvovex.petroleummews.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.galvovex.petroleummews.R;
import com.galvovex.petroleummews.ReaderApplication;

import java.io.File;
import java.io.FileInputStream;

/**
 * 个推接收消息
 */
public class GexinMsgReceiver extends BroadcastReceiver {
	private String TAG = "GexinMsgReceiver"; // debug使用的tag
	/**
	 * Prefix of the registration URL; it stays empty unless assigned from outside, since nothing
	 * here sets it.
	 */
	public static String androidPushServer = "";
	public String mac;
	public String geTuiAppId = null;
	private SharedPreferences saveclinetInfo; // 保存设备信息发送时间
	private boolean isSendDevice = false; // 是否需要发送设备信息
	private boolean SendOk = false;
	private boolean isFromGeTui = false;
	private SharedPreferences checkStateMsg;
	public ApplicationInfo info;
	private String appID;
	private String picUlr;
	private ReaderApplication readerAPP;
	private RemoteViews remoteViewsBig;

	@Override
	public void onReceive(Context context, Intent intent) {
		readerAPP = (ReaderApplication) context.getApplicationContext();
		Bundle bundle = intent.getExtras();
		Log.d("GexinSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		checkStateMsg = context.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);

		saveclinetInfo = context.getSharedPreferences("save_device_send_time", Context.MODE_PRIVATE);

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据 ，服务端自定义信息
			Log.d(TAG, "onReceive收到透传数据");
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Log.i(TAG, "广播接收者中的cid====" + cid);
			mac = getLocalMacAddress(); // 获取手机的MAC地址
			// Empty means neither interface file gave an address; Wi-Fi connection info is tried
			// next, and mac stays empty when no WifiInfo is available.
			if (mac.equals("")) {
				WifiManager wifimanage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); // 获取wifi服务
				WifiInfo wifiinfo = wifimanage == null ? null : wifimanage.getConnectionInfo();// 获取wifi信息
				String macAddress = null;
				if (wifiinfo != null) {
					macAddress = wifiinfo.getMacAddress(); // 获取Mac地址
					mac = macAddress;
				}
				System.out.println("mac:" + macAddress);
			}
			appID = context.getString(R.string.app_Id);

			// 获取geTiuiAppId
			try {
				// GET_META_DATA is needed for metaData to be filled; without a PUSH_APPID entry
				// geTuiAppId stays null and appears as "null" in the URL.
				info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (info.metaData != null) {
					geTuiAppId = info.metaData.getString("PUSH_APPID"); // 读取由个推提供的GEXIN——AppID
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "mac地址===" + mac);
			Log.i(TAG, "geTuiAppId===" + geTuiAppId);
			Log.i(TAG, "cid===" + cid);
			Log.i(TAG, "appID===" + appID);
			String str = androidPushServer + "addAndroidGeTui?appID=" + appID + "&GeTuiAppId=" + geTuiAppId
					+ "&deviceID=" + mac + "&geTuiClientId=" + cid + "&pushLogo=" + "file:///android_asset/icon.png";
			// 0 means no send time is stored. One day is 86,400,000 ms; a send three hours ago
			// gives 10,800,000 < 86,400,000, so isSendDevice is false, while a missing time or a
			// gap of a day or more makes it true.
			Long sengTime = saveclinetInfo.getLong("sendtime", 0l);
			Long currentTime = System.currentTimeMillis();
			// 距上次发送不足一天则不再发送
			if (currentTime - sengTime < 24L * 60L * 60L * 1000L && sengTime != 0) {
				isSendDevice = false;
			} else if (currentTime - sengTime >= 24L * 60L * 60L * 1000L || sengTime == 0) {
				isSendDevice = true;
			}
			Log.i("AAA", "AAA-isSendDevice:" + isSendDevice);
			break;

		default:
			break;
		}
	}

	/**
	 * 从系统文件读取本地Mac地址，先wlan0后eth0
	 * 
	 * @return 读取失败时返回空字符串
	 */
	public String getLocalMacAddress() {
		String Mac = "";
		try {
			// eth0 is opened without an existence check; if it is missing, the exception is caught
			// silently and Mac stays empty.
			if (new File("sys/class/net/wlan0/address").exists()) {
				FileInputStream stream = new FileInputStream("sys/class/net/wlan0/address");
				try {
					byte[] buffer = new byte[8192];
					int read = stream.read(buffer);
					if (read > 0) {
						Mac = new String(buffer, 0, read, "utf-8");
					}
				} finally {
					stream.close();
				}
			}
			if (Mac.length() == 0) {
				FileInputStream stream = new FileInputStream("sys/class/net/eth0/address");
				try {
					byte[] buffer = new byte[8192];
					int read = stream.read(buffer);
					if (read > 0) {
						Mac = new String(buffer, 0, read, "utf-8");
					}
				} finally {
					stream.close();
				}
			}
			if (Mac.length() == 0) {
				return "";
			}
		} catch (Exception io) {

		}

		// trim drops surrounding whitespace such as the newline ending the interface file, so only
		// the address text is returned.
		Mac = Mac.trim();

		return Mac;
	}
}
