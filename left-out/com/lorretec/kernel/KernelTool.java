/*
 * Static entry point whose methods almost all forward to a static member of kyju25bqtu4240 and
 * return its result unchanged, so their behaviour is decided there rather than here. A few methods
 * reach other classes instead: the OAID lookup, the luck app ID and the material report. Only
 * convertMsToDate, getFinger, getMD5Azid and isKernelAppShow hold logic of their own. getMD5Azid
 * reads android_id only after rbㅻg() (the same call isAgree uses) returns true, and it caches the
 * transformed value under a key built from a string resource, so later calls and getFinger read
 * that cache instead.
 */
package com.lorretec.kernel;

import android.app.Application;
import android.provider.Settings;

import com.lorretec.kernel.callback.MdidCallBack;
import com.lorretec.kernel.callback.WorkCallBack;
import com.lorretec.kernel.entr.KernelSelfData;
import com.lorretec.kernel.model.KernelLuckModel;
import com.lorretec.kernel.model.KernelPriceModel;

import hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.mu41au417tu255u317bgcu3187kc.ou3184bu3185ktu255mru318at;
import hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.mu41au417tu255u317bgcu3187kc.tfyu416eu41au417tu255u3bduj;
import hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.tfyu416eu41au417tu255u3bduj.gu416u41au417u318au317cu265u25ba;
import hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.u3183u401vgu3189a.kyju25bqtu4240;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import u401vu318alu318aku3188u419u.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.cu317cu3188y;

/**
 * 获取系统的东西
 */
public class KernelTool {
    /**
     * 获取唯一号
     */
    public static String getUId() {
        return kyju25bqtu4240.ㅻㆊㅻgfㆇsy();
    }

    /**
     * 设置唯一号
     */
    public static void setUId(String value) {
        kyju25bqtu4240.vsㅾyㆃdd(value);
    }

    /**
     * 动态化回传
     */
    public static void commitMode(Map<String, Object> paramap) {
        kyju25bqtu4240.dㆅcrЛИЁvoqa(paramap);
    }

    /**
     * 生命周期上报
     */
    public static void commitActivityMode(String type) {
        kyju25bqtu4240.ЁvㆊlㆊkㆈЙu(type);
    }

    /**
     * 用户勾选协议
     */
    public static void commitAgreementClick() {
        kyju25bqtu4240.ЖξOɥɛㅼㆃo();
    }

    /**
     * 上报进入首页
     */
    public static void commitHomepage() {
        kyju25bqtu4240.ㅾvЖㆊ();
    }

    /**
     * 错误信息上报
     */
    public static void commitReport(String string) {
        kyju25bqtu4240.kiКЗЙdФ0eyoq(string);
    }

    /**
     * 上报请求次数
     */
    public static void commitReqCount() {
        kyju25bqtu4240.ttɕjɛㅻhq();
    }

    /**
     * 获取计费设置
     */
    public static KernelPriceModel getKKeyBehaviors() {
        // Both this getter and getKKeyTtArou hand back a KernelPriceModel, but from different
        // kyju25bqtu4240 members, so the two results can differ.
        return kyju25bqtu4240.arЙㅼpㆄboξOㅽ();
    }

    /**
     * 获取透传参数
     */
    public static KernelPriceModel getKKeyTtArou() {
        return kyju25bqtu4240.ㆃicc();
    }

    /**
     * 获取OAID
     */
    public static void getKOaid(MdidCallBack mdidCallBack) {
        // Returns nothing; the OAID arrives only through mdidCallBack, so callers must not expect
        // it to be ready when this call returns.
        hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.cu317cu3188y.gu416u41au417u318au317cu265u25ba.gЖКЗㆊㅼɥɛa(mdidCallBack);
    }

    /**
     * 获取注册后首次插屏间隔时间
     */
    public static int getCRegFirstInterTime() {
        return kyju25bqtu4240.ㅽКЗㆊνu();
    }

    /**
     * 初始化配置
     */
    public static void initSelfData(Application mApplication, KernelSelfData kernelSelfData) {
        kyju25bqtu4240.ㆃЁvgㆉa(mApplication, kernelSelfData);
    }

    /**
     * 获取配置
     */
    public static KernelSelfData obtain() {
        return kyju25bqtu4240.duoiujtɕu();
    }

    /**
     * 是否同意协议
     */
    public static Boolean isAgree() {
        // Returns the same value that getMD5Azid checks before it touches android_id.
        return kyju25bqtu4240.rbㅻg();
    }

    /**
     * 设置协议
     */
    public static void setAgree(Boolean agree) {
        kyju25bqtu4240.lㆃxvЁvξOㆊd(agree);
    }

