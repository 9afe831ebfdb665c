/*
 * Wraps two private SharedPreferences files, opened once from the App instance when the class
 * loads. Methods named with "Data" use the file that only clearDataAll empties, and the rest use
 * the file that clearAll empties. Every write commits synchronously, and the getters at the end
 * read session values such as the user id and token by their SPConstant keys.
 */
package com.cydetro.jiwen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetro.jiwen.base.App;

public class SPUtil {
	private static SharedPreferences sp = App.getInstance()
			.getSharedPreferences("SPU", Context.MODE_PRIVATE);

	/**
	 * Kept apart from sp so that clearAll leaves these values in place.
	 */
	private static SharedPreferences spNoDelete = App.getInstance()
			.getSharedPreferences("SPUNOTDELETE", Context.MODE_PRIVATE);

	public static void stringDataIn(String key, String value) {
		SharedPreferences.Editor edit = spNoDelete.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static String stringDataOut(String key) {
		// A missing key returns null here and false in booleanDataOut.
		return spNoDelete.getString(key, null);
	}

	public static void booleanDataIn(String key, boolean value) {
		SharedPreferences.Editor edit = spNoDelete.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static boolean booleanDataOut(String key) {
		return spNoDelete.getBoolean(key, false);
	}

	public static void stringIn(String key, String value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static String stringOut(String key) {
		return sp.getString(key, null);
	}

	public static void stringClear(String key) {
		SharedPreferences.Editor editor  = sp.edit();
		editor.remove(key);
		editor.commit();
	}

	public static void intIn(String key, int value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}


	public static void booleanIn(String key, boolean value) {
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}


	public static boolean booleanOut(String key) {
		return sp.getBoolean(key, false);
	}

	public static int intOut(String key) {
		// A missing key reads as 0, which isMidSchool and getIDCardBindStatus receive as an
		// ordinary value.
		return sp.getInt(key, 0);
	}


	public static void clearAll() {
		sp.edit().clear().commit();
	}

	public static void clearDataAll(){
		spNoDelete.edit().clear().commit();
	}

	public static String getUserId() {
		return stringOut(SPConstant.USER_ID);
	}
	public static String getUserHeadImg() {
		return stringOut(SPConstant.USER_HEAD_URL);
	}

	public static String getBSUId() {
		// Prefixes the user id with "s". When no id is stored the result is "snull", because
		// concatenating null yields the text null.
		return "s"+stringOut(SPConstant.USER_ID);
	}

	public static String getUserName(){ return stringOut(SPConstant.USER_NAME);}

	public static String getToken() {
		return stringOut(SPConstant.TOKEN);
	}

	public static String getBSToken() {
		return stringOut(SPConstant.NIM_TOKEN);
	}


	public static String getUserPhone() {
		return stringOut(SPConstant.PHONE);
	}

	public static int getIDCardBindStatus() {
		return intOut(SPConstant.ID_CARD_BIND_STATUS);
	}

	public static String getTotalAmount() {
		return stringOut(SPConstant.TOTAL_AMOUNT);
	}
}
