/*
 * Holds a download's stored state as passed between DownloadTask and TaskStore.
 * DownloadTask.change builds one at each status change, TaskStore.update writes it, load reads it
 * back, and DownloadTask.fromInfo rebuilds a task from it. fileName carries no ".jpg"; fromInfo
 * adds that suffix to form the file path.
 */
package app.download.task;

/**
 * One row of the download table.
 */
public class DownloadInfo {
    private final String id;
    private final String url;
    private final String saveDir;
    private final String fileName;
    /**
     * Bytes; -1 when the server sent no length.
     */
    private final long totalSize;
    private final long completedSize;
    /**
     * One of DownloadTask's STATUS_ constants.
     */
    private final int status;

    public DownloadInfo(String id, String url, String saveDir, String fileName, long totalSize,
                        long completedSize, int status) {
        this.id = id;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public int getStatus() {
        return status;
    }
}
