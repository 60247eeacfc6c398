/*
 * Queues a task with its listener, or resumes one by its stored id.
 */
package app.download.task;

public interface TaskScheduler {
    DownloadTask enqueue(DownloadTask task, DownloadListener downloadListener);

    DownloadTask resume(String id);
}
