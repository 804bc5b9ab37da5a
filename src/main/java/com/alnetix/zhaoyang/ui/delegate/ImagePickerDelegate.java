package com.alnetix.zhaoyang.ui.delegate;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.DirectoryListActivity;

import genius.android.dialog.actionsheet.ActionSheetDialog;
import genius.android.toast.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.file.Files;
import org.torbevo.lang.Async;
import org.torbevo.lang.Lang;
import org.torbevo.lang.SystemIntent;

/**
 * 图片选择：从相册选一张、拍一张、或者一次选多张（发帖、提问）。
 *
 * The host activity passes its onActivityResult on to {@link #onActivityResult}; the chosen pictures
 * then come to {@link Callback#onImagesComing} as local file paths (compressed copies when
 * shouldCompress is on, square ones when a single pick asked to crop).
 */
public class ImagePickerDelegate {

    public interface Callback {
        void onImagesComing(List<String> newSelectedImages);
    }

    private static final int REQUEST_ALBUM = 3101;
    private static final int REQUEST_CAMERA = 3102;
    private static final int REQUEST_MULTI = 3103;

    /** Longest side of a compressed picture, in px. */
    private static final int MAX_SIDE = 1280;
    /** Size limit used when shouldCompress is on, in units of 100 KB. */
    private static final int DEFAULT_MAX_SIZE = 10;

    private final Activity activity;
    private String albumDefaultDir = "";
    private String cameraOutputDir = "";
    private boolean shouldCompress = false;
    private Callback callback;

    /** Crop the picture of the running single pick to a square. */
    private boolean crop = false;
    /** Tell the callback (with an empty list) when the running pick is cancelled. */
    private boolean notifyCancel = false;
    /** Pictures already chosen when the multiple pick started; they are not returned again. */
    private List<String> alreadySelected = new ArrayList<String>();
    private File cameraFile;

    public static ImagePickerDelegate attach(Activity activity) {
        return new ImagePickerDelegate(activity);
    }

    private ImagePickerDelegate(Activity activity) {
        this.activity = activity;
    }

    /** Folder the multiple picker opens in; "" for the picker's own choice. */
    public ImagePickerDelegate albumDefaultDir(String dir) {
        this.albumDefaultDir = dir;
        return this;
    }

    /** Folder for the camera's photos (and for album pictures that have no file of their own). */
    public ImagePickerDelegate cameraOutputDir(String dir) {
        this.cameraOutputDir = dir;
        return this;
    }

    public ImagePickerDelegate shouldCompress(boolean compress) {
        this.shouldCompress = compress;
        return this;
    }

    public ImagePickerDelegate callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /** Camera or album, as the user picks in a sheet; a cancelled pick is not reported. */
    public void pickSingle(boolean crop) {
        pickSingle(crop, true);
    }

