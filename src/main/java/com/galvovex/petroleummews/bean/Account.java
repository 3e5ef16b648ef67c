/*
 * Holds the logged-in user's profile and keeps it as one JSON file per site in phone storage.
 * saveAccount turns the whole object into JSON with Gson and writes it over that file.
 * checkAccountInfo finds the same file through ReaderApplication's shared instance and site id,
 * then parses it back. It returns null when the file does not exist. Both methods build the path
 * from DIR and the site id plus FILE, so changing either constant leaves earlier saved accounts
 * unread.
 */
package com.galvovex.petroleummews.bean;

import android.content.Context;

import com.galvovex.petroleummews.ReaderApplication;
import com.galvovex.petroleummews.common.FileUtils;
import com.galvovex.petroleummews.util.GsonUtils;

import java.io.File;

/**
 * The logged-in user. The login screens write it as Gson JSON to
 * FounderReader/Account/{siteid}_account.txt in phone storage; checkAccountInfo reads it back.
 */
public class Account {
	private static final String DIR = "FounderReader" + File.separator + "Account";
	/**
	 * Appended to the site id, so a site id of 1 gives the file name "1_account.txt".
	 */
	private static final String FILE = "_account.txt";

	private String userId;
	private String loginName;
	private String nickName;
	private String phone;
	private String email;
	private String realName;
	private String address;
	private String score;
	private String userPhoto;
	private String birthday;
	private String sex;
	private String region;
	private String invitationCode;
	private boolean thirdPartyLogin;

	/**
	 * The stored account, or null when nobody is logged in.
	 */
	public static Account checkAccountInfo() {
		// Must resolve the same path saveAccount writes: same folder, same static site id, same
		// storage place.
		File file = FileUtils.getFile(ReaderApplication.getInstace(), DIR, ReaderApplication.siteid + FILE,
				FileUtils.STORE_PLACE_PHONE);
		if (!file.exists()) {
			return null;
		}
		// Fields missing from the stored JSON stay at their defaults, null for the strings and
		// false for thirdPartyLogin.
		return (Account) GsonUtils.string2Object(FileUtils.readJS(file), Account.class);
	}

	/**
	 * Writes this account over the stored one.
	 */
	public void saveAccount(Context context, ReaderApplication readApp) {
		// siteid is the static field read through readApp, so the instance passed in does not
		// change the path; Gson by default leaves null fields out of the written JSON.
		FileUtils.writeFile(context, DIR, readApp.siteid + FILE, GsonUtils.object2String(this).getBytes(),
				FileUtils.STORE_PLACE_PHONE);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUserPhoto() {
		return userPhoto;
	}

	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public boolean isThirdPartyLogin() {
		return thirdPartyLogin;
	}

	public void setThirdPartyLogin(boolean thirdPartyLogin) {
		this.thirdPartyLogin = thirdPartyLogin;
	}
}
