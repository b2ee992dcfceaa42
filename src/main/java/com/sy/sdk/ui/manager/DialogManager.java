/*
 * Tracks open dialogs in a static map and tears them all down at once. Entries are keyed by
 * runtime class name, so each class has at most one tracked object. reset and destroy dismiss
 * whatever is still visible, hide both floating balls through ViewManager, then drop the map and
 * the singleton. After that, reset tells the exit callback to log out, while destroy clears
 * BTSDKConstants and requests garbage collection.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;

import com.sy.sdk.model.BTSDKConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class DialogManager {

	public static DialogManager instance;

	public DialogManager() {
		// The field initializer has already built the map on first use. This check matters after
		// reset or destroy set it to null, so the next getInstance call starts with an empty map.
		if (dialogArray == null) {
			dialogArray = new HashMap<String, Object>();
		}

	}

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	private static HashMap<String, Object> dialogArray = new HashMap<String, Object>();

	public void addManager(Object object) {
		// A second object of the same class replaces the first, and removeDialog drops whatever is
		// stored under the argument's class, which is not necessarily that object.
		dialogArray.put(object.getClass().getName(), object);
	}

	public void removeDialog(Object object) {
		dialogArray.remove(object.getClass().getName());
	}

	public void reset(){
		Collection<String> keyset = dialogArray.keySet();
		// Looping over a copy of the keys keeps the iteration valid even if dismissing a dialog
		// changes the map.
		List<String> list = new ArrayList<String>(keyset);
		for (String key : list) {
			Object obj = dialogArray.get(key);
			if (obj != null) {
				if (obj instanceof AlertDialog) {
					AlertDialog dialog = (AlertDialog) obj;
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else if (obj instanceof DialogFragment) {
					DialogFragment dialog = (DialogFragment) obj;
					if (dialog != null && !dialog.isHidden()) {
						dialog.dismiss();
					}
				}
			}

		}
		ViewManager viewManager =  ViewManager.getInstance();
		viewManager.hideGMBall();
		viewManager.hideSuspensionBall();
		dialogArray = null;
		instance = null;
		if (CallbackManager.exitCallback != null) {
			CallbackManager.exitCallback.logout();
		}

	}
	
	/**
	 * Any exception is swallowed. If the map is already null from an earlier reset or destroy, the
	 * first step throws and nothing else runs, including BTSDKConstants.destroy.
	 */
	public void destroy() {
		try
		{
			Collection<String> keyset = dialogArray.keySet();
			List<String> list = new ArrayList<String>(keyset);
			for (String key : list) {
				Object obj = dialogArray.get(key);
				if (obj != null) {
					if (obj instanceof AlertDialog) {
						AlertDialog dialog = (AlertDialog) obj;
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					} else if (obj instanceof DialogFragment) {
						DialogFragment dialog = (DialogFragment) obj;
						if (dialog != null && !dialog.isHidden()) {
							dialog.dismiss();
						}
					}
				}
	
			}
			ViewManager viewManager =  ViewManager.getInstance();
			viewManager.hideGMBall();
			viewManager.hideSuspensionBall();
			dialogArray = null;
			instance = null;
			
			BTSDKConstants.destroy();
			System.gc();
		}catch(Exception e){}
	}
}
