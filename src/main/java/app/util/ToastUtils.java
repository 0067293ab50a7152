/*
 * Shows short text messages as toasts from any thread. showOnMainThread posts the work to the main
 * looper, then picks a path by API level. On API 24 and 25 it reuses one toast whose internal
 * handler has been swapped, by reflection, for a wrapper that swallows exceptions. On other levels
 * it reuses a second toast with centred text. Both toasts are cached in static fields and created
 * with their first message, so later calls only change text and duration. showCustom, showStandard
 * and their helpers expect to already be on the main thread.
 */
package app.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Field;

public class ToastUtils {

    public static Toast customToast;
    public static Toast toast;
    public static Field mTNField;
    public static Field mHandlerField;

    // Reflective access to the toast's internal handler, so it can be wrapped on API 24/25.
    static {
        // If either field is missing, the exception is dropped and the fields stay null.
        // patchHandler then fails inside its own try and leaves the toast unpatched.
        try {
            mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
        } catch (Exception e) {
        }
    }

    public static void showResource(int messageResId) {
        showResource(messageResId, Toast.LENGTH_SHORT);
    }

    public static void showResource(int messageResId, int duration) {
        showOnMainThread(HSApplication.getContext().getString(messageResId), duration);
    }

    public static void patchHandler(Toast toast) {
        try {
            // The handler is read from the toast's inner object and replaced in place, so every
            // later message that object handles passes through SafeToastHandler.
            Object tn = mTNField.get(toast);
            Handler preHandler = (Handler) mHandlerField.get(tn);
            SafeToastHandler toastHandler = new SafeToastHandler(preHandler);
            mHandlerField.set(tn, toastHandler);
        } catch (Exception e) {
        }
    }

    public static void showCustom(CharSequence s, int duration) {
        showCustomToast(s, duration);
    }

    public static void showMessage(String message) {
        showOnMainThread(message, Toast.LENGTH_SHORT);
    }

    public static void showOnMainThread(final String message, final int duration) {
        Runnable showRunnable = new Runnable() {

            @Override
            public void run() {
                switch (Build.VERSION.SDK_INT) {
                    case Build.VERSION_CODES.N_MR1:
                    case Build.VERSION_CODES.N:
                        showCustom(message, duration);
                        break;
                    default:
                        showStandard(message, duration);
                }
            }
        };

        new Handler(Looper.getMainLooper()).post(showRunnable);
    }

    public static void showStandard(CharSequence s, int duration) {
        showCentered(s, duration);
    }

    public static void showCentered(CharSequence s, int duration) {
        try {
            if (toast == null) {
                toast = Toast.makeText(HSApplication.getContext(), s, duration);
                // Gravity is set only when the toast is created. When the toast has no view, the
                // text keeps its default alignment.
                TextView v = toast.getView() == null ? null : (TextView) toast.getView().findViewById(android.R.id.message);
                if (v != null) {
                    v.setGravity(Gravity.CENTER);
                }
            }
            toast.setText(s);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCustomToast(CharSequence s, int duration) {
        if (customToast == null) {
            // Only this first call patches the handler. The cached toast keeps that wrapper for
            // every later message.
            customToast = Toast.makeText(HSApplication.getContext(), s, duration);
            patchHandler(customToast);
        } else {
            customToast.setDuration(duration);
            customToast.setText(s);
        }
        customToast.show();
    }

    /**
     * Wraps the toast's handler and swallows any exception raised while handling its messages.
     */
    public static class SafeToastHandler extends Handler {

        public Handler target;

        public SafeToastHandler(Handler handler) {
            target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }
    }
}
