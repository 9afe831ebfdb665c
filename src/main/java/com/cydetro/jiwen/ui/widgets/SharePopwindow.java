/*
 * Popup window, full screen width, that offers two share targets and a cancel button, sending
 * through the opensdk IWXAPI. Each constructor creates the API object and calls initView. initView
 * inflates popupwindow_share, wires the clicks and, when type is 0, dims the host Activity until
 * the popup is dismissed. A share tap dismisses the popup and calls share. share builds a webpage
 * message for invisitUrl, fills in the title, description and thumbnail chosen by shareType, and
 * sends it to either the chat scene or the timeline scene.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 分享邀请
 */

public class SharePopwindow extends PopupWindow {

    /**
     * Only the five-argument constructor sets this. share reads assets through it only when
     * shareType is 1 or 2, and only that constructor can set shareType, because the others leave
     * it at 0.
     */
    private Activity mContext;
    /**
     * When this is 0, initView dims the host window. The one-argument constructor leaves it at 0,
     * so it always dims.
     */
    private int type;
    private View mView;
    private IWXAPI api;
    private int shareType;
    private String invisitUrl;
    private String userName;

    public SharePopwindow(Activity context) {
        super(context);
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        initView(context);
    }

    public SharePopwindow(Activity context, int type) {
        super(context);
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        this.type = type;
        initView(context);
    }

    public SharePopwindow(Activity context, int type, String invisitUrl, String userName, int shareType) {
        super(context);
        this.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        this.mContext = context;
        this.type = type;
        this.shareType = shareType;
        this.invisitUrl = invisitUrl;
        this.userName = userName;
        initView(context);
    }

    private void initView(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popupwindow_share, null);
        LinearLayout weiXFriend = (LinearLayout) mView.findViewById(R.id.weixinghaoyou);
        LinearLayout friendster = (LinearLayout) mView.findViewById(R.id.pengyouquan);

        TextView canaleTv = (TextView) mView.findViewById(R.id.share_cancle);
        canaleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; when type is 0, the dismiss listener restores the
                // host window's alpha.
                SharePopwindow.this.dismiss();
            }
        });

        weiXFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the dimmed background before the share request goes
                // out; false selects the chat scene.
                SharePopwindow.this.dismiss();
                share(false);
            }
        });

        friendster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopwindow.this.dismiss();
                share(true);
            }
        });

        setContentView(mView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable, here fully transparent, is set because PopupWindow on older
        // Android versions only dismisses on outside touches when a background is present.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        // Focusable lets the popup take the back key and touches ahead of the host Activity.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        if (type == 0) {
            // Dims the host window to 0.7 alpha. The dismiss listener below resets it to 1, so
            // every way of closing the popup undoes the dimming.
            backgroundAlpha(context, 0.7f);
            setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(context, 1f);
                }
            });
        }
    }

    /**
     * @param friendsCircle false 朋友 true 朋友圈
     */
    public void share(boolean friendsCircle) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = invisitUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // is stays null unless shareType is 1 or 2, and then no thumbnail is decoded or attached.
        InputStream is = null;
        Bitmap pic = null;
        try {
            // shareType picks the title, description and thumbnail asset. Only 1 and 2 are
            // handled. Other values leave the title, description and thumbnail unset.
            if (shareType == 1) {
                msg.title = userName + "邀请您加入即问，年入百万不是梦，一起当即问的股东!";
                msg.description = "在线授课，时间自由，工作兼职两不误...";
                is = mContext.getAssets().open("ic_launcher_teacher.png");
            } else if (shareType == 2) {
                msg.title = userName + "邀请您加入即问，一边学习当学霸，一边赚学费!";
                msg.description = "有问题即可问，在线学习，时间自由...";
                is = mContext.getAssets().open("ic_launcher_student.png");
            }
            if (is != null) {
                pic = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // thumbData is set only when decoding produced a bitmap; otherwise the message goes out
        // without a thumbnail.
        if (pic != null) {
            msg.thumbData = bitmap2ByteArray(pic);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current time in milliseconds serves as the request's transaction string, so requests
        // sent in different milliseconds get different values.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true selects the timeline scene and false selects the one-to-one session scene.
        req.scene = friendsCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private byte[] bitmap2ByteArray(Bitmap thumbBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored. The bitmap is not scaled down,
        // so the byte array is the size of the full PNG.
        thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Sets the host window's alpha and adds FLAG_DIM_BEHIND; calling it with 1f restores full
     * opacity but leaves the flag set.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
