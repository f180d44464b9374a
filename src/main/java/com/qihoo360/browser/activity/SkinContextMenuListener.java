/*
 * Handles the choice made in the skin context menu built by SkinListAdapter.onSkinLongClicked,
 * whose data is the array {skin, view, position, id}. The choice is to apply, download or delete
 * the skin.
 */
package com.qihoo360.browser.activity;

import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.WallpaperStore;

import java.util.ArrayList;

class SkinContextMenuListener implements ContextDialogItemListener {
    final SkinListAdapter adapter;

    SkinContextMenuListener(SkinListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onItemSelected(int itemId, Object data) {
        boolean rst = true;
        Object[] params = (Object[]) data;
        SkinInfo skin = (SkinInfo) params[0];
        switch (itemId) {
            case R.string.apply_skin:
                adapter.applySkin(skin);
                break;

            case R.string.download_skin:
                // params[2] is the boxed row position from that array.
                adapter.activity.downloadNetSkin((Integer) params[2], skin, null);
                break;

            case R.string.contextmenu_delte:
                ArrayList<SkinInfo> skins = adapter.activity.skinAdapter.getSkins();
                int deleted = WallpaperStore.deleteSkin(adapter.activity, skin.skinId);
                // The skin leaves the list only when the store reports at least one deleted row.
                // setSkins is called again so the adapter's cached count matches the shortened
                // list.
                if (deleted > 0) {
                    skins.remove(skin);
                    adapter.activity.skinAdapter.setSkins(skins);
                    adapter.activity.skinAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(adapter.activity, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
        // Every item, including unknown ones, is reported as handled.
        return rst;
    }
}
