// PictureSelector's PictureMimeType, reduced to what the app uses.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
