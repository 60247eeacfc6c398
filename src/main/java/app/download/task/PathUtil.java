/*
 * Maps an input key to local file paths by hashing it with a fixed suffix, then uses those paths
 * to start downloads. fetch is the entry point. It checks the photo path with fileExists, builds a
 * task with buildTask, and hands the task to the TaskManager singleton. That manager either
 * accepts the task or returns an earlier task with the same id, which fetch resumes when needed.
 * Photos go under the app's internal files directory, and videos go under external storage chosen
 * by SDK level.
 */
package app.download.task;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.util.task.HashUtil;
import com.core.app.App;

import java.io.File;

public class PathUtil {
    public static final String videoDir = File.separator + "callshow" + File.separator + "video" + File.separator;
    public static final String photoDir;

    static {
        // ring directory path, built but never used
        String ringDir = File.separator + "callshow" + File.separator + "Ring" + File.separator;
        photoDir = File.separator + "callshow" + File.separator + "photo" + File.separator;
    }

    /**
     * Only the photo location from getPhotoPath is checked, never the video path. Empty or null
     * input returns false before any hashing.
     */
    public static boolean fileExists(String nameWithDir){
        if (TextUtils.isEmpty(nameWithDir)) {
            return false;
        }
        String file = getPhotoPath(nameWithDir);
        return new File(file).exists();
    }



    /**
     * The file name is the hash of the input plus the fixed suffix, followed by .jpg, placed under
     * the internal files directory and photoDir.
     */
    public static String getPhotoPath(String nameWithDir){
        String hash = HashUtil.hash(nameWithDir + "com.welmeno.wallpaper.taotao");
        String filePath =hash+ ".jpg";
        String path= App.instance.getContext().getFilesDir().getAbsolutePath() + photoDir + filePath;
        return path;
    }

    public static String getVideoPath(String nameWithDir) {
        String hash = HashUtil.hash(nameWithDir + "com.welmeno.wallpaper.taotao");
        String filePath = hash + ".mp4";
        String path;
        // Above Q (Android 10), the video goes under the app-specific external files directory. On
        // Q and below, it goes under the shared external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            path = App.instance.getContext().getExternalFilesDir(null).getAbsolutePath() + videoDir + filePath;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + videoDir + filePath;
        }
        return path;
    }

    /**
     * Empty input returns null. The url is the input itself. saveDir plus filePath equals
     * getPhotoPath's result, while fileName holds the hash without the .jpg extension.
     */
    public static DownloadTask buildTask(String nameWithDir){
        if (TextUtils.isEmpty(nameWithDir)) {
            return null;
        }
        String hash = HashUtil.hash(nameWithDir + "com.welmeno.wallpaper.taotao");

        String filePath = hash + ".jpg";
        String dirPath = App.instance.getContext().getFilesDir().getAbsolutePath() + photoDir;
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setFilePath(filePath);
        downloadTask.setSaveDir(dirPath);
        downloadTask.setFileName(hash);
        downloadTask.setUrl(nameWithDir);

        return downloadTask;
    }

    /**
     * Returns the task now handling nameWithDir. It returns null for empty input, for a file
     * already on disk, or when an exception stops the work before a task is chosen.
     */
    public static DownloadTask fetch(String nameWithDir, DownloadListener downloadListener) {

        DownloadTask downloadTask =  null;
        try {
            if (!TextUtils.isEmpty(nameWithDir)) {
                boolean fileExists = PathUtil.fileExists(nameWithDir);
                if (fileExists) {
                    // When the photo is already present, the listener gets onExists, and fetch
                    // returns null.
                    downloadListener.onExists();
                } else {
                    DownloadTask newTask = PathUtil.buildTask(nameWithDir);
                    if (newTask != null) {
                        TaskScheduler taskScheduler = TaskManager.getInstance(App.instance.getContext());
                        // enqueue returns null when it accepted and submitted newTask. It returns
                        // the earlier task instead when one with the same id is already paused or
                        // downloading.
                        downloadTask = taskScheduler.enqueue(newTask, downloadListener);
                        if (downloadTask != null) {
                            // A known task that is not downloading is resumed, which resubmits it
                            // only if it is paused.
                            if (downloadTask.getStatus() != DownloadTask.STATUS_DOWNLOADING) {
                                taskScheduler.resume(downloadTask.getId());
                            }
                        }else {
                            // newTask was submitted, so it becomes the returned task.
                            downloadTask = newTask;
                        }
                    }
                }
            }
        }catch (Exception exception) {
            // ignored
        }
        // Any exception, including one thrown by the listener, is swallowed. downloadTask then
        // keeps the value it held at that point, which is null unless enqueue had already
        // returned.
        return downloadTask;
    }


}
