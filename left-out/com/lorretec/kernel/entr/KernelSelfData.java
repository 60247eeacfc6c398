/*
 * Holds the app's configuration as a single shared instance: the constructor is private and the
 * only object is SelfDataHolder.INSTANCE, reached through target(). Callers chain the setters and
 * then call build(), which writes each value into the gu416u41au417u318au317cu265u25ba store under
 * keys read from string resources. Before writing, build() swaps unset markers for defaults and
 * takes the package name and version name from the runtime. Each getter checks its field for the
 * unset marker (an empty result from cu317cu3188y.gЖКЗㆊㅼɥɛa, -1, null or 0); if the field is
 * unset, it reads the stored value with the same default and caches it in the field. This lets a
 * process that never calls build() still see the values saved earlier.
 */
package com.lorretec.kernel.entr;

import com.lorretec.kernel.R;

import hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240;
import hswu3185u317du3189.kyju25bqtu4240.kyju25bqtu4240.tfyu416eu41au417tu255u3bduj.ou3184bu3185ktu255mru318at;

import u401vu318alu318aku3188u419u.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.cu317cu3188y;
import u401vu318alu318aku3188u419u.kyju25bqtu4240.kyju25bqtu4240.kyju25bqtu4240.gu416u41au417u318au317cu265u25ba;

/**
 * 配置开关
 */
public class KernelSelfData {
    /**
     * 拿到配置开关
     */
    public static KernelSelfData target() {
        // Every caller gets the same instance, so setters and build() calls from different places
        // act on one shared object.
        return SelfDataHolder.getInstance();
    }

    /**
     * APP_ID
     */
    public String appId = "";
    /**
     * 渠道
     */
    public String apkChannel = "";

    /**
     * 包名
     */
    public String appPkg = "";
    /**
     * 应用品牌
     */
    public int appBrand = -1;
    /**
     * 版本名
     */
    public String versionName = "";
    /**
     * 用户唯一标识UID
     */
    public String userId = "";

    /**
     * 是否是测试版本
     */
    public Boolean isTest = null;

    /**
     * 代码域名
     */
    public String realmName = "";

    /**
     * 算法
     */
    public int luckBusiness = -1;

    /**
     * 是否全预加载
     */
    public Boolean isPreloadDefault = null;
    /**
     * 聚合广告ID
     */
    public String gromoreId = "";
    /**
     * 是否需要素材
     */
    public Boolean isNeedMaterial = null;
    /**
     * 默认检测配置
     */
    public int defaultCheckChannel = 0;

