// Stand-in for the Umeng push SDK's message: the fields read from the message's JSON.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String img;
    public String url;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        // A message without a body object is read from its top level here; missing keys give empty
        // strings.
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        img = body.optString("img");
        url = body.optString("url");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
