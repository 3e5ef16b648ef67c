/*
 * Holder of one paper's past issue dates, each kept as plain text.
 */
package com.galvovex.petroleummews.digital.epaperhistory.bean;

import java.util.List;

/**
 * 某报的往期日期列表（getPaperDates）
 */
public class PerEpaperResponse {
	public long version;
	public List<EpaperData> dates;

	public class EpaperData {
		public String date;
	}
}
