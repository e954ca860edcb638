/*
 * Bitmap helpers for logging size, downscaling, JPEG encoding, sampled decoding from files and
 * bytes, and saving to the gallery. shrink works through scale(ratio), which calls scale(width,
 * height). The ImageLoader display options that BaseApplication installs are built here once and
 * shared.
 */
package com.quarevex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;

/**
 * 图片处理工具类
 */
public class ImageUtils {

    /** shrink()后图片的最大边长 */
    private static final int MAX_SIDE = 1280;

    /**
     * Built on first call to getDisplayOptions and reused after that.
     */
    private static DisplayImageOptions displayOptions;

    /**
     * 图片尺寸及占用内存的描述，用于日志
     */
    public static String describe(Bitmap bitmap) {
        if (bitmap == null) {
            return "null";
        }
        // Whole kilobytes: a 1280x720 ARGB_8888 bitmap has 5120 bytes per row, so 3,686,400 bytes,
        // shown as 3600KB.
        return bitmap.getWidth() + "x" + bitmap.getHeight() + ", " + getBitmapSize(bitmap) / 1024 + "KB";
    }

    /**
     * 压缩图片：最大边长超过MAX_SIDE时等比缩小
     */
    public static Bitmap shrink(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= MAX_SIDE) {
            return bitmap;
        }
        // For 2560x1440 the ratio is 1280 / 2560 = 0.5, giving 1280x720; a 1280x960 bitmap is
        // returned as is.
        return scale(bitmap, (float) MAX_SIDE / max);
    }

    /**
     * 图片转为JPEG字节
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90 of 100; any alpha is lost in the JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * 按目标宽高采样解码图片文件
     */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this pass only fills outWidth and outHeight, and no pixels
        // are allocated.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample size while the next halving still leaves both sides at least the
            // target. For a 4000x3000 file and a 1000x700 target it goes 1, 2, 4 and stops,
            // because 500 < 1000, so the decode is 1000x750; a target of 0 or less decodes full
            // size.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Math.max keeps each side at least 1, since createScaledBitmap rejects a size of zero.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    public static Bitmap scale(Bitmap bitmap, float ratio) {
        if (bitmap == null) {
            return null;
        }
        // Each side is rounded on its own, so the aspect ratio can shift by a pixel.
        return scale(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio));
    }

    /**
     * 图片占用的字节数
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // Row bytes include any row padding, so this can exceed width * height * bytes per pixel.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static Bitmap decodeBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * ImageLoader的默认显示参数
     */
    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return displayOptions;
    }

    /**
     * 保存图片到系统相册
     */
    public static String saveImage(Context context, Bitmap bitmap) {
        // The title is IMG_ plus the current millis; the result is the inserted image's URI
        // string, or null if the insert fails.
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
    }
}
