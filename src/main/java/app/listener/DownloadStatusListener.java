/*
 * Callback contract for download progress and outcome, with every call keyed by a string download
 * identifier. Start, progress and completion also pass the category list's view holder so an
 * implementer can update that row. Failures get one method per error kind, and the no-space case
 * adds a long size.
 */
package app.listener;

import app.category.CategoryAdapter.CategoryViewHolder;
import app.download.task.VideoDownloadTask;

public interface DownloadStatusListener {

    void OnUpdatingProgressBar(String title, String percent, String downloadID, CategoryViewHolder holder);
    void onDownloaded(VideoDownloadTask task, String audioFilepath, String downloadID, CategoryViewHolder holder);
    void onNoSpaceException(String downloadID, long size);
    void onSSLException(String downloadID);
    void onSocketException(String downloadID);
    void onUnknownHostException(String downloadID);
    void onNumberFormatException(String downloadID);
    void onConnectionTimeOut(String downloadID);
    void onFileNotFound(String downloadID);
    void onDownloadingStart(String downloadID, CategoryViewHolder holder);
    void onCancel(String downloadID);
}
