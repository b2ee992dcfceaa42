/*
 * A draggable round label reading "GM" that show() adds to the hosting Activity's content
 * FrameLayout at a given position and hide() removes. onTouchEvent tells drags from taps: movement
 * past the touch slop moves the ball inside its parent and, on release, stores the new position in
 * BTSDKConstants, while a release without such movement opens DialogUtl.showGMDialog.
 */
package com.sy.sdk.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ScreenUtl;

/**
 * GM悬浮球,加在游戏Activity的内容布局上,可拖动,点击打开GM权限
 */
@SuppressLint({"ClickableViewAccessibility", "NewApi", "AppCompatCustomView"})
public class GMBall extends TextView {
    // Raw touch coordinates and the view position captured at ACTION_DOWN; moves are applied as
    // offsets from these so the ball follows the finger without jumping.
    private float downX, downY, startX, startY;
    private boolean moved;

    public GMBall(Context context) {
        super(context);
        setText("GM");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackground(ReflectResource.getInstance(context).getDrawable("shape_gm_ball"));
    }

    public void show(int x, int y) {
        // The context must be an Activity whose content view is a FrameLayout, or the casts throw;
        // show must not run again before hide, since addView throws for a view that already has a
        // parent.
        FrameLayout content = (FrameLayout) ((Activity) getContext()).findViewById(android.R.id.content);
        int size = ScreenUtl.getInstance(getContext()).dip2px(44);
        setX(x);
        setY(y);
        content.addView(this, new FrameLayout.LayoutParams(size, size));
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The sum of |dx| and |dy| is compared with the touch slop, e.g. with a slop of
                // 24px a move of 10 and 10 stays a tap while 20 and 10 becomes a drag. Once set,
                // moved stays true until the next ACTION_DOWN.
                if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved) {
                    View parent = (View) getParent();
                    // Clamped so the ball stays fully inside the parent: x between 0 and parent
                    // width minus ball width, y likewise with heights.
                    setX(Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    BTSDKConstants.setGmbX((int) getX());
                    BTSDKConstants.setGmbY((int) getY());
                } else {
                    DialogUtl.showGMDialog(getContext(), null, null);
                }
                break;
        }
        // Returning true for every event keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }
}
