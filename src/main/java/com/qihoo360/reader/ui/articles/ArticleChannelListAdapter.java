/*
 * Shows a cursor of articles as a list of pages with up to six article rows each. loadPage reads a
 * page's rows under a lock, puts rows that have a thumbnail first, and caches the result by page
 * index in pageCache; PagePreloadTask calls it from a background thread. getView picks one of
 * eight template views by thumbnail count (0 to 3) and page parity, so one view serves every page
 * of its template and its tag records the page it shows. setItemSize must run before any view can
 * be created, and setCursor resets the page count that getCount computes lazily. Image loading is
 * paused during scrolling by setLoadingPaused and resumed by loadVisibleImages.
 */
package com.qihoo360.reader.ui.articles;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ArticleListBitmapFactory;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.ui.view.CustomImageView;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;

public class ArticleChannelListAdapter extends BaseAdapter {

	/**
	 * Indexed as picCount * 2 + page parity: one pair of templates for each thumbnail count from
	 * zero to three, the second of each pair used for odd pages. For example, page 5 with two
	 * thumbnails uses index 2*2+1 = 5, two_pic_2.
	 */
	private static final int[] templateLayouts = {
        Layout.rd_article_channel_page_template_no_pic_1,
        Layout.rd_article_channel_page_template_no_pic_2,
        Layout.rd_article_channel_page_template_one_pic_1,
        Layout.rd_article_channel_page_template_one_pic_2,
        Layout.rd_article_channel_page_template_two_pic_1,
        Layout.rd_article_channel_page_template_two_pic_2,
        Layout.rd_article_channel_page_template_three_pic_1,
        Layout.rd_article_channel_page_template_three_pic_2
	};

    /**
     * Row view ids inside a page template, in display order; there are six, matching the six rows
     * per page that loadPage, getPageView and getCount assume.
     */
    private static final int[] cellIds = {
        ResourceIds.rd_article_cell_1,
        ResourceIds.rd_article_cell_2,
        ResourceIds.rd_article_cell_3,
        ResourceIds.rd_article_cell_4,
        ResourceIds.rd_article_cell_5,
        ResourceIds.rd_article_cell_6
    };

    /** 列表类型 */
    private int listType;

    /** 所属Activity */
    private Activity activity = null;

    /** 列表数据游标 */
    private Cursor cursor = null;

    /** 文章的个数 */
    private int count = -1;

    /** 页面视图对象的个数 */
    int viewCount = templateLayouts.length;

    /** 预创建的页面视图列表 */
    View[] views = new View[viewCount];

    /** 页面的个数 */
    int pageCount = -1;

    /** 是否暂停加载列表中的图片 */
    private boolean loadingPaused = false;

    /** 已读取好的页面的缓存列表 */
    SparseArray pageCache = new SparseArray();

    /** 列表可见区域 */
    private Rect visibleRect = null;

    /** 页面视图的宽度 */
    int itemWidth = 0;

    /** 页面视图的高度 */
    int itemHeight = 0;

    /** 捕捉用户操作的监听器 */
    private ArticleActionListener listener = null;

    /** 加载页面的任务对象 */
    AsyncTask loadTask = null;

    /** 数据游标是否含有半页 */
    private boolean hasPartialPage = false;

    /** 用于存取页面数据的锁对象 */
    private byte[] lock = new byte[0];

    /**
     * The cursor must be non-null, since setCursor reads its count right away; lazy=true records
     * it without calling notifyDataSetChanged.
     */
    public ArticleChannelListAdapter(Activity activity, Cursor cursor, ArticleActionListener listener, boolean hasPartialPage) {
        this.activity = activity;
        this.listener = listener;
        this.hasPartialPage = hasPartialPage;
        this.setCursor(cursor, true);
    }

