// Stand-in for the org.wlf FileDownloader library, which no registry serves.
package org.wlf.filedownloader.file_download.base;

public class HttpFailReason extends Exception {
	public static final String TYPE_NETWORK_DENIED = "HttpFailReason_TYPE_NETWORK_DENIED";
	public static final String TYPE_NETWORK_TIMEOUT = "HttpFailReason_TYPE_NETWORK_TIMEOUT";
	public static final String TYPE_UNKNOWN = "HttpFailReason_TYPE_UNKNOWN";

	private final String type;

	public HttpFailReason(String type, Throwable cause) {
		super(type, cause);
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
