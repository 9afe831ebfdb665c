/*
 * Shows the details of one order. It reads the order id from the launching intent and requests the
 * order's payment info with the stored user id and token. When the info arrives it fills a video
 * section, a question text, a horizontal image strip and a horizontal member strip, each hidden
 * when its data is empty. The order status decides whether the header button that opens the appeal
 * screen is shown. The video plays from a local copy when one exists at the path derived from its
 * URL, otherwise from the URL itself. A download button saves the video to that same path and then
 * points the player at the saved file.
 */
package com.cydetro.jiwen.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.Member;
import com.cydetro.jiwen.http.result.PayInfo;
import com.cydetro.jiwen.ui.widgets.LoadingDialog;
import com.cydetro.jiwen.util.FileUtils;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by startOrderDetailActivity, which writes it, and initData, which
     * reads it back.
     */
    private static final String PARAM_ORDER_ID = "param.order.id";
    /**
     * Used for both the detail request and the appeal screen; null if the activity was started
     * without the extra.
     */
    private String orderId;

    @BindView(R.id.videoDesTv)
    TextView videoDesTv;

    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;

    @BindView(R.id.contentTv)
    TextView contentTv;

    @BindView(R.id.imgRecyclerView)
    RecyclerView imgRecyclerView;

    @BindView(R.id.teamRecyclerView)
    RecyclerView teamRecyclerView;

    @BindView(R.id.memberLayout)
    LinearLayout memberLayout;

    @BindView(R.id.downLoadLayout)
    LinearLayout downLoadLayout;

    /**
     * Stays visible until a non-null order info arrives; on error or null data it is never hidden
     * and contentLayout stays as the layout left it.
     */
    @BindView(R.id.loadingView)
    GifImageView loadingView;

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;

    /**
     * Remote video URL captured from the response; stays "" when the order has no video, and in
     * that case the download layout is hidden.
     */
    private String courseLoadUrl = "";

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public String titleName() {
        return getString(R.string.course_detail);
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        //下载文件
        FileDownloader.setup(mContext);
        // The header button starts hidden, so it cannot be tapped before the order status has been
        // checked in the response.
        mHeadRightText.setVisibility(View.GONE);
        mHeadRightText.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
        mHeadRightText.setText("申诉");
        mHeadRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mHeadRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderAppealActivity.startOrderAppealActivity(OrderDetailActivity.this, OrderAppealActivity.APPEAL_ORDER, orderId);
            }
        });
        mHeadRightText.setVisibility(View.GONE);
        downLoadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads courseLoadUrl at click time, so it picks up the URL set later by the
                // response.
                downLoadVideo(courseLoadUrl);
            }
        });
        // Started last, after both click listeners are in place.
        getOrderDetail();
    }

    /**
     * The request sends orderId and the current user id in the map and the token as a separate
     * argument; the subscriber is tied to the DESTROY event through lifecycleSubject.
     */
    private void getOrderDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("studentId", SPUtil.getUserId());
        Observable<HttpResult<PayInfo>> observable = ApiFactory.getEducationApiSingleton().getOrderPayInfo(SPUtil.getToken(), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<PayInfo>(this) {
            @Override
            protected void _onNext(PayInfo payInfo) {
                // A null order info only shows a toast, leaving the loading view on screen.
                PayInfo.OrderPayInfo orderPayInfo = payInfo.getOrderPayInfo();
                if (orderPayInfo != null) {
                    //视频信息
                    if (Validators.isEmpty(orderPayInfo.getVideoUrl())) {
                        videoDesTv.setVisibility(View.VISIBLE);
                        videoplayer.setVisibility(View.GONE);
                        downLoadLayout.setVisibility(View.GONE);
                    } else {
                        videoDesTv.setVisibility(View.GONE);
                        videoplayer.setVisibility(View.VISIBLE);
                        downLoadLayout.setVisibility(View.VISIBLE);
                        // The local path comes from the same FileUtils.getVideoFileName mapping
                        // that downLoadVideo writes to, so a finished download plays without the
                        // network.
                        if (FileUtils.fileExist(FileUtils.getVideoFileName(orderPayInfo.getVideoUrl()))) {
                            videoplayer.setUp(FileUtils.getVideoFileName(orderPayInfo.getVideoUrl()), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                        } else {
                            videoplayer.setUp(orderPayInfo.getVideoUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                        }
                        // The cover frame is always taken from the remote URL, even when a local
                        // copy is played.
                        setVideoCover(orderPayInfo.getVideoUrl());
                        courseLoadUrl = orderPayInfo.getVideoUrl();
                    }
                    //更多操作的权限
                    switch (orderPayInfo.getOrderStatus()) {
                        case 7:
                        case 8:
                        case 10:
                            mHeadRightText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            mHeadRightText.setVisibility(View.GONE);
                            break;
                    }
                    //内容信息
                    if (!Validators.isEmpty(orderPayInfo.getQuestionIntroduction())) {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(orderPayInfo.getQuestionIntroduction());
                    } else {
                        contentTv.setVisibility(View.GONE);
                    }
                    //图片信息
                    if (!Validators.isEmpty(orderPayInfo.getQuestionImages())) {
                        imgRecyclerView.setVisibility(View.VISIBLE);
                        // Declared final so the click listener can capture it; the preview
                        // receives the whole list plus the tapped position so it opens at that
                        // image.
                        final List<String> imgList = new ArrayList<>();
                        if (!Validators.isEmpty(orderPayInfo.getQuestionImages())) {
                            String[] imgs = orderPayInfo.getQuestionImages().split(",");
                            for (int i = 0; i < imgs.length; i++) {
                                imgList.add(imgs[i]);
                            }
                        }
                        LinearLayoutManager imgLayoutManager = new LinearLayoutManager(OrderDetailActivity.this);
                        imgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        imgRecyclerView.setLayoutManager(imgLayoutManager);
                        CommonAdapter<String> imgAdapter = new CommonAdapter<String>(OrderDetailActivity.this, R.layout.item_order_detail_img, imgList) {
                            @Override
                            protected void convert(ViewHolder holder, String s, final int position) {
                                ImageUtil.loadCorner4Image(OrderDetailActivity.this, s, (ImageView) holder.getView(R.id.imgIv));
                                holder.getView(R.id.imgIv).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //预览
                                        ImageUtil.picturePreviewWithUrl(OrderDetailActivity.this, position, imgList);
                                    }
                                });
                            }
                        };
                        imgRecyclerView.setAdapter(imgAdapter);
                    } else {
                        imgRecyclerView.setVisibility(View.GONE);
                    }
                    //成员
                    if (!Validators.isEmpty(orderPayInfo.getMemberList())) {
                        memberLayout.setVisibility(View.VISIBLE);
                        LinearLayoutManager teamLayoutManager = new LinearLayoutManager(OrderDetailActivity.this);
                        teamLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        teamRecyclerView.setLayoutManager(teamLayoutManager);
                        CommonAdapter<Member> teamAdapter = new CommonAdapter<Member>(OrderDetailActivity.this, R.layout.item_order_detail_teammate, orderPayInfo.getMemberList()) {
                            @Override
                            protected void convert(ViewHolder holder, Member member, int position) {
                                // When the head image is empty, no load is issued for that row.
                                if (!Validators.isEmpty(member.getStudentHeadImage())) {
                                    ImageUtil.loadCircleImage(OrderDetailActivity.this, member.getStudentHeadImage(), (ImageView) holder.getView(R.id.memberHeadIv));
                                }
                                TextView memberNameTv = holder.getView(R.id.memberNameTv);
                                memberNameTv.setText(member.getStudentName());
                            }
                        };
                        teamRecyclerView.setAdapter(teamAdapter);
                    } else {
                        memberLayout.setVisibility(View.GONE);
                    }
                    // Swaps the loading animation for the content only after every section has
                    // been filled.
                    loadingView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                } else {
                    showToast(getString(R.string.data_is_wrong));
                }
            }

            @Override
            protected void _onError(String message) {
                // The failure message is shown, and the loading view remains.
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Written by the worker thread in setVideoCover and read inside the runOnUiThread task that
     * thread posts.
     */
    Bitmap bitmap;

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the players on pause stops playback when the screen goes to the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key itself, for example when leaving
        // full screen, so the activity is not finished then.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds an explicit intent carrying the order id under PARAM_ORDER_ID.
     */
    public static void startOrderDetailActivity(Context context, String orderId) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.setClass(context, OrderDetailActivity.class);
        context.startActivity(intent);
    }


    private void setVideoCover(final String url) {
        // Runs on a separate thread because setDataSource with a URL reads the remote video, which
        // would block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retr = new MediaMetadataRetriever();
                try {
                    // Passes an empty header map; any RuntimeException from an unreachable or
                    // unreadable source leaves bitmap null.
                    retr.setDataSource(url, new HashMap());
                    bitmap = retr.getFrameAtTime();
                } catch (RuntimeException e) {
                    // unreachable or unreadable video: fall back to the default cover
                    bitmap = null;
                } finally {
                    try {
                        // Release sits in finally so the retriever is freed on both success and
                        // failure; it is declared to throw IOException, hence the catch.
                        retr.release();
                    } catch (IOException e) {
                        // nothing left to free
                    }
                }
                // View changes must run on the UI thread; a null bitmap falls back to the bundled
                // default cover.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            videoplayer.thumbImageView.setImageBitmap(bitmap);
                        } else {
                            videoplayer.thumbImageView.setImageResource(R.mipmap.img_video_defult);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The download is skipped with a toast when the file already exists at the derived path, so a
     * video is never fetched twice.
     */
    private void downLoadVideo(String videoUrl) {
        String path = FileUtils.getVideoFileName(videoUrl);
        if (FileUtils.fileExist(path)) {
            showToast("视频已存在本地");
        } else {
            downLoadFileSingle(videoUrl, path);
        }
    }

    //下载单个
    private void downLoadFileSingle(final String url, final String path) {
        // Queues a download of url into path; the listener callbacks drive the dialog and the
        // player.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e("aaa", "pending: ==soFarBytes===" + soFarBytes + "===totalBytes====" + totalBytes);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        // The dialog opens when the connection is made and is closed by completed
                        // or error.
                        LoadingDialog.show(OrderDetailActivity.this);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Skipping a zero or unknown total avoids dividing by it; for example, 512
                        // of 2048 bytes logs 0.25.
                        if (totalBytes > 0) {
                            LogUtil.e("下载进度===" + ((float) soFarBytes / totalBytes));
                        }
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        LoadingDialog.dismiss(OrderDetailActivity.this);
                        showToast("下载成功");
                        // Points the player at the saved file, the same path the detail screen
                        // checks on its next load.
                        videoplayer.setUp(FileUtils.getVideoFileName(url), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Closes the dialog opened in connected so it does not stay on screen
                        // after a failure.
                        LoadingDialog.dismiss(OrderDetailActivity.this);
                        showToast("下载失败，请重新下载");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
    }
}
