/*
 * Holds one digital-newspaper journal: id, name, cover path and list of PDF entries, as public
 * fields with no logic.
 */
package com.galvovex.petroleummews.bean;

import java.io.Serializable;
import java.util.ArrayList;

/****
 * 数字报使用
 * 杂志的Bean
 * ****/
public class ColumnPdf implements Serializable{

	public int journalID;
	public String journalName;
	public ArrayList<String> pdfList;
	public String coverPath;
}
