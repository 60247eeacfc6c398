/*
 * Keeps one process-wide scheduler that runs download tasks on a fixed thread pool, tracks them in
 * memory by id, and records them through TaskStore. Both constructors call init, so the executor,
 * futures map and store exist before any scheduling. enqueue registers a task, saves a record only
 * if the store has none for that id, and submits it. resume resubmits a paused task from memory,
 * or rebuilds a task from its stored record when memory has none.
 */
package app.download.task;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TaskManager implements TaskScheduler {
    public int poolSize = 5;
    public Map<String,DownloadTask> tasks = new HashMap<>();
    public Map<String, Future> futures;
    public Context context;
    public ExecutorService executor;
    public TaskStore store;
    public static volatile TaskManager instance;


    /**
     * Double-checked creation on the volatile instance. The first caller's context is kept, and
     * later arguments are ignored. The constructor does not use inputStream.
     */
    public static TaskManager getOrCreate(Context context, InputStream inputStream) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(context, inputStream);
                }
            }
        }
        return instance;
    }

    public static TaskManager getInstance(Context context) {
        return getOrCreate(context, null);
    }

    public TaskManager(Context context, InputStream inputStream) {
        this.context = context;
        init();
    }

    /**
     * The no-argument constructor leaves context null, and init then passes that null to
     * TaskStore.
     */
    public TaskManager() {
        init();
    }

    public final void init() {
        // poolSize is read only here, so changing the field later does not resize the running
        // pool.
        executor = Executors.newFixedThreadPool(poolSize);
        futures = new HashMap<>();
        store = new TaskStore(context);
    }

    @Override
    public DownloadTask enqueue(DownloadTask task, DownloadListener downloadListener) {
        // Tasks are keyed by id: an existing paused or downloading task is returned unchanged and the
        // new one is dropped; any other status is replaced, and its run that has not begun is
        // cancelled.
        DownloadTask downloadTask = tasks.get(task.getId());
        if (downloadTask != null) {
            if (downloadTask.getStatus() == DownloadTask.STATUS_PAUSE || downloadTask.getStatus() == DownloadTask.STATUS_DOWNLOADING) {
                Log.d("TaskManager", "task already exist");
                return downloadTask;
            } else {
                tasks.remove(task.getId());
                Future old = futures.remove(task.getId());
                if (old != null) old.cancel(false);
            }
        }
        tasks.put(task.getId(), task);
        // Status 0 is set before the record below is built, so a newly stored record also has
        // status 0.
        task.setStatus(0);
        task.setStore(store);
        task.setListener(downloadListener);
        // An existing stored record for the id is left untouched rather than overwritten.
        if (loadTask(task.getId()) == null) {
            DownloadInfo downloadInfo = new DownloadInfo(task.getId(),task.getUrl(), task.getSaveDir(),
                    task.getFileName(), task.getTotalSize(), task.getCompletedSize(), task.getStatus());
            store.update(downloadInfo);
        }
        // The future is kept so a later enqueue with the same id can cancel a run that has not
        // started.
        Future future = executor.submit(task);
        futures.put(task.getId(),future);
        // null tells the caller that its own task was accepted, which fetch relies on.
        return null;
    }

    /**
     * Builds a new task object from the stored record without adding it to the tasks map.
     */
    public DownloadTask loadTask(String id) {
        DownloadInfo downloadInfo = store.load(id);
        if (downloadInfo != null) {
            return DownloadTask.fromInfo(downloadInfo);
        }
        return null;
    }



    public DownloadTask getTask(String id) {
        return tasks.get(id);
    }

    @Override
    public DownloadTask resume(String id) {
        DownloadTask task = getTask(id);
        if (task != null) {
            // Only a paused task is resubmitted; a task in memory with another status is
            // returned as is.
            if (task.getStatus() == DownloadTask.STATUS_PAUSE) {
                // Status -1 marks a task resubmitted by resume, unlike the 0 that enqueue sets.
                task.setStatus(-1);
                Future future = executor.submit(task);
                futures.put(task.getId(), future);
            }
        }else {
            // A task missing from memory is rebuilt from the store, given status -1, added to
            // tasks and submitted. If no record exists, null is returned.
            task = loadTask(id);
            if (task != null) {
                task.setStatus(-1);
                tasks.put(id, task);
                Future future = executor.submit(task);
                futures.put(task.getId(), future);
            }
        }
        return task;
    }
}
