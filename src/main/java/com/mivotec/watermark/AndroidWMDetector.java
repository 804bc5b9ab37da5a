package com.mivotec.watermark;

import android.graphics.Bitmap;

/**
 * 水印检测的本地方法：<br>
 * 1.{@link #detect}：针对YUV数据<br>
 * 2.{@link #bmpdetect}：针对Bitmap数据<br>
 */
public class AndroidWMDetector {

    static {
        // Runs once when the class is first used; if the native library cannot be loaded, both
        // native methods fail with a link error.
        System.loadLibrary("wmprintable");
    }

    /**
     * 传入YUV视频帧，检测水印
     *
     * @param data   YUV 格式的数据
     * @param width  YUV的宽度
     * @param height YUV的高度
     * @return 水印编号
     */
    public static native int detect(byte[] data, int width, int height);

    /**
     * 传入图片Bitmap，检测水印
     *
     * @param bmp Android中的图片
     * @return 水印编号
     */
    public static native int bmpdetect(Bitmap bmp);

}
