/*
 * Screen that sends the typed words to the search service and shows what comes back. A tap on
 * search trims the words and rejects an empty entry. It then starts a thread that fetches
 * SearchUrl with the words URL-encoded, reads the whole reply, and turns its data array into
 * BaiduImageInfo objects. The thread passes either the list or a failure to mHandler. On the main
 * thread, mHandler opens ShowBaiduImageActivity with the list or shows a toast.
 */
package com.welvevia.kuaiqu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welvevia.kuaiqu.data.AllConstanceData;
import com.welvevia.kuaiqu.model.BaiduImageInfo;
import com.welvevia.qushuiyinzhushou.ui.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Searches pictures by the words typed, off the main thread, and shows the results in
 * ShowBaiduImageActivity.
 */
public class FindOriginalActivity extends Activity {
	private EditText mInputEditText;
	/**
	 * Message codes passed from the search thread to mHandler.
	 */
	private int Success = 1, Error = 2;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Success) {
				Intent mIntent = new Intent(FindOriginalActivity.this, ShowBaiduImageActivity.class);
				Bundle mBundle = new Bundle();
				// The list travels as a parcelable list under all_find, inside a Bundle stored in
				// the Intent under DATA.
				mBundle.putParcelableArrayList("all_find", (ArrayList<BaiduImageInfo>) msg.obj);
				mIntent.putExtra("DATA", mBundle);
				startActivity(mIntent);
			} else if (msg.what == Error) {
				Toast.makeText(FindOriginalActivity.this, "搜索失败，请检查网络！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findoriginal_main_activity);
		mInputEditText = (EditText) findViewById(R.id.input_edittext);
		((Button) findViewById(R.id.back_findoriginal)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.search)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String words = mInputEditText.getText().toString().trim();
				if (words.length() == 0) {
					Toast.makeText(FindOriginalActivity.this, "请输入要搜索的关键词", Toast.LENGTH_SHORT).show();
				} else {
					search(words);
				}
			}
		});
	}

	private void search(final String words) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// UTF-8 URL encoding escapes spaces and non-ASCII words, so "a b" is sent as a+b.
				try (InputStream in = new URL(AllConstanceData.SearchUrl + URLEncoder.encode(words, "UTF-8")).openStream()) {
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						answer.write(buffer, 0, len);
					}
					// The reply has to be a JSON object with a data array; anything else throws
					// JSONException and ends in Error.
					JSONArray data = new JSONObject(answer.toString("UTF-8")).getJSONArray("data");
					ArrayList<BaiduImageInfo> list = new ArrayList<BaiduImageInfo>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.getJSONObject(i);
						// objURL is required for each item, so one missing objURL fails the whole
						// search; a missing width or height becomes 0.
						list.add(new BaiduImageInfo(item.getString("objURL"), item.optInt("width"), item.optInt("height")));
					}
					mHandler.obtainMessage(Success, list).sendToTarget();
				} catch (IOException | JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(Error);
				}
			}
		}).start();
	}
}
