/*
 * Mutable holder for the role the game reports; subRoleMsg turns it into the roleUrl form.
 */
package com._65.sdk;

/** The role data the game reports. */
public class UserExtraData {
	private String roleID;
	private String roleName;
	private String serverName;
	/**
	 * Sent as its decimal text by subRoleMsg, so an id that was never set posts "0". serverIDStr
	 * is a separate text id that is set independently.
	 */
	private int serverID;
	private String serverIDStr;
	/**
	 * The level is text here, unlike the int in PayParams, and it is posted to the server
	 * unchanged.
	 */
	private String roleLevel;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerIDStr() {
		return serverIDStr;
	}

	public void setServerIDStr(String serverIDStr) {
		this.serverIDStr = serverIDStr;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
}
