/*
 * Wraps the app's HTTP endpoints as static, blocking helpers that each build a URL from
 * Constants.host, Constants.version and a UrlConst path, send a GET or a form-encoded POST through
 * a new DefaultHttpClient, and parse the JSON reply into an entity or a status string. Every call
 * reads the body only when the HTTP status is 200 and reports failure by returning null. Parsed
 * fields come through isHasKey and isHasArrKey where a field may be absent, and through strict
 * getString or getJSONArray calls where a missing field should discard the whole result.
 * sendPostRequestEditInfo also writes the returned avatar into the shared MMApp.user, the app's
 * saved values and the RongIM user cache.
 */
package com.norbevio.yybb.toc.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.norbevio.yybb.toc.MMApp;
import com.norbevio.yybb.toc.data.BangBangNutritioner;
import com.norbevio.yybb.toc.entity.AccountGetInfo;
import com.norbevio.yybb.toc.entity.BindStatus;
import com.norbevio.yybb.toc.entity.InviteCode;
import com.norbevio.yybb.toc.entity.YYUserInfo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; each network method creates its own client per call and runs the
 * request synchronously on the calling thread, so callers must keep these calls off the UI thread.
 */
public class Net {
    /**
     * 该方法是判断一个json串中是否存在keyName，然后返回该key所对应的值。
     * @param key
     * @param keyName
     * @return 该key所对应的值，不存在时返回空字符串
     */
    public static String isHasKey(JSONObject key,String keyName) {
        // Starts as an empty string so that an absent key, or a getString that throws, yields ""
        // instead of null or an exception that would end the caller's parse.
        String keyNames = "";
        // When the key is absent the default empty string is returned without any lookup.
        if(key.has(keyName)) {
        	try {
				keyNames = key.getString(keyName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return keyNames;
    }
    

    /**
     * Array counterpart of isHasKey: returns the named array, or an empty JSONArray when the key
     * is missing or its value is not an array.
     */
    public static JSONArray isHasArrKey(JSONObject key,String keyName) {
        // An empty array lets callers size a zero-length String[] and skip their copy loops
        // without a null check.
        JSONArray keyNames = new JSONArray();
        if(key.has(keyName)) {
        	try {
        		// getJSONArray throws when the value is not an array; the catch then leaves the
        		// empty default in place.
        		keyNames = key.getJSONArray(keyName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return keyNames;
    }
    
    /**
     * 该方法是对推荐营养师的接口发送请求的逻辑方法
     * @param requests
     */
    public static ArrayList<BangBangNutritioner> sendGetRequestRecomm(String requests) {
        // Null means the request or parse failed or the status was not 200; an empty list means
        // the server sent an empty "data" array.
        ArrayList<BangBangNutritioner> list = null;
        // requests is appended unchanged, so the caller supplies the leading "?" and any encoding;
        // with requests "?page=1" the URL ends in the recommendation action followed by "?page=1".
        String uriStr = Constants.host+Constants.version+UrlConst.bangBangModel+UrlConst.bangRecommAction+requests+"";
        try {
            HttpClient mHttpClient =new DefaultHttpClient();
            HttpGet get =new HttpGet(uriStr);
            HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            // Any status other than 200 skips parsing, so the method returns null just as it does
            // on an exception.
            if (code==200){
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                // A reply without a "data" array throws here and the method returns null.
                JSONArray dataArr = dataObj.getJSONArray("data");
                list = new ArrayList<BangBangNutritioner>();
                for(int i=0; i<dataArr.length(); i++) {
                	JSONObject obj = dataArr.getJSONObject(i);
                	BangBangNutritioner bangBangNut = new BangBangNutritioner();
                	// These getString calls are strict: if any one entry lacks nId, realname,
                	// avatar, certificate_name, index, customer_number or expertise, the exception
                	// discards the whole list, not just that entry.
                	bangBangNut.nId = obj.getString("nId");
                	bangBangNut.realname = obj.getString("realname");
                	bangBangNut.avatar = obj.getString("avatar");
                	bangBangNut.certificate_name = obj.getString("certificate_name");
                	bangBangNut.index = obj.getString("index");
                	bangBangNut.customer_number = obj.getString("customer_number");
                	JSONArray expertiseArr = obj.getJSONArray("expertise");
                	// The array is sized to the server's expertise array, one string per element,
                	// so an empty expertise array gives a zero-length array.
                	bangBangNut.expertise = new String[expertiseArr.length()];
                	for(int j=0; j< expertiseArr.length(); j++) {
                		bangBangNut.expertise[j] = expertiseArr.getString(j);
                	}
                	// Only expertise_self is optional here; a missing key yields a zero-length
                	// array instead of an exception.
                	JSONArray expertise_selfArr = isHasArrKey(obj, "expertise_self");
                	bangBangNut.expertise_self = new String[expertise_selfArr.length()];
                	for(int j=0; j< expertise_selfArr.length(); j++) {
                		bangBangNut.expertise_self[j] = expertise_selfArr.getString(j);
                	}
                	list.add(bangBangNut);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            // Reset to null so a list filled partway through the loop is never returned.
            list = null;
        }
        return list;
    }
    
    /**
     * 该方法是对关键字搜索营养师接口发送请求的逻辑方法
     * @param requests
     */
    public static ArrayList<BangBangNutritioner> sendGetRequestKeywordSearch(String requests){
        // Same request shape as sendGetRequestRecomm, but parsing is lenient per field and also
        // gated on the JSON status.
        ArrayList<BangBangNutritioner> list = null;
        String uriStr = Constants.host+Constants.version+UrlConst.bangBangModel+UrlConst.bangUserSearchAction+requests+"";
        try {
            HttpClient mHttpClient =new DefaultHttpClient();
            HttpGet get =new HttpGet(uriStr);
            HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            if (code==200){
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                // "data" is parsed before the status check, so a reply that carries a status but
                // no data array falls into the catch and returns null.
                JSONArray dataArr = dataObj.getJSONArray("data");
                String status = isHasKey(dataObj, "status");
                // The status is compared as the string "200"; a missing status reads as "" through
                // isHasKey, so the list stays null.
                if("200".equals(status)) {
                	list = new ArrayList<BangBangNutritioner>();
                	for(int i=0; i<dataArr.length(); i++) {
                		JSONObject obj = dataArr.getJSONObject(i);
                		BangBangNutritioner bangBangNut = new BangBangNutritioner();
                		// Every field goes through isHasKey, so an absent field becomes "" on that
                		// entry rather than dropping the whole result.
                		bangBangNut.nId = isHasKey(obj,"nId");
                		bangBangNut.realname = isHasKey(obj,"realname");
                		bangBangNut.avatar = isHasKey(obj,"avatar");
                		bangBangNut.certificate_name = isHasKey(obj,"certificate_name");
                		bangBangNut.index = isHasKey(obj,"index");
                		bangBangNut.customer_number = isHasKey(obj,"customer_number");
                		// Missing expertise gives a zero-length array here, unlike the strict read
                		// in sendGetRequestRecomm.
                		JSONArray expertiseArr = isHasArrKey(obj,"expertise");
                		bangBangNut.expertise = new String[expertiseArr.length()];
                		for(int j=0; j< expertiseArr.length(); j++) {
                			bangBangNut.expertise[j] = expertiseArr.getString(j);
                		}
                		
                		JSONArray expertise_selfArr = isHasArrKey(obj,"expertise_self");
                		bangBangNut.expertise_self = new String[expertise_selfArr.length()];
                		for(int j=0; j< expertise_selfArr.length(); j++) {
                			bangBangNut.expertise_self[j] = expertise_selfArr.getString(j);
                		}
                		list.add(bangBangNut);
                	}
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
    /**
     * 判断注册手机号是否已经被注册了
     * @param phone
     * @param username
     */
    public static String sendGetRequestRegistStatus(String phone,String username) {
    	String status = null;
        // The username is URL-encoded with the one-argument URLEncoder.encode (e.g. "a b" becomes
        // "a+b"), while phone is appended as given.
        String name = URLEncoder.encode(username);
        String uriStr= Constants.host+Constants.version+UrlConst.acctionRegistStatusAction+"?phone="+phone+"&username="+name;
        try {
        	HttpClient mHttpClient =new DefaultHttpClient();
        	HttpGet get =new HttpGet(uriStr);
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200)
            {
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                // The raw status string goes back to the caller to interpret; it stays null on a
                // non-200 reply or any exception, since it is assigned only as the last step.
                status = dataObj.getString("status");
                
            }
      
        }catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
    
    /**
     * 该方法是对注册接口发送请求的逻辑方法，data为空时返回null
     */
    public static YYUserInfo sendPostRequestRegist(String phone,String username,String regist_mask,
    		String captcha_token,String invitation_code){
        YYUserInfo info= null;
        String uriStr = Constants.host+Constants.version+UrlConst.acctionRegistAction;
        try {
            HttpClient mHttpClient =new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriStr);
            // Form fields sent to the registration endpoint; regist_mask is posted under the name
            // captcha_code.
            List<NameValuePair> paras = new ArrayList<NameValuePair>();
            paras.add(new BasicNameValuePair("phone",phone));
            paras.add(new BasicNameValuePair("username", username));
            paras.add(new BasicNameValuePair("captcha_code",regist_mask));
            paras.add(new BasicNameValuePair("captcha_token",captcha_token));
            paras.add(new BasicNameValuePair("invitation_code", invitation_code));
            // The form body is encoded as UTF-8 so non-ASCII usernames survive the POST.
            httpPost.setEntity(new UrlEncodedFormEntity(paras,HTTP.UTF_8));
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(httpPost);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, httpPost);
            }
            int code=response.getStatusLine().getStatusCode();
            if (code==200){
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                // info is created before "status" and "data" are read, so a missing key throws and
                // the catch turns the result into null.
                info = new YYUserInfo();
                String status = dataObj.getString("status");
                info.status = status;
                JSONArray dataArr = dataObj.getJSONArray("data");
                // Only the first element of "data" is used: the return inside the loop fills info
                // from it and exits at once.
                for(int i=0;i<dataArr.length();i++)
                {
                    JSONObject obj = dataArr.getJSONObject(i);
                    info.uid = isHasKey(obj,"uid");
                    info.avatar = isHasKey(obj,"avatar");
                    info.user_token = isHasKey(obj,"user_token");
                    info.username = isHasKey(obj,"username");
                    return info;
                }
            }
            // Reached only when the HTTP status is not 200 or "data" is empty, so both cases
            // return null even though the JSON status was already read.
            info = null;
        }catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
    
    /**
     * 发送验证码的接口
     * @param phone
     */
    public static String[] sendPostRequestRegistMaskActive(String phone){
    	// On success results[0] holds the JSON status and results[1] the captcha_token; null means
    	// failure or a non-200 reply.
    	String[] results = null;
        String uriStr = Constants.host+Constants.version+UrlConst.acctionMaskActiveAction;
        try {
            HttpClient mHttpClient =new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriStr);
            List<NameValuePair> paras = new ArrayList<NameValuePair>();
            paras.add(new BasicNameValuePair("phone",phone));
            httpPost.setEntity(new UrlEncodedFormEntity(paras,HTTP.UTF_8));
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(httpPost);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, httpPost);
            }
            int code=response.getStatusLine().getStatusCode();
            if (code==200){
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                String status = dataObj.getString("status");
                JSONArray dataArr = dataObj.getJSONArray("data");
                // results[1] stays null when "data" is empty, so callers must check both slots.
                results=new String[2];
                results[0] = status;
                // Each element overwrites results[1], so the last element's captcha_token wins.
                for(int i=0;i<dataArr.length();i++) {
                	JSONObject obj = dataArr.getJSONObject(i);
                	String captcha_token = isHasKey(obj,"captcha_token");
                	results[1] = captcha_token;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            results = null;
        }
        return results;
    }
    
    /**
     * 登录调用的接口
     * @param phone
     *  手机号
     * @param captcha_code
     *  验证码
     * @param captcha_token
     *  验证码验证r
     * @param user_type
     *  用户类型
     */
    public static YYUserInfo sendPostRequestLogin(String phone,String captcha_code,String captcha_token, String user_type){
    	// Unlike sendPostRequestRegist, a successful reply with an empty "data" array still
    	// returns an object carrying status and message.
    	YYUserInfo info= null;
        String uriStr = Constants.host+Constants.version+UrlConst.acctionLoginAction;
        try {
            HttpClient mHttpClient =new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriStr);
            List<NameValuePair> paras = new ArrayList<NameValuePair>();
            paras.add(new BasicNameValuePair("phone",phone));
            paras.add(new BasicNameValuePair("captcha_code",captcha_code));
            paras.add(new BasicNameValuePair("captcha_token",captcha_token));
            paras.add(new BasicNameValuePair("user_type",user_type));
            httpPost.setEntity(new UrlEncodedFormEntity(paras,HTTP.UTF_8));
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(httpPost);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, httpPost);
            }
            int code=response.getStatusLine().getStatusCode();
            if (code==200){
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                info = new YYUserInfo();
                String status = dataObj.getString("status");
                // "message" is required: a reply without it throws and the method returns null
                // even when status is present.
                String message = dataObj.getString("message");
                info.status = status;
                info.message = message;
                JSONArray dataArr = dataObj.getJSONArray("data");
                // Each element overwrites the same fields, so with several entries the last one's
                // values remain; an empty array leaves the user fields as YYUserInfo constructs
                // them.
                for(int i=0;i<dataArr.length();i++)
                {
                    JSONObject obj = dataArr.getJSONObject(i);
                    // All user fields are optional via isHasKey, so a missing one, such as nId,
                    // reads as "".
                    info.uid = isHasKey(obj, "uid");
                    info.nId = isHasKey(obj, "nId");
                    info.username = isHasKey(obj, "username");
                    info.realname = isHasKey(obj, "realname");
                    info.phone = isHasKey(obj, "phone");
                    info.avatar = isHasKey(obj, "avatar");
                    info.md5_file = isHasKey(obj, "md5_file");
                    info.user_token = isHasKey(obj, "user_token");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
    
    /**
     * 获取注册用户信息的接口
     * @param requests
     */
    public static AccountGetInfo sendGetRequestAccountGetInfo(String requests) {
    	AccountGetInfo info = null;
    	// requests is appended raw, so it must already carry the "?" and a query string, for
    	// example "?uid=12".
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionAccountGetInfoAction+requests;
    	try {
        	HttpClient mHttpClient =new DefaultHttpClient();
        	HttpGet get =new HttpGet(uriStr);
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200)
            {
                String strResult= EntityUtils.toString(response.getEntity());
                // info is allocated before parsing, but a missing "status" or "data" throws and
                // the catch resets it to null.
                info = new AccountGetInfo();
                JSONObject obj = NBSJSONObjectInstrumentation.init(strResult);
                info.status = obj.getString("status");
                JSONArray dataArr = obj.getJSONArray("data");
                // Fields are overwritten per element, so the last entry of "data" determines the
                // result.
                for(int i=0; i<dataArr.length(); i++) {
                	JSONObject dataObj = dataArr.getJSONObject(i);
                	info.uid = isHasKey(dataObj,"uid");
                	info.username = isHasKey(dataObj,"username");
                	info.realname = isHasKey(dataObj,"realname");
                	info.phone = isHasKey(dataObj,"phone");
                	// Health values such as age, height and blood pressure are kept as the
                	// server's strings, with "" for any absent field; no numeric parsing happens
                	// here.
                	info.male = isHasKey(dataObj,"male");
                	info.age = isHasKey(dataObj,"age");
                	info.height = isHasKey(dataObj,"height");
                	info.weight = isHasKey(dataObj,"weight");
                	info.blood_pressure_lower = isHasKey(dataObj,"blood_pressure_lower");
                	info.blood_pressure_high = isHasKey(dataObj,"blood_pressure_high");
                	info.pulse = isHasKey(dataObj,"pulse");
                	info.blood_lipid_hdl = isHasKey(dataObj,"blood_lipid_hdl");
                	info.blood_lipid_ldl = isHasKey(dataObj,"blood_lipid_ldl");
                	info.blood_lipid_tc = isHasKey(dataObj,"blood_lipid_tc");
                	info.blood_lipid_tri = isHasKey(dataObj,"blood_lipid_tri");
                	info.blood_sugar = isHasKey(dataObj,"blood_sugar");
                	info.avatar = isHasKey(dataObj,"avatar");
                }
            }
      
        }catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }
    
    /**
     * 修改个人信息接口
     * @param uid 用户的uid
     * @param user_token 用户接口调用的key
     * @param requests 对象信息
     */
    public static String sendPostRequestEditInfo(String uid,String user_token,String requests) {
    	String status = null;
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionEditInfoAction;
    	Constants.e("uriStr", uriStr);
    	try {
    		HttpClient mHttpClient =new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriStr);
            List<NameValuePair> paras = new ArrayList<NameValuePair>();
            paras.add(new BasicNameValuePair("uid",uid));
            paras.add(new BasicNameValuePair("user_token", user_token));
            // The caller passes JSON members without braces and this line wraps them, e.g.
            // requests "\"age\":\"30\",\"height\":\"170\"" is sent as params
            // "{\"age\":\"30\",\"height\":\"170\"}".
            paras.add(new BasicNameValuePair("params","{"+requests+"}"));
            httpPost.setEntity(new UrlEncodedFormEntity(paras,HTTP.UTF_8));
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(httpPost);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, httpPost);
            }
            int code=response.getStatusLine().getStatusCode();
            if (code==200){
                String strResult= EntityUtils.toString(response.getEntity());
                JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
                // status is captured before "data" is read; a missing data array throws, and the
                // catch resets status to null.
                status = dataObj.getString("status");
                JSONArray dataArr = dataObj.getJSONArray("data");
                JSONObject obj = null;
                String avatar = null;
                for(int i=0; i<dataArr.length(); i++) {
                	obj = dataArr.getJSONObject(i);
                	avatar = isHasKey(obj,"avatar");
                	// Shared state changes only when the reply carries a non-empty avatar; an edit
                	// without one leaves MMApp.user untouched.
                	if(!TextUtils.isEmpty(avatar)){
                		// MMApp.user is updated first because the saved value and the RongIM
                		// UserInfo built below both read the avatar from it.
                		MMApp.user.avatar = avatar;
                		MMApp.getInstance().saveValue("login_avatar", avatar);
                		  // Refreshes the RongIM cached profile from MMApp.user's uid, username
                		  // and the new avatar parsed as a Uri, so chat views pick up the change.
                		  RongIM.getInstance().refreshUserInfoCache(new UserInfo(MMApp.user.uid, MMApp.user.username, Uri.parse(MMApp.user.avatar)));
                	}
                }
            }
      
        }catch (Exception e) {
            e.printStackTrace();
            // status is forced to null on any exception, even one thrown after the avatar was
            // already stored, so a null result does not mean no shared state changed.
            status = null;
        }
        return status;
    }
    
    /**
     * 评价营养师接口
     * @param uid
     * 			注册用户uid
     * @param nId
     * 			营养师的id
     * @param user_token
     * 			注册调用接口key
     * @param profession_rate
     * 			专业评分
     * @param service_rate
     * 			服务
     * @param content
     */
    public static String sendPostRequestAddComment(String uid,String nId,String user_token,String profession_rate,String service_rate,String content)
    {
    	// Returns the JSON status of the comment post, or null on a non-200 reply or any
    	// exception.
    	String status = null;
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionAddCommentAction;
    	try {
        	HttpClient mHttpClient =new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(uriStr);
            List<NameValuePair> paras = new ArrayList<NameValuePair>();
            paras.add(new BasicNameValuePair("uid",uid));
            paras.add(new BasicNameValuePair("nId", nId));
            paras.add(new BasicNameValuePair("user_token", user_token));
            paras.add(new BasicNameValuePair("profession_rate", profession_rate));
            paras.add(new BasicNameValuePair("service_rate", service_rate));
            paras.add(new BasicNameValuePair("content", content));
            // Ratings and content are sent as strings in a UTF-8 form body; nothing here checks
            // their ranges.
            httpPost.setEntity(new UrlEncodedFormEntity(paras, HTTP.UTF_8));
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(httpPost);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, httpPost);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200) {
            	String strResult= EntityUtils.toString(response.getEntity());
            	JSONObject objOne = NBSJSONObjectInstrumentation.init(strResult);
            	// A reply without "status" throws and status stays null, since it is assigned only
            	// by this line.
            	status = objOne.getString("status");
            }
      
        }catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }
    
    /**
     * 获取用户邀请码接口调用的方法
     * @param requests
     * 			用户的uid
     */
    public static InviteCode sendGetRequestGetInviteCodeAction(String requests) {
    	InviteCode info = null;
    	// requests is appended unchanged and must hold the whole query string, including the "?".
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionGetInviteCodeAction+requests;
    	try {
        	HttpClient mHttpClient =new DefaultHttpClient();
        	HttpGet get =new HttpGet(uriStr);
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200) {
            	String strResult= EntityUtils.toString(response.getEntity());
            	JSONObject objOne = NBSJSONObjectInstrumentation.init(strResult);
            	info = new InviteCode();
            	// status is read leniently and becomes "" if absent, while a missing "data" array
            	// still throws and gives null.
            	info.status = isHasKey(objOne,"status");
            	JSONArray dataArr = objOne.getJSONArray("data");
            	// Each element overwrites uid and invitation_code, so the last entry wins; an
            	// empty array leaves only status set.
            	for(int i=0; i<dataArr.length(); i++) {
            		JSONObject obj = dataArr.getJSONObject(i);
            		info.uid = isHasKey(obj,"uid");
            		info.invitation_code = isHasKey(obj,"invitation_code");
            	}
            }
      
        }catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
    	return info;
    }
    
    /**
     * 用户绑定邀请码
     * @param uid
     * 			客户ID
     * @param user_token
     * 			登录唯一标识
     * @param invitation_code
     * 			邀请码
     */
    public static String sendPostBindUserAction(String uid,String user_token,String invitation_code) {
    	// Returns the JSON status of the bind request, or null if the status was not 200 or
    	// parsing failed.
    	String status = null;
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionBindUserAction;
    	try {
        	HttpClient mHttpClient =new DefaultHttpClient();
        	 HttpPost httpPost = new HttpPost(uriStr);
             List<NameValuePair> paras = new ArrayList<NameValuePair>();
             paras.add(new BasicNameValuePair("uid",uid));
             paras.add(new BasicNameValuePair("user_token", user_token));
             paras.add(new BasicNameValuePair("invitation_code", invitation_code));
             // uid, user_token and invitation_code are posted as a UTF-8 form, matching the other
             // POST helpers.
             httpPost.setEntity(new UrlEncodedFormEntity(paras, HTTP.UTF_8));
          
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(httpPost);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, httpPost);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200) {
            	String strResult= EntityUtils.toString(response.getEntity());
            	JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
            	// Only the status is taken from the reply; any "data" content is ignored.
            	status = dataObj.getString("status");
            }
      
        }catch (Exception e) {
            e.printStackTrace();
        }
    	return status;
    }
    
    /**
     * 获取用户绑定状态接口调用
     * @param requests
     * 			用户uid
     */
    public static BindStatus sendGetRequestBindStatusAction(String requests) {
    	// Null means failure or a non-200 reply; otherwise the object carries only the status,
    	// with "" if the key is absent.
    	BindStatus info = null;
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionBindStatusAction+requests;
    	try {
    		HttpClient mHttpClient =new DefaultHttpClient();
        	HttpGet get =new HttpGet(uriStr);
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200) {
            	String strResult= EntityUtils.toString(response.getEntity());
            	JSONObject objOne = NBSJSONObjectInstrumentation.init(strResult);
            	info = new BindStatus();
            	// No other field of the reply is parsed here, so the status is the whole binding
            	// result.
            	info.status = isHasKey(objOne,"status");
            }	
    	}catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
    	return info;
    }
    
