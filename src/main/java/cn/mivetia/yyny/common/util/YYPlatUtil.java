package cn.mivetia.yyny.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import cn.mivetia.yyny.common.network.model.newychat.LoginData;
import cn.mivetia.yyny.common.util.model.ShareReg;
import cn.mivetia.yyny.common.util.model.YYFarmAppTransfer;
import cn.mivetia.yyny.component.ychat.config.preference.Preferences;

import com.absir.uniplugin.AbCenter;
import com.blankj.utilcode.util.ToastUtils;
import com.boc.util.AESUtil;

public class YYPlatUtil {
    /**
     * Posts "shareReg,<serialized message>" on the "message" event and returns a labelled copy of
     * the same serialized text.
     */
    public static String shareReg(ShareReg msg) {
        AbCenter.ME().postEvent("message", "shareReg," + msg.serialize());
        return "shareReg: " + msg.serialize();
    }

    /**
     * @param strPara 此应用包名,用户信息
     */
    public static boolean openYYFarmApp(Context context, String strPara) {
        String packageName = "";
        String farmInfo = "";
        // Only a comma after the first character splits the string. For "com.x.farm,F1,1" the
        // package is "com.x.farm" and farmInfo is "F1,1", while a leading comma keeps the whole
        // string as the package name.
        int pos = strPara.indexOf(",");
        if (pos > 0) {
            packageName = strPara.substring(0, pos);
        } else {
            packageName = strPara;
        }
        if (pos > 0) {
            farmInfo = strPara.substring(pos + 1, strPara.length());
        } else {
            farmInfo = "";
        }
        LoginData loginData = Preferences.getNewYXLoginData();
        String UserId = "0";
        String Sex = "0";
        // Continuing the example, "F1,1" becomes farmInfo "F1" and Sex "1". With three or more
        // parts only the first is kept and Sex stays "0".
        if (farmInfo.contains(",")) {
            String[] info = farmInfo.split(",");
            farmInfo = info[0];
            if (info.length == 2) {
                Sex = info[1];
            }
        }
        // Without saved login data or an account id, UserId stays "0".
        if (loginData != null && loginData.account != null && loginData.account.id != null) {
            UserId = String.valueOf(loginData.account.id);
        }
        if (isAppInstalled(context, packageName)) {
            Log.i("openApp", YYFarmAppTransfer.getModel(farmInfo,UserId,Sex).serialize());
            openApp(context, packageName, "info", AESUtil.encode(YYFarmAppTransfer.getModel(farmInfo,UserId,Sex).serialize()));
        } else {
            openAppMarket(context, packageName);
        }
        // The result is true whether the app was launched or the store was opened.
        return true;
    }

    /**
     * 跳转应用
     */
    public static void openApp(Context context, String packageName, String key, String value) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity; there
        // is nothing to open then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    /**
     * 检测安装应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A missing package raises NameNotFoundException, which is turned into false.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static boolean openAppMarket(Context context, String packageName) {
        // Any exception from startActivity, such as when no store app is present, is caught,
        // logged and shown in a toast, and false is returned.
        try {
            String url = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.e("platform", "openAppMarket:" + ex.getMessage());
            ToastUtils.showLong("打开应用商店失败");
            return false;
        }
    }

    /**
     *  打开浏览器
     */
    public static void openBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        // No handler is caught here, so without a browser startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(it);
    }

}
