/*
 * Test screen with two buttons. The first shares a fixed title, link and picture path through the
 * client directly; the second opens the share activity with preset text only.
 */
package com.qihoo.weibo.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.qihoo.weibo.WeiboClient;

public class TestAty extends Activity implements View.OnClickListener {

	Button testButton;

	@Override
	public void onClick(View view) {
		if (view.getId() == com.qihoo.ResourceIds.button1) {
			WeiboClient client = new WeiboClient();
			client.share(this, "title", "http://www.baidu.com",
					"/mnt/sdcard/qihoo_browser/wallpaper/original/6.jpg");

		} else if (view.getId() == com.qihoo.ResourceIds.button2) {
			Intent intent = new Intent(this, ShareBlogActivity.class);
			// Only the content extra is set, so the share screen shows no thumbnail and skips the
			// URL shortening and the share count.
			intent.putExtra("weibo.content", "测试");
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.qihoo.LayoutIds.main);

		Button button = (Button) findViewById(com.qihoo.ResourceIds.button1);
		button.setOnClickListener(this);
		testButton=button;
		button = (Button) findViewById(com.qihoo.ResourceIds.button2);
		button.setOnClickListener(this);
	}

}
