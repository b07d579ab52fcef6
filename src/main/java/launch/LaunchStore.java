/*
 * Shared singleton that reads and writes launch-time flags in the default SharedPreferences; each
 * call opens a fresh PrefsHelper, so nothing is cached between calls.
 */
package launch;

import android.content.Context;

import com.google.gson.Gson;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.PrefsHelper;

// 启动后待执行的跳转与启动相关状态，保存在默认配置中
public class LaunchStore {
    private static final LaunchStore INSTANCE = new LaunchStore();

    public static LaunchStore getInstance() {
        return INSTANCE;
    }

    private PrefsHelper prefs(Context context) {
        return new PrefsHelper(context, null, Context.MODE_PRIVATE);
    }

    public boolean hasPendingJump(Context context) {
        return prefs(context).getBoolean("hasPendingJump", false);
    }

    public JumpParam getPendingJump(Context context) {
        // Returns null when nothing is stored under pendingJump, since Gson turns a null string
        // into null.
        return new Gson().fromJson(prefs(context).getString("pendingJump", null), JumpParam.class);
    }

    public void setPendingJump(Context context, boolean pending) {
        // Changes only the flag; any stored JumpParam JSON is left as it is.
        prefs(context).edit().putBoolean("hasPendingJump", pending).apply();
    }

    // 退出应用时丢弃未执行的跳转
    public void onExit(Context context) {
        prefs(context).edit().putBoolean("hasPendingJump", false).putString("pendingJump", null).apply();
    }

    // 记录关闭通知提示的时间
    public void onNoticeClosed(Context context) {
        // The time is stored as epoch milliseconds in text form.
        prefs(context).edit().putString("noticeClosedTime", String.valueOf(System.currentTimeMillis())).apply();
    }
}
