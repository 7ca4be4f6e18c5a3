/*
 * Provides a lazily created singleton with share and friend-list calls that report through
 * listener callbacks. Every public shareImage and shareUrl overload sends its work to the one
 * private share method and passes null for whichever of image path and bitmap it lacks. saveBitmap
 * writes a bitmap to a fixed PNG file inside a given directory.
 */
package com.dortavia.android.sdk.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DortaviaTask {
    private DortaviaPayListener payListener;


    /**
     * Stays null until the first getInstance call creates the instance.
     */
    private static DortaviaTask ourInstance;

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second check inside the lock keeps two racing threads from each creating one.
     */
    public static DortaviaTask getInstance() {
        if (ourInstance == null) {
            synchronized (DortaviaTask.class) {
                if (ourInstance == null) {
                    ourInstance = new DortaviaTask();
                }
            }
        }
        return ourInstance;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private DortaviaTask() {
    }

    public void shareImage(Activity mActivity, String platform, String title, String imagePath, DortaviaShareListener callback) {
        share(mActivity, platform, title, imagePath, null, callback);
    }

    public void shareImage(Activity mActivity, String platform, String title, Bitmap imageBitmap, DortaviaShareListener callback) {
        share(mActivity, platform, title, null, imageBitmap, callback);
    }
    public void shareUrl(Activity mActivity, String platform, String shareUrl, DortaviaShareListener callback) {
        // The URL goes in the title slot, and both image arguments are null.
        share(mActivity, platform, shareUrl, null, null, callback);
    }

    private void share(Context mContext, String platform, String title, String imagePath, Bitmap imageBitmap, final DortaviaShareListener callback) {
    }

    /**
     * Always writes "1.png" inside path and replaces any existing file. PNG is lossless, so the
     * quality value 70 is ignored. Write errors are printed, and null is returned in place of the
     * File.
     */
    private File saveBitmap(String path, Bitmap bm) {
        File file = new File(path, "1.png");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    /**
     * 获取好友 列表
     *
     * @param mContext
     */
    public void getFriends(final Context mContext, final DortaviaFriendsListener listener, String platform) {
    }

}
