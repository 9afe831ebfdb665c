// PictureSelector's PictureConfig, reduced to what the app uses.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
