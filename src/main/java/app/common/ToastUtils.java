/*
 * Shows short custom toasts centered on screen, reusing one cached Toast so quick successive
 * messages replace its text instead of queuing new toasts.
 */
package app.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hy.platform.base.BaseApp;

import app.R;

public final class ToastUtils {


    /**
     * Created on the first non-empty show and reused afterwards.
     */
    private static Toast toast;


    private static Toast createToast(String str) {

        View v = LayoutInflater.from(BaseApp.getAppContext()).inflate(R.layout.layout_toast, null);
        TextView text = v.findViewById(R.id.toast_msg);
        text.setText(str);

        Toast toast = new Toast(BaseApp.getAppContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        // Centered, then shifted 160 pixels downward.
        toast.setGravity(Gravity.CENTER, 0, 160);
        toast.setView(v);
        return toast;

    }

    public static void show(String str) {

        // Null or empty messages are ignored.
        if (!StringUtils.isEmpty(str)) {
            if (toast == null) {
                toast = createToast(str);

            } else {

                ((TextView) toast.getView().findViewById(R.id.toast_msg)).setText(str);
            }

            toast.show();
        }
    }


}
