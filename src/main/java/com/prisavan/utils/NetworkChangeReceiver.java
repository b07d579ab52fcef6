/*
 * Reports connectivity changes to one listener as an integer code. The two-argument constructor
 * stores the context and listener and registers the receiver at once. On each broadcast, onReceive
 * reads the active network and sets networkType to 0 for mobile, 1 for WIFI or -1 for no
 * connection. It then passes that code to the listener. unregister detaches it through the same
 * stored context.
 */
package com.prisavan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.prisavan.App;

public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Keeps its previous value, starting at 0, when the active connection is neither mobile nor
     * WIFI.
     */
    public int networkType; //网络类型
    public NetworkChangeListener listener;//接口监听器
    private Context context;

    /**
     * Leaves context and listener null, so unregister does nothing and onReceive reaches no
     * callback unless listener is assigned.
     */
    public NetworkChangeReceiver() {

    }

    public NetworkChangeReceiver(Context context, NetworkChangeListener listener) {
        this.context = context;//初始化上下文
        this.listener = listener;//初始化监听器
        //注册 监听器
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Broadcasts whose action equals App.PACKAGE_NAME also arrive here and just re-report the
        // current network state.
        intentFilter.addAction(App.PACKAGE_NAME);
        this.context.registerReceiver(this, intentFilter);
    }

    public interface NetworkChangeListener {
        public void onNetworkChanged(int networkType);//网络切换 参数是网络类型
    }

    //解绑 监听器 资源
    public void unregister(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a second call only prints a stack trace.
        try {
            if (context!=null){
                context.unregisterReceiver(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);//GrowingIO 埋点
        //初始化管理器
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)//如果管理器为空 直接返回
        {
            return;
        }
        NetworkInfo mobNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo=connectivityManager.getActiveNetworkInfo();
        // Only when neither network type has info does the method return before any callback.
        if (mobNetworkInfo == null && wifiNetworkInfo == null) {//移动网络和WIFI信息都为空 直接返回
            return;
        }

        if (mobNetworkInfo != null || wifiNetworkInfo != null) {
            if (activeNetInfo != null && activeNetInfo.isConnected()) {//如果此时有网络连接
                // The active connection decides, so WIFI is reported even while mobile stays up.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//移动网络连接
                    networkType = 0;
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { //WIFI连接
                    networkType = 1;
                }
            }
            else {         //没有网络连接
                // A connected state that is not active also yields -1.
                networkType=-1;
            }
            // Fires on every broadcast that gets this far, even when the code has not changed
            // since the last call.
            if (listener!=null){
                //回调函数
                listener.onNetworkChanged(networkType);
            }
        }
    }
}
