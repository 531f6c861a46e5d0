// Stand-in for KJFrame's ViewInject: a short toast through the running application, shown on the main thread.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ViewInject {

    public static void toast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The toast is shown through the application context, whereas KJFrame shows it
                // through the top activity of its own activity stack.
                Context app = currentApplication();
                if (app != null) {
                    Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
