/*
 * Reads an HTTP entity as text, parses it as a JSON object and stores that object as the parser
 * result.
 */
package com.qihoo.ilike.net.handler;

import com.qihoo.ilike.net.request.ResponseParser;
import com.qihoo360.reader.util.DeviceUtil;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class JsonResponseParser extends ResponseParser {
	final ParsingRunner owner;

	JsonResponseParser(ParsingRunner parsingrunner) {
		owner = parsingrunner;

	}

	public void parse(HttpEntity httpentity) throws IOException {
		try {
			result = (JSONObject) (new JSONTokener(
					DeviceUtil.readEntity(httpentity))).nextValue();
		} catch (JSONException e) {
			// JSON errors become an IOException, which HttpGetRequest reports as DecodeException.
			throw new IOException("json parse exception");
		}
	}

}
