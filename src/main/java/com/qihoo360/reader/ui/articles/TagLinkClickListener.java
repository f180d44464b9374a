package com.qihoo360.reader.ui.articles;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.qihoo360.reader.ui.BrowserSwitcher;

/**
 * 标签链接事件
 */
class TagLinkClickListener implements OnClickListener {

    final ArticleDetailAdapter adapter;

    TagLinkClickListener(ArticleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the URL string. A view with no tag is ignored, and an empty URL shows an
        // invalid-link toast.
        if (view.getTag() != null) {
            String url = (String) view.getTag();
            if (!TextUtils.isEmpty(url)) {
                BrowserSwitcher.open(adapter.context, url);
            } else {
                Toast.makeText(adapter.context, "无效链接", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
