package com.talsanix.rtlcurl;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * Shows the provider's pages one at a time and turns them right to left. A drag that starts on the
 * left half turns forward: the current page folds away over a fold line under the finger and the
 * next page lies beneath. A drag that starts on the right half brings the previous page back over
 * the current one. Released past the middle, the index moves by one; otherwise the page falls back.
 */
public class CurlViewRTL extends GLSurfaceView implements CurlHost {
    // 1 = one page at a time, as PageCurlRenderer's page mode
    private int mViewMode = 1;
    private int mCurrentIndex = 0;
    private PageProvider mPageProvider;
    private SizeListener mSizeListener;
    private PageCurlRenderer mRenderer;
    private CurlPage mFlatPage;
    private CurlPage mCurlPage;
    private int mPageWidth;
    private int mPageHeight;
    // 1 = turning forward, -1 = turning back, 0 = no turn
    private int mTurn = 0;
    private float mFoldX;
    private boolean mPagesChanged = true;

    public CurlViewRTL(Context context) {
        super(context);
        mRenderer = new PageCurlRenderer(this);
        mFlatPage = new CurlPage(this);
        mCurlPage = new CurlPage(this);
        setRenderer(mRenderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public int getViewMode() {
        return mViewMode;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int index) {
        synchronized (mRenderer) {
            mCurrentIndex = index;
            mPagesChanged = true;
        }
        requestRender();
    }

    public void setPageProvider(PageProvider pageProvider) {
        synchronized (mRenderer) {
            mPageProvider = pageProvider;
            mPagesChanged = true;
        }
        requestRender();
    }

    public void setSizeListener(SizeListener sizeListener) {
        mSizeListener = sizeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mSizeListener != null)
            mSizeListener.onSizeChanged(w, h);
    }

    @Override
    public void onSurfaceCreated() {
        mFlatPage.resetTexture();
        mCurlPage.resetTexture();
    }

    @Override
    public void onPageSizeChanged(int width, int height) {
        synchronized (mRenderer) {
            mPageWidth = width;
            mPageHeight = height;
            mPagesChanged = true;
        }
    }

    // Called by the renderer on the GL thread, with the renderer locked.
    @Override
    public void onDrawFrame() {
        if (mPagesChanged && mPageProvider != null && mPageWidth > 0 && mPageHeight > 0) {
            mPagesChanged = false;
            RectF rect = mRenderer.getPageRect(1);
            mRenderer.removeDrawable(mCurlPage);
            mFlatPage.setBitmap(mPageProvider.getBitmap(mTurn == 1 ? mCurrentIndex + 1 : mCurrentIndex,
                    mPageWidth, mPageHeight), rect);
            mRenderer.addDrawable(mFlatPage);
            if (mTurn != 0) {
                mCurlPage.setBitmap(mPageProvider.getBitmap(mTurn == 1 ? mCurrentIndex : mCurrentIndex - 1,
                        mPageWidth, mPageHeight), rect);
                mRenderer.addDrawable(mCurlPage);
            }
        }
        mCurlPage.setFold(mFoldX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        PointF pos = new PointF(me.getX(), me.getY());
        mRenderer.mapToOrtho(pos);
        RectF page = mRenderer.getPageRect(1);
        synchronized (mRenderer) {
            switch (me.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Nothing turns before the first page or after the last.
                    if (pos.x < page.centerX())
                        mTurn = mCurrentIndex < mPageProvider.getPageCount() - 1 ? 1 : 0;
                    else
                        mTurn = mCurrentIndex > 0 ? -1 : 0;
                    // Only a turn shows other pages, so a touch that turns nothing draws none anew.
                    mPagesChanged |= mTurn != 0;
                    // fall through: the fold starts under the finger
                case MotionEvent.ACTION_MOVE:
                    mFoldX = pos.x;
                    break;
                case MotionEvent.ACTION_UP:
                    if (mTurn == 1 && pos.x > page.centerX())
                        mCurrentIndex++;
                    else if (mTurn == -1 && pos.x < page.centerX())
                        mCurrentIndex--;
                    // fall through
                case MotionEvent.ACTION_CANCEL:
                    mPagesChanged |= mTurn != 0;
                    mTurn = 0;
                    break;
            }
        }
        requestRender();
        return true;
    }
}