    /**
     * Camera or album, as the user picks in a sheet.
     *
     * @param ignoreCancel false: a cancelled camera or album reports an empty list
     */
    public void pickSingle(final boolean crop, final boolean ignoreCancel) {
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera(crop, !ignoreCancel);
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openAlbum(crop, !ignoreCancel);
                    }
                }).show();
    }

    /** One picture from the system album (ACTION_PICK, or ACTION_GET_CONTENT where nothing picks). */
    public void pickSingleImageFromAlbum(boolean crop) {
        openAlbum(crop, false);
    }

    /** One photo from the camera app. */
    public void openCameraForResult(boolean crop) {
        openCamera(crop, false);
    }

    /**
     * Up to maxCount pictures in all: those in selected are already chosen, so at most
     * maxCount - selected.size() more, from the camera (one) or the album (several).
     */
    public void startForResult(final int maxCount, List<String> selected) {
        alreadySelected = selected == null ? new ArrayList<String>() : new ArrayList<String>(selected);
        final int left = maxCount - alreadySelected.size();
        if (left <= 0) {
            Toaster.toastShort("最多选择" + maxCount + "张图片");
            return;
        }
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openCamera(false, false);
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        crop = false;
                        notifyCancel = false;
                        MediaChooser.setSelectionLimit(left);
                        Intent intent = new Intent(activity, DirectoryListActivity.class);
                        if (Lang.isNotEmpty(albumDefaultDir)) {
                            intent.putExtra("name", albumDefaultDir);
                        }
                        activity.startActivityForResult(intent, REQUEST_MULTI);
                    }
                }).show();
    }

    private void openAlbum(boolean crop, boolean notifyCancel) {
        this.crop = crop;
        this.notifyCancel = notifyCancel;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void openCamera(boolean crop, boolean notifyCancel) {
        this.crop = crop;
        this.notifyCancel = notifyCancel;
        File dir = new File(outputDir());
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        SystemIntent.openCamera(activity, cameraFile, REQUEST_CAMERA);
    }

    /**
     * Hand every onActivityResult of the host to this; results of other requests are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA && requestCode != REQUEST_MULTI) {
            return;
        }
        List<String> paths = new ArrayList<String>();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (cameraFile != null && cameraFile.length() > 0) {
                    paths.add(cameraFile.getAbsolutePath());
                }
            } else if (requestCode == REQUEST_ALBUM) {
                String path = data == null || data.getData() == null ? null : pathOf(data.getData());
                if (path != null) {
                    paths.add(path);
                } else {
                    Toaster.toastShort("无法读取这张图片");
                }
            } else {
                List<String> chosen = data == null ? null : MediaChooser.getSelectedImages(data);
                if (chosen != null) {
                    for (String p : chosen) {
                        if (!alreadySelected.contains(p) && !paths.contains(p)) {
                            paths.add(p);
                        }
                    }
                }
            }
        }
        if (paths.isEmpty()) {
            if (notifyCancel && callback != null) {
                callback.onImagesComing(paths);
            }
            return;
        }
        deliver(paths);
    }

    /** Compresses (and crops) as asked, off the main thread, then tells the callback. */
    private void deliver(final List<String> paths) {
        if (!shouldCompress && !crop) {
            if (callback != null) {
                callback.onImagesComing(paths);
            }
            return;
        }
        final boolean square = crop;
        final List<String> result = new ArrayList<String>();
        Async.newTask(new Runnable() {
            @Override
            public void run() {
                for (String p : paths) {
                    result.add(compress(p, DEFAULT_MAX_SIZE, square));
                }
            }
        }).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onImagesComing(result);
                }
            }
        }).go();
    }

    private String outputDir() {
        return Lang.isEmpty(cameraOutputDir) ? Files.path.getCameraPath() : cameraOutputDir;
    }

    /**
     * The file of a picture the album returned: its own file where the media store knows it,
     * otherwise a copy in the camera output folder. Null when it can't be read.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String p = cursor.getString(0);
                if (p != null && new File(p).canRead()) {
                    return p;
                }
            }
        } catch (Exception e) {
            // no DATA column: copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File dir = new File(outputDir());
            dir.mkdirs();
            File copy = new File(dir, "album_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(copy);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * A JPEG copy of the picture at path, at most {@value #MAX_SIDE}px on its longer side and, where
     * the quality can go low enough, at most maxSize x 100 KB (10: about 1 MB). Returns path itself
     * when it is no picture (e.g. the "add" cell of a picture grid) or the copy can't be written.
     */
    public static String compress(String path, int maxSize) {
        return compress(path, maxSize, false);
    }

    private static String compress(String path, int maxSize, boolean square) {
        if (Lang.isEmpty(path) || !new File(path).isFile()) {
            return path;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return path;
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        if (square && bitmap.getWidth() != bitmap.getHeight()) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            if (cropped != bitmap) {
                bitmap.recycle();
                bitmap = cropped;
            }
        }
        long limit = maxSize * 100L * 1024L;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > limit && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        File out = new File(Files.path.getDirInRoot("compress"), System.currentTimeMillis() + "_" + name + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bytes.writeTo(os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
