// Stand-in for PictureSelector's PictureSelectionModel, which no registry serves here: the chain
// setters keep their values; forResult starts the system image picker for result (several images
// when more than one may be chosen); openExternalPreview shows one image with ACTION_VIEW.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int themeId;
    private int maxSelectNum = 9;
    private int minSelectNum;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage;
    private boolean isCamera;
    private String imageFormat;
    private boolean zoomAnim;
    private float sizeMultiplier;
    private String outputCameraPath;
    private boolean enableCrop;
    private boolean compress;
    private boolean hideBottomControls;
    private boolean gif;
    private boolean freeStyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame;
    private boolean showCropGrid;
    private boolean openClickSound;
    private List<LocalMedia> selectionMedia;
    private boolean previewEggs;
    private int cropCompressQuality;
    private int minimumCompressSize;
    private boolean synOrAsy;
    private boolean rotateEnabled;
    private boolean scaleEnabled;
    private boolean dragFrame;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeId) { this.themeId = themeId; return this; }
    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { minSelectNum = n; return this; }
    public PictureSelectionModel imageSpanCount(int n) { imageSpanCount = n; return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel previewImage(boolean b) { previewImage = b; return this; }
    public PictureSelectionModel isCamera(boolean b) { isCamera = b; return this; }
    public PictureSelectionModel imageFormat(String s) { imageFormat = s; return this; }
    public PictureSelectionModel isZoomAnim(boolean b) { zoomAnim = b; return this; }
    public PictureSelectionModel sizeMultiplier(float f) { sizeMultiplier = f; return this; }
    public PictureSelectionModel setOutputCameraPath(String s) { outputCameraPath = s; return this; }
    public PictureSelectionModel enableCrop(boolean b) { enableCrop = b; return this; }
    public PictureSelectionModel compress(boolean b) { compress = b; return this; }
    public PictureSelectionModel hideBottomControls(boolean b) { hideBottomControls = b; return this; }
    public PictureSelectionModel isGif(boolean b) { gif = b; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean b) { freeStyleCropEnabled = b; return this; }
    public PictureSelectionModel circleDimmedLayer(boolean b) { circleDimmedLayer = b; return this; }
    public PictureSelectionModel showCropFrame(boolean b) { showCropFrame = b; return this; }
    public PictureSelectionModel showCropGrid(boolean b) { showCropGrid = b; return this; }
    public PictureSelectionModel openClickSound(boolean b) { openClickSound = b; return this; }
    public PictureSelectionModel selectionMedia(List<LocalMedia> list) { selectionMedia = list; return this; }
    public PictureSelectionModel previewEggs(boolean b) { previewEggs = b; return this; }
    public PictureSelectionModel cropCompressQuality(int q) { cropCompressQuality = q; return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }
    public PictureSelectionModel synOrAsy(boolean b) { synOrAsy = b; return this; }
    public PictureSelectionModel rotateEnabled(boolean b) { rotateEnabled = b; return this; }
    public PictureSelectionModel scaleEnabled(boolean b) { scaleEnabled = b; return this; }
    public PictureSelectionModel isDragFrame(boolean b) { dragFrame = b; return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(PictureMimeType.toMime(mimeType));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        String path = medias.get(position).getPath();
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (selector.fragment != null) {
            selector.fragment.startActivity(intent);
        } else {
            selector.activity.startActivity(intent);
        }
    }
}
