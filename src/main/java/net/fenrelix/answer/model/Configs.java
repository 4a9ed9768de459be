package net.fenrelix.answer.model;

import java.util.Calendar;

import net.fenrelix.luckycalendar.utils.RandomUtils;

public class Configs {
    //开关 如果为0，不合规，不出任何广告|口令红包|游戏|签到|弹窗
    public int aKept = 1;
    //算法广告
    public int aKeepNotification = 1;
    //提审
    public int aIsAudit = 0;

    public int aPopVideoIconRatio = 50;

    public int aNativeCustomCloseRatio = 100;
    public int aNativeCustomCloseClickRatio = 100;
    //任务1分钟后展示 未点击时可关闭概率
    public int aNativeTouchClickRatioTT = 0;
    //1分钟后概率出现关闭按钮（独立） 需倒计时后广告条关闭
    public int aNativeTouchClickRatioGDT = 0;
    public int aNativeTouchClickRatioKS = 0;

    //开屏1分钟后展示 未点击时可关闭概率
    public int aSplashTouchClickRatioTT = 0;
    //1分钟后概率出现关闭按钮（独立） 需倒计时后广告条关闭
    public int aSplashTouchClickRatioGDT = 0;
    public int aSplashTouchClickRatioKS = 0;
    //开屏最短展示期
    public int aSplashMinMs = 30 * 1000;
    //开屏已点击关闭ecpm
    public int aSplashClickCloseEcpm = 4000;
    //原生和插屏剩余时间到倒计时结束展示ecpm
    public int aNativeClickCloseEcpm = 1500;

    /**
     * Both bounds are inclusive. With the defaults 2 and 4 this is true from 02:00 through 04:59.
     * If aWeakUpHourFrom is greater than aWeakUpHourTo, it is never true, so the window cannot
     * wrap past midnight.
     */
    public boolean inWeakUpTimeRange() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        return hour >= aWeakUpHourFrom && hour <= aWeakUpHourTo;
    }

    public int aCanWeakUpPower = 0;//亮屏后可唤醒的电量 <=0不唤醒 >0 唤醒
    public int aLockViewDisplayMinTimeMinMs = 8 * 1000;//上锁屏展示最小时长
    public int aWeakUpHourFrom = 2;
    public int aWeakUpHourTo = 4;
    public int aNewUserAdsType = 1;

    //adsload
    public int aUseTopon = 0;//使用topon
    public int aGdtNativeExpress2 = 1;
    public int aGdtIntExpress2 = 1;
    public int aGdtFullExpress2 = 0;
    public int aGdtRvExpress2 = 0;


    //adsprovider
    public int aRvShowCheckTT = 1;//展示限制方案 0 不检测 1 单次检测
    public int aRvShowLimitSkipTimes = 5;//单次拦截次数 默认5次
    public int aRvShowLimitSkipTimesStartup = 2;//发起加载后 超过多少次后出现拦截 默认2次
    public int aRvShowLimitMs = 20 * 1000;//单次拦截时间 默认20秒
    public int aRvLoadOnPlayStart = 1;//视频播放后自动加载下一个视频广告
    public int aRvLoadOnPlayStartDelayMs = 5 * 1000;//视频播放后延迟加载下一个视频广告

    public int aFullShowCheckTT = 1;//全屏视频广告点击展示时频率，限制算法
    public int aFullShowLimitSkipTimes = 5;//单次拦截次数 默认5次
    public int aFullShowLimitSkipTimesStartup = 2;//发起加载后 超过多少次后出现拦截 默认2次
    public int aFullShowLimitMs = 1 * 60 * 1000;//单次拦截时间 默认1分钟
    public int aFullLoadOnPlayStart = 1;//视频播放后自动加载下一个视频广告
    public int aFullLoadOnPlayStartDelayMs = 5 * 1000;//视频播放后延迟加载下一个视频广告

    public int aIntShowCheckTT = 1;//插屏广告点击展示时频率，限制算法
    public int aIntShowLimitSkipTimes = 5;//单次拦截次数 默认5次
    public int aIntShowLimitSkipTimesStartup = 2;//发起加载后 超过多少次后出现拦截 默认2次
    public int aIntShowLimitMs = 10 * 1000;//单次拦截时间 默认10秒
    public int aIntLoadOnPlayStart = 1;//加载后自动下一个插屏广告
    public int aIntLoadOnPlayStartDelayMs = 2 * 1000;//加载后自动下一个插屏广告

    public int aNativeAutoLoadDelayMs = 2 * 1000;//加载原生广告倒计时，设置0代表不自动加载
    public int aNativeOtherLoadOnAppStart = 0;//app启动后竞争加载其他的三个模板信息流
    public int aNativeShowBig = 1;//原生广告开启大卡片
    public int aNativeShowSmall = 1;//原生广告开启小卡片


    //循环请求广告
    public int aQtEnable = 0;
    public int aQtLoadIntervalMs = 60 * 1000;//轮询间隔
    public int aQtFailMax = 5;//轮询次数
    public int aQtEcpm = 5 * 1000;//ecpm 可以成功
    /**
     * When this is 0, aQtEcpm (default 5000) is the threshold instead.
     */
    public int aQtUseApiEcpm = 1;//使用接口返回的ecpm为判断条件 否则使用aQtEcpm
    public int aQtMax = 10;
    public int aQtShowIntervalMs = 90 * 1000;

    public int aQtCountdownSeconds = 30;//剩余时间

    public int aTongdunRefreshInterval = 120 * 1000;//同盾刷新间隔

    public int aShareMode = 1;//分享方式，1微信邀请，2邀请码

    //登录方式设置（登录流程是否重新走）
    public int aLoginInPrivacy = 0;

    //是否显示h5 问卷弹窗调研
    public int aQuestionnaireCheck = 0;

    //定位
    public int aLocationEnable = 1;

    /**
     * This always returns 0 and does not read aLoginInPrivacy.
     */
    public int getLoginMode() {
        return 0;
    }

    /**
     * A new random draw is made on every call, so two calls can disagree. A higher
     * aPopVideoIconRatio makes true more likely.
     */
    public boolean showPopVideoIcon() {
        return RandomUtils.randomInt(0, 100) < aPopVideoIconRatio;
    }


    /**
     * Any positive value counts as audit mode. Zero and negative values do not.
     */
    public boolean isAudit() {
        return aIsAudit > 0;
    }

}
