package com.elrera.cfuncn.bean;

import java.io.Serializable;

/**
 * 分享至购买页面数据bean
 */

public class ShareBuyInfo implements Serializable {

    public String comiId;// 漫画id
    public String comicTitle;// 广告标题
    public String comicImg;// 标题图
    public String shareNick;// 分享人昵称
    public String remainCard;// 剩余阅读卡
    public String remainCfun;// 剩余cfun
    public String shareReduce;// 分享抵扣额度
    public String originalPrice;// 作品原本cfun售价
    public String curPrice;// 当前cfun售价
    public boolean isShare;// 是否为分享入口
    public boolean cardSupport;// 是否支持阅读卡购买
    /**
     * 0 means unrestricted, 1 means CFun only and 2 means read card only.
     */
    public int buyWay;// 0：不限 1：仅cfun支付 2：仅阅读卡
    public String buyWayVal;//选择Cfun时购买还是阅读卡
}
