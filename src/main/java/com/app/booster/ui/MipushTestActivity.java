/*
 * Handles a click on a push notification through the inherited onMessage callback. It shows the
 * raw message payload in a text view, then closes itself and opens the web page activity with the
 * title and URL parsed from that payload.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.booster.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.Logger2;
import app.ad.StringDecoder;

/**
 * 推送点击测试 Activity
 */
public class MipushTestActivity extends UmengNotifyClickActivity {

    private static String logTag = StringDecoder.decode("");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        messageView = findViewById(R.id.mipushTextView);
    }

    private TextView messageView;

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            // The payload arrives as a JSON string extra. If it is null or empty, parsing is
            // skipped, nothing is shown and the activity stays open.
            final String content = intent.getStringExtra(StringDecoder.decode(""));
            Logger2.log(logTag, StringDecoder.decode("") + content);
            if (!TextUtils.isEmpty(content)) {
                final UMessage uMessage = new UMessage(new JSONObject(content));
                // The UI work is posted to the main thread. finish runs before the web page
                // starts, which works because startWebViewActivity adds the new-task flag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageView.setText(content);
                        finish();
                        MyPushWebActivity.startWebViewActivity(MipushTestActivity.this, uMessage.title, uMessage.url);
                    }
                });
            }
        } catch (JSONException e) {
            // If the JSON is malformed, the error is only printed and the screen keeps its empty
            // text view.
            e.printStackTrace();
        }

    }
}
