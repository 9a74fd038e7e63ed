/*
 * Logging facade whose level methods and show do nothing; only longString writes, through Log.d.
 */
package com.melletix.utils;

import android.content.Context;
import android.util.Log;

public class Logger {

  public static void show(Context context, String message) {
  }  

  public static void v(String className, String msg) {
  }  

  public static void i(String className, String msg) {
  }  

  public static void d(String className, String msg) {
  }  

  public static void w(String className, String msg) {
  }  

  public static void e(String className, String msg) {
  }  

  public static void longString(String className, String msg) {
    // Splits the message into 4000-character chunks recursively: 9000 characters log as 4000, 4000
    // and 1000.
    if (msg.length() > 4000) {
      Log.d(className, msg.substring(0, 4000));
      longString(className, msg.substring(4000));
    } else {
      Log.d(className, msg);
    }


  }

}
