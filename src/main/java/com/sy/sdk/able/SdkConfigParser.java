/*
 * Contract that reads an SdkConfig from an InputStream and writes one back to a string.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.SdkConfig;

import java.io.InputStream;

/**
 * 配置解析器接口
 */
public interface SdkConfigParser {
    SdkConfig parse(InputStream is) throws Exception;
    String serialize(SdkConfig config) throws Exception;
}
