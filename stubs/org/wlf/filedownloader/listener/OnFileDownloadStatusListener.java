// Stand-in for the org.wlf FileDownloader library, which no registry serves.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.file_download.base.HttpFailReason;

public interface OnFileDownloadStatusListener {

	void onFileDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

	void onFileDownCompleted(DownloadFileInfo downloadFileInfo);

	void onFileDownFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

	class FileDownloadStatusFailReason extends HttpFailReason {
		public static final String TYPE_URL_ILLEGAL = "FileDownloadStatusFailReason_TYPE_URL_ILLEGAL";
		public static final String TYPE_STORAGE_SPACE_IS_FULL = "FileDownloadStatusFailReason_TYPE_STORAGE_SPACE_IS_FULL";

		public FileDownloadStatusFailReason(String type, Throwable cause) {
			super(type, cause);
		}
	}
}
