/*
 * Holds a target URL and the form parameters of a POST request. setRequestBody builds a new list
 * of eight common fields (app id, time, unique key, platform, SDK version, mode, model, sandbox
 * flag) and then appends the caller's pairs through CollectionUtils.addToList. setRequestParamList
 * instead replaces the list as a whole.
 */
package com.galtalix.platform.core.web;

import com.galtalix.platform.core.user.UserSession;
import com.galtalix.platform.core.utils.CollectionUtils;
import com.galtalix.platform.core.utils.CommonData;
import com.galtalix.platform.core.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostMethod {
	
	/**
	 * Stays null until one of the setters runs, so getRequestParamList returns null before then.
	 */
	private List<NameValuePair> list;
	private String url;
	
	public PostMethod(String url){
		this.url = url;
	}
	
	// Current time as epoch millis, round-tripped through a GMT+8 text form so milliseconds are dropped
	private String getTime(){
		return String.valueOf(DateUtil.parseStringToDate(DateUtil.formatDateToString(new Date(), TimeZone.getTimeZone("GMT+8:00"), "MM-dd-yyyy HH:mm:ss"), TimeZone.getTimeZone("GMT+8:00"), "MM-dd-yyyy HH:mm:ss").getTime());
	}
	
	public List<NameValuePair> getRequestParamList() {
		return list;
	}
	
	public String getUrl(){
		return url;
	}

	public void setRequestBody(NameValuePair[] nvp){
		
		// Each call starts a fresh list, so pairs from an earlier call do not build up.
		list = new ArrayList<NameValuePair>();
		NameValuePair appId = new BasicNameValuePair("appId",
				String.valueOf(CommonData.coreId));
		NameValuePair time = new BasicNameValuePair("time", getTime());
		NameValuePair uniqueKey = new BasicNameValuePair("uniqueKey",
				CommonData.uniqueKey);
		NameValuePair platform = new BasicNameValuePair("platform","android");
		NameValuePair sdkVersion = new BasicNameValuePair("sdkVersion", CommonData.sdkVersion);
		NameValuePair mode = new BasicNameValuePair("mode",CommonData.mode);
		NameValuePair model = new BasicNameValuePair("model",CommonData.model);
		String sandboxValue = "";
		// The sandbox value is "1" when the session's server sandbox flag is on, and "0"
		// otherwise.
		if (UserSession.instance().isServerSandbox()) {
			sandboxValue = "1";
		} else {
			sandboxValue = "0";
		}
		NameValuePair sandbox = new BasicNameValuePair("sandbox", sandboxValue);
		// The common fields go in first, in this fixed order, ahead of the caller's pairs.
		list.add(appId);
		list.add(time);
		list.add(uniqueKey);
		list.add(platform);
		list.add(sdkVersion);
		list.add(mode);
		list.add(model);
		list.add(sandbox);
		 CollectionUtils.addToList(nvp, list);
	}
	
	public void setRequestParamList(List<NameValuePair>list){
		// Keeps the caller's list object itself, so later changes made through either reference
		// are visible to both.
		this.list = list;
	}
	
	
}
