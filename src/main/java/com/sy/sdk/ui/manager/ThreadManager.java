/*
 * Runs the SDK's startup polling, in which timers retry a URL-map request, an init request and a
 * GM-permission request every 3 seconds until a response arrives or a retry count runs out. The
 * timers and tasks are static, so all paths share one map timer, one init timer and one GM timer,
 * while the lazily created singleton holds the counters and the ext value. InitThread polls the
 * URL map (code 8), then starts the init timer, which hands the returned data to UrlThread. A
 * message on InitThread's Handler then sends the init request (code 10). DoInitThread polls init
 * directly with the caller's ext. On init success the response data goes to the presenter and the
 * init flag is set; on failure the init callback gets -1.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sy.sdk.SYSdk;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.UrlThread;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.utls.ApkUtl;
import com.sy.sdk.utls.TelephoneUtl;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("DefaultLocale")
public class ThreadManager {

	private static ThreadManager instance;
	private static Timer mapTimer;
	private static TimerTask mapTask;
	private static Timer initTimer;
	private static TimerTask initTask;
	private static Timer gmTimer;
	private static TimerTask gmTask;
	private ThreadPoolProxy longPool;
	private ThreadPoolProxy shortPool;
	/**
	 * Shared retry counter for map polling and both init pollers; it is reset to 0 on success or
	 * on a final error.
	 */
	private int times = 0;
	private int gmTimes = 0;
	/**
	 * Set by startPollingDoInitThread and read by InitThread's Handler, so it may still be null
	 * there.
	 */
	private String ext;

	private ThreadManager() {

	}

	public static ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	/**
	 * Each call replaces shortPool with a fresh proxy whose executor does not exist until its
	 * first execute.
	 */
	public synchronized ThreadPoolProxy createShortPool() {
		shortPool = new ThreadPoolProxy(3, 3, 5000);
		return shortPool;
	}

	public synchronized ThreadPoolProxy createLongPool() {
		longPool = new ThreadPoolProxy(3, 3, 5000);
		return longPool;
	}

	public class ThreadPoolProxy {
		private ThreadPoolExecutor pool;
		private int corePoolSize;
		private int maximumPoolSize;
		private long time;

		public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long time) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.time = time;
		}

		public void execute(Runnable runnable) {
			if (pool == null) {
				// With 3 threads and a queue of capacity 10, a 14th concurrent task is rejected by
				// the executor's default policy. The 5000 ms keep-alive only affects threads above
				// the core size, and core equals max here.
				pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, time, TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>(10));
			}
			pool.execute(runnable);
		}

		/**
		 * remove only drops a task still waiting in the queue; a task already running is not
		 * stopped.
		 */
		public void cancle(Runnable runnable) {
			if (pool != null && !pool.isShutdown() && !pool.isTerminated()) {
				pool.remove(runnable);
			}
		}
	}

	public void startPollingThread(Context context) {
		new InitThread(context).start();
	}
	
	public void startPollingGMInitThread(Context context) {
		new InitGMThread(context).start();
	}

	public void startPollingDoInitThread(Activity context,String ext) {
		this.ext = ext;
		new DoInitThread(context,ext).start();
	}

	private class InitGMThread extends Thread implements RequestCallback {

		private Context context;
		private SYSdk sySdk;

		public InitGMThread(Context context) {
			this.context = context;
			sySdk = SYSdk.getInstance();
		}

		@Override
		public void run() {
			// First tick after 3 s, then every 3 s. gmTimes reaches 10 on the tenth tick, so at
			// most 9 GM requests are sent before the timer stops itself.
			gmTimer = new Timer();
			gmTask = new TimerTask() {

				@Override
				public void run() {
					gmTimes++;
					if (BTSDKConstants.isGMInit() || gmTimes >= 10) {
						cancleTimer();
					} else {

						HttpManager.initGM(2, context, InitGMThread.this,
								sySdk.getRoleInfo().getServerID(),
								BTSDKConstants.getChannelId(), BTSDKConstants.appId, BTSDKConstants.appKey);
					}
				}
			};
			gmTimer.schedule(gmTask, 3000, 3000);
			// Thread.run with no target does nothing, so this thread ends at once and the Timer's
			// own thread does the polling.
			super.run();
		}

		@Override
		public void onSuccess(int what, ResultItem item) {
			// The timer is stopped whatever the status, so a status other than 1 is logged but not
			// retried.
			gmTimes = 0;
			cancleTimer();
			if (1 == item.getIntValue("status")) {
				if (!BTSDKConstants.isGMInit()) {
					// showBall must run before setGMInit(true) because it only shows the ball
					// while the GM flag is still false.
					showBall();
					BTSDKConstants.setGMInit(true);
				}
			} else {
				String msg = item.getString("msg");
				Log.e("bisdk", "gm权限初始化失败,原因是:"+msg);
			}

		}

		@Override
		public void onError(int what, String msg) {
			gmTimes = 0;
			cancleTimer();
			// An error also marks GM init as done, which means the ball is never shown afterwards.
			BTSDKConstants.setGMInit(true);
		}

		private synchronized void showBall() {
			if (BTSDKConstants.isLogin() && !BTSDKConstants.isGMInit()) {
				ViewManager.getInstance().showGMBall(context);
			}
		}
		
		private synchronized void cancleTimer(){
			if (gmTimer != null) {
				gmTimer.cancel();
			}
			if (gmTask != null) {
				gmTask.cancel();
			}
		}
	}

	private class DoInitThread extends Thread implements RequestCallback{

		private Activity context;
		private String ext;
		public DoInitThread(Activity context,String ext){
			this.context = context;
			this.ext = ext;
		}

		@Override
		public void run() {
			startInitTask(ext);
			super.run();
		}

		private void startInitTask(final String ext) {
			// Does nothing while an init timer exists; cancleInit nulls it so a later call can
			// start a new one.
			if (initTimer == null) {
				initTimer = new Timer();
				initTask = new TimerTask() {
					@Override
					public void run() {
						times++;
						// Ticks 1 to 10 each send a request and the 11th tick cancels. Because
						// times is shared, a count left by another poller shortens this run.
						if (times > 10) {
							cancleInit();
						}else{
							requestInit(context, DoInitThread.this,ext);						
						}
					}
				};
				initTimer.schedule(initTask, 3000, 3000);
			}

		}


		@Override
		public void onSuccess(int what, ResultItem item) {
			
			Log.i("ThreadManager", "-----请求初始化接口第"+times+"次返回onSuccess");
			times = 0;
			cancleInit();
			// A late response after init has already succeeded only stops the timer.
			if (!BTSDKConstants.isInit()) {
				if (1 == item.getIntValue("status")) {
					initData(context,item);
					BTSDKConstants.setInit(true);
				} else {
					BTSDKConstants.setInit(false);
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CallbackManager.getInitCallback().initDefeated(-1);					
						}
					});
				}
			}						
		}



		@Override
		public void onError(int what, String msg) {
			// Earlier errors are ignored so the timer keeps retrying; only an error once times has
			// reached 10 stops polling and reports -1.
			if(times>=10){
				cancleInit();
				times = 0;
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CallbackManager.getInitCallback().initDefeated(-1);					
					}
				});
			}			
		}
		
		
	}

	private class InitThread extends Thread implements RequestCallback {

		Context context;

		public InitThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// Map ticks only count and request while init is not yet done.
			if (mapTimer == null) {
				Log.i("ThreadManager", "-----进入子线程");
				mapTimer = new Timer();
				mapTask = new TimerTask() {
					@Override
					public void run() {
						if (!BTSDKConstants.isInit()) {
							times++;
							if (times > 10) {
								cancleMap();
							}else{
								requestGetUrl(context, InitThread.this);
							}
						}

					}
				};
				mapTimer.schedule(mapTask, 3000, 3000);
			}
		}

		@Override
		public void onSuccess(int what, ResultItem item) {		
			switch (what) {
			case 8:
				times = 0;
				cancleMap();
				if (1 == item.getIntValue("status")) {
					// Starts the shared init timer with the map's data item; if DoInitThread's
					// timer is already running, nothing new is scheduled.
					startInitTask(item.getItem("data"));
				} else {
					CallbackManager.getInitCallback().initDefeated(-1);
				}
				break;
			case 10:
				Log.i("ThreadManager", "-----请求初始化接口第"+times+"次返回onSuccess");
				times = 0;
				cancleInit();
				if (!BTSDKConstants.isInit()) {
					if (1 == item.getIntValue("status")) {
						initData(context,item);
						BTSDKConstants.setInit(true);
					} else {
						BTSDKConstants.setInit(false);
						CallbackManager.getInitCallback().initDefeated(-1);
					}
				}
				break;
			default:
				break;
			}
		}
		
		@SuppressLint("HandlerLeak")
		Handler requestInItHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				requestInit(context, InitThread.this,ext);
				super.handleMessage(msg);
			};
		};

		@Override
		public void onError(int what, String msg) {
			// Once init has succeeded, errors from either request code are dropped.
			if (!BTSDKConstants.isInit()) {
				switch (what) {
				case 8:
					cancleMap();
					break;
				case 10:
					cancleInit();
					break;
				}
				times = 0;
				CallbackManager.getInitCallback().initDefeated(-1);
			}
		}

		private void startInitTask(final ResultItem resultItem) {
			if (initTimer == null) {
				initTimer = new Timer();
				initTask = new TimerTask() {
					@Override
					public void run() {
						times++;
						if (times > 10) {
							cancleInit();
						}else{
							new UrlThread(resultItem, requestInItHandler).start();
						}
					}
				};
				initTimer.schedule(initTask, 3000, 3000);
			}

		}

	}

	/**
	 * Nulling both lets InitThread.run create a new map timer on a later start.
	 */
	public void cancleMap() {
		if (mapTimer != null) {
			mapTimer.cancel();
		}
		if (mapTask != null) {
			mapTask.cancel();
		}
		mapTimer = null;
		mapTask = null;
	}

	public void cancleInit() {
		if (initTimer != null) {
			initTimer.cancel();
		}
		if (initTask != null) {
			initTask.cancel();
		}
		initTimer = null;
		initTask = null;
	}

	private synchronized void requestGetUrl(Context context, RequestCallback callback) {
		HttpManager.getUrlMap(8, context, callback);
	}

	private synchronized void requestInit(Context context, RequestCallback callback,String ext) {
		// The empty-string concatenation turns the version name into a String even when it is
		// null.
		HttpManager.initRequestNoLoading(context, callback, BTSDKConstants.appId, BTSDKConstants.channelId,  ""+ApkUtl.getInstance(context).getVersionName(),
				TelephoneUtl.getImei(context), BTSDKConstants.appKey,ext);
	}

	private void initData(Context activity,ResultItem item) {
		BTWANSDKPresenter presenter = BTWANSDKPresenter.getInstance(activity, BTSDKConstants.appId, BTSDKConstants.appKey);
		// Only the response's "data" sub-item reaches the presenter.
		presenter.initSdkData(item.getItem("data"));
	}
}
