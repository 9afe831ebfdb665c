/*
 * Fills a pay request from fields set on a builder and hands it to the OpenSDK. Callers chain
 * WXPayBuilder's setters, call build, then toWXPayNotSign. The built object keeps the builder
 * itself rather than copying its fields, so setter calls made after build still change what a
 * later send carries.
 */
package com.cydetro.jiwen.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment from an order the server has already signed; the result comes back to
 * wxapi.WXPayEntryActivity.
 */
public class WXPayUtils {

    private final WXPayBuilder builder;

    /**
     * Private, so instances come only from WXPayBuilder.build.
     */
    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * Sends the signed pay request to WeChat as it is (no signing here).
     */
    public void toWXPayNotSign(Context context) {
        // Created with a null app id; registerApp on the next line supplies the id before the
        // request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(builder.appId);
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // Fields never set on the builder go out as null; nothing here checks them.
        api.sendReq(req);
    }

    /**
     * Holds the seven fields of the order; each setter returns this, so calls chain, e.g. new
     * WXPayBuilder().setAppId(a).setSign(s).build().
     */
    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        /**
         * Passes this builder, so the result reads the fields at send time.
         */
        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
