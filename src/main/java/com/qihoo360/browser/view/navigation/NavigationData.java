/*
 * Keeps a built-in list of recommended sites grouped by category, writes it into the
 * recommended-site content provider, and reads it back as category names, items per category or an
 * icon path for a URL. A static block fills two parallel lists in which category name i matches
 * the site table at index i; populateDefaults turns them into one provider row per site.
 * getCategories and getItemsByCategory then read those rows in _id order. loadItems reads from the
 * bookmark helper's frequent-visit cursor rather than from this table.
 */
package com.qihoo360.browser.view.navigation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.provider.RecommendedSiteContract;
import com.qihoo360.browser.view.PageInfo;

import java.util.ArrayList;

/**
 * 导航推荐网站数据
 */
public class NavigationData {
    /**
     * Column order matters: getItemsByCategory reads index 0 as the title and index 1 as the URL.
     */
    public final static String[] projection = new String[]{
            "url_name",
            "url",
            "bitmap_path"};
    /**
     * Index i here must match index i in categoryUrls; the static block adds a name and its table
     * together to keep the two lists aligned.
     */
    @SuppressWarnings("unchecked")
    static ArrayList categoryNames = new ArrayList();
    /**
     * Each element is a String[][] whose rows are {url, display name, icon reference};
     * populateDefaults casts it back to that type.
     */
    @SuppressWarnings("unchecked")
    static ArrayList categoryUrls = new ArrayList();

    @SuppressWarnings("unchecked")
    public static ArrayList loadItems(Context context, String categoryName) {
        ArrayList items = new ArrayList();
        Cursor c = BookmarkHelper.queryFrequentVisits(context);
        while (c.moveToNext()) {
            PageInfo item = new PageInfo();
            item.title = c.getString(5);
            item.url = c.getString(1);
            byte[] bytes = c.getBlob(6);
            item.snapshot = NavigationDatabase.decodeBitmap(bytes);
            items.add(item);
        }
        c.close();
        return items;
    }

