/*
 * Renders a GLSurfaceView for the curl host and its registered drawables. Each frame takes the
 * renderer's lock, lets the host run its per-frame step, applies a pending clear colour, clears,
 * and draws every drawable in list order. On a size change it builds an orthographic rectangle 2
 * units tall and scaled in width by the aspect ratio. From that and the margins it derives the
 * left and right page rectangles for the page mode, and tells the host the left page's size in
 * pixels. The drawable list is guarded by synchronizing on the renderer.
 */
package com.talsanix.rtlcurl;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class PageCurlRenderer implements GLSurfaceView.Renderer {
    private CurlHost mCurlHost;
    private int mViewWidth;
    private int mViewHeight;
    private int mBackgroundColor;
    // 1 = single page, 2 = two pages side by side
    private int mPageMode = 1;
    private RectF mOrthoRect = new RectF();
    /**
     * Fractions of the ortho rect's width and height cut from each side when the page rects are
     * built; they start at zero.
     */
    private RectF mMargins = new RectF();
    private Vector<CurlDrawable> mDrawables;
    /**
     * Set by setBackgroundColor and onSurfaceCreated, and cleared once the GL thread applies the
     * colour.
     */
    private boolean mColorDirty = false;

    private RectF mLeftPage;
    private RectF mRightPage;

    public PageCurlRenderer(CurlHost curlHost) {
        mCurlHost = curlHost;
        mDrawables = new Vector<CurlDrawable>();
        mLeftPage = new RectF();
        mRightPage = new RectF();
    }

    public synchronized void addDrawable(CurlDrawable d) {
        // Removing first keeps each drawable in the list at most once and moves a re-added one to
        // the end, where it draws last and so on top.
        removeDrawable(d);
        mDrawables.add(d);
    }

    // 1 = left page, 2 = right page
    public RectF getPageRect(int page) {
        // Returns the renderer's own rectangles, which onSurfaceChanged updates in place, so
        // callers see later sizes; any other number gives null.
        if (page == 1)
            return mLeftPage;
        else
        if (page == 2)
            return mRightPage;
        return null;
    }

    public synchronized void removeDrawable(CurlDrawable d) {
        // removes every occurrence
        while(mDrawables.remove(d));
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        mColorDirty = true;
    }

    public void mapToOrtho(PointF f) {
        // Maps view pixels to ortho units. height() is negative because top is 1 and bottom is -1,
        // so y 0 maps to 1 and the full view height maps to -1. On a 480x800 view, (240, 200)
        // becomes (0, 0.5).
        f.x = mOrthoRect.left + mOrthoRect.width() * f.x / mViewWidth;
        f.y = mOrthoRect.top - -mOrthoRect.height() * f.y / mViewHeight;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized(this) {
            // The host's per-frame callback runs under the lock that guards the drawable list,
            // before the screen is cleared.
            mCurlHost.onDrawFrame();

            // The clear colour is applied here on the GL thread, and only after setBackgroundColor
            // changed it or the surface was made anew.
            if (mColorDirty) {
                gl.glClearColor(Color.red(mBackgroundColor)/255f,
                        Color.green(mBackgroundColor)/255f,
                        Color.blue(mBackgroundColor)/255f,
                        Color.alpha(mBackgroundColor)/255f);
                mColorDirty = false;
            }
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            gl.glLoadIdentity();
            for (int i = 0; i < mDrawables.size(); ++i) {
                mDrawables.get(i).draw(gl);
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        mViewWidth = width;
        mViewHeight = height;

        float orthoLeft = -1;
        float orthoRight = 1;

        // The vertical range stays -1 to 1 and the horizontal range scales with the aspect ratio,
        // so a unit covers the same pixels on both axes: 800x600 gives -1.333 to 1.333.
        float ratio = (float) width/height;
        mOrthoRect.top = 1;
        mOrthoRect.bottom = -1;
        mOrthoRect.left = orthoLeft * ratio;
        mOrthoRect.right = orthoRight * ratio;

        // Ortho rect has now valid values
        if (mOrthoRect.width() != 0 && mOrthoRect.height() != 0)
            if (mPageMode == 1) {
                mLeftPage.set(mOrthoRect);
                mLeftPage.left += mOrthoRect.width() * mMargins.left;
                mLeftPage.right -= mOrthoRect.width() * mMargins.right;
                mLeftPage.top += mOrthoRect.height() * mMargins.top;
                mLeftPage.bottom -= mOrthoRect.height() * mMargins.bottom;

                // In single-page mode the right rect is the left one moved one page width to the
                // right.
                mRightPage.set(mLeftPage);
                mRightPage.offset(mLeftPage.width(), 0);

                // Left page
                int w = (int) (mLeftPage.width() * mViewWidth / mOrthoRect.width());
                int h = (int) (mLeftPage.height() * mViewHeight / mOrthoRect.height());
                mCurlHost.onPageSizeChanged(w, h);
            } else
            if (mPageMode == 2) {
                mLeftPage.set(mOrthoRect);
                mLeftPage.left += mOrthoRect.width() * mMargins.left;
                mLeftPage.right -= mOrthoRect.width() * mMargins.right;
                mLeftPage.top += mOrthoRect.height() * mMargins.top;
                mLeftPage.bottom -= mOrthoRect.height() * mMargins.bottom;

                mRightPage.set(mLeftPage);
                // Splits the area inside the margins at its midpoint; on an 800x600 surface with
                // no margins, each half maps to 400 by 600 pixels, the size reported below.
                mLeftPage.right = (mLeftPage.right + mLeftPage.left) / 2;
                mRightPage.left = mLeftPage.right;

                // Left page
                int w = (int) (mLeftPage.width() * mViewWidth / mOrthoRect.width());
                int h = (int) (mLeftPage.height() * mViewHeight / mOrthoRect.height());
                mCurlHost.onPageSizeChanged(w, h);
            }

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // The projection matches the ortho rect, so drawables work in these units; modelview is
        // reset afterwards.
        GLU.gluOrtho2D(gl, mOrthoRect.left, mOrthoRect.right, mOrthoRect.bottom, mOrthoRect.top);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 1);
        // A new surface starts black, so the next frame applies the background colour again.
        mColorDirty = true;

        gl.glShadeModel(GL10.GL_SMOOTH);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        // With depth testing off, drawables cover one another purely in list order.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_CULL_FACE);
        mCurlHost.onSurfaceCreated();
    }
}
