/*
 * Shows four share buttons from a layout resource and, on any button click, tells an optional
 * ShareClickListener which target was chosen, then removes itself from the window manager. All
 * wiring happens in init(), the listener can be set at any time afterwards, and every click ends
 * with hide(), whether or not a listener is present.
 */
package com.duowan.baseui.share;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.duowan.baseui.R;

public class ShareToastView extends LinearLayout implements View.OnClickListener{

    private Button wechatButton;

    private Button friendButton;

    private Button qqButton;

    private Button weiboButton;

    private WindowManager windowManager;



    public ShareToastView(@NonNull Context context){
        this(context, null);
    }

    public ShareToastView(@NonNull Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ShareToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        init();
    }


    private void init(){
        // Kept only for hide(), which removes this view through this same window manager, so the
        // view must already have been added through it before any button is clicked.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // With a non-null root, View.inflate attaches the layout to this view and returns this
        // view itself, so the lookups below search this view's own children.
        View contentView = inflate(getContext(), R.layout.layout_share, this);

        wechatButton = contentView.findViewById(R.id.btn_wechat);
        friendButton = contentView.findViewById(R.id.btn_friend);
        qqButton = contentView.findViewById(R.id.btn_qq);
        weiboButton = contentView.findViewById(R.id.btn_weibo);

        wechatButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);

    }

    /**
     * Stays null until setShareClickListener is called; while it is null, a click only hides the
     * view.
     */
    private ShareClickListener shareListener;

    public void setShareClickListener(ShareClickListener listener){
        this.shareListener = listener;
    }


    private void hide(){
        windowManager.removeView(this);
    }


    /**
     * The callback runs before hide(), so it runs while the view is still attached. Any id not
     * matched by the first three branches falls through to onWeiboClick.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (shareListener == null) {
            hide();
            return;
        }

        if (id == R.id.btn_wechat){
            //微信
            shareListener.onWechatClick();
        } else if (id == R.id.btn_friend) {
            //朋友圈
            shareListener.onFriendClick();
        } else if (id == R.id.btn_qq) {
            //qq
            shareListener.onQqClick();
        }else {
            //微博
          shareListener.onWeiboClick();
        }

        hide();
    }






    public interface ShareClickListener{
        void onWechatClick();

        void onFriendClick();

        void onQqClick();

        void onWeiboClick();
    }
}
