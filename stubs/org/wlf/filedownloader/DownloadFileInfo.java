// Stand-in for the org.wlf FileDownloader library, which no registry serves.
package org.wlf.filedownloader;

import java.io.File;

public class DownloadFileInfo {
	final File file;
	volatile long fileSize;
	volatile long downloadedSize;

	DownloadFileInfo(File file) {
		this.file = file;
	}

	public String getFileName() {
		return file.getName();
	}

	public long getFileSizeLong() {
		return fileSize;
	}

	public long getDownloadedSizeLong() {
		return downloadedSize;
	}
}
