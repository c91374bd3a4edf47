/*
 * Process-wide mutable session that holds the SDK login identity, the portal platform id, the user
 * id and token, the NetEase channel settings, the current RoleInfo and a saved Bundle. Callers
 * reach it through the static instance(). clear swaps in a fresh object, so a reference taken
 * before clear keeps the old values and callers must call instance() again afterwards. setUserId
 * also passes the id to ConnectionManager, which keeps that value in step with the session.
 */
package com.galtalix.platform.core.user;

import android.os.Bundle;

import com.galtalix.platform.core.connection.ConnectionManager;

public class UserSession {

	/**
	 * Created eagerly when the class loads, so instance() never returns null.
	 */
	private static UserSession instance = new UserSession();
	
	private String sdkUsername;
	private String sdkUserId;
	private String sdkAccessToken;
	/**
	 * Stays -1 until setPortalPlatformId is called, and goes back to -1 after clear.
	 */
	private int portalPlatformId = -1;
	private String userId;
	private String token;
	/**
	 * These four channel and platform strings start as "" and their setters map null to "", so
	 * their getters never return null.
	 */
	private String NetEaseChannel = "";
	private String NetEaseAppChannel = "";
	private String NetEasePayChannel = "";
	private String NetEasePlatform = "";
	private String NetEaseUsername = "";
	private int NetEaseAid;
	private boolean NetEaseHasMemberCenter;
	private boolean NetEaseHasLogout;
	private boolean NetEaseHasExitView;
	private boolean serverSandbox;
	/**
	 * The role info and the Bundle start as empty objects, so their getters return non-null values
	 * until a setter is given null.
	 */
	private RoleInfo roleInfo = new RoleInfo();
	
	private Bundle onCreateInstanceState = new Bundle();

	/**
	 * Fields return to their defaults, for example portalPlatformId goes back to -1 and roleInfo
	 * becomes a new empty RoleInfo.
	 */
	public static void clear() {
		if(instance != null) {
			instance = null;
		}
		instance = new UserSession();
	}
	
	/**
	 * The constructor is private, so instance() and clear are the only ways to get a session.
	 */
	private UserSession() {
	}
	
	public static UserSession instance() {
		return instance;
	}
	
	public int getNetEaseAid() {
		return NetEaseAid;
	}
	
	public String getNetEaseAppChannel() {
		return NetEaseAppChannel;
	}
	
	public String getNetEaseChannel() {
		return NetEaseChannel;
	}
	
	public String getNetEasePayChannel() {
		return NetEasePayChannel;
	}
	
	public String getNetEasePlatform() {
		return NetEasePlatform;
	}
	
	public String getNetEaseUsername() {
		return NetEaseUsername;
	}

	public Bundle getOnCreateInstanceState() {
		return onCreateInstanceState;
	}
	
	public int getPortalPlatformId() {
		return this.portalPlatformId;
	}
	
	public RoleInfo getRoleInfo() {
		return roleInfo;
	}
	
	public String getSdkAccessToken() {
		return sdkAccessToken;
	}
	
	public String getSdkUserId() {
		return sdkUserId;
	}
	
	public String getSdkUsername() {
		return sdkUsername;
	}
	
	public String getToken() {
		return token;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public boolean isNetEaseHasExitView() {
		return NetEaseHasExitView;
	}
	
	public boolean isNetEaseHasLogout() {
		return NetEaseHasLogout;
	}
	
	public boolean isNetEaseHasMemberCenter() {
		return NetEaseHasMemberCenter;
	}
	
	public boolean isServerSandbox() {
		return serverSandbox;
	}

	public void setNetEaseAid(int netEaseAid) {
		NetEaseAid = netEaseAid;
	}
	
	public void setNetEaseAppChannel(String netEaseAppChannel) {
		NetEaseAppChannel = (netEaseAppChannel == null ? "" : netEaseAppChannel);
	}
	
	public void setNetEaseChannel(String netEaseChannel) {
		NetEaseChannel = (netEaseChannel == null ? "" : netEaseChannel);
	}
	
	public void setNetEaseHasExitView(boolean netEaseHasExitView) {
		NetEaseHasExitView = netEaseHasExitView;
	}
	
	public void setNetEaseHasLogout(boolean netEaseHasLogout) {
		NetEaseHasLogout = netEaseHasLogout;
	}

	public void setNetEaseHasMemberCenter(boolean netEaseHasMemberCenter) {
		NetEaseHasMemberCenter = netEaseHasMemberCenter;
	}
	
	public void setNetEasePayChannel(String netEasePayChannel) {
		NetEasePayChannel = (netEasePayChannel == null ? "" : netEasePayChannel);
	}
	
	public void setNetEasePlatform(String netEasePlatform) {
		NetEasePlatform = (netEasePlatform == null ? "" : netEasePlatform);
	}
	
	public void setNetEaseUsername(String netEaseUsername) {
		NetEaseUsername = netEaseUsername;
	}

	public void setOnCreateInstanceState(Bundle onCreateInstanceState) {
		this.onCreateInstanceState = onCreateInstanceState;
	}
	
	public void setPortalPlatformId(int portalPlatformId) {
		this.portalPlatformId = portalPlatformId;
	}
	
	/**
	 * Stores the reference as given, so later changes made through the caller's RoleInfo also show
	 * up here.
	 */
	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}
	
	public void setSdkAccessToken(String sdkAccessToken) {
		this.sdkAccessToken = sdkAccessToken;
	}
	
	public void setSdkUserId(String sdkUserId) {
		this.sdkUserId = sdkUserId;
	}
	
	public void setSdkUsername(String sdkUsername) {
		this.sdkUsername = sdkUsername;
	}
	
	public void setServerSandbox(boolean serverSandbox) {
		this.serverSandbox = serverSandbox;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setUserId(String userId) {
		// The id goes to ConnectionManager first and is stored here only after that call returns.
		ConnectionManager.setUserId(userId);
		this.userId = userId;
	}
	
}