    /**
     * 标题格式化方法
     */
    private CharSequence formatTitle(String bookName, String author) {
        // In list type 2 with an author, the text becomes "author: text" with only the author
        // colored, and the text is not parsed as HTML; every other case parses bookName as HTML.
        if (this.listType == 2 && !TextUtils.isEmpty(author)) {
            // 标记作者昵称
            SpannableString ss = new SpannableString(author + ": " + bookName);
            CharacterStyle cs = new ForegroundColorSpan(this.activity.getResources().getColor(ColorIds.weibo_author_color));
            ss.setSpan(cs, 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            return Html.fromHtml(bookName); // 解析HTML标记
        }
    }

    /**
     * 返回小图链接
     */
    private String getThumbnailUrl(Bookmark bookmark) {
        String picUrl = null;
        // Returns null when the bookmark or its imageUrl is empty.
        if(bookmark != null && !TextUtils.isEmpty(bookmark.imageUrl)) {

            String[] picArray = bookmark.imageUrl.split(";");

            // List type 2 takes pickPart index 1, and falls back to part 0 when part 1 ends in
            // ".gif".
            if (listType == 2) {
                picUrl = ArticleUtils.pickPart(bookmark.imageUrl, (byte) 1);

                if(picUrl.endsWith(".gif")){
                    picUrl = ArticleUtils.pickPart(bookmark.imageUrl, (byte) 0);
                }
            } else {
                // Otherwise imageUrl is a ";"-separated list of "url||..." entries. The first
                // entry that is non-empty, not "*", and splits into at least two parts supplies
                // the URL. For example, "*;a.jpg||120" gives "a.jpg".
                if (picArray != null && picArray.length > 0) {
                    for(String temp : picArray) {
                        if (!TextUtils.isEmpty(temp) && !temp.equals("*")) {
                            String[] pic = temp.split("\\|\\|");
                            if (pic != null && pic.length >= 2) {
                                picUrl = pic[0];
                                break;
                            }
                        }
                    }
                }
            }
        }
        return picUrl;
    }

    /**
     * 绑定单个文章的视图
     */
    private void bindCell(View cellView, ArticleCellData cell) {
        // A null view or cell leaves the view untouched.
        if(cellView != null && cell != null) {

            // 显示当前的独立页面
            if(cellView.getVisibility() != View.VISIBLE) {
                cellView.setVisibility(View.VISIBLE);
            }

            // 将页面视图的Tag设为文章下标值
            cellView.setTag(cell.index);

            // 文章标题文本区
            TextView bookNameView = (TextView)cellView.findViewById(ResourceIds.rd_text_cell_title);
            // The title color follows read state and night mode, unless the view's content
            // description equals the rd_text_color_no_change string, in which case the layout's
            // own color is kept.
            if(null != bookNameView) {
                if (AppPrefs.isNightMode()) {
                    if (!this.activity.getString(StringResourceIds.rd_text_color_no_change).equals(bookNameView.getContentDescription())) {
                        bookNameView.setTextColor(this.activity.getResources().getColor(cell.read ?
                                ColorIds.rd_article_cell_title_read_night : ColorIds.rd_article_cell_title_unread_night));
                    }
                } else {
                    if (!this.activity.getString(StringResourceIds.rd_text_color_no_change).equals(bookNameView.getContentDescription())) {
                        bookNameView.setTextColor(this.activity.getResources().getColor(cell.read ?
                                    ColorIds.rd_article_cell_title_read : ColorIds.rd_article_cell_title_unread));
                    }
                }
                bookNameView.setText(formatTitle(cell.title, cell.author));
            }

            // 文章更新时间
            TextView timeView = (TextView)cellView.findViewById(ResourceIds.rd_text_cell_time);
            if(null != timeView) {
                timeView.setText(cell.time);
            }

            //文章是否下载
            View offlineView = cellView.findViewById(ResourceIds.rd_text_cell_offline);
            if(null != offlineView) {
                offlineView.setVisibility(cell.offline ? View.VISIBLE : View.GONE);
            }

            // Picture templates contain rd_article_snapshot; no-picture templates lack it and
            // instead show a tips icon whenever the article has any imageUrl.
            CustomImageView page1PicView = (CustomImageView) cellView.findViewById(ResourceIds.rd_article_snapshot);
            ImageView tipsView = (ImageView) cellView
                    .findViewById(ResourceIds.rd_text_cell_pic_tips);
            if (page1PicView != null) { //图片
                if (!TextUtils.isEmpty(cell.thumbnailUrl)) {
                    int tagResId = cell.gif ? DrawableIds.rd_gif_tag : -1;
                    //设置标记
                    page1PicView.setTag(cell.thumbnailUrl);
                    page1PicView.setMarkResource(tagResId);
                    Bitmap bitmap = ArticleListBitmapFactory.getInstance(activity).getCachedBitmap(cell.thumbnailUrl);
                    if (null != bitmap) { //图片
                        page1PicView.setImageBitmap(bitmap);
                        page1PicView.setTag("LOADED"); //图片已载入
                        // Returning here skips the loading placeholder below and leaves the tips
                        // view as it was.
                        return;
                    } else if (!loadingPaused) {
                        // 不是在页面滑动时显示缓存和下载图片
                        ArticleUtils.loadImageInto(activity,
                                ArticleListBitmapFactory.getInstance(activity), page1PicView);
                    }
                } else {//无图片
                    // A null tag makes loadVisibleImages skip this view; the placeholder below is
                    // still shown.
                    page1PicView.setTag(null); //去掉标记
                }

                // 显示默认的加载图
                page1PicView.setImageResource(DrawableIds.rd_article_detail_loading,
                        ImageView.ScaleType.CENTER);
                // 隐藏图片提示标记
                if (null != tipsView) {
                    tipsView.setVisibility(View.GONE);
                }
            } else { //无图模式设置图片tips
                if (null != tipsView) {
                    if (cell.hasPicTips) { //有图片
                        tipsView.setVisibility(View.VISIBLE);

                        //设置tips
                        tipsView.setImageResource(cell.gif ? DrawableIds.rd_pic_gif_tips
                                : DrawableIds.rd_pic_jgp_tips);
                    } else {
                        tipsView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 定位子视图的位置
     */
    private void getLocationInList(View childView, int[] loc) {
        // Adds each ancestor's position minus its scroll offset, stopping at the view with id
        // rd_article_lister (not included), so loc ends in that list's coordinates; without such
        // an ancestor it walks to the root. Example: a cell at (10, 20) inside a page at (0, 300)
        // with no scroll gives (10, 320).
        loc[0] = childView.getLeft();
        loc[1] = childView.getTop();

        ViewParent parent = childView.getParent();
        while(parent != null && parent instanceof View) {
            View parentView = (View)parent;
            if(parentView.getId() == ResourceIds.rd_article_lister) {
                break;
            }

            loc[0] += parentView.getLeft() - parentView.getScrollX();
            loc[1] += parentView.getTop() - parentView.getScrollY();

            parent = parentView.getParent();
        }
    }

    /**
     * 当宽高确定后，生成实际的视图对象
     */
    View createPageView(int position) {
        // Returns null until setItemSize has given a positive size, and for an index outside
        // templateLayouts; a created view is measured and laid out at the item size right away.
        View view = null;

        if(this.itemWidth > 0 && this.itemHeight > 0
                && position >= 0 && position < ArticleChannelListAdapter.templateLayouts.length) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            view = inflater.inflate(ArticleChannelListAdapter.templateLayouts[position], null);

            this.layoutItemView(view);
        }

        return view;
    }

    /**
     * 定位页面视图的位置和大小
     */
    private void layoutItemView(View view) {
        if(view != null) {
            // Exact measure specs force the template to the item size whatever its layout
            // declares.
            view.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemHeight));
            view.measure(View.MeasureSpec.makeMeasureSpec(this.itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(this.itemHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    /**
     * 获取位置为position的页面视图对象
     */
    private View getPageView(int position) {
        View view = null;

        // Returns null without a cursor or for a position outside 0 to pageCount - 1; pageCount
        // must already have been set by getCount.
        if(this.cursor != null && position >= 0 && position <= (this.pageCount - 1)) {
            // 加载页面数据
            ArticlePageData pageData = this.loadPage(position);

            int index;
            // In no-image mode only the no_pic pair (index 0 or 1) is used. Otherwise the
            // thumbnail count picks the pair: page 4 with three thumbnails gives 3*2+0 = 6,
            // three_pic_1.
            if (AppPrefs.isNoImageMode()) {
                index = position % 2;
            } else {
                index = pageData.picCount * 2 + position % 2;
            }

            // 确保视图对象已创建
            if(this.views[index] == null) {
                this.views[index] = this.createPageView(index);
            }

            view = this.views[index];

            // 当前视图对象绑定的页面下标值
            int pageIndex = (view.getTag() == null ? -1 : (Integer)view.getTag());

            if(pageIndex != position) { // 视图对象需要重新绑定内容
                // 绑定当前的页面数据到独立页面
                view.setTag(position);

                ArrayList<ArticleCellData> cells = pageData.cells;
                // Rows on this page, capped by the cells loaded and by six. Example: count 14 and
                // page 2 give 14 - 12 = 2 rows, and the remaining four cells become INVISIBLE,
                // keeping their space.
                int itemCount = this.count - position * 6;
                itemCount = Math.min(itemCount, Math.min(cells.size(), 6));

                // 绑定当前有数据的独立页面
                int i = 0;
                for(; i < itemCount; i++) {
                    // Cells are bound in loadPage's order, thumbnail rows first, so slot i is not
                    // necessarily row position*6+i; the cell's tag carries its real row for
                    // handleTap.
                    this.bindCell(view.findViewById(ArticleChannelListAdapter.cellIds[i]), cells.get(i));
                }

                // 隐藏剩下的空独立页面
                while(i < 6) {
                    view.findViewById(ArticleChannelListAdapter.cellIds[i]).setVisibility(View.INVISIBLE);
                    i++;
                }
            }
        }

        return view;
    }

    /**
     * 将页面对象的缓存装入位置为position的页面数据
     */
    ArticlePageData loadPage(int position) {
        // The lock covers the whole read, so a background preload and a getView call never move
        // the shared cursor or write pageCache at the same time.
        synchronized(this.lock)  {
            int cellIndex = position * 6;
            ArticlePageData pageData = (ArticlePageData)this.pageCache.get(position);

            // 如果内容存在缓存中且正确，则直接返回
            if(pageData != null && pageData.cells != null) {
                int cellCount = pageData.cells.size();

                // A cached page is reused only if it holds six cells or ends exactly at the last
                // row. Example: count 14, page 2 cached with 2 cells: 2 + 12 = 14, so it is
                // reused; after count grows it would be read again.
                if(cellCount == 6 || cellCount + cellIndex == this.count) { // 格式正确
                    return pageData;
                }
            }

            int picCount = 0; // 已读取的有图文章个数

            // 当前页面的末尾下标
            int last = Math.min(cellIndex + 6, this.count);

            ArrayList<ArticleCellData> cells = new ArrayList<ArticleCellData>(6);

            while(cellIndex < last) { // 逐一读取页面的独立页面数据
                try {
                    // 跳转到指定的数据位置
                    this.cursor.moveToPosition(cellIndex);
                    Bookmark bookmark;
                    // List type 1 rows are read with the legacy cursor mapping.
                    if (listType != 1) {
                        bookmark = Bookmark.fromCursor(cursor);
                    } else {
                        bookmark = Bookmark.fromLegacyCursor(cursor);
                    }

                    String thumbnailUrl = null;

                    // Only the first three rows with an image get a thumbnail, matching the
                    // templates' maximum of three pictures; later rows keep hasPicTips but no
                    // thumbnailUrl.
                    if(picCount < 3) { // 只取前3个图片

                        thumbnailUrl = getThumbnailUrl(bookmark);
                    }

                    ArticleCellData cell = new ArticleCellData();
                    cell.index = cellIndex;
                    cell.hasPicTips = !TextUtils.isEmpty(bookmark.imageUrl);
                    if (listType == 2) {
                        // Type 2 rows take their text from description with the <E> and <e> tags
                        // removed, plus the author for formatTitle.
                        cell.title = bookmark.description.replaceAll("<E>|<e>", ""); //去除表情标签
                        cell.author = bookmark.author;
                    } else {
                        cell.title = bookmark.bookName;
                        if (TextUtils.isEmpty(cell.title)) {
                            cell.title = bookmark.description;
                        }
                    }
                    if (!TextUtils.isEmpty(bookmark.imageUrl)) {
                        // The GIF flag checks the end of the whole imageUrl string, so with
                        // several ";" parts only the last one decides.
                        cell.gif = (bookmark.imageUrl.trim()).endsWith(".gif");
                    } else {
                        cell.gif = false;
                    }
                    // Multiplying by 1000L does the math in long, so large pubDate values don't
                    // overflow int.
                    cell.time = ArticleUtils.formatTime(bookmark.pubDate * 1000L);
                    cell.offline = bookmark.isOffline();
                    cell.read = bookmark.readState == 1;
                    // 保存缩略图
                    if(!TextUtils.isEmpty(thumbnailUrl)) { //有缩略图，添加到有图文章的末尾
                        cell.thumbnailUrl = thumbnailUrl;
                        //将数据放到页面前部
                        cells.add(picCount, cell);
                        picCount++;
                    } else {
                        //添加无图文章
                        cells.add(cell);
                    }

                } catch (Exception e) {
                    // On any failure the rows read so far still form the page and are cached; the
                    // check above rejects that shorter page next time unless it happens to end at
                    // count.
                    LogUtils.error("ArticleChannelVerticleListAdapter", LogUtils.getStackTraceString(e));
                    break;
                }

                cellIndex++;
            }

            // 保存页面数据到缓存
            pageData = new ArticlePageData();
            pageData.picCount = picCount;
            pageData.cells = cells;
            // put replaces any earlier entry for this page.
            this.pageCache.put(position, pageData);

            return pageData;
        }
    }

    public Cursor getCursor() {

        return this.cursor;
    }

    /**
     * pageCache is not cleared here, so pages already read keep the previous type's formatting
     * until clearCache(true) runs.
     */
    public void setListType(int listType){
        this.listType = listType;
    }

    /**
     * 设定页面的宽高
     */
    public void setItemSize(int w, int h) {
        // The first call creates even-index templates here and odd-index ones in PageViewCreateTask.
        // Later calls with a different size only re-layout existing views, and layoutItemView
        // skips null slots.
        if(this.itemWidth > 0 && this.itemHeight > 0) { // 已创建的视图大小和现有的不同，需要更新
            if(this.itemWidth != w || this.itemHeight != h) {
                this.itemWidth = w;
                this.itemHeight = h;

                // 更新视图的大小
                for(View view : this.views) {
                    this.layoutItemView(view);
                }
            }
        } else { // 尚未创建视图
            this.itemWidth = w;
            this.itemHeight = h;

            // 创建偶数下标的视图对象
            int index = 0;
            // viewCount / 2 = 4 passes create indexes 0, 2, 4 and 6 on the calling thread.
            while(index < this.viewCount / 2) {
                this.views[index * 2] = this.createPageView(index * 2);
                index++;
            }

            // 启动预处理视图对象的线程任务
            new PageViewCreateTask(this).execute();
        }
    }

    /**
     * 创建一个线程任务，从startPage开始向前或向后装载页面数据
     */
    public void preloadPages(int startPage, boolean forward) {
        // Only one preload runs at a time: a running task is cancelled first. Its loop checks
        // isCancelled between pages, so a page already being read still finishes.
        if(this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }

        // While pageCount is still -1, before getCount has run, no task starts.
        if(startPage >= 0 && startPage < this.pageCount) { // 下标有效
            // 启动新的线程任务，加载页面缓存
            this.loadTask = new PagePreloadTask(this, forward, startPage);
            this.loadTask.execute();
        }
    }

    /**
     * 更新列表数据游标
     */
    public void setCursor(Cursor cursor, boolean lazy) {
        // 更新数据列表游标，并返回记录总数到count变量
        this.cursor = cursor;
        // The cursor must be non-null. Cached pages and the views' tags stay until clearCache
        // runs.
        this.count = this.cursor.getCount();

        // 页面个数在getCount()中重新计算
        this.pageCount = -1;

        if(!lazy) { // 需要更新列表
            this.notifyDataSetChanged();
        }
    }

    /**
     * 更新列表的可见区域
     */
    public void setVisibleRect(Rect visibleRect) {
        this.visibleRect = visibleRect;
    }

    /**
     * 清理页面中图片视图对象缓存
     */
    void clearThumbnails(View pageView) {
        // 清理每个页面的图片对象的缓存
        for(int i = 0; i < cellIds.length; i++) {
            // 获取页面中文章内容区
            View cellView = pageView.findViewById(cellIds[i]);

            // Dropping the bitmap and tag means the page must be rebound through bindCell before
            // its images load again.
            if(cellView != null) {
                // 获取文章视图对象
                ImageView snapshot = (ImageView)cellView.findViewById(ResourceIds.rd_article_snapshot);
                if(snapshot != null) {
                    snapshot.setImageBitmap(null);
                    snapshot.setTag(null); // 去除标记
                }
            }
        }
    }

    /**
     * 处理用户在列表中的点击操作
     */
    public void handleTap(View pageView, Point tapPoint) {
        // Only views with id rd_article_page are handled; tapPoint must be in the same list
        // coordinates that getLocationInList produces.
        if(pageView.getId() == ResourceIds.rd_article_page) { // 只处理文章独立页面
            // pageView是被点击的页面视图对象
            for(int i = 0; i < cellIds.length; i++) {
                // 获取页面中文章内容区
                View cellView = pageView.findViewById(cellIds[i]);

                // 仅对显示的区域生效
                if(cellView.getVisibility() == View.VISIBLE) {
                    // 子视图对象在列表中的定位
                    int[] loc = new int[2];
                    // Only visible cells get here, so the empty slots hidden by getPageView don't
                    // react to taps.
                    this.getLocationInList(cellView, loc);

                    // 子视图对象在列表中的区域
                    Rect rect = new Rect(loc[0], loc[1], loc[0] + cellView.getWidth(),
                            loc[1] + cellView.getHeight());
                    if(rect.contains(tapPoint.x, tapPoint.y)) { // 处理子区域点击事件

                        if(this.listener != null) {
                            // The tag set in bindCell is the article's cursor row, not the slot
                            // index.
                            this.listener.onItemAction((Integer)cellView.getTag());
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * 加载列表中可见区域的图片缩图
     */
    public void loadVisibleImages(AbsListView listView) {
        // 无图模式下不加载图片
        if (!AppPrefs.isNoImageMode()) {
            // Nothing is loaded in no-image mode; the pause flag is checked before each page and
            // before each cell.
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = listView.getChildAt(i);
                if (!loadingPaused && childView.getId() == ResourceIds.rd_article_page) {
                    for (int j = 0; j < cellIds.length; j++) {
                        if (loadingPaused) {
                            break;
                        }
                        ImageView page1PicView = (ImageView) childView.findViewById(cellIds[j])
                                .findViewById(ResourceIds.rd_article_snapshot);

                        // A missing snapshot means a no-picture template, so the page's remaining
                        // cells are skipped as well.
                        if (page1PicView == null) {
                            break; //无图模式
                        } else if (!TextUtils.isEmpty((CharSequence) page1PicView.getTag())) {
                            // 不是在页面滑动时显示缓存和下载图片
                            ArticleUtils.loadImageInto(activity, ArticleListBitmapFactory
                                    .getInstance(activity), page1PicView);
                        }
                    }
                }
            }
        }
    }

    /**
     * 清理列表访问过的条目缓存
     */
    public void clearCache(boolean clearPageCache) {
        // 重置所有的视图的绑定项对象到未访问过的状态
        for(View view : this.views) {
            // A null tag makes getPageView rebind the view on its next request, even for the same
            // page.
            if(view != null) {
                view.setTag(null);
            }
        }

        if(clearPageCache) { // 清空预读页面的缓存
            this.pageCache.clear();
        }
    }

    /**
     * 释放游离的视图对象的引用
     */
    public void recycleDetachedViews() {
        for(int i = 0; i < this.viewCount; i++) {
            View view = this.views[i];

            // Only views with no parent are cleared; views still in the list keep their bitmaps
            // and binding.
            if(view != null && view.getParent() == null) {
                this.clearThumbnails(view);
                view.setTag(null);
            }
        }

        // 催促GC工作
        System.gc();
    }

    /** Drops the cached pages once the cursor's rows have changed. */
    public void setDataChanged(boolean changed) {
        if (changed) {
            this.clearCache(true);
        }
    }

    /** Leaving edit mode rebinds the pages, so that their images load again. */
    public void setEditMode(boolean editMode) {
        this.clearCache(false);
    }

    /**
     * 设置是否暂停加载图片
     */
    public void setLoadingPaused(boolean paused) {
        this.loadingPaused = paused;

        // Pausing also cancels any running preload; resuming neither restarts preloading nor loads
        // images, which preloadPages and loadVisibleImages do.
        if(this.loadingPaused) { // 暂停时取消页面加载任务
            if(this.loadTask != null && !this.loadTask.isCancelled()) {
                this.loadTask.cancel(true);
            }
        }
    }

    /**
     * 释放列表使用的资源
     */
    public void release() {
        if(this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }

        this.pageCache.clear();
        this.recycleDetachedViews();
    }

    @Override
    public int getCount() {
        // pageCount is recomputed only after setCursor has reset it to -1. Example: 14 rows give 2
        // pages, or 3 with hasPartialPage; 12 rows give 2 either way.
        if(this.pageCount < 0 && this.cursor != null) { // 需要重新计算列表项个数
            int count = this.cursor.getCount();

            if(this.hasPartialPage && count % 6 != 0) { // 增加半页
                this.pageCount = (count / 6) + 1;
            } else {
                this.pageCount = (count / 6);
            }
        }

        // 列表的项个数
        return this.pageCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * convertView is ignored; the adapter returns its own cached template views, one per template.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取缓存的视图对象
        return this.getPageView(position);
    }

}
