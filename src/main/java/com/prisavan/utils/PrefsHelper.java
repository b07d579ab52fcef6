/*
 * Thin wrapper over one SharedPreferences instance chosen at construction; reads go straight to
 * it, while writes go through a PrefsEditor that chains puts and commits them with apply.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// SharedPreferences 封装，name 为 null 时使用默认配置
public class PrefsHelper {
    private final SharedPreferences prefs;

    public PrefsHelper(Context context, String name, int mode) {
        // mode is only passed for a named file; the default preferences ignore it.
        prefs = name == null ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(name, mode);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Each call wraps a new editor, so puts made on one PrefsEditor are lost unless that editor's
     * apply is called.
     */
    public PrefsEditor edit() {
        return new PrefsEditor(prefs.edit());
    }

    public static class PrefsEditor {
        private final SharedPreferences.Editor editor;

        PrefsEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public PrefsEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public PrefsEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public PrefsEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public void apply() {
            // apply updates memory at once and writes to disk asynchronously, giving the caller no
            // success result.
            editor.apply();
        }
    }
}
