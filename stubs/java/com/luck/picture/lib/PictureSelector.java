// Stand-in for PictureSelector, which no registry serves here: the system picker (ACTION_GET_CONTENT)
// chooses the images; obtainMultipleResult gives the selection handed to the picker followed by each
// returned image, up to the maximum, copied into the picture cache as a LocalMedia (path = the address
// returned, compressPath = the cached file).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    /** The selection and the maximum of the latest forResult. */
    static List<LocalMedia> givenSelection = new ArrayList<>();
    static int maxSelectNum;
    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(givenSelection);
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= maxSelectNum) {
                break;
            }
            LocalMedia media = new LocalMedia();
            media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            media.setCompressPath(cacheCopy(uri, media.getPath()));
            result.add(media);
        }
        return result;
    }

    /** Copies the image into the picture cache; without a context or on failure the path itself is given. */
    private static String cacheCopy(Uri uri, String path) {
        if (appContext == null) {
            return path;
        }
        File out = new File(PictureFileUtils.getCacheDir(appContext), System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }
}
