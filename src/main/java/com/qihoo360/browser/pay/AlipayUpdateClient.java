/*
 * Asks the payment plugin's update service whether a newer plugin exists. buildUpdateRequest
 * assembles the JSON request for a given installed version. requestUpdate sends it as one form
 * field in an HTTPS POST and returns the raw response body. SafePayManager.queryUpdate parses that
 * body, and a null return means the request could not be built or sent.
 */
package com.qihoo360.browser.pay;

import android.content.Context;

import com.qihoo.log.Logger;
import com.qihoo360.browser.util.HostConfig;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/*
 * 阿里的update更新
 */
public class AlipayUpdateClient {

	private static final String TAG = AlipayUpdateClient.class.getSimpleName();
	
	private Context context;
	
	private Proxy proxy = null;
	
	public AlipayUpdateClient(Context context) {
		this.context = context;
	}
	
	/*
	 * 请求格式:
	 * {"action":"update", "data":{"platform":"android", "version":"...", "partner":""}}
	 */
	private JSONObject buildUpdateRequest(String version) {
		// Stays null only if the JSONObject constructor itself fails; an exception from a later
		// put still returns the object with the fields added before it.
		JSONObject jsonRequest = null;
		try {
			jsonRequest = new JSONObject();

			// action field
			jsonRequest.put("action", "update");

			// data field
			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", version);
			data.put("partner", "");

			jsonRequest.put("data", data);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(TAG, e.toString());
		}
		return jsonRequest;
	}
	
	/**
	 * 查询安全支付插件的更新，返回服务器的响应，失败时返回null
	 */
	public String requestUpdate(String version) {
		String result = null;
		
		try{
			JSONObject jsonObj = buildUpdateRequest(version);
			if (jsonObj != null) {
				String requestData = jsonObj.toString();
				// HostConfig.createPost builds the request with the app context; the JSON travels
				// URL-encoded in the requestData form field, declared as UTF-8 in both the entity
				// and the Content-type header.
				HttpPost requestPost = HostConfig.createPost(context, "https://msp.alipay.com/x.htm");
				HttpClient httpClient = new DefaultHttpClient();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("requestData", requestData));
				requestPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				requestPost.setHeader(new BasicHeader("Content-type", "application/x-www-form-urlencoded;charset=utf-8"));
				
				HttpResponse response = httpClient.execute(requestPost);
				org.apache.http.HttpEntity entity = response.getEntity();
				// The whole body is read as one string; any network, client or encoding exception
				// goes to the catch and leaves result null.
				result = EntityUtils.toString(entity);
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger.log(TAG, e.toString());
		}
		
		return result;
	}
}
