/*
 * Shows one wallpaper passed in through a static field, and lets the user download it and then set
 * it as the system wallpaper. start stores the bean in the companion and launches the screen.
 * initData loads the preview and binds debounced clicks. The download button goes through a
 * network check and a storage permission request, then into PathUtil.fetch, whose listener drives
 * the progress overlay. The set button runs WallpaperManager on a worker thread, and the result
 * comes back over EventBus to onEvent. The enabled state of ll_back is the shared busy flag: it is
 * lowered during a download or a set, and while it is down the back key and both buttons do
 * nothing.
 */
package com.zalrenix.thfg.wallpaper

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.welmeno.wallpaper.taotao.R
import com.zalrenix.thfg.base.BaseActivity
import com.prisanex.ui.wallpaper.model.Wallpaper
import com.common.event.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import library.util.core.LogUtil
import app.ui.util.StatusBarHelper
import app.common.util.ClickDebouncer
import library.util.core.ImageSaver
import app.common.util.isNetworkAvailable
import app.common.util.SpUtil
import app.common.util.ToastUtil
import app.download.task.DownloadListener
import app.download.task.DownloadTask
import app.download.task.PathUtil
import app.permission.handleDenied
import app.permission.requestPermissions
import app.permission.storagePermissions
import com.bumptech.glide.Glide

class WallpaperDetailActivity : BaseActivity() {

   override fun getLayoutId(): Int {
      return R.layout.activity_wallpaper_detail
   }

   override fun initViews() {
   }

