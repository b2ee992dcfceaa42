/*
 * Shows and hides two floating widgets. Their visibility flags and the GM ball's position live in
 * BTSDKConstants rather than here, so every show and hide is guarded by those shared flags. The
 * manager is also the suspension ball's click listener: a click opens the user-center dialog and
 * then hides the ball.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sy.sdk.able.OnSuspensionBallClickListener;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.ui.widget.GMBall;
import com.sy.sdk.ui.widget.SuspensionBall;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ScreenUtl;

@SuppressLint("ClickableViewAccessibility")
public class ViewManager implements OnSuspensionBallClickListener {

	private static ViewManager instance;
	private static GMBall gmBall;
	private static SuspensionBall suspensionBall;

	public static ViewManager getInstance() {
		if (instance == null) {
			instance = new ViewManager();
		}
		return instance;
	}

	public void showSuspensionBall(Context context, int x, int y) {
		if (!BTSDKConstants.isShowBall()) {
			// A fresh ball is built on each show, because hideSuspensionBall discards the old one.
			suspensionBall = new SuspensionBall(context);
			suspensionBall.setOnSuspensionBallClickListener(this);
			suspensionBall.show(x, y);
			BTSDKConstants.setShowBall(true);
		}
	}

	public void hideSuspensionBall() {
		if (BTSDKConstants.isShowBall()) {
			if (suspensionBall != null) {
				suspensionBall.hide();
				suspensionBall.setOnSuspensionBallClickListener(null);
			}
			suspensionBall = null;
			BTSDKConstants.setShowBall(false);
		}
	}

	public void showGMBall(Context context) {
		if (BTSDKConstants.getGmbX() == 0) {
			// Zero means unset, so the first show places the ball at two thirds of the width and a
			// tenth of the height. On a 1080x1920 screen that is x 720 and y 192.
			BTSDKConstants.setGmbX(ScreenUtl.getInstance(context).getScreenWidth() * 2 / 3);
		}
		if (BTSDKConstants.getGmbY() == 0) {
			BTSDKConstants.setGmbY(ScreenUtl.getInstance(context).getScreenHeight() / 10);
		}
		if (!BTSDKConstants.isShowGMBall()) {
			if (gmBall == null) {
				gmBall = new GMBall(context);
			}
			gmBall.show(BTSDKConstants.getGmbX(), BTSDKConstants.getGmbY());
			BTSDKConstants.setShowGMBall(true);
		}
	}

	public void hideGMBall() {
		if (BTSDKConstants.isShowGMBall()) {
			if (gmBall != null) {
				gmBall.hide();
			}
			gmBall = null;
			BTSDKConstants.setShowGMBall(false);
			BTSDKConstants.setGMInit(false);
		}
	}

	@Override
	public void onSuspensionBallClick(Context context) {
		DialogUtl.showUserCenterDialog(context);
		hideSuspensionBall();
	}
}
