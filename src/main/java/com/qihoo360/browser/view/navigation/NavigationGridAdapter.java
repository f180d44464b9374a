/*
 * Adapts a cursor of navigation items to a draggable grid of cells, each showing an icon, a title
 * trimmed to fit, and in mode 1 a delete button. attachGrid supplies the cursor and the grid.
 * getRealItem moves the cursor to a row, builds a PageInfo for it and caches it by _id, and
 * bindItemView draws that item. Mode 0 adds one trailing placeholder cell, and mode 1 lets every
 * cell be dragged. A drop saves a midpoint position and requeries the cursor. setCellSize must run
 * before titles are measured, because textWidth comes from the cell width.
 */
package com.qihoo360.browser.view.navigation;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.dragrablegridview.view.DragBaseAdapter;
import com.qihoo.dragrablegridview.view.drag.PositionClickListener;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.ScrollLayout;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.widget.Scrollable;
import com.qihoo360.reader.ui.ImageUtils;

import java.util.concurrent.ConcurrentHashMap;

public class NavigationGridAdapter extends DragBaseAdapter implements Scrollable {
    private Activity activity;
    private NineGridView gridView;
    private Cursor c;
    private int itemCount = 0;
    private TextPaint textPaint;
    private int textWidth;
    public static int columnCount = 4;
    /**
     * Keyed by the row's _id. Each entry holds the item with its title already trimmed and its
     * icon decorated, so it is cleared whenever the mode or the cursor changes.
     */
    private ConcurrentHashMap itemCache = new ConcurrentHashMap();
    private int deletePadding;
    private int normalPadding = 0;
    /**
     * 0 is the normal view and 1 the edit view; in edit view delete buttons can show, every cell
     * is draggable and isDragging reports true.
     */
    public int mode = 0;

    public NavigationGridAdapter(BrowserActivity browserActivity) {
        super();
        activity = browserActivity;
        deletePadding = (int) activity.getResources().getDimension(R.dimen.rd_main_delete_padding);
        normalPadding = (int) activity.getResources().getDimension(R.dimen.rd_main_normal_padding);
    }

    /**
     * Gives both views the same four margins; both must sit in a FrameLayout or the casts fail.
     */
    private void setMargins(View topView, View bottomView, int leftMargin, int topMargin,
                            int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topView.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        lp.bottomMargin = bottomMargin;
        lp.topMargin = topMargin;

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) bottomView.getLayoutParams();
        lp2.leftMargin = leftMargin;
        lp2.rightMargin = rightMargin;
        lp2.bottomMargin = bottomMargin;
        lp2.topMargin = topMargin;

