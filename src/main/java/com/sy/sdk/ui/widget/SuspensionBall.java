/*
 * A draggable floating button placed over the activity's content frame. show adds a 48 dp TextView
 * at the top-left corner of the frame and moves it to the given point. The touch handler tells
 * taps from drags by the system touch slop and keeps drags inside the parent. A tap, meaning an up
 * event with no drag, calls the listener with the context. Every move stores the position in
 * BTSDKConstants, so a later show can place the ball where it was left.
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

import com.sy.sdk.able.OnSuspensionBallClickListener;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.ScreenUtl;

/**
 * 悬浮球,加在游戏Activity的内容布局上,可拖动,点击回调监听
 */
@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class SuspensionBall implements View.OnTouchListener {

    private Context context;
    private TextView ballView;
    private OnSuspensionBallClickListener listener;
    private float downX, downY, startX, startY;
    private boolean isDrag;

    // The context has to be an Activity, because show casts it to find the content frame.
    public SuspensionBall(Context context) {
        this.context = context;
        ballView = new TextView(context);
        ballView.setText("账号");
        ballView.setTextColor(Color.WHITE);
        ballView.setGravity(Gravity.CENTER);
        ballView.setBackground(ReflectResource.getInstance(context).getDrawable("ic_suspension_ball"));
        ballView.setOnTouchListener(this);
    }

    public void setOnSuspensionBallClickListener(OnSuspensionBallClickListener listener) {
        this.listener = listener;
    }

    // hide must run before show is called again, because addView throws while ballView still has a
    // parent.
    public void show(int x, int y) {
        int size = ScreenUtl.getInstance(context).dip2px(48);
        FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
        content.addView(ballView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START));
        moveTo(x, y);
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) ballView.getParent();
        if (parent != null) {
            parent.removeView(ballView);
        }
    }

    // Besides moving the view, this stores the position in BTSDKConstants, truncated to whole
    // pixels.
    private void moveTo(float x, float y) {
        ballView.setX(x);
        ballView.setY(y);
        BTSDKConstants.setBallX((int) x);
        BTSDKConstants.setBallY((int) y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used for the finger so the delta stays correct while
                // the view moves under it; startX and startY are the view's position within its
                // parent.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                isDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the finger has moved farther than the slop, the gesture counts as a drag
                // until the next down. For example, with a slop of 8 px a move of (3, 4) gives 5
                // and no drag, while (6, 8) gives 10 and starts a drag.
                if (!isDrag && Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    isDrag = true;
                }
                if (isDrag) {
                    View parent = (View) v.getParent();
                    // Limits the ball to the parent. For example, with a 1080 px wide parent and a
                    // 144 px ball, x stays between 0 and 936, so startX 900 plus dx 100 lands at
                    // 936.
                    moveTo(Math.max(0, Math.min(startX + dx, parent.getWidth() - v.getWidth())),
                            Math.max(0, Math.min(startY + dy, parent.getHeight() - v.getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDrag && listener != null) {
                    listener.onSuspensionBallClick(context);
                }
                break;
            default:
                break;
        }
        // Returning true for every event, down included, is what keeps the move and up events
        // coming to this view.
        return true;
    }
}
