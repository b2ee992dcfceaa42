/*
 * Loads the SDK's channel setup from an XML asset, trying SdkConfig.xml first and AppConfig.xml
 * second. initConfigModle opens the chosen asset twice: one stream goes to MyHandler, which
 * collects element text and stores the channel ID in an SdkConfig, and the other is read into a
 * string for upload. getSdkConfig must run after parsing, because it posts that raw text with the
 * parsed channel ID before returning the config.
 */
package com.sy.sdk.resloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.SdkConfig;
import com.sy.sdk.utls.CharUtil;
import com.sy.sdk.utls.HttpUtl;
import com.sy.sdk.utls.TelephoneUtl;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReadConfig {
	private static final String configFileName1 = "SdkConfig.xml";
	private final static String configFileName2 = "AppConfig.xml";
	/**
	 * Set to false once the fallback file opens, then read again so the second open picks that
	 * same file.
	 */
	private static boolean isSdkConfig = true;

	/**
	 * Returns null when neither asset opens or a read fails; parser setup and SAX errors propagate
	 * to the caller.
	 */
	public static SdkConfig initConfigModle(Context context, String appid) throws ParserConfigurationException, SAXException {
		InputStream inStream = null;
		try {
			inStream = context.getResources().getAssets().open(configFileName1, Context.MODE_PRIVATE);
			if (inStream == null) {
				return null;
			}
		} catch (IOException e) {
			Log.i("SYSDK", "not found sdkconfig and to found appconfig");

			try {
				inStream = context.getResources().getAssets().open(configFileName2, Context.MODE_PRIVATE);
				isSdkConfig = false;
				if (inStream == null) {
					return null;
				}
			} catch (IOException e1) {
				Log.i("SYSDK", "not found any config");

				return null;
			}
		}

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which every handler check compares
		// against.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		InputStream inStream2 = null;
		try {
			// A second stream is needed because the first one goes to the parser; this one
			// supplies the file text for the upload.
			inStream2 = context.getResources().getAssets().open(isSdkConfig ? configFileName1 : configFileName2);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		String content = CharUtil.convertStreamToString(inStream2);
		MyHandler handler = new MyHandler(context, appid, content);
		try {
			parser.parse(inStream, handler);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return handler.getSdkConfig();
	}

	private static class MyHandler extends DefaultHandler {
		private SdkConfig config;
		private Context context;
		private String appid;
		private String content;
		private StringBuilder builder;

		public MyHandler(Context context, String appid, String content) {
			super();
			this.context = context;
			this.appid = appid;
			this.content = content;
		}

		/**
		 * Relies on parse having built config; appid is sent as an empty string when null or
		 * empty, and both callback outcomes are ignored.
		 */
		public SdkConfig getSdkConfig() {
			String url = "https://api.gamesdk.example/index.php?g=api&m=user&a=upload_log";
			RequestBody body = new FormBody.Builder().add("appid", TextUtils.isEmpty(appid) ? "" : appid).add("channel", config.getChannelID())
					.add("content", content).add("deviceID", TelephoneUtl.getImei(context)).build();
			HttpUtl.postHttpNoLoading(context, 1, url, body, new RequestCallback() {

				@Override
				public void onSuccess(int what, ResultItem resultItem) {
				}

				@Override
				public void onError(int what, String error) {
				}
			});
			return config;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			Log.i("SYSDK", "startElement localName is ..." + localName);
			// Either root name starts a fresh SdkConfig, so both file layouts map to the same
			// model.
			if (localName.equals("resources")) {
				config = new SdkConfig();
			} else if (localName.equals("AppConfigModle")) {
				config = new SdkConfig();
			}
			// Clearing here keeps only the text after the latest opening tag; for example
			// <channelId>1001</channelId> leaves "1001" for endElement.
			builder.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);
			Log.i("SYSDK", "endElement localName is ..." + localName);
			// Both spellings of the tag set the channel ID from the collected text.
			if (localName.equals("channelId")) {
				config.setChannelID(builder.toString());
			} else if (localName.equals("channelID")) {
				config.setChannelID(builder.toString());
			}
		}

	}
}
