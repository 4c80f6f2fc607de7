package com.talsanix.rtlcurl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something PageCurlRenderer draws each frame, in the order it was added.
 */
public interface CurlDrawable {
    void draw(GL10 gl);
}