    public static boolean isKMarker() {
        return kyju25bqtu4240.kyjɛqtФ0();
    }

    public static boolean isPayKTagApp() {
        return kyju25bqtu4240.ncㅼk();
    }

    /**
     * 用户配置插屏
     */
    public static String KERNEL_LUCK_INTERSTITIAL = "U1Nf9MTBe0yJ5K7DdZf/7g==";
    /**
     * 用户配置激励
     */
    public static String KERNEL_LUCK_REWARDVIDEO = "yAjfg0Gh9PLCTxW7CLS9Fg==";
    /**
     * 用户配置全屏
     */
    public static String KERNEL_LUCK_FULLVIDEO = "lqOVL7SkMR0F2TIXql6Suw==";
    /**
     * 默认全屏视频
     */
    public static String KERNEL_LUCK_DEFAULT_FULLVIDEO = "h7o71UM0ppGxyHjVyGgTVg==";
    /**
     * 默认激励
     */
    public static String KERNEL_LUCK_DEFAULT_REWARDVIDEO = "/2YT+9AhYX4bBBPvC0q84A==";
    /**
     * 默认插屏
     */
    public static String KERNEL_LUCK_DEFAULT_INTERSTITIAL = "BWhTuSPk/FwfCkVIq6abTA==";
    /**
     * 默认开屏
     */
    public static String KERNEL_LUCK_DEFAULT_SPLASH = "d1zCoWqYh6EOvaKT4fb9Tw==";
    /**
     * 默认信息流
     */
    public static String KERNEL_LUCK_DEFAULT_NATIVE = "L2XNS94zbJaGM2lPyyqX6Q==";
    /**
     * 用户配置开屏广告
     */
    public static String KERNEL_LUCK_SPLASH = "0Zy30LtDI/XdM3NAaOo4og==";
    /**
     * 用户配置原生广告
     */
    public static String KERNEL_LUCK_NATIVE = "HnMlXKQu2v8X4zXXkWa17w==";

    /**
     * 根据广告位ID查找配置
     */
    public static KernelLuckModel findKernelLuckModelByPositionId(String type) {
        // The type string is passed through unchanged as the position ID to look up.
        return kyju25bqtu4240.ㅽvnyㅼㆃㆈ(type);
    }

    /**
     * 获取SIM卡状态
     */
    public static Boolean simState() {
        return kyju25bqtu4240.gЖКЗㆊㅼɥɛa();
    }

    /**
     * Gromore开关
     */
    public static int isGromoreSwi() {
        return kyju25bqtu4240.hswㆅㅽㆉ();
    }

    /**
     * 是否适用于A付
     */
    public static Boolean isAPay() {
        return kyju25bqtu4240.νujɛjlКЗㆊ();
    }

    /**
     * 原生渲染方式
     */
    public static String KERNEL_NATIVE_RENDER = "FkAr7HtmW+iBD+q0cVx/EQ==";

    /**
     * 获取luck应用ID
     */
    public static String getLuckAppId() {
        // Unlike the other getters, this one goes through the object returned by
        // ou3184bu3185ktu255mru318at.tfyЖeКЗtɕνuj() and reads kyjɛqtФ0() from it.
        return ou3184bu3185ktu255mru318at.tfyЖeКЗtɕνuj().kyjɛqtФ0();
    }

    /**
     * 返回算法
     */
    public static int getLuckBusiness() {
        return kyju25bqtu4240.vlvtɕhЖhㆃ();
    }

    /**
     * 获取会员状态 true 是会员
     */
    public static boolean getPayIsVip() {
        return kyju25bqtu4240.ㅽhwl();
    }

    /**
     * 设置会员信息
     *
     * @param vip 是否是会员
     */
    public static void setPayIsVip(boolean vip) {
        kyju25bqtu4240.nЙgiㅾtɕㆉㆄ(vip);
    }

    /**
     * 获取会员时间
     */
    public static long getPayUserVipOpenTime() {
        return kyju25bqtu4240.rtɕsrukbㅾ();
    }

    /**
     * 设置会员时间
     */
    public static void setPayUserVipOpenTime(long time) {
        kyju25bqtu4240.iㆄsㆆv(time);
    }

    /**
     * 获取首次注册时间
     */
    public static long getKTagRegFirstTime() {
        return kyju25bqtu4240.ㆊㆈgqㅽh();
    }

    /**
     * encrypt and unEncrypt each forward to a separate kyju25bqtu4240 member and are meant to be
     * used as a pair on the same strings.
     */
    public static String encrypt(String str) {
        return kyju25bqtu4240.ξOuhiξOㅼㅽ(str);
    }

    public static String unEncrypt(String str) {
        return kyju25bqtu4240.ㅾЙㆉtlnㆄㆇl(str);
    }

