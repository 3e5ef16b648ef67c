/*
 * Groups one choice or fill-in question: a map describing the question, its id and a list of
 * answer maps. The fields stay null until set. The setters keep the passed map and list
 * themselves, so later changes by the caller show through the getters.
 */
package com.galvovex.petroleummews.bean;

import java.util.ArrayList;
import java.util.Map;

public class BallotBean {
	/** 选择填空题项目问题 */
	private Map<String, String> mapItemProblem;
	/** 问题ID */
	private String itemID;
	/** 选择填空题项目答案 */
	private ArrayList<Map<String, String>> arrItemAnswer;

	public Map<String, String> getMapItemProblem() {
		return mapItemProblem;
	}

	public ArrayList<Map<String, String>> getArrItemAnswer() {
		return arrItemAnswer;
	}
	
	public void setArrItemAnswer(ArrayList<Map<String, String>> arrItemAnswer) {
		this.arrItemAnswer = arrItemAnswer;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public void setMapItemProblem(Map<String, String> mapItemProblem) {
		this.mapItemProblem = mapItemProblem;
	}
	
}
