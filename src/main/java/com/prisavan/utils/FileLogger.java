/*
 * Writes log messages to the Android log and keeps a daily text-file record of warnings and
 * errors. verbose, debug and info go only to the Android log, and only while enabled is set. warn
 * and error also pass through the synchronized writeToFile, whatever enabled holds. writeToFile
 * sets the shared logSubdir and appends one line to the day's file. It then calls trimOldLogs,
 * which reads the same logSubdir, so the two must run in that order.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.prisavan.App;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class FileLogger {

    /**
     * Gates only the Android log output; file writes from warn and error ignore it.
     */
    public static boolean enabled;
    private static int maxLogFiles = 5;
    private static String fileExtension = ".txt"; // 文件扩展名
    /**
     * Set on every file write and read afterwards by trimOldLogs, so its value is the one from the
     * last write.
     */
    private static String logSubdir;


    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Eight-digit year-month-day names sort lexically in date order, which trimOldLogs relies on.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");


    /**
     * The substitute text applies to both null and empty messages; nothing is written to file at
     * this level.
     */
    public static void verbose(String tag, String m) {
        if (enabled) Log.v(tag, TextUtils.isEmpty(m) ? "msg is null" : m);
    }

    public static void debug(String tag, String m) {
        if (enabled) Log.d(tag, TextUtils.isEmpty(m) ? "msg is null" : m);
    }

    public static void info(String tag, String m) {
        if (enabled) Log.i(tag, TextUtils.isEmpty(m) ? "msg is null" : m);
    }

    public static void warn(String tag, String m) {
        if (enabled) {
            // The substitution happens only when enabled, so with logging off an empty message
            // reaches the file empty, and a null one as the text null through string
            // concatenation.
            if (TextUtils.isEmpty(m)) m = "msg is null";
            Log.w(tag, m);
        }
        // Runs even when enabled is false, so warnings are always recorded on disk.
        writeToFile("warn的日志",tag,m);
    }

    public static void error(String tag, String m) {
        if (enabled) {
            if (TextUtils.isEmpty(m)) m = "msg is null";
            Log.e(tag, m);
        }
        // Same path as warn, differing only in the level label written into the line.
        writeToFile("error的日志",tag,m);
    }

    /**
     * Appends one line of the form time, level, tag, message to the file for the current day,
     * creating the directory if needed. Calls run one at a time, as the date formatters are shared.
     */
    private static synchronized void writeToFile(String level, String tag, String m) {

        // One Date feeds both the file name and the timestamp, so a line logged just after
        // midnight lands in the file whose day matches its time.
        Date date = new Date();
        String today = dateFormat.format(date);

        String logMsg = timeFormat.format(date) + " " + level + " " + tag + " " + m;

        // App.PACKAGE_NAME matches no case, so logSubdir is always /ytklog/.
        switch (App.PACKAGE_NAME) {
            case "com.prisavan_fire":
                logSubdir = "/firelog/";
                break;
            case "com.prisavan_junioraccountant":
                logSubdir = "/junioraccountantlog/";
                break;
            case "com.prisavan_security":
                logSubdir = "/securitylog/";
                break;
            case "com.prisavan_abuilding":
                logSubdir = "/abuildinglog/";
                break;
            case "com.prisavan_registaccountant":
                logSubdir = "/registaccountantlog/";
                break;
            case "com.prisavan_erjian":
                logSubdir = "/erjianlog/";
                break;
            case "com.prisavan_teacher":
                logSubdir = "/teacherlog/";
                break;
            case "com.prisavan_institute":
                logSubdir = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logSubdir = "/meconomistlog/";
                break;
            case "com.prisavan_maccounting":
                logSubdir = "/maccountinglog/";
                break;
            case "com.prisavan_bank":
                logSubdir = "/banklog/";
                break;
            case "com.prisavan_futures":
                logSubdir = "/futureslog/";
                break;
            case "com.prisavan_bankrecruit":
                logSubdir = "/bankrecruitlog/";
                break;
            case "bcom.prisavan_health":
                logSubdir = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logSubdir = "/costlog/";
                break;
            case "bkw_fire_control":
                logSubdir = "/controllog/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubdir = "/bktkabuilding/";
                break;
            case "cn.bkw_cpa":
                logSubdir = "/bktkcpa/";
                break;
            case "cn.bkw_fire_control":
                logSubdir = "/bkcontrol/";
                break;
            case "com.prisavan_abuildingtfw":
                logSubdir = "/abuildingtfw/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logSubdir = "/firetfw/";
                break;
            case "com.prisavan_registaccountanttfw":
                logSubdir = "/registaccountanttfw/";
                break;
            default:
                logSubdir = "/ytklog/";
                break;
        }

        // The mkdirs result is unchecked; if the directory cannot be made, the FileWriter below
        // fails and its IOException is printed and the line dropped.
        String logDir = x.app().getExternalFilesDir("") + logSubdir;
        File logFileDir = new File(logDir);
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }

        // The name is the eight-digit day plus .txt, so all lines from one day share one file.
        File logFile = new File(logDir, today + fileExtension);

        // 写入日志信息到文件
        // The true flag appends, so the day's file grows across calls and restarts.
        try (FileWriter fw = new FileWriter(logFile, true); BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(logMsg);
            bw.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 清理老旧日志文件
        trimOldLogs();
    }

    /**
     * Builds the directory from logSubdir as set by the latest writeToFile call, and runs under
     * that method's lock because it is only called from there.
     */
    private static void trimOldLogs() {
        String logDir = x.app().getExternalFilesDir("") + logSubdir;
        File logFileDir = new File(logDir);
        if (!logFileDir.isDirectory()) {
            return;
        }
        File[] files = logFileDir.listFiles();
        ArrayList<String> fileNames = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String name = file.getName();
                // Every .txt file in the directory is counted, including any not written by this
                // class.
                if (name != null && name.length() > 0 && name.endsWith(FileLogger.fileExtension)) {
                    fileNames.add(name);
                }
            }
        }
        if (fileNames.size() > 0) {
            // Ascending order puts the oldest days first. With 17 names, the loop runs for j = 0
            // and 1, deleting the two oldest and keeping 15. With 15 or fewer, the bound is zero
            // or negative and nothing is deleted. Each delete result is ignored.
            Collections.sort(fileNames);
            // 只保留最新的 15 个日志文件
            for (int j = 0; j < fileNames.size() - 15; j++) {
                new File(logFileDir, fileNames.get(j)).delete();
            }
        }
    }
}