    /**
     * 保存配置参数
     */
    public void build() {
        //appid
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.ogjv_meqrba), appId);
        //渠道
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.zwdeuy), apkChannel);
        //包名
        appPkg = kyju25bqtu4240.kyjɛqtФ0.getPackageName();

        // An unset brand (-1) is stored as 0, the same default getAppBrand uses when it reads the
        // value back.
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.qhgucaj_bwmbgt), appBrand == -1 ? 0 : appBrand);

        //版本名
        versionName = ou3184bu3185ktu255mru318at.kyjɛqtФ0();

        // Package name and version name are only placed in fields, not stored, because their
        // getters recompute them from the runtime.
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.agqhqlu), userId);

        /*** 基础配置 ***/
        //是否测试版本
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.jfkhoy), isTest != null ? isTest : false);
        //代码域名
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.fvalt_meym), cu317cu3188y.cㅼㆈy(realmName) ? realmName : "ntyy888");

        //算法
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.xwyk), luckBusiness == -1 ? 6 : luckBusiness);

        /*** 聚合配置 ***/
        //设置ID
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.hlcoph), gromoreId);
        //是否为全预加载模式
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.oxdaisr_keuz), isPreloadDefault != null ? isPreloadDefault : false);
        //是否需要素材
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.ptzz_vguum), isNeedMaterial != null ? isNeedMaterial : false);

        /*** 高级配置 ***/
        gu416u41au417u318au317cu265u25ba.dㆅcrЛИЁvoqa(cu317cu3188y.kyjɛqtФ0(R.string.zxnt), defaultCheckChannel);

    }

    /**
     * Private constructor, so SelfDataHolder.INSTANCE is the only object ever created.
     */
    private KernelSelfData() {
    }


    public KernelSelfData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public KernelSelfData setApkChannel(String apkChannel) {
        this.apkChannel = apkChannel;
        return this;
    }

    public KernelSelfData setAppBrand(int appBrand) {
        this.appBrand = appBrand;
        return this;
    }

    public KernelSelfData setUserId(String userId) {
        this.userId = userId;
        return this;
    }


    /**
     * The setters for the Boolean fields take a primitive, so after one call the field is never
     * null again and its getter stops reading the store.
     */
    public KernelSelfData setTest(boolean test) {
        isTest = test;
        return this;
    }

    public KernelSelfData setRealmName(String realmName) {
        this.realmName = realmName;
        return this;
    }

    public KernelSelfData setLuckBusiness(int luckBusiness) {
        this.luckBusiness = luckBusiness;
        return this;
    }

    /**
     * A field set here keeps priority over the stored value until build() writes it.
     */
    public KernelSelfData setPreloadDefault(boolean preloadDefault) {
        isPreloadDefault = preloadDefault;
        return this;
    }

    public KernelSelfData setGromoreId(String gromoreId) {
        this.gromoreId = gromoreId;
        return this;
    }

    public KernelSelfData setNeedMaterial(boolean needMaterial) {
        isNeedMaterial = needMaterial;
        return this;
    }

    public KernelSelfData setDefaultCheckChannel(int defaultCheckChannel) {
        this.defaultCheckChannel = defaultCheckChannel;
        return this;
    }

    public static class SelfDataHolder {
        /**
         * Created when SelfDataHolder is first used, which the JVM does once and in a thread-safe
         * way.
         */
        public static final KernelSelfData INSTANCE = new KernelSelfData();

        public static KernelSelfData getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The store is read only while the field counts as unset, so a value set but not built is
     * returned as it is, without being persisted.
     */
    public String getAppId() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(appId)) {
            appId = gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.ogjv_meqrba), "");
        }
        return appId;
    }

    public String getApkChannel() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(apkChannel)) {
            apkChannel = gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.zwdeuy), "");
        }
        return apkChannel;
    }

    /**
     * A stored brand of 0 is cached after the first read, because the field is then no longer -1.
     */
    public int getAppBrand() {
        if (appBrand == -1) {
            appBrand = gu416u41au417u318au317cu265u25ba.tfyЖeКЗtɕνuj(cu317cu3188y.kyjɛqtФ0(R.string.qhgucaj_bwmbgt), 0);
        }
        return appBrand;
    }

    public String getAppPkg() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(appPkg)) {
            appPkg = kyju25bqtu4240.kyjɛqtФ0.getPackageName();
        }
        return appPkg;
    }

    public String getVersionName() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(versionName)) {
            versionName = ou3184bu3185ktu255mru318at.kyjɛqtФ0();
        }
        return versionName;
    }

    public String getUserId() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(userId)) {
            userId = gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.agqhqlu), "");
        }
        return userId;
    }

    /**
     * Before the first read this getter falls back to the stored flag, with false as the default.
     */
    public boolean isTest() {
        if (isTest == null) {
            isTest = gu416u41au417u318au317cu265u25ba.gЖКЗㆊㅼɥɛa(cu317cu3188y.kyjɛqtФ0(R.string.jfkhoy), false);
        }
        return isTest;
    }

    /**
     * The default "ntyy888" matches the one build() writes, so an unset realm gives the same value
     * whether or not build() ran.
     */
    public String getRealmName() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(realmName)) {
            realmName = gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.fvalt_meym), "ntyy888");
        }
        return realmName;
    }

    /**
     * With nothing stored, -1 resolves to 6, the same default build() writes.
     */
    public int getLuckBusiness() {
        if (luckBusiness == -1) {
            luckBusiness = gu416u41au417u318au317cu265u25ba.tfyЖeКЗtɕνuj(cu317cu3188y.kyjɛqtФ0(R.string.xwyk), 6);
        }
        return luckBusiness;
    }

    public boolean isPreloadDefault() {
        if (isPreloadDefault == null) {
            isPreloadDefault = gu416u41au417u318au317cu265u25ba.gЖКЗㆊㅼɥɛa(cu317cu3188y.kyjɛqtФ0(R.string.oxdaisr_keuz), false);
        }
        return isPreloadDefault;
    }

    public String getGromoreId() {
        if (cu317cu3188y.gЖКЗㆊㅼɥɛa(gromoreId)) {
            gromoreId = gu416u41au417u318au317cu265u25ba.ЁvㆊlㆊkㆈЙu(cu317cu3188y.kyjɛqtФ0(R.string.hlcoph), "");
        }
        return gromoreId;
    }

    public boolean isNeedMaterial() {
        if (isNeedMaterial == null) {
            isNeedMaterial = gu416u41au417u318au317cu265u25ba.gЖКЗㆊㅼɥɛa(cu317cu3188y.kyjɛqtФ0(R.string.ptzz_vguum), false);
        }
        return isNeedMaterial;
    }

    /**
     * 0 is both the unset marker and the default, so when the stored value is 0 the store is read
     * again on every call.
     */
    public int getDefaultCheckChannel() {
        if (defaultCheckChannel == 0) {
            defaultCheckChannel = gu416u41au417u318au317cu265u25ba.tfyЖeКЗtɕνuj(cu317cu3188y.kyjɛqtФ0(R.string.zxnt), 0);
        }
        return defaultCheckChannel;
    }
}
