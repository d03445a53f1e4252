/*
 * Builds a state list drawable from one drawable resource: a faded or black-tinted copy for the
 * pressed state, a half-transparent copy for the disabled state, and the plain drawable otherwise.
 * create always asks for effect 0, the alpha fade. buildStateDrawable loads three separate
 * instances, lets applyEffect and applyDisabled alter two of them, and hands all three to
 * newStateList. On API level 19 and below, non-color drawables get their effect baked into a new
 * bitmap instead of being set as drawable alpha or color filter.
 */
package com.dalvitix.muslim.biz.home.widget.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

public class StateDrawableFactory {

    /**
     * alpha is the fraction of full opacity for the pressed image; for example 0.6 becomes
     * toAlphaByte 153, so the pressed state draws at 153 out of 255.
     */
    public static Drawable create(@NonNull Context context, @DrawableRes int drawableResId, @FloatRange float alpha) {
        return buildStateDrawable(context,
            drawableResId, 0,
            alpha);
    }

    private static Drawable buildStateDrawable(@NonNull Context context, @DrawableRes int drawableResId,
                                               int effect, @FloatRange float alpha) {
        Drawable normal = context.getResources().getDrawable(drawableResId);
        //这里需要区分加载drawable，不能直接用一个，否则mutate后会影响原有drawable效果问题
        Drawable pressed = context.getResources().getDrawable(drawableResId);
        Drawable disabled = context.getResources().getDrawable(drawableResId);
        // mutate gives each copy its own drawable state, so the alpha or filter set later on
        // pressed or disabled stays off the normal instance and off other drawables loaded from
        // the same resource.
        pressed.mutate();
        disabled.mutate();
        return newStateList(normal, applyEffect(context, effect, alpha, pressed), applyDisabled(context, disabled));
    }

    @NonNull
    private static StateListDrawable newStateList(Drawable normal, Drawable pressed, Drawable disabled) {
        StateListDrawable stateList = new StateListDrawable();
        // Order matters: the list picks the first entry whose state set matches, so pressed wins
        // over disabled, and the empty set added last is the fallback that matches any state.
        stateList.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // A negated attribute id means "state_enabled is absent", which is how the disabled state
        // is expressed.
        stateList.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        stateList.addState(new int[]{}, normal);
        return stateList;
    }
    private static Drawable applyEffect(Context context, int effect,
                                        @FloatRange float alpha, @NonNull Drawable drawable) {
        Drawable effectedDrawable = null;
        // ColorDrawable is left to the plain path because it has no intrinsic size (-1) from which
        // a bitmap could be created.
        if (isLegacyApi() && !(drawable instanceof ColorDrawable)) {
            effectedDrawable = renderEffect(context, drawable, effect, alpha);
        }
        if (effectedDrawable != null) {
            return effectedDrawable;
        }
        // effect: 0 改变透明度, 1 叠加黑色蒙层
        switch (effect) {
            // SRC_ATOP paints black at the given alpha only over the drawable's opaque pixels, so
            // it darkens the image without changing its shape.
            case 1:
                drawable.setColorFilter(withAlpha(Color.BLACK, toAlphaByte(alpha)), PorterDuff.Mode.SRC_ATOP);
                break;
            case 0:
                drawable.setAlpha(toAlphaByte(alpha));
                break;
            // Unknown effect codes fall back to the same fade as effect 0.
            default:
                drawable.setAlpha(toAlphaByte(alpha));
                break;
        }
        return drawable;
    }

    private static Drawable renderEffect(Context context, @NonNull Drawable drawable,
                                         final int effect, @FloatRange final float alpha) {
        // The bitmap is sized to the drawable's intrinsic size, so the returned BitmapDrawable
        // carries the effect in its pixels rather than in drawable state.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        switch (effect) {
            case 1:
                drawable.setColorFilter(withAlpha(Color.BLACK, toAlphaByte(alpha)), PorterDuff.Mode.SRC_ATOP);
                break;
            case 0:
                drawable.setAlpha(toAlphaByte(alpha));
                break;
        }
        // draw uses the bounds, so without setting them the drawable would render nothing into the
        // bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Drawable renderDisabled(Context context, @NonNull Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 0.5 becomes 127 after truncation, about half opacity.
        drawable.setAlpha(toAlphaByte(0.5f));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static boolean isLegacyApi() {
        // API level 19 and below take the bitmap rendering path.
        return Build.VERSION.SDK_INT <= 19;
    }

    private static Drawable applyDisabled(Context context, @NonNull Drawable drawable) {
        Drawable effectedDrawable = null;
        if (isLegacyApi() && !(drawable instanceof ColorDrawable)) {
            effectedDrawable = renderDisabled(context, drawable);
        }
        if (effectedDrawable != null) {
            return effectedDrawable;
        }
        // Non-legacy devices and color drawables get the half alpha set directly on the mutated
        // copy.
        drawable.setAlpha(toAlphaByte(0.5f));
        return drawable;
    }

    private static int withAlpha(@ColorInt int color, @IntRange int alpha) {
        // Keeps the RGB channels and replaces only the alpha; for example black with alpha 153
        // gives 0x99000000.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int toAlphaByte(@FloatRange float alpha) {
        // The cast truncates, so 0.5 gives 127 rather than 128, and no clamping to 0–255 happens
        // here.
        return (int) (255 * alpha);
    }
}
