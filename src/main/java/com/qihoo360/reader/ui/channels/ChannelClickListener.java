/*
 * Opens a channel picked on the shake screen. The clicked view's tag holds the channel key, which
 * picks the screen to open and is passed along with a random-read flag.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.ui.articles.ArticleChannelActivity;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;

class ChannelClickListener implements View.OnClickListener {

    final ShakeAgainActivity activity;

    ChannelClickListener(ShakeAgainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        // A null or empty tag is ignored, so no screen starts and no click is counted.
        if (!TextUtils.isEmpty(tag)) {
            Intent intent;
            // Type 3 opens the image channel screen; every other type opens the article screen.
            if (ArticleChannel.getInstance(tag).type == 3) {
                intent = new Intent(activity, ImageChannelActivity.class);
            } else {
                intent = new Intent(activity, ArticleChannelActivity.class);
            }
            intent.putExtra("channel", tag);
            intent.putExtra("random_read", true);
            activity.startActivity(intent);
            StatsManager.getInstance().add(StatCodes.clickRandomChannel, 1);
        }
    }

}
