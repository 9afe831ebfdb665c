// Stand-in for PictureSelector's PictureConfig, which no registry serves here.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int MULTIPLE = 2;
}
