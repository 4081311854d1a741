/*
 * Runs view animations through static and instance helpers: a timed cross-fade between two views,
 * a rotation that opens another activity when it ends, and a scale-in/scale-out toggle. The toggle
 * keeps its state in the static isIncludedLayoutVisible flag, so successive calls alternate no
 * matter which view is passed. RandomEnum picks a random constant of an enum, and main prints one
 * random AnimationType.
 */
package com.belvavio.aroma.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import java.util.Random;

public class Animation {






    /**
     * Fades fadeOutTarget out and fadeInTarget in at the same time over duration ms, at a linear
     * rate. clickedView stays disabled from the start of the fade-out to its end, after which the
     * faded view is made INVISIBLE.
     */
    public static void crossFadeAnimation(final View clickedView, final View fadeInTarget, final View fadeOutTarget, final long duration) {

        final AnimatorSet mAnimationSet = new AnimatorSet();
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(fadeOutTarget, View.ALPHA, 1f, 0f);
        fadeOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation){
                clickedView.setEnabled(false);
            }
            @Override
            public void onAnimationEnd(Animator animation){
                clickedView.setEnabled(true);
                fadeOutTarget.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation){
            }
            @Override
            public void onAnimationRepeat(Animator animation){
            }
        });
        fadeOut.setInterpolator(new LinearInterpolator());

        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fadeInTarget, View.ALPHA, 0f, 1f);
        fadeIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation){
                fadeInTarget.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animator animation){
            }
            @Override
            public void onAnimationCancel(Animator animation){
            }
            @Override
            public void onAnimationRepeat(Animator animation){
            }
        });
        fadeIn.setInterpolator(new LinearInterpolator());

        // The set's duration is applied to both child animators, so neither keeps its own default
        // length.
        mAnimationSet.setDuration(duration);
        mAnimationSet.playTogether(fadeOut,fadeIn);
        mAnimationSet.start();
    }

    /**
     * Spins view about its centre from rotate_from to rotate_to. After a 200 ms delay the 800 ms
     * turn plays three times (one run plus two repeats), about 2600 ms in all. Then
     * activitytoStart is launched and mContext is finished.
     */
    public void setCircularRotationView(final Activity mContext, final View view, float rotate_from, float rotate_to,final Class activitytoStart){
        RotateAnimation r  = new RotateAnimation(rotate_from,rotate_to, android.view.animation.Animation.RELATIVE_TO_SELF,
                0.5f,android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        r.setDuration(800);
        r.setStartOffset(200);
        r.setRepeatCount(2);
        view.startAnimation(r);
        r.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {

            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                mContext.startActivity(new Intent(mContext, activitytoStart));
                mContext.finish();
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {

            }
        });

    }


    /**
     * Shared toggle state for performScaleAnimation; false means the next call scales a view in.
     */
    static boolean isIncludedLayoutVisible = false;
    public static final RandomEnum<AnimationType> r = new RandomEnum<AnimationType>(AnimationType.class);
    public static void main(String[] args) {

        System.out.println(r.random());

    }
    public static enum AnimationType {ANIMATION_1,ANIMATION_2}

    /**
     * Picks a constant of enum E uniformly at random. The constants are read once in the
     * constructor, and an enum with no constants would make random throw from nextInt(0).
     */
    public static class RandomEnum<E extends Enum> {

        private static final Random RND = new Random();
        private final E[] values;

        public RandomEnum(Class<E> token) {
            values = token.getEnumConstants();
        }
        public E random() {
            return values[RND.nextInt(values.length)];
        }
    }
    public static final Interpolator bounceInterpolator  =new BounceInterpolator();

    /**
     * Alternates on each call. When the flag is false, the view is made VISIBLE and scaled from 0
     * to 1 with the caller's listener. When it is true, the view scales from 1 to 0 and is set
     * GONE at the end, and the caller's listener is not used. mPointX and mPointY are pivot
     * fractions of the view's own size; for example, 0.5f and 0.5f give the centre.
     */
    public  static  void performScaleAnimation(final View view,float mPointX,float mPointY, android.view.animation.Animation.AnimationListener animationListener) {

        android.view.animation.Animation anim;
        if(isIncludedLayoutVisible){
            anim = new ScaleAnimation(1, 0, 1, 0,android.view.animation.Animation.RELATIVE_TO_SELF,
                    mPointX, android.view.animation.Animation.RELATIVE_TO_SELF,mPointY);
            anim.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
                @Override
                public void onAnimationStart(android.view.animation.Animation animation) {

                }

                @Override
                public void onAnimationEnd(android.view.animation.Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(android.view.animation.Animation animation) {
                }
            });
            isIncludedLayoutVisible = false;
        }else{
            isIncludedLayoutVisible = true;
            anim = new ScaleAnimation(0, 1, 0, 1,android.view.animation.Animation.RELATIVE_TO_SELF,mPointX, android.view.animation.Animation.RELATIVE_TO_SELF,
                   mPointY);
            view.setVisibility(View.VISIBLE);
            anim.setAnimationListener(animationListener);
        }
        // fillAfter keeps the final scale after the 2500 ms bouncing animation ends, so a view
        // that was scaled in does not snap back.
        anim.setFillAfter(true);
        anim.setDuration(2500);
        anim.setInterpolator(bounceInterpolator);
        view.startAnimation(anim);
    }
}
