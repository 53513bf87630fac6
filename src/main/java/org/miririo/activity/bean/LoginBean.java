/*
 * Holds the parsed login reply; getData() gives the nested LoginData, which exposes the token, the
 * int user id and the login name through getters only.
 */
package org.miririo.activity.bean;

/**
 * 登录返回 {"data":{"token","userid","loginName"}}
 */
public class LoginBean {

	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public static class LoginData {

		private String token;

		private int userid;

		private String loginName;

		public String getToken() {
			return token;
		}

		public int getUserid() {
			return userid;
		}

		public String getLoginName() {
			return loginName;
		}
	}
}
