/*
 * Finds the device's current IPv4 address on Android. With no Ethernet connected it asks the Wi-Fi
 * manager; if that value cannot form an address, or Ethernet is connected, it scans every
 * interface address for the first IPv4 one on wlan0 or eth0 respectively. An empty Optional means
 * no interface matched.
 */
package com.cydara.zeroconf.compat.a11.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.util.Pair;

import com.google.common.base.Optional;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class A11NetworkUtil {
	private static final String TAG = A11NetworkUtil.class.getName();
	private static final String WLAN0 = "wlan0";
	private static final String LO = "lo";
	private static final String ETH0 = "eth0";

	public static InetAddress wifiIpAddress(Context context) throws UnknownHostException {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// The address arrives packed into one int, and a value of 0 later becomes a one-byte
		// array.
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();

		// Convert little-endian to big-endian if needed
		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
			// E.g. 0x0501A8C0 becomes 0xC0A80105, whose bytes C0 A8 01 05 read as 192.168.1.5.
			ipAddress = Integer.reverseBytes(ipAddress);
		}

		// toByteArray keeps only the bytes the signed value needs; getByAddress throws
		// UnknownHostException unless the array is 4 or 16 bytes, so 0 yields one byte and falls
		// back to the interface scan.
		byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();
		return InetAddress.getByAddress(ipByteArray);
	}

	public static Optional<InetAddress> guessCurrentActiveNicIpv4Address(Context context)
			throws SocketException {
		String ifaceName = null;
		if (!ethernetConnected(context)) {
			try {
				return Optional.of(wifiIpAddress(context));
			} catch (UnknownHostException e) {
				Log.w(TAG, "Fallback to getNicAddress().", e);
				ifaceName = WLAN0;
			}
		} else {
			ifaceName = ETH0;
		}
		// ifaceName is non-null here because every branch above either returns or assigns it.
		for (Pair<String, InetAddress> x : getNicAddresses()) {
			if (ifaceName.equals(x.first) && (x.second instanceof Inet4Address)) {
				return Optional.of(x.second);
			}
		}
		return Optional.absent();
	}

	public static List<Pair<String, InetAddress>> getNicAddresses() throws SocketException {
		List<Pair<String, InetAddress>> result = new ArrayList<Pair<String, InetAddress>>();
		for (Enumeration<NetworkInterface> ifaceEnum = NetworkInterface.getNetworkInterfaces(); ifaceEnum.hasMoreElements();) {
			NetworkInterface iface = ifaceEnum.nextElement();
			for (InterfaceAddress address : iface.getInterfaceAddresses()) {
				// An interface with several addresses, IPv4 and IPv6, contributes one pair per
				// address, keyed by display name.
				result.add(new Pair<>(iface.getDisplayName(), address.getAddress()));
			}
		}
		return result;
	}
	public static boolean ethernetConnected(final Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Null when the device has no Ethernet network type, which counts as not connected; a
		// connecting state also returns false.
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		if (info == null) {
			return false;
		}

		return (info.getState() == NetworkInfo.State.CONNECTED);
	}

}
