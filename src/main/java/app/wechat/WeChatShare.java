/*
 * Sends text-share and login requests to the WeChat app through its open SDK. One shared instance
 * is reached through Companion.getInstance, which reads a synchronized lazy holder. The first such
 * call runs the constructor, which creates the SDK API object with an app id from remote config.
 * shareText relies on isWeChatInstalled: when the app is absent it shows a toast instead of
 * sending anything.
 */
package app.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.List;

import app.util.ToastUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;
import net.cloud.common.config.RemoteConfig;

public final class WeChatShare {
    public final IWXAPI api;

    /**
     * getInstance reads its value from here; InstanceInitializer.invoke() builds the WeChatShare.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceInitializer.INSTANCE);

    public static final WeChatShare.Companion companion = new WeChatShare.Companion();

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    public final void shareText(String text) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        if (!isWeChatInstalled()) {
            String notInstalledMessage = "您还没有安装微信";
            ToastUtils.showMessage(notInstalledMessage);
        } else {
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = text;
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = wxTextObject;
            wxMediaMessage.description = text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            req.scene = 0;
            this.api.sendReq(req);
        }
    }

    /**
     * Asks WeChat for a login code; the answer comes back through WXEntryActivity.
     */
    public final void sendLoginRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        this.api.sendReq(req);
    }

    public final boolean isWeChatInstalled() {
        boolean installed;
        // Only when the SDK reports the app missing is the full installed-package list scanned for
        // a matching package name. The result becomes true on the first match.
        if (api.isWXAppInstalled()) {
            installed = true;
        } else {
            // Fall back to scanning installed packages for the WeChat package name.
            Context context = HSApplication.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "HSApplication.getContext()");

            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

            installed = false;
            Iterator<PackageInfo> iterator = packages.iterator();

            while (iterator.hasNext()) {
                PackageInfo element = iterator.next();
                if (TextUtils.equals(element.packageName, "com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public WeChatShare() {
        // The app id is read from remote config here, so a value changed later does not reach an
        // instance that getInstance has already built.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(HSApplication.getContext(),
                RemoteConfig.getString("", "Application", "WeChatAppId"), false);
        // Throws if the factory returns null, before the field is assigned.
        Intrinsics.checkExpressionValueIsNotNull(iwxapi, "WXAPIFactory.createWXAPI\u2026\", \"WeChatAppId\"), false)");
        this.api = iwxapi;
    }

    public static final class Companion {
        public final WeChatShare getInstance() {
            // The first call builds the instance under the lazy holder's lock, and later calls
            // return that same object.
            return (WeChatShare) getLazyInstance().getValue();
        }
    }
}
