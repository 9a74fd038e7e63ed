/*
 * RecyclerView adapter base that edits its list in place to match an incoming list, sending an
 * insert, remove or move notification for each change. syncItems drops items missing from the new
 * list, inserts new ones, then moves items into the new order; matching relies on equals through
 * contains and indexOf.
 */
package com.melletix.utils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ListSyncAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  protected List<T> items;

  /**
   * The list is kept by reference, so the adapter's edits change the caller's list too.
   */
  protected ListSyncAdapter(List<T> items) {
    this.items = items;
  }

  /** The rows shown, as subclasses name them. */
  public List<T> getDataset() {
    return items;
  }

  protected void setDataset(List<T> dataset) {
    this.items = dataset;
  }

  protected T removeItemAt(final int position) {
    // Out-of-range positions return null without notifying.
    if (position < 0 || position >= items.size()) {
      return null;
    }

    T removed = items.remove(position);
    notifyItemRemoved(position);
    return removed;

  }  

  private synchronized void addMissingItems(final List<T> list) {
    List<T> incoming = PackageUtils.INSTANCE.clone(list);
    for (int pos = 0; pos < incoming.size(); pos++) {
      T item = incoming.get(pos);
      if (!items.contains(item)) {
        // A new item goes to its index in the incoming list; items already present stay put until
        // reorderItems runs.
        insertItem(pos, item);
      }
    }
  }

  private void removeAbsentItems(final List<T> list) {
    // Going from the end keeps the indexes still to be visited valid after each removal.
    for (int pos = items.size() - 1; pos >= 0; pos--) {
      T item = items.get(pos);
      if (!list.contains(item)) {
        removeItemAt(pos);
      }
    }
  }

  protected void insertItem(int position, T item) {
    if (position > items.size()) {
      return;
    }
    items.add(position, item);
    notifyItemInserted(position);
  }  

  public synchronized void syncItems(List<T> list) {
    removeAbsentItems(list);
    addMissingItems(list);
    reorderItems(list);
  }

  private synchronized void reorderItems(List<T> list) {

    List<T> incoming = PackageUtils.INSTANCE.clone(list);
    for (int pos = incoming.size() - 1; pos >= 0; pos--) {

      T item = incoming.get(pos);
      int currentPosition = items.indexOf(item);

      // Example: items [B, A], incoming [A, B]; at pos 1, B is found at 0 and moves from 0 to 1,
      // giving [A, B].
      if (currentPosition >= 0 && currentPosition != pos) {
        moveItem(currentPosition, pos);
      }
    }
  }  

  private void moveItem(int fromPosition, int toPosition) {

    if (fromPosition >= items.size() || toPosition >= items.size()) {
      return;
    }
    final T item = items.remove(fromPosition);
    items.add(toPosition, item);
    notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

}
