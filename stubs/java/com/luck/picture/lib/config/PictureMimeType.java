// Stand-in for PictureSelector's PictureMimeType, which no registry serves here.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
