/*
 * Supplies page bitmaps: a page count and a bitmap for an index at a requested size.
 */
package com.talsanix.rtlcurl;

import android.graphics.Bitmap;

public interface PageProvider {
  public int getPageCount();
  public Bitmap getBitmap(int index, int width, int height);
}
