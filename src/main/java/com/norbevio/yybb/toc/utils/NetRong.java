/*
 * Blocking Apache HttpClient calls to the app's server: one fetches a RongCloud token with the
 * user's details, the other posts a uid, token and nId. Two org.json lookups support them and
 * return an empty value instead of throwing when a key is missing. Both request methods run on the
 * calling thread and wait for the response, so they must be called off Android's main thread. Each
 * catches every exception and then returns null.
 */
package com.norbevio.yybb.toc.utils;

import android.text.TextUtils;

import com.norbevio.yybb.toc.entity.YYUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRong {
	/**
	 * 发送用户信息的地址
	 */
	public static String acctionSendUserInfoAction = "/rongcloud/sendUserInfo/";

	/**
	 * 判断json对象中是否含有这个键,以字符串形式返回值,没有则返回空字符串
	 * 
	 * @param jsonObject
	 * @param string
	 * @return
	 */
	public static String isHasKey(JSONObject jsonObject, String string) {
		// Returns "" both when the key is absent and when getString fails, so an empty result
		// doesn't say which of the two happened.
		String codeStr = "";
		if (jsonObject.has(string)) {
			try {
				codeStr = jsonObject.getString(string);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return codeStr;
	}

	/**
	 * 从json对象中检索json数组,没有则返回空数组
	 * 
	 * @param jsonObject
	 * @param arrNameStr
	 * @return
	 */
	public static JSONArray isHasArrKey(JSONObject jsonObject, String arrNameStr) {
		// Starts as an empty array, so a missing key still yields something a loop runs over zero
		// times.
		JSONArray codeStr = new JSONArray();
		if (jsonObject.has(arrNameStr)) {
			try {
				codeStr = jsonObject.getJSONArray(arrNameStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return codeStr;
	}

	/**
	 * 获取融云token
	 * 
	 * @return
	 */
	public static YYUserInfo getRongIMToken(String prmsTail) {
		YYUserInfo ret = null;
		String url = Constants.host
				+ Constants.version
				+ UrlConst.acctionRongCloudTokenAction + prmsTail;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);

			// Any status other than 200 skips parsing and leaves ret null.
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				JSONArray jsonArr = isHasArrKey(jsonObject, "data");
				// Each item with a non-empty uid builds a new YYUserInfo that replaces the
				// previous one, so the last such item wins; items without a uid are skipped.
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject arrayItem = jsonArr.getJSONObject(i);

					String uid = isHasKey(arrayItem, "uid");
					if (!TextUtils.isEmpty(uid)) {
						ret = new YYUserInfo();
						ret.uid = uid;
						ret.user_token = isHasKey(arrayItem, "token");
						ret.username = isHasKey(arrayItem, "username");
						ret.avatar = isHasKey(arrayItem, "avatar");
						// status is read from the top-level object, not from the array item.
						ret.status = isHasKey(jsonObject, "status");
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 发送用户信息
	 * 
	 * @return
	 */
	public static String sendPostRequestSendUserInfo(String uid, String nId,
			String user_token) {

		// null means the request threw or got a non-200 status; an empty string means a 200 reply
		// that had no status key.
		String ret = null;
		String url = Constants.host
				+ Constants.version + acctionSendUserInfoAction;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> postDatas = new ArrayList<NameValuePair>();
			postDatas.add(new BasicNameValuePair("uid", uid));
			postDatas.add(new BasicNameValuePair("user_token", user_token));
			postDatas.add(new BasicNameValuePair("nId", nId));
			postDatas.add(new BasicNameValuePair("type", "personal"));
			// The fields are sent form-encoded in UTF-8, and type is always "personal".
			httpPost.setEntity(new UrlEncodedFormEntity(postDatas, "UTF-8"));
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(strResult);
				ret = isHasKey(jsonObject, "status");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