   /**
    * While ll_back is disabled, returning true consumes the back key, so the user cannot leave
    * during a download or a set; all other keys pass through.
    */
   override fun dispatchKeyEvent(event: KeyEvent): Boolean {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
         if (findViewById<LinearLayout>(R.id.ll_back).isEnabled()) {
            return super.dispatchKeyEvent(event)
         } else {
            return true
         }
      } else {
         return super.dispatchKeyEvent(event)
      }
   }

   /**
    * An already-present file only shows a toast. Otherwise the listener callbacks do all view work
    * inside runOnUiThread, so they can be called from whatever thread the downloader uses.
    */
   private fun startDownload() {
      val content = wallPaperBean!!.content
      if (PathUtil.fileExists(content)) {
         ToastUtil.show("已下载")
         return
      } else {
         PathUtil.fetch(
            content,
            object : DownloadListener {
               // Error, pause and cancel all restore the same idle state: busy flag raised again
               // and overlay hidden. The network toast appears only when there is no connectivity.
               override fun onError(task: DownloadTask?, code: Int) {
                  LogUtil.d("download onError")
                  runOnUiThread {
                     if (!isNetworkAvailable()) {
                        Toast.makeText(this@WallpaperDetailActivity, "网络连接异常！", Toast.LENGTH_LONG).show()
                     }
                     findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)
                     findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
                  }
               }

               override fun onPause(task: DownloadTask?) {
                  LogUtil.d("download onPause")
                  runOnUiThread {
                     findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)
                     findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
                  }
               }

               override fun onPrepare(task: DownloadTask?) {
                  LogUtil.d("download onPrepare")
               }

               override fun onCancel(task: DownloadTask?) {
                  LogUtil.d("download onCancel")
                  runOnUiThread {
                     findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)
                     findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
                  }
               }

               // Keeps the busy flag down and shows the progress truncated to an integer, so 42.7
               // is shown as 42%.
               override fun onDownloading(task: DownloadTask?) {
                  LogUtil.d("download onDownloading")
                  runOnUiThread {
                     findViewById<LinearLayout>(R.id.ll_back).setEnabled(false)
                     findViewById<TextView>(R.id.tv_load_percent).setText("${task?.progress?.toInt()}%")
                  }
               }

               override fun onExists() {
                  LogUtil.d("download onAlreadyDownload")
               }

               // Decodes the downloaded file, saves a copy through ImageSaver, and broadcasts the
               // saved path for scanning. It then calls updateDownloadVisibility, which now hides
               // the download button because the file exists.
               override fun onComplete(task: DownloadTask?) {
                  LogUtil.d("download onCompleted")
                  runOnUiThread {
                     findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)
                     findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
                     val bean = wallPaperBean!!
                     val path = ImageSaver.saveBitmap(
                        BitmapFactory.decodeFile(PathUtil.getPhotoPath(bean.content)),
                        this@WallpaperDetailActivity
                     )
                     // Let the media scanner pick up the saved image
                     sendBroadcast(Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + path)))
                     ToastUtil.show("保存成功")
                     updateDownloadVisibility()
                  }
               }

               // This is where the busy flag is lowered and the progress overlay first appears.
               override fun onStart(task: DownloadTask?) {
                  LogUtil.d("download onStart")
                  runOnUiThread {
                     findViewById<LinearLayout>(R.id.ll_back).setEnabled(false)
                     findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.VISIBLE)
                  }
               }
            }
         )
         return
      }
   }

   public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)
   }

   /**
    * Pairs with the register in initData. That register runs before the early finish, so the two
    * stay balanced even when the screen closes at once.
    */
   public override fun onDestroy() {
      super.onDestroy()
      EventBus.getDefault().unregister(this)
   }

   /**
    * Receives the message posted by applyWallpaper's worker thread, and ThreadMode.MAIN lets it
    * touch views. On success it raises the busy flag, hides the set overlay and closes the screen.
    * On error it does the same but stays open. Any other message is ignored.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   fun onEvent(event: MessageEvent) {
      if (event.message == "to_finish") {
         findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)
         findViewById<LinearLayout>(R.id.ll_set).setVisibility(View.GONE)
         ToastUtil.show("设置成功")
         this.finish()
      } else if (event.message == "to_error") {
         findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)
         findViewById<LinearLayout>(R.id.ll_set).setVisibility(View.GONE)
         ToastUtil.show("设置失败")
      }
   }

   public override fun onPause() {
      super.onPause()
      SpUtil.put("isFirst", true)
   }

   /**
    * Setting needs the downloaded file. Without it, only a toast asks the user to download first.
    * The busy flag and ll_set overlay are changed before the thread starts, so onEvent is what
    * restores them.
    */
   private fun applyWallpaper() {
      val content = wallPaperBean!!.content
      if (PathUtil.fileExists(content)) {
         val wallpaperManager = WallpaperManager.getInstance(this)
         findViewById<LinearLayout>(R.id.ll_back).setEnabled(false)
         findViewById<LinearLayout>(R.id.ll_set).setVisibility(View.VISIBLE)
         // setBitmap runs off the main thread. Any exception it throws becomes a to_error message,
         // and normal completion becomes to_finish.
         Thread {
            try {
               val bean = wallPaperBean!!
               wallpaperManager.setBitmap(BitmapFactory.decodeFile(PathUtil.getPhotoPath(bean.content)))
               EventBus.getDefault().post(MessageEvent.getInstance("to_finish"))
            } catch (e: Exception) {
               EventBus.getDefault().post(MessageEvent.getInstance("to_error"))
            }
         }.start()
      } else {
         ToastUtil.show("请下载后再来设置哦")
      }
   }

   /**
    * With no network it shows a toast and stops. Otherwise it asks for the storage permissions
    * under request code 1, and startDownload runs from the block passed to handleDenied(false).
    */
   @SuppressLint("CheckResult")
   private fun requestStoragePermission() {
      if (!isNetworkAvailable()) {
         Toast.makeText(this, "网络连接异常！", Toast.LENGTH_LONG).show()
      } else {
         requestPermissions(1, storagePermissions) {
            handleDenied(false) {
               startDownload()
            }
         }
      }
   }

   /**
    * Shows the download button only while the wallpaper's file is absent, so it is re-run after a
    * download completes.
    */
   private fun updateDownloadVisibility() {
      if (PathUtil.fileExists(wallPaperBean!!.content)) {
         findViewById<LinearLayout>(R.id.ll_tv_download).setVisibility(View.GONE)
      } else {
         findViewById<LinearLayout>(R.id.ll_tv_download).setVisibility(View.VISIBLE)
      }
   }

   /**
    * Register runs first so onEvent can receive set results. is_wall is written on every entry.
    */
   override fun initData(inState: Bundle?) {
      val container = findViewById<RelativeLayout>(R.id.rl_video_top)
      StatusBarHelper.applyTopPadding(this, container)
      EventBus.getDefault().register(this)
      SpUtil.put("is_wall", true)
      findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
         finish()
      }
      // The download, set and visibility paths below use !!, so a screen restored without its bean
      // (start skipped, or the process restarted) closes.
      if (wallPaperBean == null) return finish()
      // Glide loads the preview straight from the content value, the same value PathUtil uses as
      // the download key.
      if (wallPaperBean != null && wallPaperBean?.content != null) {
         Glide.with(this).load(wallPaperBean!!.content).into(findViewById<ImageView>(R.id.iv_photo))
      }

      // Taps are ignored while the busy flag is down, so a second download cannot start during one
      // in progress.
      ClickDebouncer.bind(
         findViewById<LinearLayout>(R.id.ll_tv_download),
         object : ClickDebouncer.OnEvent {
            override fun run() {
               if (!findViewById<LinearLayout>(R.id.ll_back).isEnabled()) {
                  return
               }
               requestStoragePermission()
            }
         }
      )
      ClickDebouncer.bind(
         findViewById<TextView>(R.id.tv_set),
         object : ClickDebouncer.OnEvent {
            // Same busy check as the download button, which keeps a set from overlapping a
            // download or another set.
            override fun run() {
               if (!findViewById<LinearLayout>(R.id.ll_back).isEnabled()) {
                  return
               }
               this@WallpaperDetailActivity.handleDenied(false) {
                  applyWallpaper()
               }
            }
         }
      )
      this.updateDownloadVisibility()
   }

   companion object {
      /**
       * This static field is the only channel for the wallpaper. It is shared by all instances and
       * holds whatever the most recent start call stored.
       */
      var wallPaperBean: Wallpaper? = null

      /**
       * The bean is stored before startActivity, so it is already present when the new screen
       * reaches initData.
       */
      fun start(context: Context, wallPaperBean: Wallpaper) {
         val intent = Intent(context, WallpaperDetailActivity::class.java)
         this.wallPaperBean = wallPaperBean
         context.startActivity(intent)
      }
   }
}
