/*
 * Read-only holder of a status code and the user's cards; fields have getters but no setters.
 */
package com.galvovex.petroleummews.digital.epaperhistory.bean;

import java.util.List;

/**
 * 用户当前有效的报卡（getCurPCardInfo）：code为"1003"时card为卡列表
 */
public class UserCardListResponse {
	private String code;
	private List<Card> card;

	public String getCode() {
		return code;
	}

	public List<Card> getCard() {
		return card;
	}

	/**
	 * Static, so a Card needs no enclosing response object; its two dates are text, not parsed
	 * values.
	 */
	public static class Card {
		private String paperName;
		private String effectTime;// yyyy-MM-dd
		private String expireTime;// yyyy-MM-dd

		public String getPaperName() {
			return paperName;
		}

		public String getEffectTime() {
			return effectTime;
		}

		public String getExpireTime() {
			return expireTime;
		}
	}
}
