/*
 * Offers, in a ViewFlipper, a channel the user has not subscribed to, each time the phone is
 * shaken or the shake-again button is pressed. loadChannels builds the candidate list,
 * selectNextChannel walks it in order from the saved channelIndex, and animateNextChannel plays a
 * shake animation whose listener is given the activity. updateCurrentView fills the flipper child
 * after the one shown, and showRandomChannel then flips to it with a random paired in/out
 * animation, so the fill must come first. The shake sensor runs only between onResume and onPause.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.AnimationIds;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.Raw;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.channel.article.ChannelCatalog;
import com.qihoo360.reader.channel.article.ChannelManager;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.util.Callback;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.Rotate3dAnimation;
import com.qihoo360.reader.util.ShakeSensor;

import java.util.ArrayList;
import java.util.List;

public class ShakeAgainActivity extends ActivityBase implements
		Callback {
	ShakeSensor shakeSensor = null;
	
	ViewFlipper flipper = null;
	private Button quitButton;
	private Button shakeAgainButton;
	/**
	 * In and out animations are paired by index, and showRandomChannel picks one index for both
	 * arrays, so the two arrays must keep the same length.
	 */
	Animation[] inAnimations = null;
	Animation[] outAnimations = null;
	int animIndex = 0;
	/**
	 * Duration in milliseconds of each flip animation set.
	 */
	int animDuration = 500;

	/**
	 * Position of the next candidate in shownChannels, starting from the stored preference value.
	 */
	int channelIndex = AppPrefs.getChannelIndex();
	ArrayList channels = new ArrayList();
	ArrayList shownChannels = new ArrayList();
	BookSource currentChannel = null;

	/**
	 * The image version parsed from description is passed with the cover and key to ImageLoader,
	 * and a non-numeric description is logged and sent as 0. The view is cleared first so the
	 * previous channel's picture is not left in the reused flipper child.
	 */
	private void loadChannelImage(BookSource sy, ImageView imageView) {
		imageView.setImageBitmap(null);
		int imageVersion = 0;
		if (!TextUtils.isEmpty(sy.description)) {
			try {
				imageVersion = Integer.parseInt(sy.description);
			} catch (Exception e) {
				LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
			}
		}
		ImageLoader.getInstance(this).load(this, sy.cover, imageVersion,sy.key, imageView);
	}
	
	private void initAnimations() {
		inAnimations = new Animation[9];
		// Index 0 spins the new view in by half a turn about its centre, while its out partner
		// shrinks the old view away towards the lower left.
		inAnimations[0] = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		// Indexes 1 to 4 slide the new view in from above, below, right and left, and their out
		// partners move the old view the same way off the opposite edge.
		inAnimations[1] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		inAnimations[2] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		inAnimations[3] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		inAnimations[4] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		inAnimations[5] = new Rotate3dAnimation(-90, 0, 0, 300.0f, 0.0f, false);

		inAnimations[6] = new Rotate3dAnimation(90, 0, 0, 300.0f, 0.0f, false);

		// Index 7 grows the new view from nothing while the old one swells to three times its
		// size. Index 8 shrinks the new view from triple size while the old one collapses to
		// nothing.
		inAnimations[7] = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		inAnimations[8] = new ScaleAnimation(3f, 1f, 3f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		outAnimations = new Animation[9];

		AnimationSet sa1 = new AnimationSet(true);
		TranslateAnimation ta1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1.5f,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1.5f);
		ScaleAnimation sa = new ScaleAnimation(1f, 0f, 1f, 0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa1.addAnimation(ta1);
		sa1.addAnimation(sa);
		outAnimations[0] = sa1;

		outAnimations[1] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1);
		outAnimations[2] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		outAnimations[3] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		outAnimations[4] = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);

		outAnimations[5] = new Rotate3dAnimation(0, 90, 0, 300.0f, 0.0f, false);
		outAnimations[6] = new Rotate3dAnimation(0, -90, 0, 300.0f, 0.0f,
				false);

		outAnimations[7] = new ScaleAnimation(1f, 3f, 1f, 3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		outAnimations[8] = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
	}

	/**
	 * Returns false and leaves both lists untouched while channel data is not loaded. Otherwise it
	 * refills them with every catalog channel that is neither subscribed nor enabled.
	 */
	private boolean loadChannels() {
		if (ChannelManager.getInstance().getChannelData() == null) {
			return false;
		}
		List subscribedKeys = Channel
				.getSubscribedKeys(this.getContentResolver());
		channels = new ArrayList();
		shownChannels = new ArrayList();

		ChannelCatalog catalog = ChannelCatalog.getInstance();
		if (catalog != null && catalog.getChannelKeys() != null) {
			for (String key : (List<String>) catalog.getChannelKeys()){
				if (!subscribedKeys.contains(key)) {
					ArticleChannel channel = ArticleChannel.getInstance(key);
					if (channel != null && !channel.enabled) {
						channels.add(channel);
					}
				}
			}
		}

		LogUtils.debug("ShakeAgainActivity", channels.size() + " channels were found.");
		// shownChannels is a separate list with the same entries, in catalog order.
		shownChannels.addAll(channels);

		return true;
	}

	private void animateNextChannel() {
		// Only picks the channel and starts the shake. No view is filled or flipped here, and the
		// shake animation's listener receives the activity.
		selectNextChannel();
		Animation anim = loadShakeAnimation();
		anim.setAnimationListener(new ShakeAnimationListener(this));
		flipper.getCurrentView().startAnimation(anim);
	}

	/** The shake-again button: the next random channel, without the shake's sound. */
	final void retry() {
		animateNextChannel();
	}

	final void updateCurrentView() {
		// There is nothing to show until selectNextChannel has picked a channel.
		if (currentChannel == null) {
			return;
		}

		View v = null;
		int count = flipper.getChildCount();
		int idx = flipper.getDisplayedChild();
		// Fills the child that showNext will reveal, wrapping to 0: with two children and child 1
		// displayed, child 0 is filled.
		if (idx < count - 1) {
			v = flipper.getChildAt(idx + 1);
		} else {
			v = flipper.getChildAt(0);
		}
		v.findViewById(ResourceIds.shelf).setVisibility(View.VISIBLE);
		v.findViewById(ResourceIds.default_img).setVisibility(View.GONE);
		ImageView imgView = (ImageView) v.findViewById(ResourceIds.image);

		loadChannelImage(currentChannel, imgView);

		TextView tv1 = (TextView) v.findViewById(ResourceIds.name);
		TextView tv2 = (TextView) v.findViewById(ResourceIds.desc);
		// Without a title, both texts are hidden but keep their space.
		if (!TextUtils.isEmpty(currentChannel.title)) {
			tv1.setText(currentChannel.title);
			tv1.setVisibility(View.VISIBLE);
			tv2.setText(currentChannel.summary);
			tv2.setVisibility(View.VISIBLE);
		} else {
			tv1.setVisibility(View.INVISIBLE);
			tv2.setVisibility(View.INVISIBLE);
		}
		
		View viewShelf = v.findViewById(ResourceIds.shelf);
		// The channel key rides on the shelf view, whose click listener was attached in initViews.
		viewShelf.setTag(currentChannel.key);
		
		shakeAgainButton.setText(StringResourceIds.rd_random_read_shake_again);
	}

	final void showRandomChannel() {
		// Math.random() is in [0, 1), so the index runs from 0 to 8; a value of 0.5 gives 4.
		animIndex = (int) (Math.random() * inAnimations.length);

		Animation in = createInAnimation();
		Animation out = createOutAnimation();

		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);

		flipper.showNext();

	}

	private void initViews() {
		flipper = (ViewFlipper) this.findViewById(ResourceIds.flipper);
		int count = flipper.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = flipper.getChildAt(i);
			View shelfView = v.findViewById(ResourceIds.shelf);
			shelfView.setOnClickListener(new  ChannelClickListener(this));
		}
		
		quitButton = (Button) this.findViewById(ResourceIds.rd_quit);
		quitButton.setOnClickListener(new CloseClickListener(this));
		
		shakeAgainButton = (Button) this.findViewById(ResourceIds.rd_shake_again);
		shakeAgainButton.setOnClickListener(new RetryClickListener(this));
	}

	private void vibrate() {
		Vibrator mVibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		mVibrator.vibrate(1000);
	}

	private void playSound() {
		// The player releases itself on completion, and on any setup failure the catch releases
		// it. The file descriptor is closed as soon as the data source is set.
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor fd = getResources().openRawResourceFd(
					Raw.shake_sound);
			try {
				mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
						fd.getLength());
			} finally {
				fd.close();
			}
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer p) {
					p.release();
				}
			});

			mp.prepare();
			mp.start();
		} catch (Exception e) {
			mp.release();
			LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
		}
	}

	private void selectNextChannel() {
		// When shownChannels is empty the full list is used instead. With no candidates at all,
		// currentChannel stays as it was.
		int size = shownChannels.size();
		if (size == 0) {
			shownChannels = channels;
			size = shownChannels.size();
		}
		if (size == 0) {
			return;
		}

		// Past the end, the index wraps to 0 and the lists are reloaded before trying again. With
		// 3 candidates and channelIndex 3, the retry picks entry 0 and leaves channelIndex at 1.
		// The retry cannot recurse further, since it either finds no candidates or finds index 0
		// in range.
		if (channelIndex >= size) {
			channelIndex = 0;
			loadChannels();
			selectNextChannel();

		} else {
			currentChannel = (BookSource) shownChannels.get(channelIndex++);
		}

	}

	private Animation loadShakeAnimation() {
		return AnimationUtils.loadAnimation(this, AnimationIds.rd_shake);
	}

	private Animation createInAnimation() {
		// AnimationSet(true) shares one interpolator, so the chosen motion and the fade-in both
		// follow the overshoot curve over animDuration.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(inAnimations[animIndex]);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		set.addAnimation(alpha);

		set.setDuration(animDuration);
		set.setInterpolator(new OvershootInterpolator(0.8f));

		return set;
	}

	private Animation createOutAnimation() {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(outAnimations[animIndex]);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		set.addAnimation(alpha);

		set.setDuration(animDuration);
		set.setInterpolator(new AccelerateInterpolator(1.5f));

		return set;

	}
	
	@Override
	public void updateStatusBar() {
		super.updateStatusBar();
		applyBackground(ResourceIds.container);
	}
	
	@Override
	public void finish() {
		// Clears the sub-page flag set in onCreate and reopens the main view if it is not active,
		// then counts the back action.
		BrowserSwitcher.inSubPage = false;
		if (!BrowserSwitcher.isMainActive()) {
			BrowserSwitcher.openMain(this);
		}
		
		StatsManager.getInstance().add(StatCodes.virtualBackKey, 1);
		super.finish();
	}

	@Override
	public void onShake() {
		// Shakes are ignored while ImageUtils reports busy. Otherwise the next channel is animated
		// and counted, then signalled by a one-second vibration and the sound.
		if (!ImageUtils.isBusy()) {
			animateNextChannel();
			StatsManager.getInstance().add(StatCodes.userShakePhone, 1);
			vibrate();
			playSound();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Flips once when the window is attached; showRandomChannel has not yet set its animations
		// at this point.
		flipper.showNext();
	}

	@Override
	public void onBackPressed() {
		StatsManager.getInstance().add(StatCodes.physicalKeyBack, 1);
		super.onBackPressed();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.rd_shake_again);
		// When channel data is not yet available, loadChannels returns false and the lists stay
		// empty. A shake then leaves currentChannel null, so updateCurrentView does nothing.
		initViews();
		initAnimations();
		loadChannels();

		shakeSensor = new ShakeSensor(this);
		shakeSensor.setCallback(this);
		BrowserSwitcher.inSubPage = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new ShakeAgainLoadTask(this).execute();
	}

	@Override
	public void onPause() {
		// The sensor is stopped here and restarted in onResume, so shakes arrive only while the
		// activity is in the foreground.
		shakeSensor.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		shakeSensor.start();
	}
}
