/*
 * Wraps android.util.Log so that messages are written only when BuildEnv.DEBUG is set. Otherwise
 * each logging method returns 0 without logging. isLoggable is the one method that forwards to Log
 * regardless of the build flag.
 */
package com.qihoo.appstore.core;

import android.util.Log;

import com.qihoo.appstore.BuildEnv;

public class DebugLog
{
  public static int println(int priority, String tag, String msg)
  {
    if (BuildEnv.DEBUG)
      return Log.println(priority, tag, msg);
    else {
      return 0;
    }
  }

  public static int verbose(String tag, String msg)
  {
    if (BuildEnv.DEBUG)
      return Log.v(tag, msg);
    else {
      return 0;
    }
  }

  public static int errorWithCause(String tag, String msg, Throwable tr)
  {
    if (BuildEnv.DEBUG)
      return Log.e(tag, msg, tr);
    else {
      return 0;
    }
  }

  public static boolean isLoggable(String tag, int level)
  {
    return Log.isLoggable(tag, level);
  }

  public static int debug(String tag, String msg)
  {
    if (BuildEnv.DEBUG)
      return Log.d(tag, msg);
    else {
      return 0;
    }
  }

  public static int warnWithCause(String tag, String msg, Throwable tr)
  {
    if (BuildEnv.DEBUG)
      return Log.w(tag, msg, tr);
    else {
      return 0;
    }
  }

  public static int error(String tag, String msg)
  {
    if (BuildEnv.DEBUG)
      return Log.e(tag, msg);
    else {
      return 0;
    }
  }

  public static int info(String tag, String msg)
  {
    if (BuildEnv.DEBUG)
      return Log.i(tag, msg);
    else {
      return 0;
    }
  }

  public static int warn(String tag, String msg)
  {
    if (BuildEnv.DEBUG)
      return Log.w(tag, msg);
    else {
      return 0;
    }
  }
}
