/*
 * Static entry points that start TTAdSdk once and pass ad-load requests to AdLoadTask. init
 * configures and starts the SDK unless SdkState.initialized is already set, and reports the
 * outcome through InitResult. Each of the three load methods builds an AdLoader from the activity
 * and a KernelLuckModel, sets only the fields its case needs, and calls AdLoadTask.load.
 */
package com.cydetia.core.base;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lorretec.kernel.KernelTool;
import com.lorretec.kernel.entr.KernelSelfData;
import com.lorretec.kernel.model.KernelLuckModel;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cydetia.core.listener.InitResult;
import com.cydetia.core.listener.LuckListener;

import u3187u419koku317dkq.kyju25bqtu4240.kyju25bqtu4240.cu317cu3188y.SdkStartListener;
import u3187u419koku317dkq.kyju25bqtu4240.kyju25bqtu4240.gu416u41au417u318au317cu265u25ba.SdkState;
import u3187u419koku317dkq.kyju25bqtu4240.kyju25bqtu4240.tfyu416eu41au417tu255u3bduj.AdLoadTask;
import u3187u419koku317dkq.kyju25bqtu4240.kyju25bqtu4240.tfyu416eu41au417tu255u3bduj.AdLoadTask.AdLoader;

public class CoreResource {
    /**
     * 广告初始化
     */
    public static void init(Context context, InitResult result) {
        // When SdkState.initialized is already true, the SDK is not set up again and a non-null
        // result gets success() at once; otherwise result goes to SdkStartListener for the start
        // callback.
        if (!SdkState.initialized) {
            TTAdSdk.init(context,
                    new TTAdConfig.Builder()
                            .appId(KernelTool.getLuckAppId())
                            .useMediation(true)
                            .supportMultiProcess(true)
                            .debug(KernelSelfData.target().isTest())
                            .build());
            TTAdSdk.start(new SdkStartListener(result));
        } else if (result != null) {
            result.success();
        }
    }

    /**
     * num becomes loader.styleId, and no listener is attached, so this path gets no LuckListener
     * callbacks.
     */
    public static void loadN(Activity activity, KernelLuckModel model, ViewGroup viewContainer, int num) {
        AdLoader loader = new AdLoader(activity, model);
        loader.container = viewContainer;
        loader.styleId = num;
        new AdLoadTask(loader).load();
    }

    public static void loadS(Activity activity, KernelLuckModel model, ViewGroup viewGroup, LuckListener listener) {
        AdLoader loader = new AdLoader(activity, model);
        loader.container = viewGroup;
        loader.listener = listener;
        new AdLoadTask(loader).load();
    }

    /**
     * Unlike loadN and loadS, no container is set here, so the loader carries only the model and
     * the listener.
     */
    public static void loadV(Activity activity, KernelLuckModel model, LuckListener listener) {
        AdLoader loader = new AdLoader(activity, model);
        loader.listener = listener;
        new AdLoadTask(loader).load();
    }
}
