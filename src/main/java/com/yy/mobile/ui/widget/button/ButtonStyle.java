/*
 * Button that draws its own background and text colours and swaps them while it is touched. Normal
 * and pressed colours can each be given as an int or as a hex string parsed with Color.parseColor.
 * A non-zero int wins over a string, and 0 or an empty string counts as unset. A touch listener
 * sends every action to setColor, which applies the pressed set on ACTION_DOWN and restores the
 * normal set on ACTION_UP or ACTION_CANCEL. With fillet on, colours go into one GradientDrawable
 * that setFillet(true) installs as the background, so setShape must come before that call and
 * setRadius after it.
 */
package com.yy.mobile.ui.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class ButtonStyle extends Button {

    /**
     * Normal background as a hex string; empty means unset, and it is used only while backColorInt
     * is 0.
     */
    private String  backColor               = "";
    private int     backColorInt            = 0;
    private String  backColorSelectedString = "";
    private int     backColorSelectedInt    = 0;
    /**
     * Drawable resource ids where 0 means none; an image set through setBackgroundResource
     * replaces the whole background, including a fillet drawable.
     */
    private int     backgroundImageRes      = 0;
    private int     backgroundImageSelectedRes = 0;

    private String  textColorString         = "";
    private int     textColorInt            = 0;
    private String  textColorSelectedString = "";
    private int     textColorSelectedInt    = 0;

    /**
     * Set to 3 in the constructor and applied by setFillet(true); setRadius never updates this
     * field, so a later setFillet(true) resets the radius to it.
     */
    private float cornerRadius; // 圆角大小
    private int shape = 0; // 默认矩形，0为矩形，1为椭圆;2为线;3为环;
    /**
     * While false, colours go straight to setBackgroundColor; while true, they go into
     * backgroundDrawable.
     */
    private Boolean fillet = false; // 默认关闭圆角属性


    /**
     * Created by whichever method first needs it and shown only after setFillet(true) passes it to
     * setBackgroundDrawable; later setColor calls recolour it in place.
     */
    private GradientDrawable backgroundDrawable;

    public ButtonStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set before init so the field already holds a radius for any setFillet call.
        this.cornerRadius = 3;
        init();
    }

    public ButtonStyle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonStyle(Context context) {
        this(context, null);
    }

    /**
     * Runs from the constructor while fillet still holds its false initial value, so it clears the
     * plain background to transparent colour 0.
     */
    private void init(){
        if(fillet){
            if (backgroundDrawable == null) {
                backgroundDrawable = new GradientDrawable();
            }
            backgroundDrawable.setColor(0);
        }else {
            setBackgroundColor(0);
        }
        setGravity(Gravity.CENTER);
        // The listener returns false so the event still reaches the Button's own handling and
        // clicks keep working; it only recolours.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setColor(event.getAction());
                return false;
            }
        });

    }

    /**
     * Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change colours; other actions leave the current ones in
     * place.
     */
    private void setColor(int event) {
        // For the pressed background a non-zero backColorSelectedInt wins, otherwise a non-empty
        // string is parsed, and with neither the background is left as it was. For example,
        // setBackColorSelected(0xFF00FF00) together with setBackColorSelected("#FF0000") gives
        // green while pressed.
        if (event == MotionEvent.ACTION_DOWN) {
            if (backColorSelectedInt != 0) {
                if(fillet){
                    if (backgroundDrawable == null) {
                        backgroundDrawable = new GradientDrawable();
                    }
                    backgroundDrawable.setColor(backColorSelectedInt);
                }else {
                    setBackgroundColor(backColorSelectedInt);
                }
            } else if (!backColorSelectedString.equals("")) {
                if(fillet){
                    if (backgroundDrawable == null) {
                        backgroundDrawable = new GradientDrawable();
                    }
                    backgroundDrawable.setColor(Color.parseColor(backColorSelectedString));
                }else {
                    setBackgroundColor(Color.parseColor(backColorSelectedString));
                }
            }
            if(textColorSelectedInt != 0){
                setTextColor(textColorSelectedInt);
            }else if(!textColorSelectedString.equals("")) {
                setTextColor(Color.parseColor(textColorSelectedString));
            }
            // Applied after the colour, so a pressed image replaces whatever background the colour
            // step set.
            if(backgroundImageSelectedRes != 0){
                setBackgroundResource(backgroundImageSelectedRes);
            }

        }
        if (event == MotionEvent.ACTION_UP || event == MotionEvent.ACTION_CANCEL) {
            // Release restores the normal background: transparent when both forms are unset, the
            // int when it is non-zero, otherwise the parsed string, which throws
            // IllegalArgumentException if it is not a valid colour.
            if (backColorInt == 0 && backColor.equals("")){
                if(fillet){
                    if (backgroundDrawable == null) {
                        backgroundDrawable = new GradientDrawable();
                    }
                    backgroundDrawable.setColor(0);
                }else {
                    setBackgroundColor(0);
                }
            }else if (backColorInt != 0) {
                if(fillet){
                    if (backgroundDrawable == null) {
                        backgroundDrawable = new GradientDrawable();
                    }
                    backgroundDrawable.setColor(backColorInt);
                }else {
                    setBackgroundColor(backColorInt);
                }
            } else  {
                if(fillet){
                    if (backgroundDrawable == null) {
                        backgroundDrawable = new GradientDrawable();
                    }
                    backgroundDrawable.setColor(Color.parseColor(backColor));
                }else {
                    setBackgroundColor(Color.parseColor(backColor));
                }


            }

            // With no normal text colour given, text falls back to black rather than the theme's
            // colour.
            if (textColorInt == 0 && textColorString.equals("")){
                setTextColor(Color.BLACK);
            }else if (textColorInt != 0){
                setTextColor(textColorInt);
            }else {
                setTextColor(Color.parseColor(textColorString));
            }

            if(backgroundImageRes != 0){
                setBackgroundResource(backgroundImageRes);
            }

        }
    }

    /**16进制背景*/
    public void setBackColor(String color) {
        // Stored first so that setColor can restore it on release.
        backColor = color;
        if (color.equals("")){
            if(fillet){
                if (backgroundDrawable == null) {
                    backgroundDrawable = new GradientDrawable();
                }
                backgroundDrawable.setColor(0);
            }else {
                setBackgroundColor(0);
            }
        }else {
            if(fillet){
                if (backgroundDrawable == null) {
                    backgroundDrawable = new GradientDrawable();
                }
                backgroundDrawable.setColor(Color.parseColor(color));
            }else {
                setBackgroundColor(Color.parseColor(color));
            }
        }

    }
    /**背景色*/
    public void setBackColor(int backColorRes) {
        // 0 doubles as unset, so passing 0 makes the background transparent now and lets a stored
        // string take over on release.
        backColorInt = backColorRes;
        if (backColorInt == 0){
            if(fillet){
                if (backgroundDrawable == null) {
                    backgroundDrawable = new GradientDrawable();
                }
                backgroundDrawable.setColor(0);
            }else {
                setBackgroundColor(0);
            }
        }else {
            if(fillet){
                if (backgroundDrawable == null) {
                    backgroundDrawable = new GradientDrawable();
                }
                backgroundDrawable.setColor(backColorRes);
            }else {
                setBackgroundColor(backColorRes);
            }
        }

    }

    /**点击时时背景色*/
    public void setBackColorSelected(int color) {
        // Only stored; it is read at the next ACTION_DOWN and takes priority over the string form.
        backColorSelectedInt = color;
    }

    /**点击时时背景色*/
    public void setBackColorSelected(String color) {
        backColorSelectedString = color;
    }

    /**背景图片*/
    public void setBackGroundImage(int imgID){
        // An id of 0 is stored but leaves the current background in place.
        backgroundImageRes = imgID;
        if(backgroundImageRes != 0){
            setBackgroundResource(backgroundImageRes);
        }
    }
    /**点击时背景图片*/
    public void setBackGroundImageSeleted(int imgID){
        backgroundImageSelectedRes = imgID;
    }

    /**圆角大小*/
    public void setRadius(float radius) {
        // Changes only the drawable and is visible only once that drawable is the background.
        if(backgroundDrawable == null){
            backgroundDrawable = new GradientDrawable();
        }
        this.backgroundDrawable.setCornerRadius(radius);
    }

    /**16进制字体颜色*/
    public void setTextColors(String color) {
        textColorString = color;
        // An empty string gives black instead of being parsed.
        setTextColor(color.equals("") ? Color.BLACK : Color.parseColor(color));
    }
    /**字体颜色*/
    public void setTextColori(int color) {
        textColorInt = color;
        // 0 is applied now but counts as unset, so release falls back to the string or to black.
        setTextColor(color);
    }

    /**16进制 点击时字体颜色*/
    public void setTextColorSelected(String color) {
        textColorSelectedString = color;

    }

    /**点击时字体颜色*/
    public void setTextColorSelected(int color) {
        textColorSelectedInt = color;
    }

    public void setShape(int shape) {
        // Only stored; it reaches the drawable at the next setFillet(true).
        this.shape = shape;
    }

    public void setFillet(Boolean fillet) {
        this.fillet = fillet;
        // setFillet(false) only flips the flag; the installed drawable stays until another
        // background call replaces it.
        if(fillet){
            if (backgroundDrawable == null) {
                backgroundDrawable = new GradientDrawable();
            }
            backgroundDrawable.setShape(shape);
            backgroundDrawable.setCornerRadius(cornerRadius);
            // Copies the current normal colour into the drawable, int before string; with neither
            // set, the drawable keeps its earlier colour.
            if (backColorInt != 0) {
                backgroundDrawable.setColor(backColorInt);
            } else if (!backColor.equals("")) {
                backgroundDrawable.setColor(Color.parseColor(backColor));
            }
            setBackgroundDrawable(backgroundDrawable);
        }
    }
}