    /**
     * 获取用户认证状态接口调用方法
     * @param uid
     * 			用户uid
     * @param user_token
     * 			登录调用的key
     */
    public static String sendGetRequestCertStatus(String uid,String user_token) {
    	String status = null;
    	// uid and user_token are concatenated without encoding, e.g. uid "12" and token "abc" give
    	// "?uid=12&user_token=abc".
    	String requests ="?uid="+uid+"&user_token="+user_token;
    	String uriStr = Constants.host+Constants.version+UrlConst.acctionCertStatusAction+requests;
    	try {
    		HttpClient mHttpClient =new DefaultHttpClient();
        	HttpGet get =new HttpGet(uriStr);
        	HttpResponse response;
            if(!(mHttpClient instanceof HttpClient)){
                response =mHttpClient.execute(get);
            }else{
                response = NBSInstrumentation.execute(mHttpClient, get);
            }
            int code=response.getStatusLine().getStatusCode();
            if(code==200) {
            	String strResult= EntityUtils.toString(response.getEntity());
            	JSONObject dataObj = NBSJSONObjectInstrumentation.init(strResult);
            	// A reply lacking "status" throws and the method returns null, the same as a
            	// non-200 reply.
            	status = dataObj.getString("status");
            }
    	}catch (Exception e) {
            e.printStackTrace();
        }
    	return status;
    }
    
