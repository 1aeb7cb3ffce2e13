/*
 * Thin wrapper over the xUtils HttpUtils client that sends GET or form POST requests and hands the
 * response body to a NetCallBack as a string. Every instance shares one static HttpUtils, created
 * lazily on the first send, so the timeout and cache setting are fixed at that point. Failures
 * reach the callback as an empty string.
 */
package com.norbevio.yybb.toc.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 联网请求接口
 */
public class NetInterface {

	/**
	 * 联网对象
	 */
	private static HttpUtils httpUtils;
	/**
	 * 超时设置
	 */
	private static final int TIMEOUT = 10000;

	public NetInterface() {
	}

	/**
	 * 获取实例
	 */
	private void getInstance() {
		// 实例化HttpUtils
		if (httpUtils == null) {
			// Built only once, with 10000 passed as the client timeout; the cache expiry of 1000
			// is set only at this first creation.
			httpUtils = new HttpUtils(TIMEOUT);
			// 设置当前请求的缓存时间
			httpUtils.configCurrentHttpCacheExpiry(1000);
		}
	}

	/**
	 * 发送get请求
	 * 
	 * @param parmsUrl
	 *            请求地址
	 * @param callbackLitener
	 *            回调,失败时返回空字符串
	 */
	public void sendGet(final String parmsUrl,
			final NetCallBack callbackLitener) {

		// With no callback the request is not sent at all, because there would be nowhere to
		// deliver the result.
		if (callbackLitener != null) {
			getInstance();
			HttpRequest.HttpMethod type = HttpRequest.HttpMethod.GET;
			httpUtils.send(type, parmsUrl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Constants.e("sendGet", "onFailure");
							// An empty string is the only failure signal, so callers can't tell a
							// failure from an empty response body.
							callbackLitener.NetCallBackLitener("");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							callbackLitener.NetCallBackLitener(responseInfo.result);
						}
					});
		}
	}

	// 发送数据
	public void sendPost(final String url, RequestParams parms,
			final NetCallBack callbackLitener) {
		// A POST is sent only when both a callback and parameters are given; otherwise the call
		// does nothing.
		if (callbackLitener != null && parms != null) {
			getInstance();
			httpUtils.send(HttpRequest.HttpMethod.POST, url, parms,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							Constants.e("sendPost", "onFailure");
							callbackLitener.NetCallBackLitener("");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							callbackLitener.NetCallBackLitener(responseInfo.result);
						}
					});
		}
	}

	public interface NetCallBack {
		public void NetCallBackLitener(String callBack);

	}
}