    // 填充默认数据
    public static void populateDefaults(Context context) {
        // One ContentValues is reused for every row and cleared each time, so no key from an
        // earlier site carries over.
        ContentValues values = new ContentValues();
        int size = categoryNames.size();
        for (int i = 0; i < size; i++) {
            String[][] array = (String[][]) categoryUrls.get(i);
            String category_name = (String) categoryNames.get(i);
            int arraySize = array.length;
            for (int j = 0; j < arraySize; j++) {
                values.clear();
                // position is the index inside the category and category_id is the category's list
                // index; for example, 豆瓣 is the third forum site and gets position 2 and
                // category_id 1.
                values.put("position", j);
                values.put("category_name", category_name);
                values.put("category_id", i);
                // Row layout is {url, name, icon}, so index 1 is the name, 0 the URL and 2 the
                // "drawable:" icon reference.
                values.put("url_name", array[j][1]);
                values.put("url", array[j][0]);
                values.put("bitmap_path", array[j][2]);
                // Inserts one row per site, and this method does not check for existing rows
                // first, so each call inserts the whole set again.
                context.getContentResolver().insert(RecommendedSiteContract.RECOMMENDED_SITE_URI, values);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static ArrayList getCategories(Context context) {
        // The unbalanced parentheses in the selection only form valid SQL when the query builder
        // wraps the selection as WHERE (...). The result is one row per distinct category_name.
        ArrayList categories = new ArrayList();
        // 借助 selection 拼出 GROUP BY 子句
        Cursor c = context.getContentResolver().query(RecommendedSiteContract.RECOMMENDED_SITE_URI,
                new String[]{"category_name"},
                "0==0) GROUP BY (category_name",
                null,
                "_id asc");
        while (c.moveToNext()) {
            categories.add(c.getString(0));
        }
        c.close();
        return categories;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList getItemsByCategory(Context context, String category) {
        // Returns the category's sites in _id order; a category with no rows gives an empty list.
        ArrayList items = new ArrayList();
        Cursor c = context.getContentResolver().query(RecommendedSiteContract.RECOMMENDED_SITE_URI,
                projection,
                "category_name=?",
                new String[]{category},
                "_id asc");

        while (c.moveToNext()) {
            PageInfo item = new PageInfo();
            item.title = c.getString(0);
            item.url = c.getString(1);
            // summary is reused to carry the stored icon path, which loadIcon then resolves
            // together with the URL.
            item.summary = c.getString(c.getColumnIndex("bitmap_path"));
            item.snapshot = NavigationDatabase.loadIcon(item.summary, item.url, context);
            items.add(item);
        }
        c.close();
        return items;
    }

    public static String getBitmapPath(Context context, String url) {
        Cursor c = context.getContentResolver().query(
                RecommendedSiteContract.RECOMMENDED_SITE_URI,
                new String[]{"bitmap_path"},
                "url like ?",
                new String[]{"%" + url + "%"},
                null);
        // Stays null when no row matches.
        String path = null;
        if (c.moveToFirst()) {
            path = c.getString(0);
        }
        c.close();
        return path;
    }

    static {
        // The order of the categories below sets each category's category_id and its index in both
        // lists. Every categoryNames.add must be followed by the matching categoryUrls.add.
        categoryNames.add("常用网站");
        // Each row is {url, display name, icon reference}. The icon reference has the form
        // "drawable:" plus a resource name.
        String[][] array_normal = {
                {"http://m.baidu.com/", "百度", "drawable:home_icon_baidu"},
                {"http://m.taobao.com/", "淘宝网", "drawable:home_icon_taobao"},
                {"http://3g.youku.com/", "优酷", "drawable:home_icon_youku"},
                {"http://3g.sina.com.cn/?wm=9271", "新浪", "drawable:home_icon_xinlang"},
                {"http://3g.163.com/touch/", "网易", "drawable:home_icon_wangyi"},
                {"http://wap.sohu.com/?nid=1&v=2&fr=360sy", "搜狐", "drawable:home_icon_souhu"},
                {"http://i.ifeng.com/itouch?vt=5&mid=65Mpyc&ch=llq_360&vt=4&vt=5", "凤凰网", "drawable:home_icon_fenghuang"},
                {"http://wap.hexun.com/2.0/index.wml", "和讯", "drawable:home_icon_hexun"},
                {"http://btouch.easou.com/?wver=t&cid=hqdb", "免费小说", "drawable:home_icon_easou_new"}
        };
        categoryUrls.add(array_normal);

        categoryNames.add("社区论坛");
        String[][] array_forum = {
                {"http://3g.tianya.cn/", "天涯社区", "drawable:home_icon_tianya"},
                {"http://3g.mop.com", "猫扑", "drawable:home_icon_mop"},
                {"http://m.douban.com", "豆瓣", "drawable:home_icon_douban"},
                {"http://m.renren.com", "人人网", "drawable:home_icon_renren"},
                {"http://wap.kaixin001.com", "开心网", "drawable:home_icon_kaixin"},
                {"http://wap.fanfou.com/", "饭否", "drawable:home_icon_fanfou"},
                {"http://wap.lexun.com/", "乐讯", "drawable:home_icon_lexun"},
                {"http://weibo.cn/dpool/ttt/h5/index.php?wm=4391", "新浪微博", "drawable:home_icon_weibo"}
        };
        categoryUrls.add(array_forum);

        categoryNames.add("生活旅行");
        String[][] array_food = {
                {"http://wap.dianping.com", "大众点评", "drawable:home_icon_dazhongdianping"},
                {"http://3g.jiayuan.com", "世纪佳缘", "drawable:home_icon_shijijiayuan"},
                {"http://amazon.cn/gp/aw", "亚马逊", "drawable:home_icon_zhuoyue"},
                {"http://m.ctrip.com", "携程", "drawable:home_icon_xiecheng"},
                {"http://jipiao.wap.taobao.com", "淘宝旅行", "drawable:home_icon_taobao"},
                {"http://i.ifeng.com/healthi", "凤凰健康", "drawable:home_icon_fenghuang"},
                {"http://wap.58.com", "58同城", "drawable:home_icon_wubatongcheng"},
                {"http://m.ganji.com", "赶集", "drawable:home_icon_ganji"},
                {"http://wap.meishichina.com", "美食天下", "drawable:home_icon_meishi"},
                {"http://3g.39.net", "39健康网", "drawable:home_icon_saniujiankang"}
        };
        categoryUrls.add(array_food);

        categoryNames.add("生活常用");
        String[][] array_tools = {
                {"http://tools.iask.cn/iask/tools/mobile.php?pos=63&vt=4", "手机号查询", "drawable:home_icon_xinlang"},
                {"http://wap.weather.com.cn/wap/", "天气", "drawable:home_icon_tianqi"},
                {"http://wap.8684.cn/bus.php", "公交", "drawable:home_icon_shoujihaoma"},
                {"http://ast.sina.cn", "星座", "drawable:home_icon_xinlang"}
        };
        categoryUrls.add(array_tools);

        categoryNames.add("男性频道");
        String[][] array_males = {
                {"http://wap.xcar.com.cn", "爱卡汽车", "drawable:home_icon_aikaqiche"},
                {"http://m.bitauto.com", "易车网", "drawable:home_icon_yiche"},
                {"http://wap.tiexue.net", "铁血网", "drawable:home_icon_tiexue"},
                {"http://wap.huanqiu.com/txnews/junshi.do", "环球网军事", "drawable:home_icon_huanqiu"},
                {"http://m.china.com/jsp/wap/listpage.jsp?forumid=1013", "中华网军事", "drawable:home_icon_zhonghuawang"},
                {"http://3g.sina.com.cn/3g/jczs/", "新浪军事", "drawable:home_icon_xinlang"},
                {"http://qidian.cn/", "起点", "drawable:home_icon_qidian"},
                {"http://wap.cctv.com", "央视", "drawable:home_icon_cctv"}
        };
        categoryUrls.add(array_males);

        categoryNames.add("女性频道");
        String[][] array_females = {
                {"http://wap.rayli.com.cn/", "瑞丽女性", "drawable:home_icon_ruili"},
                {"http://3g.yoka.com", "Yoka", "drawable:home_icon_yoka"},
                {"http://3g.tianya.cn/focus/ent.jsp", "天涯娱乐", "drawable:home_icon_tianyayule"},
                {"http://ent.sina.cn", "新浪娱乐", "drawable:home_icon_xinlang"},
                {"http://wap.sohu.com/ent/", "搜狐娱乐", "drawable:home_icon_souhu"},
                {"http://i.ifeng.com/ent/enti", "凤凰娱乐", "drawable:home_icon_fenghuang"},
        };
        categoryUrls.add(array_females);


        categoryNames.add("购物频道");
        String[][] array_shop = {
                {"http://m.360buy.com", "京东", "drawable:home_icon_jingdong"},
                {"http://m.m18.com", "麦考林", "drawable:home_icon_m18"},
                {"http://m.dangdang.com", "当当", "drawable:home_icon_dangdang"},
                {"http://m.tmall.com", "天猫", "drawable:home_icon_tmail"},
                {"http://m.letao.com", "乐淘", "drawable:home_icon_letao"},
                {"http://m.yintai.com", "银泰百货", "drawable:home_icon_yintai"},
                {"http://m.lashou.com", "拉手网", "drawable:home_icon_lashou"},
                {"http://i.meituan.com", "美团", "drawable:home_icon_meituan"},
                {"http://m.jumei.com", "聚美优品", "drawable:home_icon_jumeiyoupin"}
        };
        categoryUrls.add(array_shop);
    }
}