    /**
     * 该方法是把传递过来的字符串写入到SD卡的txt文档里面。
     * @param stringToWrite
     */
    private static void SavedToText(Context context,String stringToWrite)
    {
        // Writes only when external storage is mounted; otherwise it falls to the toast below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // The folder is "aa" directly under the external storage root, and imgList.txt inside
            // it is the target file.
            String foldername = Environment.getExternalStorageDirectory().getPath() + "/aa";
            File folder = new File(foldername);
            if (folder == null || !folder.exists()) {
                // mkdir creates only the last directory level and its result is ignored; if it
                // fails, the file creation below throws and is caught.
                folder.mkdir();
            }

            String targetFileStr = foldername + "/" + "imgList.txt";
            File targetFile =new File(targetFileStr);
            try {
                if (!targetFile.exists()) {
                    targetFile.createNewFile();
                }
                // FileOutputStream opened without append truncates the file, so each call replaces
                // the previous contents.
                FileOutputStream outStream = new FileOutputStream(targetFile);
                // getBytes without a charset uses the platform default encoding for the file
                // contents.
                byte[] bytes = stringToWrite.getBytes();
                outStream.write(bytes);
                outStream.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            // Shown instead of writing when external storage is not mounted; nothing is saved in
            // that case.
            Toast.makeText(context, "\u03b4\ufffd\ufffd\ufffd\ufffdSD\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
        }
    }
}
