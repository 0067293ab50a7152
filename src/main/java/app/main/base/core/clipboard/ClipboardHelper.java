/*
 * Copies plain text to the system clipboard, through one shared instance that uses the application
 * context.
 */
package app.main.base.core.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tormerio.app.framework.HSApplication;

public class ClipboardHelper {

    private static final ClipboardHelper instance = new ClipboardHelper();

    public static ClipboardHelper getInstance() {
        return instance;
    }

    public void copyText(String text) {
        ClipboardManager manager = (ClipboardManager) HSApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is not available, the copy does nothing and reports nothing.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
