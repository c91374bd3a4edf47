/*
 * Sends form POST requests to CommonData.url, one path per channel, and returns the replies as
 * JSON. Each public method builds name-value pairs on a PostMethod and hands it to execute.
 * execute posts it, URL-decodes and parses the reply, and throws ServiceException unless the code
 * is zero. Session values come from the UserSession singleton, and instance() hands out one
 * eagerly created object.
 */
package com.galtalix.platform.core.web;

import com.galtalix.platform.core.pay.PayInfo;
import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.JSONUtils;
import com.galtalix.platform.core.utils.StringUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WebApiImpl implements WebApi {

	private static final String TAG = "WebApiImpl";

	private static WebApiImpl instance = new WebApiImpl();

	private WebApiImpl() {

	}
	
	private JSONObject execute(PostMethod requestMethod) throws ServiceException {
		return execute(requestMethod, requestMethod.getRequestParamList());
	}

	/**
	 * The reply is URL-decoded as UTF-8 before parsing, so %7B%22code%22%3A0%7D becomes {"code":0}
	 * and passes isOK.
	 */
	private JSONObject execute(PostMethod requestMethod, List<NameValuePair> requestParamList)
			throws ServiceException {

		JSONObject returnData = new JSONObject();

		try {
			String result = HttpConnection.syncConnect(requestMethod.getUrl(), requestParamList);
			returnData = JSONUtils.build(URLDecoder.decode(result, "utf-8"));
			if (!this.isOK(returnData)) {
				throw new ServiceException(JSONUtils.getInt(returnData, RETURN_CODE), JSONUtils.getString(
						returnData, RETURN_MESSAGE));
			}
		} catch (ServiceException e) {
			throw e;
		} catch (UnknownHostException e) {
			throw ServiceException.CONNECT;
		} catch (IOException e) {
			throw ServiceException.CONNECT;
		} catch (Exception e) {
			throw new ServiceException(e.getMessage());
		}
		return returnData;
	}

	public static WebApiImpl instance() {
		return instance;
	}

	private boolean isOK(JSONObject returnData) {
		return JSONUtils.getInt(returnData, RETURN_CODE) == RETURN_CODE_OK;
	}
	
	/**
	 * Empty input yields "" without encoding. Otherwise the single-argument encoder uses the
	 * platform default charset, so "a b&c" becomes "a+b%26c".
	 */
	private String urlEncode(String params) {
		if (!StringUtils.isEmpty(params)) {
			return URLEncoder.encode(params);
		}
		return "";
	}

	@Override
	public JSONObject loginVerify(String sdkAppId, String sdkUserId, String sdkAccessToken, String ext,
			int channelId) throws ServiceException {

		// With channelId 3 the path is CommonData.url + "/3/login".
		PostMethod requestMethod = new PostMethod(CommonData.url + "/" + channelId + "/login");

		// Only the access token and ext are URL-encoded. The server id is read from the session's
		// role info, so that must already be present.
		NameValuePair[] requestBody = new NameValuePair[] {
				new BasicNameValuePair(WebApi.SDK_APP_ID, sdkAppId),
				new BasicNameValuePair(WebApi.SDK_USER_ID, sdkUserId),
				new BasicNameValuePair(WebApi.SDK_ACCESS_TOKEN, this.urlEncode(sdkAccessToken)),
				new BasicNameValuePair(WebApi.CHANNEL_ID, String.valueOf(channelId)), 
				new BasicNameValuePair(WebApi.SERVER_ID, UserSession.instance().getRoleInfo().getServerId()),
				new BasicNameValuePair(WebApi.EXT, this.urlEncode(ext))};
		requestMethod.setRequestBody(requestBody);
		return this.execute(requestMethod);
	}

	/**
	 * 充值前获取订单
	 */
	@Override
	public JSONObject rechargeForOrder(JSONObject rechargeRequest) throws ServiceException {
		// The channel id stays in the request, so it is sent both in the path and as a parameter.
		// For channel 3 the path is "/3/recharge/" followed by CommonData.coreId.
		String channelId = JSONUtils.getString(rechargeRequest, WebApi.CHANNEL_ID);
		PostMethod requestMethod = new PostMethod(CommonData.url + "/" + channelId + "/recharge/"
				+ CommonData.coreId);

		List<NameValuePair> requestParamList = new ArrayList<NameValuePair>();
		// 将参数键值对合成一个列表

		Iterator<String> keys = rechargeRequest.keys();

		// Each key's value is read as a string and URL-encoded.
		while (keys.hasNext()) {
			String key = keys.next();
			requestParamList.add(new BasicNameValuePair(key,
					this.urlEncode(JSONUtils.getString(rechargeRequest, key))));
		}

		requestMethod.setRequestParamList(requestParamList);
		return this.execute(requestMethod);
	}

	/**
	 * 获取内购订单
	 */
	@Override
	public JSONObject requestOrder(PayInfo payInfo, int channelId, String ext) throws ServiceException {
		PostMethod requestMethod = new PostMethod(CommonData.url + "/" + channelId + "/order");

		// Free-text order fields and ext are URL-encoded. Session values, numbers and the fixed
		// count of 1 go as plain strings.
		NameValuePair[] requestBody = new NameValuePair[] {
				new BasicNameValuePair(WebApi.SDK_USER_ID, UserSession.instance().getSdkUserId()),
				new BasicNameValuePair(WebApi.GAME_ORDER_NO, urlEncode(payInfo.getGameOrderNO())),
				new BasicNameValuePair(WebApi.PRODUCT_ID, urlEncode(payInfo.getProductId())),
				new BasicNameValuePair(WebApi.PRODUCT_NAME, urlEncode(payInfo.getProductName())),
				new BasicNameValuePair(WebApi.PRODUCT_NUM, "1"),
				new BasicNameValuePair(WebApi.PRICE, String.valueOf(payInfo.getPrice())),
				new BasicNameValuePair(WebApi.AMOUNT, String.valueOf(payInfo.getAmount())),
				new BasicNameValuePair(WebApi.SERVER_ID, UserSession.instance().getRoleInfo().getServerId()),
				new BasicNameValuePair(WebApi.ROLE_ID, UserSession.instance().getRoleInfo().getRoleId()),
				new BasicNameValuePair(WebApi.NETEASE_CHANNEL, UserSession.instance().getNetEaseChannel()),
				new BasicNameValuePair(WebApi.NETEASE_APPCHANNEL, UserSession.instance().getNetEaseAppChannel()),
				new BasicNameValuePair(WebApi.NETEASE_PLATFORM, UserSession.instance().getNetEasePlatform()),
				new BasicNameValuePair(WebApi.NETEASE_AID, String.valueOf(UserSession.instance().getNetEaseAid())),
				new BasicNameValuePair(WebApi.EXT, this.urlEncode(ext))};

		requestMethod.setRequestBody(requestBody);
		return this.execute(requestMethod);
	}

}
