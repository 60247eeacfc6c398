/*
 * Callbacks through which a download task reports its lifecycle. onError carries a numeric code,
 * and onExists passes no task.
 */
package app.download.task;

public interface DownloadListener {
    void onStart(DownloadTask task);
    void onPause(DownloadTask task);
    void onCancel(DownloadTask task);
    void onError(DownloadTask task, int code);
    void onComplete(DownloadTask task);
    void onDownloading(DownloadTask task);
    void onPrepare(DownloadTask task);
    void onExists();

}
