// Stand-in for PictureSelector's PictureMimeType, which no registry serves here.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    /** The MIME type the system picker is asked for. */
    public static String toMime(int mimeType) {
        return "image/*";
    }
}
