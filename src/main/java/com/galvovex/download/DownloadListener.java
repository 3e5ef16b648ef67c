/*
 * Callbacks through which a downloader reports each stage of one issue's download (begin, size,
 * pause, unzip, done, error) to implementers.
 */
package com.galvovex.download;

/**
 * 下载状态回调，每个方法带期刊的issueMagguid
 */
public interface DownloadListener
{
    void onDownloadBegin(String issueMagguid);

    void onDownloadSize(String issueMagguid);

    void onDownloadPause(String issueMagguid);

    void onUnZip(String issueMagguid);

    void onDownloadDone(String issueMagguid);

    void onDownloadError(String issueMagguid);
}
