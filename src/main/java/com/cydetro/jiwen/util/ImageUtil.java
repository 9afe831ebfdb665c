/*
 * Wraps Glide image loading, the PictureSelector gallery and preview screens, and uploads of local
 * files through the OSS client App.oss. The load methods differ only in the transform they add to
 * the same centre-crop, placeholder and error options. Uploads run on RxJava's io scheduler
 * through uploadingAli, which names each object with a random folder plus the file name. Results
 * reach ImgUpLoadListener on the main thread, and upLoadImgs reports success only when every file
 * in the list was uploaded.
 */
package com.cydetro.jiwen.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.App;
import com.cydetro.jiwen.util.glide.GlideCircleTransform;
import com.cydetro.jiwen.util.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageUtil {

    /**
     * R.mipmap.default_img is shown both while loading and when the load fails.
     */
    public static void loadImage(Context context, Object imgUrl, ImageView imageView) {
        loadImageWithDefault(context, imgUrl, R.mipmap.default_img, imageView);
    }

    public static void loadCircleImage(Context context, Object imgUrl, ImageView imageView) {
        loadCircleImageWithDefault(context, imgUrl, R.mipmap.default_img, imageView);
    }

    public static void loadCorner4Image(Context context, Object imgUrl, ImageView imageView) {
        loadCornerImageWithDefault(context, imgUrl, R.mipmap.default_img, 4, imageView);
    }

    /**
     * Same options as loadImageWithDefault plus GlideCircleTransform. imgUrl is passed to
     * Glide.load unchanged, so it may be any model Glide accepts.
     */
    public static void loadCircleImageWithDefault(Context context, Object imgUrl, int defaultImg, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultImg)
                .error(defaultImg)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * corner is passed unchanged to GlideRoundTransform along with the context.
     */
    public static void loadCornerImageWithDefault(Context context, Object imgUrl, int defaultImg, int corner, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultImg)
                .error(defaultImg)
                .priority(Priority.HIGH)
                .transform(new GlideRoundTransform(context, corner));
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }

    public static void loadImageWithDefault(Context context, Object imgUrl, int defaultImg, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultImg)
                .error(defaultImg)
                .priority(Priority.HIGH);
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }


    /**
     * obj must be an Activity or a support Fragment, since anything else fails the Fragment cast.
     * The picked images come back through the caller's onActivityResult with request code 188.
     * selList sets which images start out selected.
     */
    public static void pickPhoto(Object obj, int maxImg, List<LocalMedia> selList, boolean isCrop) {
        PictureSelector pictureSelector;
        if (obj instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) obj);
        } else {
            pictureSelector = PictureSelector.create((Fragment) obj);
        }
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxImg)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// 拍照保存图片格式后缀
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selList)// 传入已选图片
                .previewEggs(true)
                .cropCompressQuality(80)// 裁剪压缩质量
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片
                .scaleEnabled(false)// 裁剪是否可放大缩小图片
                .isDragFrame(true)// 是否可拖动裁剪框(固定)
                .forResult(188);
    }

    public static void picturePreview(Activity activity, int position, List<LocalMedia> selectList) {

        PictureSelector.create(activity).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
    }

    /**
     * Wraps each string as the path of a new LocalMedia in the same order, so position points at
     * the same item in both lists.
     */
    public static void picturePreviewWithUrl(Activity activity, int position, List<String> selectList) {

        List<LocalMedia> localMediaList = new ArrayList<>();
        for (String str : selectList) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(str);
            localMediaList.add(localMedia);
        }

        picturePreview(activity, position, localMediaList);
    }


    /**
     * The upload runs on the io scheduler and every listener callback lands on the main thread. An
     * exception escaping uploadingAli reaches onError and gives the generic message.
     */
    public static void upLoadSingleImg(final String filePath, final ImgUpLoadListener imgUpLoadListener) {

        // uploadingAli returns null instead of throwing when the upload fails (it has already called
        // OnError then), so a null URL is not passed on to OnSuccess.
        Observable.just(filePath)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return uploadingAli(s, imgUpLoadListener);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        imgUpLoadListener.OnError("上传失败，请稍后重试");
                    }

                    @Override
                    public void onNext(String s) {
                        if (s != null) {
                            imgUpLoadListener.OnSuccess(s);
                        }
                    }
                });
    }

    /**
     * Returns the public URL only when OSS answers 200, otherwise null. OnError is delivered on the
     * main thread.
     */
    private static String uploadingAli(String fileName, ImgUpLoadListener imgUpLoadListener) {
        String serverUrl = null;
        // For "/sdcard/DCIM/a.png" the object name is 32 hex characters, "/", then "a.png". The
        // same string is appended to ALIYUNURL to form the returned URL.
        String objectName = Constant.getUUIDImageUrl(Constant.getPicNameFromPath(fileName));
        PutObjectRequest put = new PutObjectRequest("example-bucket", objectName, fileName);
        try {
            // Blocking call. It stays off the main thread because both callers invoke uploadingAli
            // inside map steps subscribed on Schedulers.io().
            PutObjectResult putResult = App.oss.putObject(put);
            if (putResult.getStatusCode() == 200) {
                serverUrl = Constant.getAliyunurl("example-bucket", objectName);
            }
        } catch (ClientException e) {
            postError(imgUpLoadListener, "网络异常，请稍后重试");
        } catch (ServiceException e) {
            postError(imgUpLoadListener, "服务端数据异常，请稍后重试");
        }
        return serverUrl;
    }

    /**
     * Errors in uploadingAli arise on the io thread. Scheduling on a main-thread worker keeps
     * OnError on the main thread like the other callbacks.
     */
    private static void postError(final ImgUpLoadListener imgUpLoadListener, final String message) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                imgUpLoadListener.OnError(message);
            }
        });
    }

    /**
     * Files are uploaded one after another in list order, so when every upload succeeds the URLs
     * match the input by index. An empty input also ends in OnError, because its result is an
     * empty list. A null input throws inside map and reaches onError.
     */
    public static void upLoadImgs(final List<String> wrongFileList, final ImgUpLoadListener imgUpLoadListener) {

        // A new list per call, filled inside map on the io thread and read in onNext after
        // observeOn hands it to the main thread.
        final List<String> successFileList = new ArrayList<>();
        Observable.just(wrongFileList)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<String>, List<String>>() {
                    @Override
                    public List<String> call(List<String> wrongFileList) {
                        for (String fileBean : wrongFileList) {
                            String serverUrl = uploadingAli(fileBean, imgUpLoadListener);
                            // only successful uploads count, so a failure shows up as a size mismatch
                            if (serverUrl != null) {
                                successFileList.add(serverUrl);
                            }
                        }
                        return successFileList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        imgUpLoadListener.OnError("上传失败,请稍后重试");
                    }

                    @Override
                    public void onNext(List<String> successFileList) {
                        if (successFileList == null || successFileList.size() <= 0) {
                            imgUpLoadListener.OnError("上传失败,请稍后重试");
                        } else {
                            // A shorter result means at least one file returned null. For example,
                            // 2 URLs for 3 files gives OnError even though two objects were
                            // stored.
                            if (wrongFileList.size() == successFileList.size()) {
                                imgUpLoadListener.OnListUpSuccess(successFileList);
                            } else {
                                imgUpLoadListener.OnError("上传失败,请稍后重试");
                            }
                        }
                    }
                });
    }


    /**
     * All three callbacks are invoked on the main thread.
     */
    public interface ImgUpLoadListener {
        void OnSuccess(String str);

        void OnListUpSuccess(List<String> fileBeanList);

        void OnError(String str);
    }
}
