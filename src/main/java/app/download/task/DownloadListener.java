package app.download.task;

/**
 * Callbacks for one task's lifecycle.
 */
public interface DownloadListener {
    void onStart(DownloadTask task);
    void onPause(DownloadTask task);
    void onCancel(DownloadTask task);
    void onError(DownloadTask task);
    void onComplete(DownloadTask task);
    void onProgress(DownloadTask task, int precent);
    void onPending(DownloadTask task);
    /**
     * Called without a task when the target file is already on disk.
     */
    void onExists();

}
