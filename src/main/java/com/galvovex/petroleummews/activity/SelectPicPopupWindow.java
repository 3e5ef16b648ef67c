/*
 * A bottom popup with take-photo and pick-photo image buttons that both forward clicks to the
 * caller's listener, which tells them apart by view id. It fills the width, wraps its height, uses
 * the AnimBottom style and sits on a translucent dark background.
 */
package com.galvovex.petroleummews.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galvovex.petroleummews.R;

public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;
    private ImageView btn_take_photo, btn_pick_photo, btn_cancel;


    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //加载布局
        mMenuView = inflater.inflate(R.layout.modify_userinfo_alert_dialog,
                null);
        btn_take_photo = (ImageView) mMenuView
                .findViewById(R.id.modify_userinfo_take_photo);
        btn_pick_photo = (ImageView) mMenuView
                .findViewById(R.id.modify_userinfo_pick_photo);
        //设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);


        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The pop layout's top edge is the boundary. For example, with the top at 800, a
                // touch released at y 300 dismisses the popup, while one released at 900 leaves it
                // open.
                int height = mMenuView.findViewById(R.id.modify_userinfo_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch on the menu view is consumed, whether or not it dismisses.
                return true;
            }
        });

    }

}
