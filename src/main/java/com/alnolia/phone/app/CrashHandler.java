/*
 * Installs itself as the process-wide uncaught-exception handler and, on a crash, gathers version
 * and Build fields into a Properties object, writes the stack trace to a timestamped text file
 * under external storage, pauses 3 seconds and kills the process. init must be called once with a
 * Context before any crash, because collectDeviceInfo reads the package manager through that
 * context. The previous default handler is saved during init.
 */
package com.alnolia.phone.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    public static final boolean DEBUG = true;

    // CrashHandler实例
    private static CrashHandler instance;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 程序的Context对象
    private Context context;

    // 用来存储设备信息和异常信息
    private Properties crashInfo = new Properties();

    private CrashHandler() {
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context ctx) {
        // The previous handler is read before replacing it, so it can still be reached from
        // uncaughtException.
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException(未捕捉的异常)发生时，会转入uncaughtException 方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every input, so this takes the else branch.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 退出程序
            try {
                // After the 3-second pause the process is killed; System.exit(10) runs only if
                // killProcess returns.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "Error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误日志.
     *
     * @param ex
     * @return 始终返回true
     */
    private boolean handleException(Throwable ex) {
        // A null throwable writes no report but still returns true, so the process is still
        // killed.
        if (ex == null) {
            return true;
        }
        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashReport(ex);

        return true;
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称, 写入失败时返回null
     */
    private String saveCrashReport(Throwable ex) {
        final Writer writer = new StringWriter();
        final PrintWriter pw = new PrintWriter(writer);
        // printStackTrace already includes the "Caused by" sections, and the loop then appends
        // each cause's own trace again, from the direct cause down to the root.
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        final String result = writer.toString();
        pw.close();
        crashInfo.put(KEY_STACK_TRACE, result);

        BufferedWriter bufferedWriter = null;
        try {
            // Names have one-second resolution, as in crash_ plus yyyy-MM-dd_HH:mm:ss plus .txt,
            // so two crashes in the same second go into one file.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA);
            String date = sDateFormat.format(new Date());
            String fileName = "crash_" + date + FILE_SUFFIX;

            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String path = sdcardPath + "/kankan/crash/";
            String filePath = path + fileName;
            File dir = new File(path);
            File file = new File(filePath);
            // mkdirs creates both the kankan and crash levels; its result is not checked, and if
            // the directory is missing the FileWriter throws, the catch logs it and null is
            // returned.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Append mode (true) adds to an existing file instead of overwriting it.
            FileWriter fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.newLine();
            bufferedWriter.write(date + "\n" + result);
            bufferedWriter.flush();
            // Closing again in finally is harmless, since closing an already closed Writer has no
            // effect.
            bufferedWriter.close();
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing report file...", e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static final String KEY_VERSION_NAME = "versionName";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_STACK_TRACE = "STACK_TRACE";
    private static final String FILE_SUFFIX = ".txt";

    /**
     * 收集设备参数信息
     *
     * @param ctx
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // If the package is not found the exception is swallowed and the two version keys are
            // simply absent.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "not set" : pi.versionName;
                crashInfo.put(KEY_VERSION_NAME, versionName);
                // versionCode is autoboxed to Integer for the Properties map.
                crashInfo.put(KEY_VERSION_CODE, pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Properties rejects null values with NullPointerException; that, or any
                // reflection error, is caught per field so the other fields are still recorded.
                crashInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
            }
        }
    }
}
