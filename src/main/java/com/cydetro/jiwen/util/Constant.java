/*
 * Holds app-wide constants and small static helpers for naming storage objects and building their
 * URLs, splitting file paths, joining strings and loading HTML images. The static fields,
 * including the two ordered lookup maps, are filled when the class is first loaded. ALIYUNURL
 * reads its string resource through App.getInstance() at that moment. ImageUtil combines
 * getPicNameFromPath, getUUIDImageUrl and getAliyunurl to name an upload and build its public URL.
 */
package com.cydetro.jiwen.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.App;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class Constant {

    public final static int WX_PAY_FOR_ORDER = 0;
    public final static int WX_PAY_FOR_RECHARGE = 1;
    public final static int WX_PAY_FOR_DEPOSIT = 2;
    /**
     * Not final, so it can be reassigned at runtime. It starts at 0, the same value as
     * WX_PAY_FOR_ORDER.
     */
    public static int PAY_SCENE_FOR_WX = 0;
    public final static String APP_ID = "YOUR_WX_APP_ID";
    public final static String REGISTER_CODE_METHOD = "1004";
    public final static String FORGET_PWD_CODE_METHOD = "1005";
    public final static String LOGIN_WITH_CODE = "1008";
    public final static String TIKU_PRIMARY_GRADE = "7";
    public final static String TIKU_MIDDLE_GRADE = "6";
    public final static String TRAINING_STRONG = "1";
    public final static String TRAINING_NORMAL = "0";
    public final static String ALIYUNURL = getContext().getString(R.string.oss_bucket_url);

    /**
     * The result is ALIYUNURL followed directly by objectName, e.g. objectName "abc/x.png" gives
     * ALIYUNURL + "abc/x.png" with no separator added.
     */
    public static String getAliyunurl(String key, String objectName) {
        return ALIYUNURL + objectName;
    }

    public static String getUUIDImageUrl(String picName) {
        // A random UUID with its four dashes removed leaves 32 hex characters. They serve as a
        // folder, so two uploads with the same file name become different objects.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        return uuid + "/" + picName;
    }


    public static String getPicNameFromPath(String st) {

        String[] temp;

        String delimeter = "\\\\";

        // The regex "\\\\" matches one backslash, so both separators are treated alike:
        // "C:\d\a.png" becomes ["C:", "d", "a.png"] and yields "a.png". A string with no separator
        // splits into one part, so "a.png" alone yields "".
        temp = st.replaceAll(delimeter, "/").split("/");
        String ret = "";
        if (temp.length > 1)

            ret = temp[temp.length - 1];

        return ret;

    }

    public static Context getContext() {
        return App.getInstance();
    }

    /**
     * null gives null, an empty list gives "", and ["a", "b"] gives "a,b". The flag skips the
     * comma before the first element.
     */
    public static String listToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        boolean flag = false;
        for (String string : stringList) {
            if (flag) {
                result.append(",");
            } else {
                flag = true;
            }
            result.append(string);
        }
        return result.toString();
    }

    /**
     * 年级对应数据
     */
    public static final LinkedHashMap<Integer, String> gradeMap = new LinkedHashMap<>();

    static {
        // LinkedHashMap keeps insertion order, so iteration yields the grade keys 1 to 12 in
        // ascending order.
        gradeMap.put(1, "一年级");
        gradeMap.put(2, "二年级");
        gradeMap.put(3, "三年级");
        gradeMap.put(4, "四年级");
        gradeMap.put(5, "五年级");
        gradeMap.put(6, "六年级");
        gradeMap.put(7, "七年级");
        gradeMap.put(8, "八年级");
        gradeMap.put(9, "九年级");
        gradeMap.put(10, "高一");
        gradeMap.put(11, "高二");
        gradeMap.put(12, "高三");
    }

    /**
     * 科目对应数据
     */
    public static final LinkedHashMap<Integer, String> subjectMap = new LinkedHashMap<>();

    static {
        // Insertion order again fixes the iteration order, here keys 1 to 10.
        subjectMap.put(1, "语文");
        subjectMap.put(2, "数学");
        subjectMap.put(3, "英语");
        subjectMap.put(4, "科学");
        subjectMap.put(5, "物理");
        subjectMap.put(6, "化学");
        subjectMap.put(7, "生物");
        subjectMap.put(8, "历史");
        subjectMap.put(9, "地理");
        subjectMap.put(10, "政治");
    }

    /**
     * Opens the URL and decodes a Drawable on whichever thread calls it. Any exception, including
     * a malformed URL, returns null.
     */
    public static Html.ImageGetter mImgGetFormNetwork = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                try (InputStream is = url.openStream()) {
                    drawable = Drawable.createFromStream(is, "");
                }

            } catch (Exception e) {
                return drawable;
            }
            if (drawable != null) {
                // Bounds are three times the intrinsic size, so a 20x10 image is drawn at 60x30.
                drawable.setBounds(0, 0, 3 * drawable.getIntrinsicWidth(), 3 * drawable.getIntrinsicHeight());
            }
            return drawable;
        }
    };
}