        bottomView.setLayoutParams(lp2);
    }

    /**
     * Clears every cached item so titles are trimmed again for the new textWidth.
     */
    private void resetCache(int mode) {
        itemCache.clear();
    }

    @Override
    public int getDataCount() {
        // Returns 0 when there is no open cursor. Otherwise mode 0 adds one cell after the last
        // row, so 7 rows show 8 cells; that extra cell binds as a null item with the default icon.
        return c == null || c.isClosed() ? 0 :
                mode == 1 ? itemCount : itemCount + 1;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {
        // A view is inflated and given a holder only on first use; recycled views keep their
        // holder and delete listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.navigation_cell, null);
            ViewHolder holder = new ViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.home_delete_btn);
            holder.deleteButton.setOnClickListener(deleteClickListener);
            convertView.setTag(holder);
            // Every cell shares the single cellParams object, so setCellSize resizes all cells at
            // once.
            convertView.setLayoutParams(cellParams);
        }
        return convertView;
    }

    /**
     * 设置单元格尺寸，并按当前模式重新计算标题宽度
     */
    @Override
    public void setCellSize(int w, int h) {
        // Adds normal padding above and below the cell height; for example, h=100 with
        // normalPadding=5 gives 110.
        cellParams.height = h + normalPadding * 2;
        cellParams.width = w;
        setMode(mode);
    }

    @Override
    public void bindItemView(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // After releaseCursor the cursor is closed, so the view is left as it is.
        if (c.isClosed()) {
            return;
        }
        PageInfo item = (PageInfo) getRealItem(position);
        holder.item = item;
        // getRealItem returns null for the placeholder cell past the last row.
        boolean isRealItem = item == null ? false : true;
        if (mode == 1) {
            // Mode 1 has no placeholder cell, so item is not null here. Only items whose sourceId
            // is -1 show the delete button.
            if (item.sourceId == -1) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // The bottom margin adds 2 * normalPadding of room; for example, deletePadding 4 and
            // normalPadding 5 give a bottom margin of 14.
            setMargins(holder.imageView, holder.titleView, deletePadding, deletePadding,
                    deletePadding, deletePadding + normalPadding * 2);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            setMargins(holder.imageView, holder.titleView, normalPadding, normalPadding,
                    normalPadding, normalPadding + normalPadding * 2);
        }

        if (isRealItem) {
            // Items of type 1 get a half-transparent background behind the title.
            if (item.type == 1) {
                holder.titleView.setBackgroundResource(R.drawable.half_transparent_bg);
            } else {
                holder.titleView.setBackgroundResource(0);
            }
            holder.titleView.setText(item.title);
            if (item.snapshot != null) {
                holder.imageView.setImageBitmap(item.snapshot);
            } else {
                // Without a snapshot, the default icon is decoded and decorated again on every
                // bind.
                Bitmap src = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.rd_main_reader_article);
                holder.imageView.setImageBitmap(ImageUtils.decorateIcon(activity, src));
            }
        } else {
            holder.titleView.setText("");
            holder.titleView.setBackgroundResource(0);
            Bitmap src = BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.rd_main_reader_article);
            holder.imageView.setImageBitmap(ImageUtils.decorateIcon(activity, src));
        }
    }

    // 删除按钮的点击监听
    View.OnClickListener deleteClickListener = new CellClickListener(this);

    /**
     * Closes the previous cursor and stops the activity managing it. On the first call it sets
     * this adapter on the grid and registers the grid as the drag listener, so the grid must
     * implement PositionClickListener. On later calls it drops the cache and refreshes.
     */
    public void attachGrid(NineGridView grid, Cursor cursor) {
        if (c != null) {
            c.close();
            activity.stopManagingCursor(c);
        }
        c = cursor;
        // itemCount is a snapshot of the row count; canDragPosition refreshes it after a delete.
        itemCount = cursor.getCount();
        gridView = grid;
        if (grid.getAdapter() == null) {
            // 第一次调用
            grid.setAdapter(this);
            setDragListener((PositionClickListener) grid);
        } else {
            itemCache.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDraggable(int position) {
        // In mode 0 the last cell, the placeholder, cannot be dragged.
        return mode == 0 ? position < getCount() - 1 : true;
    }

    @Override
    public long getRealItemId(int position) {
        return position;
    }

    @Override
    public void resetDrag() {
        super.resetDrag();
        ((ScrollLayout) gridView.getParent()).setScrollable(true);
    }

    @Override
    protected void swapItems(int from, int to) {
        // Ignores a drop back onto the same cell or an invalid position.
        if (from == to || from == -1 || to == -1) {
            return;
        }
        int id = ((PageInfo) getRealItem(from)).uid;
        // 新位置取目标处相邻两项位置的中间值
        double newPosition = 0;
        if (from > to) {
            if (to - 1 < 0) {
                newPosition = ((PageInfo) getRealItem(0)).position / (double) 2;
            } else {
                newPosition = (((PageInfo) getRealItem(to - 1)).position + ((PageInfo) getRealItem(to)).position) / (double) 2;
            }
        } else {
            if (to + 1 <= itemCount - 1) {
                newPosition = (((PageInfo) getRealItem(to)).position + ((PageInfo) getRealItem(to + 1)).position) / (double) 2;
            } else {
                newPosition = (((PageInfo) getRealItem(itemCount - 1)).position) + 1.0;
            }
        }
        NavigationDatabase.updatePosition(activity, id, newPosition);
        itemCache.remove(id);
        // Requery reloads the rows so the grid shows the stored new position.
        c.requery();
    }

    @Override
    public void beginDrag(int position) {
        // Turns off paging in the parent ScrollLayout while a drag runs and turns it back on in
        // endDrag and resetDrag. The grid's parent must therefore be a ScrollLayout.
        super.beginDrag(position);
        ((ScrollLayout) gridView.getParent()).setScrollable(false);
    }

    @Override
    public void endDrag(int position) {
        super.endDrag(position);
        ((ScrollLayout) gridView.getParent()).setScrollable(true);
    }

    public int getMode() {
        return mode;
    }

    @Override
    public boolean isDragging() {
        // Reports edit mode, not whether a drag is in progress.
        return mode == 1;
    }

    @Override
    public Object getRealItem(int position) {
        // Returns null for -1 or any position at or past itemCount; with itemCount 7, position 7
        // is the placeholder and gives null.
        if ((position + 1 > itemCount) || (position == -1)) {
            return null;
        }
        // Moves the shared cursor, so any caller that relies on the cursor's position sees it
        // changed.
        c.moveToPosition(position);
        int id = (c.getInt(c.getColumnIndex("_id")));
        Object obj = null;
        if (itemCache.containsKey(id)) {
            obj = itemCache.get(id);
        } else {
            // The measuring paint is created lazily at 14sp with the screen density.
            if (textPaint == null) {
                textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.density = activity.getResources().getDisplayMetrics().density;
                textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                        activity.getResources().getDisplayMetrics()));
            }
            obj = NavigationDatabase.cursorToItemFull(c, activity);
            ((PageInfo) obj).title = ((PageInfo) obj).title.replace(" ", "");
            float l = textPaint.measureText(((PageInfo) obj).title);
            int stringLength = ((PageInfo) obj).title.length();
            // 截短标题，使其不超过可用宽度
            if (stringLength > 3)
                for (int i = 4; i <= stringLength; i++) {
                    if (textPaint.measureText(((PageInfo) obj).title.substring(0, i)) > textWidth) {
                        ((PageInfo) obj).title = ((PageInfo) obj).title.substring(0, i - 1);
                        break;
                    }
                }
            ((PageInfo) obj).snapshot = ImageUtils.decorateIconForType(activity, ((PageInfo) obj).snapshot,
                    ((PageInfo) obj).type);
            itemCache.put(id, obj);
        }
        return obj;
    }

    /**
     * Closes the cursor but keeps the reference; getDataCount and bindItemView check isClosed
     * before using it.
     */
    public void releaseCursor() {
        if (c != null) {
            c.close();
        }
    }

    final AbsListView.LayoutParams cellParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    public final void clearCache() {
        itemCache.clear();
    }

    /**
     * Deletes the item at the position through the grid, reloads the cursor and recounts it so
     * bounds and the placeholder follow. It also sets the grid's static sDraggable flag and always
     * returns true.
     */
    @Override
    protected boolean canDragPosition(int position) {
        NineGridView.sDraggable = true;
        gridView.deleteItem((PageInfo) getItem(position));
        c.requery();
        itemCount = c.getCount();
        notifyDataSetChanged();
        return true;
    }

    public void setMode(int newMode) {
        resetCache(newMode);
        // textWidth is the cell width minus the padding on both sides and 2 px; for example, width
        // 120 with deletePadding 10 gives 98.
        textWidth = cellParams.width;
        if (newMode == 1) {
            textWidth -= 2 * deletePadding + 2;
        } else {
            textWidth -= 2 * normalPadding + 2;
        }
        mode = newMode;
        // Invalidating makes every visible cell rebind with the new mode and the retrimmed titles.
        notifyDataSetInvalidated();
    }
}
