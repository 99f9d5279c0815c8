/*
 * Starts a target Activity for a result and, when a source View is given and
 * SdkVersionUtils.hasLollipop() holds, links that view to the new screen with a shared-element
 * scene transition. On the launching side, the view gets a fresh transition name, and the same
 * name goes into the launch extras under TRANSITION_NAME. On the target side, initTargetActivity
 * reads that name back from its Intent and gives it to its own view, so the framework can pair the
 * two views. Window enter and exit animations are set up separately through setupEnterAnimation
 * and setupExitDefaultAnimation.
 */
package com.app.baseframework.util.activitytransition;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;

/**
 * desc: #ACTIVITY简单动画的处理
 */

public class TransitionHandler {

    // 做为activityResult传递
    public static final int REQUEST_TRANSITION = 0x1009;
    public static final int RESULT_TRANSITION = 25;


    private TransitionHandlerListener listener;

    /**
     * Returns a new instance on every call; the launch methods work only from their arguments, so
     * a throwaway instance per launch is enough.
     */
    public static TransitionHandler obtain(){
        return new TransitionHandler();
    }

    /**
     * Uses REQUEST_TRANSITION as the request code, so the result reaches the caller's
     * onActivityResult under that code.
     */
    public void startActivity(Activity activity, View view, Class<?> cls) {
        startActivityForResult(activity, view, REQUEST_TRANSITION, cls);
    }

    public void startActivityForResult(Activity activity, View view, int requestCode, Class<?> cls) {
        Intent i = new Intent();
        i.setClass(activity, cls);
        //当View为空时
        if (null == view) {
            activity.startActivityForResult(i, requestCode);
            return;
        }

        // Only here are the scene transition and the transition-name extra added; older platforms
        // get a plain launch.
        if (SdkVersionUtils.hasLollipop()) {
            Bundle bundle = new Bundle();
            // Decimal string of the current time in milliseconds, so launches in different
            // milliseconds get different names; the same string is set on the view and put in the
            // extras so both screens can match it.
            String transitionName = System.currentTimeMillis() + "";
            bundle.putString(TRANSITION_NAME, transitionName);
            view.setTransitionName(transitionName);

            i.putExtras(bundle);

            // The options bundle carries the shared-element pairing; passing it to
            // startActivityForResult is what makes the transition run.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, transitionName);
            activity.startActivityForResult(i, requestCode, options.toBundle());
        } else {
            activity.startActivityForResult(i, requestCode);
        }
    }

    public void startActivity(Activity activity, View view, Bundle bundle, Class<?> cls) {
        startActivityForResult(activity, view, REQUEST_TRANSITION, bundle, cls);
    }

    /**
     * Same flow as the overload without a bundle, but the caller's extras are attached on every
     * path; on the transition path the transition name is first written into that same bundle and
     * then copied onto the Intent.
     */
    public void startActivityForResult(Activity activity, View view, int requestCode, Bundle bundle, Class<?> cls) {
        Intent i = new Intent();
        i.setClass(activity, cls);
        //当View为空时
        if (null == view) {
            if (bundle != null) {
                i.putExtras(bundle);
            }
            activity.startActivityForResult(i, requestCode);
            return;
        }

        if (SdkVersionUtils.hasLollipop()) {
            String transitionName = System.currentTimeMillis() + "";
            bundle.putString(TRANSITION_NAME, transitionName);
            view.setTransitionName(transitionName);

            i.putExtras(bundle);

            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, view, transitionName);
            activity.startActivityForResult(i, requestCode, options.toBundle());
        } else {
            if (bundle != null) {
                i.putExtras(bundle);
            }
            activity.startActivityForResult(i, requestCode);
        }
    }

    public void homeGridStartActivity(Activity activity, View view, int transitionBg, Class<?> cls){
        // Passes a new empty Bundle so the transition path always has a bundle to write the
        // transition name into.
        homeGridStartActivity(activity, view, transitionBg, new Bundle(), cls);
    }

    public void homeGridStartActivity(Activity activity, View view, int transitionBg, Bundle bundle, Class<?> cls){
        homeGridItemAnimation(activity, view, transitionBg, bundle, cls);
    }

    //TODO can use an animation by yourself!!!
    private void homeGridItemAnimation(Activity activity, View view, int transitionBg, Bundle bundle, Class<?> cls){
        startActivityForResult(activity, view, REQUEST_TRANSITION, bundle, cls);
    }

    // 请注意此Id，在界面间传参数时：Bundle bundle，bundle.putString(TRANSITION_NAME, 唯一的字符串);
    private static final String TRANSITION_NAME = "transitionName";
    /**
     * Target-side setup with a default listener whose init and enter steps do nothing and whose
     * exit step finishes the activity after its transition.
     */
    public void initTargetActivity(final Activity activity, View view){
        TransitionHandlerListener listener = new TransitionHandlerListener() {
            @Override
            public void init() {

            }

            @Override
            public void setupEnterAnimation() {
            }

            @Override
            public void setupExitAnimation() {
                TransitionHandler.obtain().setupExitDefaultAnimation(activity);
            }
        };

        initTargetActivity(activity, view, listener);
    }

    /**
     * Call this from the started Activity once its view exists, so the view takes the name sent by
     * the launcher and pairs with the source view; a missing extra gives a null name. Listener
     * init runs before setupEnterAnimation.
     */
    public void initTargetActivity(Activity activity, View view, TransitionHandlerListener listener){
        if (view != null){
            view.setTransitionName(activity.getIntent().getStringExtra(TRANSITION_NAME));
        }
        if (listener != null) {
            listener.init();
            listener.setupEnterAnimation();
        }
    }

    /**
     * Hooks supplied by the target Activity; initTargetActivity calls init and then
     * setupEnterAnimation, while setupExitAnimation is left for the caller to invoke when leaving.
     */
    public interface TransitionHandlerListener{
        void init();
        void setupEnterAnimation();
        void setupExitAnimation();
    }

    /**
     * Installs a window enter transition on Lollipop and later; on older versions nothing happens.
     */
    public void setupEnterAnimation(Activity activity) {
        if (SdkVersionUtils.hasLollipop()){
            Transition enterTranstion = new Transition() {
                @Override
                public void captureStartValues(final TransitionValues transitionValues) {
                    // Capturing start values launches its own animator on the captured view: over
                    // 3000 ms the value runs from 0 to 1, so scaleY goes from 1 to 3, e.g. 1 + 0.5
                    // * 2 = 2 at the midpoint.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
                    valueAnimator.setDuration(3000);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (animation.getAnimatedFraction() <= 1) {
                                transitionValues.view.setScaleY(1 + (float) animation.getAnimatedValue() * 2);
                            }
                        }
                    });
                    valueAnimator.start();
                }

                @Override
                public void captureEndValues(final TransitionValues transitionValues) {
                    // Capturing end values fades the view in by setting alpha to the animated
                    // fraction, from 0 to 1 over 100 ms.
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,1);
                    valueAnimator.setDuration(100);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            if (animation.getAnimatedFraction() <= 1) {
                                transitionValues.view.setAlpha(animation.getAnimatedFraction());
                            }

                        }
                    });
                    valueAnimator.start();
                }
            };

            // This 300 ms is the Transition's own duration; the two animators above run on their
            // own timings.
            enterTranstion.setDuration(300);
            activity.getWindow().setEnterTransition(enterTranstion);
        }
    }

    public void setupExitDefaultAnimation(Activity activity){
        // Lets the shared-element return transition play before the Activity closes, instead of
        // closing at once.
        activity.finishAfterTransition();
    }

}
