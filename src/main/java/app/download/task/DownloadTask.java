/*
 * Runs one HTTP download on whatever thread calls run. pause and cancel only raise volatile flags,
 * which the copy loop checks once per chunk. Each status change goes through change, which writes
 * a DownloadInfo row to the store. Listener callbacks come after that write. Progress and sizes
 * are in bytes, updated per chunk of up to 8192.
 */
package app.download.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.task.HashUtil;

/**
 * Downloads url over HTTP into saveDir + filePath, through a ".part" file that is renamed when
 * complete; a paused task goes on from the bytes it has. Each step is reported to the listener and
 * kept in the store's row.
 */
public class DownloadTask implements Runnable {
    /**
     * Values written to the DOWNLOAD_STATUS column and read back by fromInfo.
     */
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_CANCEL = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_COMPLETE = 5;
    public static final int STATUS_PAUSE = 6;
    /** onError codes: the connection or file failed; the server answered with an error. */
    public static final int ERROR_IO = 1;
    public static final int ERROR_HTTP = 2;

    private String id;
    private String url;
    private String saveDir;
    private String filePath;
    private String fileName;
    private long totalSize;
    private long completedSize;
    private int status;
    private float progress;
    private TaskStore store;
    private DownloadListener listener;
    /**
     * Volatile because another thread sets them while run's loop reads them.
     */
    private volatile boolean pauseRequested;
    private volatile boolean cancelRequested;

    /**
     * A task rebuilt from its stored row; its file is named as PathUtil.buildTask names it.
     */
    public static DownloadTask fromInfo(DownloadInfo info) {
        DownloadTask task = new DownloadTask();
        task.id = info.getId();
        task.url = info.getUrl();
        task.saveDir = info.getSaveDir();
        task.fileName = info.getFileName();
        // The file path is derived as fileName + ".jpg".
        task.filePath = info.getFileName() + ".jpg";
        task.totalSize = info.getTotalSize();
        task.completedSize = info.getCompletedSize();
        task.status = info.getStatus();
        return task;
    }

    public void pause() {
        pauseRequested = true;
    }

    public void cancel() {
        cancelRequested = true;
    }

    @Override
    public void run() {
        // Cleared on every run, so a task that was paused or cancelled can be run again.
        pauseRequested = false;
        cancelRequested = false;
        change(STATUS_PREPARE);
        if (listener != null) listener.onPrepare(this);
        // Bytes land in "<filePath>.part" under saveDir; its length is the resume point.
        File part = new File(saveDir, filePath + ".part");
        HttpURLConnection connection = null;
        try {
            part.getParentFile().mkdirs();
            // Resumes from what is on disk, not from the stored completedSize.
            completedSize = part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (completedSize > 0) {
                // For example, a 1000-byte part file sends "bytes=1000-".
                connection.setRequestProperty("Range", "bytes=" + completedSize + "-");
            }
            int code = connection.getResponseCode();
            // Any other code, such as 416 for a range past the end, ends the run as ERROR_HTTP.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(ERROR_HTTP);
                return;
            }
            // A 200 means the server ignored Range and sends the whole file, so counting restarts
            // at 0. The stream below then overwrites instead of appending.
            if (code == HttpURLConnection.HTTP_OK) {
                completedSize = 0;
            }
            long length = connection.getContentLengthLong();
            // With 1000 bytes kept and a 206 of length 4000, the total is 5000; an unknown length
            // gives -1.
            totalSize = length < 0 ? -1 : completedSize + length;
            change(STATUS_DOWNLOADING);
            if (listener != null) listener.onStart(this);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, completedSize > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Flags are checked after a read and before the write, so that chunk is
                    // dropped. completedSize still matches the part file's length.
                    if (cancelRequested) {
                        // Cancel deletes the partial bytes; pause below keeps them for the next
                        // run.
                        part.delete();
                        completedSize = 0;
                        change(STATUS_CANCEL);
                        if (listener != null) listener.onCancel(this);
                        return;
                    }
                    if (pauseRequested) {
                        change(STATUS_PAUSE);
                        if (listener != null) listener.onPause(this);
                        return;
                    }
                    out.write(buffer, 0, read);
                    completedSize += read;
                    // With totalSize 5000 and 2500 bytes done, progress is 50. If the total is
                    // unknown, progress stays unchanged.
                    if (totalSize > 0) {
                        progress = completedSize * 100f / totalSize;
                    }
                    if (listener != null) listener.onDownloading(this);
                }
            }
            // The part file is renamed only after the stream ends, so the final name appears only
            // for a complete download. A failed rename reports ERROR_IO.
            if (!part.renameTo(new File(saveDir, filePath))) {
                fail(ERROR_IO);
                return;
            }
            // Records the bytes actually received, which also fills an unknown total.
            totalSize = completedSize;
            progress = 100;
            change(STATUS_COMPLETE);
            if (listener != null) listener.onComplete(this);
        } catch (IOException e) {
            // Covers connection, response and file errors, including a missing output directory.
            fail(ERROR_IO);
        } finally {
            if (connection != null) {
                // Runs on every exit path, including pause, cancel and HTTP errors.
                connection.disconnect();
            }
        }
    }

    private void fail(int code) {
        change(STATUS_ERROR);
        if (listener != null) listener.onError(this, code);
    }

    /**
     * The stored row changes only here, at status changes. Its completedSize is the value at that
     * moment, not after every chunk.
     */
    private void change(int newStatus) {
        status = newStatus;
        if (store != null) {
            store.update(new DownloadInfo(getId(), url, saveDir, fileName, totalSize, completedSize, status));
        }
    }

    /**
     * The id is the hash of the url unless one was given.
     */
    public String getId() {
        // Computed lazily and then kept, so later setUrl calls do not change it.
        if (id == null && url != null) {
            id = HashUtil.hash(url);
        }
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setStore(TaskStore store) {
        this.store = store;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
