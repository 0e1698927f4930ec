/*
 * Downloads a URL through RequestManager and shows a Toast with the result. The success and
 * failure callbacks each post their Toast through a Handler on the context's main looper, so the
 * message appears on the main thread whatever thread reports it. Progress updates are ignored.
 */
package gov.lanrario.plugins.mpaasflutter;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class DownloadUtils {

    static final String tag = "gov.lanrario.plugins.mpaasflutter.DownloadUtils";

    public static void downLoad(Context context, String url) {
        // One Handler per download, created before the request starts and captured by both
        // callbacks.
        Handler handler = new Handler(context.getMainLooper());
        RequestManager.getInstance().downLoad(context, url, "", new RequestManager.OnDownloadListener() {

            //下载成功
            @Override
            public void onDownloadSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载成功", Toast.LENGTH_LONG).show();
                    }
                });
            }

            //下载失败
            @Override
            public void onDownloadFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "下载失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }
        });

    }

}
