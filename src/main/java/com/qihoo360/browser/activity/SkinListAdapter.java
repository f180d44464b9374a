/*
 * Backs the skin grid of SkinActivity; each row shows a skin's thumbnail and a tag saying whether
 * it is in use or must be downloaded. Taps and long presses reach this adapter from the item
 * listeners. onSkinClicked applies a skin that is available or starts its download,
 * onSkinLongClicked builds the context menu handled by SkinContextMenuListener, and applySkin runs
 * ApplySkinTask. The row count is cached in count and updated only by setSkins, so any change to
 * the list must be followed by setSkins.
 */
package com.qihoo360.browser.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.wallpaper.WallpaperUtils;
import com.qihoo360.widget.Scrollable;

import java.util.ArrayList;

class SkinListAdapter extends BaseAdapter implements Scrollable {
    final SkinActivity activity;
    private ArrayList<SkinInfo> skins = new ArrayList<SkinInfo>();
    /**
     * Must equal skins.size(); only setSkins keeps the two in step.
     */
    private int count;
    /**
     * One params object is shared by every row, so setCellSize resizes all rows as they are next
     * bound in getView.
     */
    final AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);

    SkinListAdapter(SkinActivity activity) {
        this.activity = activity;
    }

    // Marks the skin with the given id as in use (1) and all others as not in use (0)
    void markSelected(int id) {
        int size = this.skins.size();
        for (int i = 0; i < size; i++) {
            SkinInfo sk = this.skins.get(i);
            if (sk.skinId == id) {
                sk.skinUse = 1;
            } else {
                sk.skinUse = 0;
            }
        }
    }

    void applySkin(SkinInfo skin) {
        BrowserUtils.showToast(R.string.changing_skin, activity);
        new ApplySkinTask(this, skin).execute();
    }

    /**
     * Returns the adapter's own list, so callers that change it must call setSkins afterwards.
     */
    public ArrayList<SkinInfo> getSkins() {
        return skins;
    }

    @Override
    public void setCellSize(int width, int height) {
        this.itemLayoutParams.height = height;
        this.itemLayoutParams.width = width;
    }

    public void onSkinClicked(final SkinInfo skin, int position, ProgressBar progressBar,
            Bitmap bitmap) {
        // The skin in use ignores taps. A skin whose file exists, or that ships locally, is
        // applied; a custom skin without its file is downloaded; any other case does nothing.
        if (skin.skinUse != 1) {
            if (WallpaperUtils.isFileExists(skin.skinName)
                    || skin.skinBgFrom == SkinInfo.SOURCE_LOCAL) {
                applySkin(skin);
            } else {
                if (skin.skinBgFrom == SkinInfo.SOURCE_CUSTOM) {
                    activity.downloadNetSkin(position, skin, progressBar);
                }
            }
        }
    }

    public void setSkins(ArrayList<SkinInfo> skins2) {
        this.skins = skins2;
        this.count = skins2.size();
    }

    public boolean onSkinLongClicked(SkinInfo skin, View view, int position, long id) {
        boolean hasMenu = false;

        // No menu for the skin in use, and returning false tells the caller the press was not
        // consumed.
        if (skin.skinUse != 1) {
            // The order matters: SkinContextMenuListener reads the skin at index 0 and the
            // position at index 2.
            final Object[] params = {
                    skin, view, position, id
            };

            ContextDialog menu = new ContextDialog(activity);
            String title = activity.getResources().getString(R.string.skin_manager);
            menu.setTitle(title);

            // Downloaded skins can be applied or deleted. A custom skin without its file can only
            // be downloaded, and all others can only be applied.
            if (skin.skinBgFrom == SkinInfo.SOURCE_DOWNLOADED) {
                menu.addItem(R.string.apply_skin, R.drawable.skin_ok, params);
                menu.addItem(R.string.contextmenu_delte, R.drawable.skin_delele_d, params);
            } else {
                if (skin.skinBgFrom == SkinInfo.SOURCE_CUSTOM
                        && !WallpaperUtils.isFileExists(skin.skinName)) {
                    menu.addItem(R.string.download_skin, R.drawable.dialog_download, params);
                } else {
                    menu.addItem(R.string.apply_skin, R.drawable.skin_ok, params);
                }
            }
            menu.show();
            menu.setItemListener(new SkinContextMenuListener(this));
            hasMenu = true;
        }
        return hasMenu;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SkinItemViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.skin_list_item, null);
            holder = new SkinItemViewHolder(activity);

            holder.skinImage = (ImageView) view.findViewById(R.id.img_skin);
            holder.useTag = (TextView) view.findViewById(R.id.use_tag);
            holder.useTagButton = (ImageButton) view.findViewById(R.id.use_tag_fg);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SkinItemViewHolder) view.getTag();
        }
        // The position is used as the view id so the download callbacks can find this row with
        // findViewById.
        view.setId(position);
        view.setLayoutParams(this.itemLayoutParams);
        // Visibilities are reset on every bind because a recycled view may carry another row's
        // state.
        ProgressBar progressBar = holder.progressBar;
        progressBar.setVisibility(View.GONE);
        holder.useTag.setVisibility(View.VISIBLE);
        holder.useTagButton.setVisibility(View.GONE);

        SkinInfo skin = (SkinInfo) getItem(position);
        Bitmap bitmap = activity.decodeSkin(skin);
        // With no decoded thumbnail, a placeholder and a visible progress bar are shown. For
        // custom thumbnails a fetch is requested and the tag stays hidden until the download
        // callback shows it again.
        if (bitmap != null) {
            holder.skinImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            holder.skinImage.setBackgroundResource(R.drawable.rd_ninegrid);
            if (skin.skinThumbnailFrom == SkinInfo.THUMBNAIL_SOURCE_CUSTOM) {
                activity.requestThumbnail(position, skin);
                holder.useTag.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        if (skin.skinUse == 1) {
            holder.useTag.setVisibility(View.GONE);
            holder.useTagButton.setVisibility(View.VISIBLE);
        } else {
            // A custom skin whose file is missing shows the download label; otherwise the tag is
            // blanked.
            if (skin.skinBgFrom == SkinInfo.SOURCE_CUSTOM
                    && !WallpaperUtils.isFileExists(skin.skinName)) {
                holder.useTag.setText(R.string.download_skin);
                holder.useTag.setBackgroundResource(R.drawable.skin_title_bg_n);
            } else {
                holder.useTag.setBackgroundResource(0);
                holder.useTag.setText("");
            }
        }
        return view;
    }

}