    /**
     * 开屏开关
     */
    public static int getKSplashSwitch() {
        return kyju25bqtu4240.tfyЖeКЗtɕνuj();
    }


    /**
     * 获取注册上报时间
     *
     * @return 注册上报时间
     */
    public static long getPayRegisterPopFirstInterTime() {
        return kyju25bqtu4240.kʰgㆉㅽㅼㆆㅼЁvxc();
    }

    /**
     * 是否展示
     *
     * @return true 展示 false 不展示
     */
    public static boolean isKernelAppShow() {
        // The second check runs only when this first one returns true, so the result is true only
        // when both calls return true, and the second member is never invoked for a hidden app.
        boolean show = kyju25bqtu4240.sㅼㆄdㅾvwㅽㆇㅻ();
        if (!show) {
            return false;
        } else {
            return kyju25bqtu4240.КЗred();
        }
    }

    /**
     * 发起请求，结果通过回调返回
     */
    public static void requestConflate(WorkCallBack callback) {
        // Returns at once; the result comes only through callback.
        kyju25bqtu4240.mКЗtɕㅻgcㆇkc(callback);
    }

    /**
     * 上报素材信息
     */
    public static void reportMaterialInfro(Map<String, Object> map) {
        // The map goes to tfyu416eu41au417tu255u3bduj, not to kyju25bqtu4240 like the other report
        // methods.
        tfyu416eu41au417tu255u3bduj.jɛtФ0dㆊjh(map);
    }

    /**
     * 根据毫秒数转化为日期（yyyy-MM-dd）
     *
     * @param createTime 毫秒数
     */
    public static String convertMsToDate(long createTime) {
        // The starting empty value is always overwritten, because format below either returns a
        // string or throws.
        String strTime = "";
        Date date = new Date(createTime);

        // The calendar round trip gives back the same instant, so the output depends only on
        // createTime and the device's default time zone. For example, 0 ms prints "1970-01-01" in
        // a UTC zone and "1969-12-31" in any zone west of UTC.
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        // A new formatter is built on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd");
        strTime = sdfTime.format(gregorianCalendar.getTime());
        return strTime;
    }

    /**
     * 获取设备指纹
     */
    public static String getFinger() {
        // "ny" is returned when neither source below passes the cu317cu3188y.tfyЖeКЗtɕνuj check.
        String finger = "ny";
        // The first source wins: when it passes the check, its value is passed through
        // gu416u41au417u318au317cu265u25ba.kyjɛqtФ0 before it is returned, while the fallback
        // below is returned as it is.
        if (cu317cu3188y.tfyЖeКЗtɕνuj(hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.cu317cu3188y.kyju25bqtu4240.kyjɛqtФ0().cㅼㆈy())) {
            finger = gu416u41au417u318au317cu265u25ba.kyjɛqtФ0(hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.cu317cu3188y.kyju25bqtu4240.kyjɛqtФ0().cㅼㆈy());
        } else if (cu317cu3188y.tfyЖeКЗtɕνuj(getMD5Azid())) {
            finger = getMD5Azid();
        }
        return finger;
    }

    /**
     *  获取Androidid进行MD5加密
     */
    public static String getMD5Azid() {
        // Without agreement this returns an empty string and reads neither the cache nor
        // android_id.
        if (kyju25bqtu4240.rbㅻg()) {
            String MD5Azid = "";
            // The cache lives in the u401v-package store under a key read from a string resource,
            // with an empty default, so the same key must be used in the write below.
            if (cu317cu3188y.cㅼㆈy(u401vu318alu318aku3188u419u.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.gofmclq_byvktww), ""))) {
                MD5Azid = u401vu318alu318aku3188u419u.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.gofmclq_byvktww), "");
            } else {
                //缓存为空时，读取android_id进行MD5加密并缓存
                String androidId = android.provider.Settings.System.getString(hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.kyjɛqtФ0.getContentResolver(), Settings.Secure.ANDROID_ID);
                // If the android_id value fails this check, nothing is cached and an empty string
                // is returned, so the next call tries again.
                if (cu317cu3188y.cㅼㆈy(androidId)) {
                    MD5Azid = gu416u41au417u318au317cu265u25ba.kyjɛqtФ0(androidId);
                    // Writing under the same key lets the check at the top of this method find the
                    // value on later calls.
                    u401vu318alu318aku3188u419u.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.gofmclq_byvktww), MD5Azid);
                }
            }
            return MD5Azid;
        }
        return "";
    }
    /**
     * 获取协议状态
     */
    public static int getPayProtocoStatus() {
        return kyju25bqtu4240.cㅼㆈy();
    }
}
