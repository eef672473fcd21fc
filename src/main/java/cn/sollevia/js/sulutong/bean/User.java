/*
 * Holds a user name and password as plain strings with getters and setters and no checks.
 */
package cn.sollevia.js.sulutong.bean;

/**
 * 用户(旧版圈存登录)。
 */
public class User {

	private String userName;
	private String passWord;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
