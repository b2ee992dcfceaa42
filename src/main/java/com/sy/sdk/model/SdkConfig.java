package com.sy.sdk.model;

import java.io.Serializable;

/**
 * sdk渠道参数配置类
 */

public class SdkConfig implements Serializable {
	private static final long serialVersionUID = -5433609172976092459L;
	String channelID;//渠道ID
	/**
	 * @return the channelID
	 */
	public String getChannelID() {
		return channelID;
	}
	/**
	 * @param channelID the channelID to set
	 */
	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

}
