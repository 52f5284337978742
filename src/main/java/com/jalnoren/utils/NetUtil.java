/*
 * Reads the active network from the connectivity service and downloads a URL to a file. It writes
 * a sibling .tmp file first and renames it into place, so an interrupted download never takes the
 * final name.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description : 网络状态与下载
 */
public class NetUtil {

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetActive() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isUseTraffic() {
        NetworkInfo info = getActiveNetwork();
        // Only TYPE_MOBILE counts as traffic; wifi or no network returns false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 下载到文件，完成前写在临时文件里 */
    public static void download(String address, File file) throws IOException {
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Parent directories are created before the temp file is opened; mkdirs returns false
            // when they already exist, and that result is not checked.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            // After a successful rename there is nothing left to delete; after a failure this
            // removes the partial download.
            temp.delete();
            connection.disconnect();
        }
    }
}
