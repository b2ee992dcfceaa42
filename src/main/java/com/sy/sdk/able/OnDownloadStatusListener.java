/*
 * Abstract alias of the download library's status listener. It adds nothing, so subclasses still
 * implement every callback.
 */
package com.sy.sdk.able;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public abstract class OnDownloadStatusListener implements OnFileDownloadStatusListener {
}
