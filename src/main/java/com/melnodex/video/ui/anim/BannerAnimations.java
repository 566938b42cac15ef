/*
 * Plays one entrance animation on an ad banner, chosen at random from the ids in
 * AppConfig.VIDEO_AD_CONF's banner list, and lets it be stopped later. Each animation records its
 * animator and target view in two static fields, so only the most recent one is tracked.
 * cancelAnimation stops that animator and puts the view's transforms back to their defaults. The
 * two slides move the banner's first child, while fade and wobble act on the banner itself.
 */
package com.melnodex.video.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.child.storyhd.favorite.AppConfig;

import java.util.ArrayList;
import java.util.Random;

public class BannerAnimations
{
    /**
     * Ids as stored in the config's banner list; playRandomBannerAnim maps each one to one of the
     * four private animations.
     */
    public final static int BANNER_ANIM_1 = 1;   //飞入
    public final static int BANNER_ANIM_2 = 2;   //下坠
    public final static int BANNER_ANIM_3 = 3;   //淡入
    public final static int BANNER_ANIM_4 = 4;   //摇晃并弹出

    public static ArrayList<Integer> BANNER_ANIMS = new ArrayList<Integer>();

    static
    {
        BANNER_ANIMS.add(BANNER_ANIM_1);
        BANNER_ANIMS.add(BANNER_ANIM_2);
        BANNER_ANIMS.add(BANNER_ANIM_3);
        BANNER_ANIMS.add(BANNER_ANIM_4);
    }

    private static Animator currentAnimator;
    private static View animatedView;

    public static int playRandomBannerAnim(ViewGroup banner)
    {
        // An empty config list plays nothing and returns 0.
        int size = AppConfig.VIDEO_AD_CONF.getBannerAnimList().size();
        if (size <= 0)
        {
            return 0;
        }

        // For example, a list of [1, 3] with nextInt(2) returning 1 picks id 3, a fade.
        int index = new Random().nextInt(size);
        int anim = (Integer) AppConfig.VIDEO_AD_CONF.getBannerAnimList().get(index);

        switch (anim)
        {
            case BANNER_ANIM_1:
                slideInHorizontal(banner);
                break;

            case BANNER_ANIM_2:
                slideInVertical(banner);
                break;

            case BANNER_ANIM_3:
                fadeIn(banner);
                break;

            case BANNER_ANIM_4:
                playWobbleAnimation(banner);
                break;
        }

        // The chosen id is returned even when the animation exits early on its view checks. An id
        // outside 1 to 4 plays nothing but is still returned.
        return anim;
    }

    /**
     * view飞入
     *
     * @param banner
     */
    private static void slideInHorizontal(ViewGroup banner)
    {
        // Nothing runs unless the banner is visible and has a child to move.
        if (banner == null || banner.getVisibility() != View.VISIBLE)
        {
            return;
        }

        if (banner.getChildCount() == 0)
        {
            return;
        }

        View banner2 = (View) banner.getChildAt(0);

        // The child starts one full width left of its place and slides in over 2000 ms. A child
        // not yet laid out has width 0 and does not move.
        ObjectAnimator animator = ObjectAnimator.ofFloat(banner2, "translationX", -banner2.getWidth(), 0);
        animator.setDuration(2000);

        animator.start();
        currentAnimator = animator;
        animatedView = banner2;
    }

    /**
     * view 移入
     *
     * @param banner
     */
    private static void slideInVertical(ViewGroup banner)
    {
        if (banner == null || banner.getVisibility() != View.VISIBLE)
        {
            return;
        }

        if (banner.getChildCount() == 0)
        {
            return;
        }

        View banner2 = (View) banner.getChildAt(0);

        // The child drops from one full height above its place in 600 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(banner2, "translationY", -banner2.getHeight(), 0);
        animator.setDuration(600);

        animator.start();
        currentAnimator = animator;
        animatedView = banner2;
    }

    /**
     * 通过改变view的透明度淡入显示view
     *
     * @param view
     */
    private static void fadeIn(View view)
    {
        if (view == null || view.getVisibility() != View.VISIBLE)
        {
            return;
        }

        // Goes from fully transparent to opaque over 2000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(2000);

        animator.start();
        currentAnimator = animator;
        animatedView = view;
    }

    /**
     * 摇晃
     *
     * @param img
     */
    private static void playWobbleAnimation(View img)
    {
        if (img == null || img.getVisibility() != View.VISIBLE)
        {
            return;
        }

        // Three phases run one after another, 1800 ms in all. First a 300 ms dip to 95% with a 2
        // degree tilt, then 1200 ms at 120% rocking between -5 and 5 degrees over ten 120 ms
        // steps, then a 300 ms return to normal size and angle.
        ObjectAnimator wobble1 = ObjectAnimator.ofPropertyValuesHolder(
                img,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.95f),
                PropertyValuesHolder.ofFloat("rotation", 0, -2));
        wobble1.setDuration(300);

        ObjectAnimator wobble2 = ObjectAnimator.ofPropertyValuesHolder(
                img,
                PropertyValuesHolder.ofFloat("rotation", -2, 0, 5, 0, -5, 0, 5, 0, -5, 0, 2),
                PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f),
                PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f, 1.2f));
        wobble2.setDuration(1200);

        ObjectAnimator wobble3 = ObjectAnimator.ofPropertyValuesHolder(
                img,
                PropertyValuesHolder.ofFloat("rotation", 2, 0),
                PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1.0f));
        wobble3.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(wobble1, wobble2, wobble3);
        set.start();

        currentAnimator = set;
        animatedView = img;
    }

    public static void cancelAnimation()
    {
        if (currentAnimator != null)
        {
            // Cancel leaves the view wherever the animation had reached, so every property any of
            // the animations touches is reset below.
            currentAnimator.cancel();
        }

        if (animatedView != null)
        {
            animatedView.setScaleX(1.0f);
            animatedView.setScaleY(1.0f);
            animatedView.setRotation(0);
            animatedView.setTranslationX(0);
            animatedView.setTranslationY(0);
            animatedView.setAlpha(1);
        }

        // Cleared so a second call does nothing.
        animatedView = null;
        currentAnimator = null;
    }
}
