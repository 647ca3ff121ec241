/*
 * Static wrapper over the app's default SharedPreferences for strings, booleans and serialized
 * objects. putObject writes an object with Java serialization, turns the bytes into an uppercase
 * hex string and stores that string under the key, and getObject reverses those steps. init must
 * run before any other call, because every method reads the static prefs field, which stays null
 * until then.
 */
package org.dorradex.Teameeting.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferenceStore {
	static SharedPreferences prefs;

	public static String getString(String key) {
		return prefs.getString(key, null);
	}

	/** 将二进制转换成16进制 */
	public static String bytesToHex(byte[] buf) {
		if (buf == null)
			return null;
		if (buf.length == 0)
			return "";
		StringBuffer sb = new StringBuffer(buf.length);
		String s;
		for (int n = 0; n < buf.length; n++) {
			// Masking with 0xFF turns a negative byte into 0..255, e.g. byte -1 gives 255, written
			// "ff", then "FF".
			s = Integer.toHexString(buf[n] & 0xFF);

			// Pads one-digit values so each byte takes exactly two characters, e.g. 10 becomes
			// "0A".
			if (s.length() < 2)
				sb.append(0);
			sb.append(s.toUpperCase());

		}
		return sb.toString();
	}

	public static void init(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void putObject(String key, Object value) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			// commit writes synchronously, so the value is saved before this returns.
			prefs.edit().putString(key, bytesToHex(baos.toByteArray())).commit();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	/**
	 * Returns null when the key is absent, holds an empty string, or cannot be read back as an
	 * object.
	 */
	public static Object getObject(String key) {
		Object object = null;
		Log.d("耗时", "" + System.currentTimeMillis());
		try {
			if (prefs.contains(key)) {
				String objectString = prefs.getString(key, "");
				if (!TextUtils.isEmpty(objectString)) {
					byte bytes[] = hexToBytes(objectString);
					ByteArrayInputStream byin = new ByteArrayInputStream(bytes);
					ObjectInputStream inObject = new ObjectInputStream(byin);
					object = inObject.readObject();
					Log.d("耗时", "" + System.currentTimeMillis());
				}
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return object;
	}

	public static byte[] hexToBytes(String hex) {// 16进制字符转化为16进制数字（字节型）
		hex = hex.toUpperCase().trim();
		// Odd lengths cannot split into two-digit pairs, so they yield null; lowercase input is
		// accepted because of the upper-casing above, and any other non-hex character also yields
		// null.
		if ((hex.length() % 2) != 0)
			return null;
		byte[] bytes = new byte[(hex.length() / 2)];
		for (int n = 0; n < hex.length(); n += 2) {
			int tmp = hex.charAt(n), ret = 0;
			if (tmp < '0' || tmp > '9')
				if (tmp < 'A' || tmp > 'F')
					return null;
				else
					ret = (tmp - 'A' + 10) * 16;
			else
				ret = (tmp - '0') * 16;
			// For even n, (n + 1) / 2 equals n / 2; e.g. "0A" gives 0 * 16 + 10 = 10 in bytes[0].
			tmp = hex.charAt(n + 1);
			if (tmp < '0' || tmp > '9')
				if (tmp < 'A' || tmp > 'F')
					return null;
				else
					bytes[(n + 1) / 2] = (byte) (ret + tmp - 'A' + 10);
			else
				bytes[(n + 1) / 2] = (byte) (ret + tmp - '0');
		}
		return bytes;
	}

}
