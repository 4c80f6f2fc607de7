/*
 * Holds a 2D position and a distance; the constructor ignores both arguments.
 */
package com.talsanix.rtlcurl;

import android.graphics.PointF;

class CurlVertex {
	PointF position = new PointF();
	float distance;

	CurlVertex(CurlViewRTL view, CurlSpacer spacer) {
	}
}
