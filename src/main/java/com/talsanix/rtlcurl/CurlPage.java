package com.talsanix.rtlcurl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page: its bitmap as a texture on a strip of vertices across the page rectangle. The part of
 * the page left of the fold line lies mirrored over it; with the fold left of the page it lies flat.
 */
class CurlPage implements CurlDrawable {
    // Columns of the strip. One more goes on the fold line where it crosses the page.
    private static final int COLUMNS = 16;

    private CurlVertex[] mVertices;
    private FloatBuffer mPositions;
    private FloatBuffer mTexCoords;
    private int mVertexCount;
    private RectF mRect = new RectF();
    private float mFoldX = -Float.MAX_VALUE;
    private Bitmap mBitmap;
    private boolean mBitmapChanged = false;
    private int[] mTextureId;
    // The share of the power-of-two texture that the bitmap fills.
    private float mTexWidth;
    private float mTexHeight;

    CurlPage(CurlViewRTL view) {
        mVertices = new CurlVertex[(COLUMNS + 2) * 2];
        for (int i = 0; i < mVertices.length; ++i)
            mVertices[i] = new CurlVertex(view, null);
        mPositions = ByteBuffer.allocateDirect(mVertices.length * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTexCoords = ByteBuffer.allocateDirect(mVertices.length * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    void setBitmap(Bitmap bitmap, RectF rect) {
        mBitmap = bitmap;
        mRect.set(rect);
        mBitmapChanged = true;
    }

    void setFold(float foldX) {
        mFoldX = foldX;
    }

    // A new GL surface holds none of the old textures.
    void resetTexture() {
        mTextureId = null;
        mBitmapChanged = true;
    }

    @Override
    public void draw(GL10 gl) {
        if (mBitmap == null)
            return;
        if (mTextureId == null) {
            mTextureId = new int[1];
            gl.glGenTextures(1, mTextureId, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureId[0]);
        if (mBitmapChanged) {
            // OpenGL ES 1.0 takes power-of-two textures only, so the bitmap goes into the top left
            // of one.
            int w = 1, h = 1;
            while (w < mBitmap.getWidth())
                w <<= 1;
            while (h < mBitmap.getHeight())
                h <<= 1;
            Bitmap texture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            new Canvas(texture).drawBitmap(mBitmap, 0, 0, null);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
            texture.recycle();
            mTexWidth = (float) mBitmap.getWidth() / w;
            mTexHeight = (float) mBitmap.getHeight() / h;
            mBitmapChanged = false;
        }

        // From right to left, so the folded part on the left is drawn last, over the rest.
        mVertexCount = 0;
        float right = mRect.right;
        for (int i = COLUMNS; i >= 0; --i) {
            float x = mRect.left + mRect.width() * i / COLUMNS;
            if (x < mFoldX && mFoldX < right)
                addColumn(mFoldX);
            addColumn(x);
            right = x;
        }

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mPositions);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, mVertexCount);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }

    // Adds the top and bottom vertex of the column at x of the flat page.
    private void addColumn(float x) {
        for (int row = 0; row < 2; ++row) {
            CurlVertex v = mVertices[mVertexCount];
            v.position.set(x, row == 0 ? mRect.top : mRect.bottom);
            v.distance = mFoldX - x;
            // A vertex left of the fold line is mirrored over it.
            float drawnX = v.distance > 0 ? x + 2 * v.distance : x;
            mPositions.put(mVertexCount * 2, drawnX).put(mVertexCount * 2 + 1, v.position.y);
            mTexCoords.put(mVertexCount * 2, (x - mRect.left) / mRect.width() * mTexWidth)
                    .put(mVertexCount * 2 + 1, row * mTexHeight);
            ++mVertexCount;
        }
    }
}
