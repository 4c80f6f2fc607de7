package com.talsanix.rtlcurl;

/**
 * The view that PageCurlRenderer calls back from the GL thread.
 */
public interface CurlHost {
    void onSurfaceCreated();
    void onPageSizeChanged(int width, int height);
    void onDrawFrame();
}
