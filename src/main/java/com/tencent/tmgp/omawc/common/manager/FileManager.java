/*
 * Static helpers for device storage: they measure total and free space, resolve files in
 * app-private internal storage, the app-specific external Pictures folder and two shared folders,
 * encode bitmaps as JPEG or single-frame GIF, and persist int and String arrays. Each bitmap saver
 * resolves a File through a matching get…File helper and then calls createBitmapToJPEG; the
 * shared-folder savers then broadcast a media scan. Array writers and readers pair up by path
 * inside the internal files directory. createPathToJPEG is asynchronous: Glide downloads the
 * image, an AsyncTask writes it, and a listener gets the outcome. The only shared state is the
 * constant folder name and the global application context.
 */
package com.tencent.tmgp.omawc.common.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.tmgp.omawc.GlobalApplication;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.info.NetInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.channels.FileChannel;

/**
 * 파일 관리 매니저 클래스입니다.
 *
 */
public class FileManager {
    /**
     * Appended to both shared base paths; its leading and trailing slashes make root() and
     * pictures() yield directory strings ending in "/".
     */
    private static final String PARENT_FOLDER_NAME = "/wecolor/";

    /**
     * Total bytes of the data partition, computed as block count times block size. Older APIs
     * return ints, but they are widened into the long locals before multiplying, so 1,000,000
     * blocks of 4096 bytes gives 4,096,000,000 with no int overflow.
     */
    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long totalBlockSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlockSize = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlockSize = statFs.getBlockCount();
        }

        return (totalBlockSize * blockSize);
    }

    /**
     * Same calculation with the available-block count, so the result is at most
     * getTotalInternalMemorySize().
     */
    public static long getInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long availableBlockSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlockSize = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlockSize = statFs.getAvailableBlocks();
        }

        return (availableBlockSize * blockSize);
    }

    /**
     * External-storage counterpart of getTotalInternalMemorySize, measured at the external storage
     * root.
     */
    public static long getTotalExternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long totalBlockSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            totalBlockSize = statFs.getBlockCountLong();
        } else {
            blockSize = statFs.getBlockSize();
            totalBlockSize = statFs.getBlockCount();
        }

        return (totalBlockSize * blockSize);
    }

    /**
     * Free bytes on external storage, computed the same way as getInternalMemorySize.
     */
    public static long getExternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlockSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlockSize = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlockSize = statFs.getAvailableBlocks();
        }

        return (availableBlockSize * blockSize);
    }

    /**
     * Same value as getExternalMemorySize, but turned into a display string by
     * Formatter.formatFileSize with the application context; the units and formatting depend on
     * the device locale.
     */
    public static String getExternalMemorySizeStr() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize;
        long availableBlockSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = statFs.getBlockSizeLong();
            availableBlockSize = statFs.getAvailableBlocksLong();
        } else {
            blockSize = statFs.getBlockSize();
            availableBlockSize = statFs.getAvailableBlocks();
        }

        return Formatter.formatFileSize(GlobalApplication.getGlobalApplicationContext(), (availableBlockSize * blockSize));
    }

    public static String root() {
        return Environment.getExternalStorageDirectory() + PARENT_FOLDER_NAME;
    }

    /**
     * Shared Pictures directory plus the app subfolder, used by getPicturesFile.
     */
    private static String pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + PARENT_FOLDER_NAME;
    }

    /**
     * Takes the parent directory by cutting the absolute path at its last "/", so
     * ".../wecolor/a/b.jpg" gives ".../wecolor/a". The mkdirs result is ignored, so a failure only
     * shows up later when a stream is opened on the file.
     */
    private static void makeFolder(File file) {
        String filePath = file.getAbsolutePath();
        String dirPath = filePath.substring(0, filePath.lastIndexOf("/"));

        File dir = new File(dirPath);
        if ((!NullInfo.isNull(dir)) && (!dir.isDirectory())) {
            dir.mkdirs();
        }
    }

    /**
     * Unlike makeFolder, which takes a file and creates its parent, this creates the given
     * directory itself.
     */
    public static void checkFolder(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * Deletes only the direct entries of dir and keeps dir itself. File.delete fails on a
     * subdirectory that still has content, so such subdirectories stay.
     */
    public static void clearFolder(File dir) {
        if (dir.isDirectory()) {
            String[] str = dir.list();
            for (int i = 0; i < str.length; i++) {
                new File(dir, str[i]).delete();
            }
        }
    }

    public static void doMediaScaner(File file) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                || NullInfo.isNull(file)) {
            return;
        }

        GlobalApplication.getGlobalApplicationContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * Takes the text after the last "." and returns "gif" only for an exact lowercase match;
     * everything else maps to "jpg". For example "x.gif" gives "gif", while "x.GIF", "x.png" and a
     * path with no dot all give "jpg".
     */
    public static String getExtend(String path) {
        String extend;
        int extendIndex = path.lastIndexOf(".");

        extend = path.substring(extendIndex + 1, path.length());

        return ("gif".equals(extend)) ? "gif" : "jpg";
    }

    /**
     * Copies in 1024-byte chunks until read reports end of stream, truncating the target. If the
     * source cannot be opened, the exception is thrown before any stream needs closing.
     */
    public static void copy(File source, File target) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = null;

        try {
            out = new FileOutputStream(target);

            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                // The nested finally closes the input even when closing the output throws.
                in.close();
            }
        }
    }

    /**
     * Resolves path under the app's private files directory. It returns null when the context or
     * path is null, and the internal savers and array methods build on this.
     */
    public static File getInternalFile(String path) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                || NullInfo.isNull(path)) {
            return null;
        }

        File file = new File(GlobalApplication.getGlobalApplicationContext().getFilesDir(), path);

        return file;
    }

    public static File getInternalBitmapToJPEG(Bitmap srcImage, String path) throws IOException {
        return getInternalBitmapToJPEG(srcImage, path, 100);
    }

    /**
     * If getInternalFile returns null, createBitmapToJPEG returns early and this returns null
     * without writing anything.
     */
    public static File getInternalBitmapToJPEG(Bitmap srcImage, String path, int quality) throws IOException {
        File file = getInternalFile(path);
        createBitmapToJPEG(file, srcImage, quality);

        return file;
    }

    /**
     * Absolute path of the app-specific external Pictures directory, or an empty string when no
     * application context is available.
     */
    public static String getAppExternalFilesDir() {
        return (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())) ? "" : GlobalApplication.getGlobalApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    /**
     * Resolves path under the app-specific external Pictures directory. Unlike the shared-folder
     * helpers, it does not create parent folders.
     */
    public static File getAppExternalFile(String path) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                || NullInfo.isNull(path)) {
            return null;
        }

        File file = new File(GlobalApplication.getGlobalApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), path);

        return file;
    }

    /**
     * Writes the bytes as they are, replacing any existing content of the file.
     */
    public static File getAppExternalByteToFile(byte[] data, String path) throws IOException {
        File file = getAppExternalFile(path);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(data);
        fos.close();

        return file;
    }

    public static File getAppExternalBitmapToJPEG(Bitmap srcImage, String path) throws IOException {
        return getAppExternalBitmapToJPEG(srcImage, path, 100);
    }

    /**
     * Encodes into the app-specific external folder without a media scan, unlike the shared-folder
     * savers.
     */
    public static File getAppExternalBitmapToJPEG(Bitmap srcImage, String path, int quality) throws IOException {
        File file = getAppExternalFile(path);
        createBitmapToJPEG(file, srcImage, quality);

        return file;
    }

    /**
     * The file lives under the shared storage folder from root(). Parent folders are created;
     * the media scan is requested once the file is written.
     */
    public static File getPublicExternalFile(String path) {
        // Because root() ends in "/", a relative path such as "a/b.jpg" lands in a subfolder of
        // the shared folder, and makeFolder creates that subfolder.
        File file = new File(root(), path);
        makeFolder(file);

        return file;
    }

    public static File getPublicExternalBitmapToJPEG(Bitmap srcImage, String path) throws IOException {
        return getPublicExternalBitmapToJPEG(srcImage, path, 100);
    }

    /**
     * The scan is broadcast only after createBitmapToJPEG has closed the file, so the scanner sees
     * the finished image.
     */
    public static File getPublicExternalBitmapToJPEG(Bitmap srcImage, String path, int quality) throws IOException {
        File file = getPublicExternalFile(path);
        createBitmapToJPEG(file, srcImage, quality);
        doMediaScaner(file);

        return file;
    }

    public static File getPicturesBitmapToJPEG(Bitmap srcImage, String path) throws IOException {
        return getPicturesBitmapToJPEG(srcImage, path, 100);
    }

    /**
     * Same flow as getPublicExternalBitmapToJPEG, but under the public Pictures directory.
     */
    public static File getPicturesBitmapToJPEG(Bitmap srcImage, String path, int quality) throws IOException {
        File file = getPicturesFile(path);
        createBitmapToJPEG(file, srcImage, quality);
        doMediaScaner(file);

        return file;
    }

    public static File getPicturesFile(String path) {
        File file = new File(pictures(), path);
        makeFolder(file);

        return file;
    }

    /**
     * Downloads an image and stores it in file, then reports through the optional listener. The
     * bytes are PNG-encoded at quality 100 and written whatever the file's extension. With disk
     * and memory caches off, each call fetches again. When the context, file or src is null, it
     * returns without calling the listener.
     */
    public static void createPathToJPEG(final File file, String src, final FileManagerListener fileManagerListener) {
        if (NullInfo.isNull(GlobalApplication.getGlobalApplicationContext())
                || NullInfo.isNull(file)
                || NullInfo.isNull(src)) {
            return;
        }

        // Integer.MIN_VALUE keeps the original image size
        Glide.with(GlobalApplication.getGlobalApplicationContext())
                .load(NetInfo.server("https://storage.example/bucket" + src))
                .asBitmap()
                .toBytes(Bitmap.CompressFormat.PNG, 100)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(new SimpleTarget<byte[]>() {
                    // Glide delivers this on the main thread, so the file write is moved onto an
                    // AsyncTask.
                    @Override
                    public void onResourceReady(final byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                Boolean result = null;
                                BufferedOutputStream bufferedOutputStream = null;

                                try {
                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

                                    bufferedOutputStream.write(resource);
                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                    // True is set only after write, flush and close all succeed.
                                    // Any Throwable sets false, so the result is never null when
                                    // it reaches onPostExecute.
                                    result = true;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    result = false;
                                } finally {
                                    if (bufferedOutputStream != null) {
                                        try {
                                            bufferedOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                return result;
                            }

                            // Runs on the main thread, so listener callbacks can touch UI. A null
                            // listener means the outcome is dropped.
                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);

                                if (NullInfo.isNull(fileManagerListener)) {
                                    return;
                                }

                                if (aBoolean) {
                                    fileManagerListener.onComplete();
                                } else {
                                    fileManagerListener.onError();
                                }
                            }
                        }.execute();
                    }

                    // A download or decode failure reports onError; no file is written in this
                    // case.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        if (NullInfo.isNull(fileManagerListener)) {
                            return;
                        }

                        fileManagerListener.onError();
                    }
                });
    }

    /**
     * Picks the format from the file's extension. "x.gif" gets a one-frame GIF from
     * AnimatedGifEncoder, while any other name, such as "x.png", gets JPEG bytes at the given
     * quality (0–100). A null file or bitmap makes this a no-op.
     */
    public static void createBitmapToJPEG(File file, Bitmap srcImage, int quality) throws IOException {
        if (NullInfo.isNull(file)
                || NullInfo.isNull(srcImage)) {
            return;
        }

        String extend = getExtend(file.getAbsolutePath());

        // Passing false truncates any existing file instead of appending.
        FileOutputStream outputStream = new FileOutputStream(file, false);

        if (extend.equals("gif")) {
            AnimatedGifEncoder encoder = new AnimatedGifEncoder();
            encoder.start(outputStream);
            encoder.addFrame(srcImage);
            encoder.finish();
        } else {
            srcImage.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }

        outputStream.close();
    }

    // save to file
    public static void writeIntArray(int[] src, String path) {
        // Stores the ints as raw bytes in the internal file; readIntArray reads them back from the
        // same path. Errors are printed and swallowed, so callers get no failure signal.
        if ((NullInfo.isNull(src))
                || (NullInfo.isNull(path))) {
            return;
        }

        try {
            File file = getInternalFile(path);

            FileOutputStream outputStream = null;
            ByteBuffer byteBuffer = null;
            IntBuffer intBuffer = null;

            try {
                outputStream = new FileOutputStream(file);
                // Four bytes per int, so 3 ints need a 12-byte buffer. ByteBuffer defaults to
                // big-endian order, which readIntArray also uses.
                byteBuffer = ByteBuffer.allocate(src.length * 4);
                intBuffer = byteBuffer.asIntBuffer();
                intBuffer.put(src);
                // put advances only the int view's position; the backing byteBuffer stays at
                // position 0 with limit at capacity, so channel.write sends all src.length * 4
                // bytes.
                intBuffer.flip();
                FileChannel channel = outputStream.getChannel();

                channel.write(byteBuffer);
                // force and getFD().sync() push the bytes to the storage device before the stream
                // closes.
                channel.force(true);

                outputStream.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (!NullInfo.isNull(outputStream)) {
                    outputStream.close();
                }

                if (!NullInfo.isNull(byteBuffer)) {
                    byteBuffer.clear();
                }

                if (!NullInfo.isNull(intBuffer)) {
                    intBuffer.clear();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // read from file
    public static int[] readIntArray(String path) {
        // Returns null for a null path, and also when the file is missing or unreadable, because
        // FileNotFoundException is an IOException and is caught.
        if (NullInfo.isNull(path)) {
            return null;
        }

        int[] srcArray = null;

        try {
            File file = getInternalFile(path);
            FileInputStream input = null;
            ByteBuffer byteBuffer = null;
            IntBuffer intBuffer = null;

            try {
                input = new FileInputStream(file);
                FileChannel channel = input.getChannel();
                int read;

                // One buffer the size of the whole file, e.g. 12 bytes for a file written from 3
                // ints.
                byteBuffer = ByteBuffer.allocate((int) channel.size());

                // The buffer is sized to the whole file, so the first read normally fills it.
                // clear() then sets position to 0 and limit to capacity, so the int view below
                // covers every byte read. The loop ends when read returns -1 at end of file, and
                // is skipped for an empty file.
                while (byteBuffer.hasRemaining() && (read = channel.read(byteBuffer)) != -1) {
                    if (read != 0) {
                        byteBuffer.position(0);
                        byteBuffer.limit(read);
                        byteBuffer.clear();
                    }
                }

                // The int view covers capacity / 4 ints, so a 14-byte file yields 3 ints and the
                // last 2 bytes are ignored.
                intBuffer = byteBuffer.asIntBuffer();

                srcArray = new int[intBuffer.remaining()];

                intBuffer.get(srcArray);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (!NullInfo.isNull(input)) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (byteBuffer != null) {
                    byteBuffer.clear();
                }

                if (intBuffer != null) {
                    intBuffer.clear();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return srcArray;
    }

    // save to file
    public static void writeStringArray(String[] src, String path) {
        // Stores the array with Java object serialization; readStringArray reads it back from the
        // same path.
        if ((NullInfo.isNull(src))
                || (NullInfo.isNull(path))) {
            return;
        }

        try {
            File file = getInternalFile(path);

            FileOutputStream outputStream = null;
            ObjectOutputStream objectOutputStream;

            try {
                outputStream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(outputStream);

                objectOutputStream.writeObject(src);
                objectOutputStream.flush();
                // The object stream is flushed first so its buffered bytes reach the descriptor
                // before sync.
                outputStream.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (!NullInfo.isNull(outputStream)) {
                    outputStream.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // read from file
    public static String[] readStringArray(String path) {
        // Returns null for a null path or a missing file. A ClassNotFoundException, or a
        // ClassCastException when the stored object is not a String[], is caught by the outer
        // Throwable handler, so null comes back in those cases too.
        if (NullInfo.isNull(path)) {
            return null;
        }

        String[] srcArray = null;

        try {
            File file = getInternalFile(path);
            FileInputStream input = null;
            ObjectInputStream objectInputStream;

            try {
                input = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(input);

                srcArray = (String[]) objectInputStream.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (!NullInfo.isNull(input)) {
                    input.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return srcArray;
    }

    /**
     * The delete result is ignored; a missing file or a null context leaves nothing to do.
     */
    public static void removeInternalFile(String path) {
        if (NullInfo.isNull(path)) {
            return;
        }

        try {
            File file = getInternalFile(path);

            if (!NullInfo.isNull(file)) {
                file.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Names the three locations the helper families target: private files directory, app-specific
     * external Pictures and shared external storage.
     */
    public enum Storage {
        INTERNAL,
        APP_EXTERNAL,
        PUBLIC_EXTERNAL
    }

    /**
     * Outcome callbacks for createPathToJPEG; exactly one of the two is called per download that
     * starts.
     */
    public interface FileManagerListener {
        void onComplete();
        void onError();
    }
}
