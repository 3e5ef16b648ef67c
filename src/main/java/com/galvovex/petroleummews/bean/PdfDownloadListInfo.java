package com.galvovex.petroleummews.bean;

/**
 * One downloadable issue of a journal and its download progress. issueMagguID is
 * "journalID@issueID"; downloadState is 1 not downloaded, 2 downloading, 3 waiting.
 */
public class PdfDownloadListInfo {
	public String issueMagguID;
	public int journalID;
	public int issueID;
	public String issueName;
	public String publishedDate;
	public String dataPackageURL;
	public int dataPackageSize;
	public String coverPath_Max;
	public String coverPath_Medium;
	public String coverPath_Min;
	public int downloadState;
	public int downloadedFileSize;
	public boolean deleteImageVisible;

	/** True once every byte of the package has been downloaded. */
	public boolean getFinished() {
		return dataPackageSize > 0 && downloadedFileSize >= dataPackageSize;
	}

	/** Back to not downloaded, as after its files were deleted. */
	public void resetState() {
		downloadState = 1;
		downloadedFileSize = 0;
	}
}
