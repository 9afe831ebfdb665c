/*
 * Builds paths under an app folder on external storage and checks local files there.
 * getVideoFileName creates the course folder when it is missing and maps a URL to a file path
 * inside it. fileExist then tells whether a non-empty file is already at that path.
 */
package com.cydetro.jiwen.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static final String BaseFilePath = Environment.getExternalStorageDirectory().getPath();
    public static final String BASE_PATH = BaseFilePath + "/JiWen/";
    public static final String COURSE_PATH = BASE_PATH + "course/";

    /**
     * 判断是否存在指定的文件夹，如果不存在就创建这样的文件夹
     *
     * @param path 文件夹的地址
     * @return 创建过程中未出现异常时为 true
     */
    public static boolean createDir(File path) {
        // The result reflects only whether an exception was thrown. The value returned by mkdirs
        // does not change it.
        try {
            if (!path.exists()) {
                path.mkdirs(); // 目录不存在的情况下，创建目录。
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getVideoFileName(String url) {
        File file1 = new File(COURSE_PATH);
        if (!file1.exists()) {
            createDir(new File(COURSE_PATH));
        }
        // The file name is the last "/" segment, e.g. ".../v/a.mp4" gives COURSE_PATH + "a.mp4". A
        // query string stays part of the name.
        String[] urlSplits = url.split("/");
        String urlFileName = urlSplits[urlSplits.length - 1];
        return COURSE_PATH + urlFileName;
    }

    public static boolean fileExist(String path) {
        File file = new File(path);
        // A zero-length file counts as absent.
        return (file.exists() && file.length() > 0);
    }
}
