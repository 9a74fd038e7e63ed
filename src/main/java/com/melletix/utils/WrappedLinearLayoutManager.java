/*
 * LinearLayoutManager that sends an IndexOutOfBoundsException thrown while laying out children to
 * CrashReporter instead of letting it crash the app.
 */
package com.melletix.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.CrashReporter;

public class WrappedLinearLayoutManager extends LinearLayoutManager {

  public WrappedLinearLayoutManager(Context context) {
    super(context);
  }  

  @Override
  public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
    try {
      super.onLayoutChildren(recycler, state);
    } catch (IndexOutOfBoundsException e) {
      // That layout pass is abandoned, and only the message text is logged.
      CrashReporter.INSTANCE.logMessage("Catched error onLayoutChildren : " + e.getMessage());
    }
  }

 
}
