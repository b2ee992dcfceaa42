/*
 * Downloads the update package and shows its progress in the updating dialog. initView starts a
 * DownThread that passes updateUrl to DownloadUtl, and the listener's callbacks post messages to
 * handler. handler updates the title, bar and percentage, installs the finished file, or reports
 * the failure. handler is created with the presenter, so it runs on the looper of the thread that
 * constructs it. gameSize is shared state, written by the listener and read by the handler. On
 * failure, initDefeated receives 54 for a mandatory update and 53 otherwise, and the dialog
 * closes.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.able.OnDownloadStatusListener;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.UpdatingDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.DownloadUtl;
import com.sy.sdk.utls.FileSizeUtil;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.UpdatingView;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.file_download.base.HttpFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class UpdatingPresenter {
	private UpdatingDialog dialog;
	private UpdatingView view;
	private ReflectResource resource;
	private Context context;
	private String updateUrl;
	/**
	 * Formatted package size. It is set on each progress callback and shown in the title.
	 */
	private String gameSize;
	private boolean isMandatory;

	public UpdatingPresenter(UpdatingView view, Context mContext, UpdatingDialog dialog, String updateUrl, boolean isMandatory) {
		this.dialog = dialog;
		this.updateUrl = updateUrl;
		this.view = view;
		resource = ReflectResource.getInstance(mContext);
		context = mContext;
		this.isMandatory = isMandatory;
	}

	public void initView() {
		new DownThread().start();
	}

	private TextView titleTv() {
		return view.titleTv();
	}

	private TextView progressTv() {
		return view.progressTv();
	}

	private ProgressBar progressBar() {
		return view.progressBar();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void dismiss() {
		// dialog is not cleared here, so the isHidden check is the only guard against a second
		// dismiss.
		if ((dialog != null) && !dialog.isHidden()) {
			dialog.dismiss();
		}
	}

	// what: 1 = progress, 0 = download failed, 2 = download finished
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (1 == msg.what) {
				// The title combines the updating_hint resource text with the size taken from the
				// latest progress callback.
				String info = resource.getString("updating_hint") + '\n' + "游戏大小(" + gameSize + ")";
				titleTv().setText(info);
				int progress = msg.arg1;
				progressBar().setProgress(progress);
				progressTv().setText(progress + "%");
			} else if (msg.what == 0) {
				CallbackManager.initCallback.initDefeated(isMandatory?54:53);
				dismiss();
			} else if (msg.what == 2) {
				// msg.obj carries the downloaded file's name from onFileDownCompleted. After the
				// install is launched, the download record for updateUrl is deleted.
				ApkUtl.installApp((String) msg.obj, context);
				FileDownloader.delete(updateUrl,false,null);
			}

		}
	};
		class DownThread extends Thread {
			@Override
			public void run() {
				// The download runs through DownloadUtl with a fresh listener, and all UI work is
				// left to handler.
				DownloadUtl.startDownFile(updateUrl, new DownloadStatusListener());
				super.run();
			}
			class DownloadStatusListener extends OnDownloadStatusListener{
				@Override
				public void onFileDownCompleted(DownloadFileInfo downloadFileInfo) {
					Message message = new Message();
					message.obj = downloadFileInfo.getFileName();
					message.what = 2;
					handler.sendMessage(message);
				}
				@Override
				public void onFileDownloading(DownloadFileInfo downloadFileInfo,
						float downloadSpeed, long remainingTime) {
					// FileSizeUtil formats the total size, and "M" is appended to the result.
					gameSize = FileSizeUtil.FormetFileSize(downloadFileInfo.getFileSizeLong(), 3) + "M";
					float max = downloadFileInfo.getFileSizeLong();
					float at = downloadFileInfo.getDownloadedSizeLong();
					// Progress is the downloaded share as a whole percentage, truncated toward
					// zero: 2,500,000 of 10,000,000 bytes gives 25, and 9,999 of 10,000 gives 99.
					int progress = (int) (100.0F * at / max);
					Message message = new Message();
					message.what = 1;
					message.arg1 = progress;
					handler.sendMessage(message);
				}

				@Override
				public void onFileDownFailed(String url, DownloadFileInfo downloadFileInfo,
						OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
					// The fail type is matched against four known types (bad URL, full storage,
					// network denied, timeout) to choose the toast text. Any other type gets a
					// generic download error message.
					String failType = failReason.getType();
					String failMsg = "";
					if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
						failMsg = "下载地址错误";
					} else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
						failMsg = "本地存储空间不足";
					} else if (HttpFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
						failMsg = "无法访问网络";
					} else if (HttpFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
						failMsg = "连接超时";
					} else {
						failMsg = "下载出错";
					}
					// The partial file is deleted before the failure is reported. The what 0
					// message then ends start-up through initDefeated and closes the dialog.
					DownloadUtl.getInstance().deleteDownloadFile(updateUrl, null);
					ToastUtls.getInstance().showToast(context, failMsg);
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
	}
}
