/*
 * Stores and reads the login token in the app's private preferences file named "date"; getToken
 * returns null until setToken has saved one.
 */
package cn.mivetia.yyny.component.fashion;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareKey {
    public static SharedPreferences share(Context context){
        return context.getSharedPreferences("date",Context.MODE_PRIVATE);
    }

    public static String getToken(Context context){
        return share(context).getString("token",null);
    }

    public static void setToken(String token,Context context){
        SharedPreferences.Editor editor=share(context).edit();
        editor.putString("token",token);
        // apply() writes to disk in the background but updates the in-memory values at once, so a
        // following getToken sees the new token.
        editor.apply();
    }
}
