/*
 * Animates a map marker in a straight line from its current position to a target over DURATION_MS,
 * and tells the listener when the move starts and ends.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import callbacks.AnimationListener;

/** Moves a map marker smoothly to a new position. */
public class MarkerHelper {
    static final long DURATION_MS = 500;

    public static void animateMarker(final Marker marker, final LatLng to, final AnimationListener listener) {
        // The start position is captured once, so every frame interpolates from the same fixed
        // origin rather than from the moving marker.
        final LatLng from = marker.getPosition();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Linear blend of the two positions. A latitude from 10 to 20 at fraction 0.25
                // gives 10 + 10 * 0.25 = 12.5.
                double lat = from.latitude + (to.latitude - from.latitude) * fraction;
                double lng = from.longitude + (to.longitude - from.longitude) * fraction;
                marker.setPosition(new LatLng(lat, lng));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact target so no rounding from the last frame is left on the marker.
                marker.setPosition(to);
                listener.onAnimationEnd();
            }
        });
        animator.start();
    }
}
