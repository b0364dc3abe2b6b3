/*
 * Each frame interpolates the angle between the from and to degrees, moves the camera along Z by a
 * share of the depth, rotates about Y and copies the camera matrix into the frame's
 * transformation. The Camera is created in initialize, so applyTransformation depends on
 * initialize having run first.
 */
package com.cy.ychat.android.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the Y axis through its center, with a depth that grows (reverse) or
 * shrinks over the animation.
 */
public class Rotate3dAnimation extends Animation {

    public static final byte ROTATE_Y_AXIS = 0x01;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;
    private Camera mCamera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, byte rotateAxis, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle is linear in interpolated time: going from 0 to 90 degrees, time 0.5 gives 45.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        // Save and restore bracket this frame's camera moves, so translations and rotations do not
        // pile up from frame to frame.
        mCamera.save();
        if (mReverse) {
            // With reverse set, the Z offset runs from 0 up to depthZ; otherwise it runs from
            // depthZ down to 0.
            mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        mCamera.rotateY(degrees);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The center is moved to the origin before the camera transform and moved back after it,
        // so the turn pivots on (centerX, centerY) and not on the top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
