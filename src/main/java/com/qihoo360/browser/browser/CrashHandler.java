/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it prints the
 * stack trace, starts a looper thread, waits two seconds and ends the process. init must run
 * first: it stores the context and keeps the previous default handler before replacing it. A heap
 * threshold is computed once when the class loads, and isOutOfMemory compares used heap against
 * it.
 */
package com.qihoo360.browser.browser;

import android.content.Context;

import com.qihoo.log.Logger;
import com.qihoo360.browser.util.AppExitManager;

import java.util.Properties;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    /** CrashHandler实例 */
    private static CrashHandler instance = null;

    /** 程序的Context对象 */
    private Context context;

    private Properties properties = new Properties();

    /** 保证只有一个CrashHandler实例 */
    private CrashHandler()
    {
    }

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler getInstance()
    {
        // Created on the first call; later calls return the same object.
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * 处理异常
     */
    private boolean handleException(Throwable ex)
    {
        // A null throwable counts as handled, and every path returns true. So uncaughtException
        // goes on to end the process rather than call the saved default handler.
        if (ex == null)
            return true;
        if (true)
        {

            ex.getLocalizedMessage();
            final LooperThread looperThread = new LooperThread(this);
            looperThread.start();
            attachContext(context);
            printException(ex);
        }
        return true;
    }

    /** 打印Error堆栈信息 */
    private String printException(Throwable ex)
    {
        ex.printStackTrace();
        return null;

    }

    private void attachContext(Context ctx)
    {
    }

    private static long memoryThreshold = 0;
    static
    {
        // The base is the VM's maximum heap, with a floor of 16 MB. The threshold is 0.6 × 0.725 =
        // 0.435 of that base: a 256 MB heap gives about 111 MB, and the 16 MB floor gives about 7
        // MB.
        long maxMemory = Runtime.getRuntime().maxMemory();
        long missMemSize = 16 * 1024 * 1024; // 16m
        if (maxMemory > missMemSize)
        {
            missMemSize = maxMemory;
        }
        memoryThreshold = (long) (missMemSize * 0.6 * 0.725);
    }

    /**
     * 初始化
     * 
     * @param ctx
     */
    public void init(Context ctx)
    {
        context = ctx;
        // The previous default handler is saved before this object replaces it, so a second init
        // would save this handler as its own predecessor.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void trimMemory()
    {
    }

    public boolean isOutOfMemory()
    {
        boolean result = false;
        Runtime runtime = Runtime.getRuntime();
        long totalUsedMem = runtime.totalMemory();
        long freeMem = runtime.freeMemory();
        if (totalUsedMem > (long) (memoryThreshold / 0.725))
        {
        }
        long missMemSize = memoryThreshold;

        // 需大于最小需要空间
        if ((totalUsedMem - freeMem) > missMemSize)
        {
            result = true;
        }
        trimMemory();

        if (result)
        {
            Logger.warn("ZoomiCrashHandler", "@@@isOutOfMem@@@");
            System.gc();

            trimMemory();
        }
        return result;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        if (!handleException(ex) && defaultHandler != null)
        {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);

        }
        else
        {
            try
            {
                // An interrupted wait is logged, and the exit steps below still run.
                Thread.sleep(2000);
            }
            catch (InterruptedException e)
            {
                Logger.debugError("ZoomiCrashHandler", "Error : ", e);
            }
            // The exit manager is prepared before the process is killed; System.exit is reached
            // only if the kill has not already ended the process.
            AppExitManager.getInstance().prepareExit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }

    }

}
