/*
 * Defines a catalogue of usage-statistics event keys. Each key is a public static final UXKey
 * built from a numeric code and a readable label, and the keys are grouped by feature area.
 * Related keys usually share leading digits: every download-manager key starts with 106 and every
 * main-menu key with 107. The modes array collects three browsing-mode keys so they can be picked
 * by index. getUrlStatMap builds a table from exact navigation-page URLs to their navigation keys
 * on its first call, then returns that same table on every later call.
 */
package com.qihoo.hip;

import java.util.HashMap;

/**
 * All members are static. The keys are created once, top to bottom, when the class is initialised,
 * so anything that refers to them, such as modes, must be declared below them.
 */
public class StatCodes {
    /**
     * Toolbar and address-bar actions use codes 10207xx through 10212xx. The code, not the label,
     * tells keys apart: the refresh label appears again under refreshMenu with code 1070701.
     */
    public static final UXKey refresh = new UXKey(1020701, "刷新");
    public static final UXKey stop = new UXKey(1020801, "停止");
    public static final UXKey addressBarBookmarkMenu = new UXKey(1020910, "地址栏收藏菜单");
    public static final UXKey addressBarAddLike = new UXKey(1020912, "地址栏添加我喜欢");
    public static final UXKey addressBarAddLocalFavorite = new UXKey(1020913, "地址栏添加本地收藏");
    public static final UXKey addressBarAddNetFavorite = new UXKey(1020914, "地址栏添加网络收藏");
    public static final UXKey addressBarAddReadLater = new UXKey(1020915, "地址栏添加稍后阅读");
    public static final UXKey addressBarAddHomeQuickLink = new UXKey(1020916, "地址栏添加主页快速链接");
    public static final UXKey addressBarWeiboShare = new UXKey(1020917, "地址栏微博分享");
    public static final UXKey addressBarOtherShare = new UXKey(1020918, "地址栏其它分享");
    /**
     * The urlbar keys are declared out of numeric order, with 1021004 and 1021005 before 1021002.
     * Nothing in this class depends on declaration order except modes, so only the code values
     * matter.
     */
    public static final UXKey urlbarEditTextClick = new UXKey(1021001, "urlbar edit text click");
    public static final UXKey clickSearchButton = new UXKey(1021004, "点击搜索按钮");
    public static final UXKey clickSecurityCenter = new UXKey(1021005, "点击安全中心");
    public static final UXKey urlbarEditTextCopy = new UXKey(1021002, "urlbar edit text copy");
    public static final UXKey urlbarEditTextPost = new UXKey(1021003, "urlbar edit text post");
    public static final UXKey addressBarClearInput = new UXKey(1021201, "地址栏里清除输入按钮");

    /**
     * Address-bar search choices take codes 1050001 to 1050007. The first four record which engine
     * was selected, and the last three record searches aimed at a particular shopping site.
     */
    public static final UXKey selectGoogleSearchEngine = new UXKey(1050001, "从地址栏里选择google作为搜索引擎");
    public static final UXKey selectYoudaoSearchEngine = new UXKey(1050002, "从地址栏里选择有道作为搜索引擎");
    public static final UXKey selectQihooSearchEngine = new UXKey(1050003, "从地址栏里选择奇虎问答作为搜索引擎");
    public static final UXKey selectBaiduSearchEngine = new UXKey(1050004, "从地址栏里选择百度作为搜索引擎");
    public static final UXKey taobaoSearch = new UXKey(1050005, "淘宝搜索");
    public static final UXKey jdSearch = new UXKey(1050006, "京东搜索");
    public static final UXKey dangdangSearch = new UXKey(1050007, "当当搜索");

    /**
     * This key and the next one form a pair for the same input step, recording whether the search
     * result or the URL result was used.
     */
    public static final UXKey inputUrlUseSearchResult = new UXKey(1050011, "输入网址，使用搜索结果");
    public static final UXKey inputUrlUseUrlResult = new UXKey(10500012, "输入网址，使用URL结果");

    /**
     * The update check sits alone in the 101 prefix, ahead of every other group.
     */
    public static final UXKey tryCheckUpdate = new UXKey(1010101, "Try to checkUpdate");

    // -- Download
    public static final UXKey downloadingListHeader = new UXKey(1060101, "正在下载的列表头, 点击");
    /**
     * Download-manager codes step by one hundred per action, from 1060101 up to 1061701, and each
     * ends in 01. The next action would therefore take 1061801.
     */
    public static final UXKey completedListHeader = new UXKey(1060201, "已经下载完毕的列表头, 点击");
    public static final UXKey downloadTasksClick = new UXKey(1060301, "下载任务(包括完成的和未完成的以及出错的), 点击");
    public static final UXKey clearAllDownloadTasks = new UXKey(1060401, "清除所有下载任务, 点击");
    public static final UXKey uiBackButtonClick = new UXKey(1060501, "界面, 返回按钮, 点击");
    /**
     * The keys from here to completedTaskOpenPlayClick cover options in the menu shown after a
     * long press on a download task. Each label's parenthetical names the task state in which that
     * option applies: cancel and pause while downloading, resume while paused, rename and
     * delete-file only after completion.
     */
    public static final UXKey downloadMenuOpenFile = new UXKey(1060601, "长按下载任务后弹出的菜单中的打开文件选项, 点击");
    public static final UXKey downloadMenuDelete = new UXKey(1060701, "长按下载任务后弹出的菜单中的删除选项, 点击");
    public static final UXKey downloadMenuFileInfo = new UXKey(1060801, "长按下载任务后弹出的菜单中的文件信息选项, 点击");
    public static final UXKey downloadMenuCancelDownload = new UXKey(1060901, "长按下载任务后弹出的菜单中的取消下载选项, 点击(正在下载中)");
    public static final UXKey downloadMenuClearDownload = new UXKey(1061001, "长按下载任务后弹出的菜单中的清除下载选项, 点击(下载出错)");
    public static final UXKey downloadMenuPauseDownload = new UXKey(1061101, "长按下载任务后弹出的菜单中的暂停下载选项, 点击(正在下载中)");
    /**
     * The long press that opens the menu has its own code, separate from the codes of the options
     * chosen in that menu.
     */
    public static final UXKey longPressDownloadTask = new UXKey(1061201, "长按一个下载任务");
    public static final UXKey downloadMenuResumeDownload = new UXKey(1061301, "长按下载任务后弹出的菜单中的恢复下载选项, 点击(下载暂停时)");
    public static final UXKey downloadMenuRedownload = new UXKey(1061401, "长按下载任务后弹出的菜单中的重新下载选项, 点击(下载完成后, 包括出错时)");
    public static final UXKey downloadMenuRename = new UXKey(1061501, "长按下载任务后弹出的菜单中的重命名(只能对于下载完成的)");
    public static final UXKey downloadMenuDeleteFile = new UXKey(1061601, "长按下载任务后弹出的菜单中的删除文件(只能对于下载完成的)");
    public static final UXKey completedTaskOpenPlayClick = new UXKey(1061701, "点击已完成下载任务的打开/播放按钮(只能对于下载完成的)");


    // 主菜单
    public static final UXKey showLeftSidebarHistoryFavorite = new UXKey(1070601, "显示左边栏历史收藏");
    /**
     * Main-menu keys all use the 107 prefix, but they are not declared in code order: 1070601
     * comes before 1070201.
     */
    public static final UXKey showHomePage = new UXKey(1070201, "显示主页");
    public static final UXKey stopLoading = new UXKey(1070401, "停止加载");
    /**
     * Feedback 1070700 and refreshMenu 1070701 share the 10707 block with the five share keys
     * 1070702 to 1070706.
     */
    public static final UXKey feedback = new UXKey(1070700, "意见反馈");
    public static final UXKey refreshMenu = new UXKey(1070701, "刷新");
    public static final UXKey sharePage = new UXKey(1070702, "分享页面");
    public static final UXKey weiboShare = new UXKey(1070703, "微博分享");
    public static final UXKey smsShare = new UXKey(1070704, "短信分享");
    public static final UXKey emailShare = new UXKey(1070705, "邮件分享");
    public static final UXKey otherShare = new UXKey(1070706, "其它分享");
    public static final UXKey addFavorite = new UXKey(1070801, "添加收藏");
    public static final UXKey enterDownloadManager = new UXKey(1070901, "进入下载管理界面");
    /**
     * clearTraces 1071300 and browserExit 1071301 share one block. The similar-sounding
     * clearTracesManage uses a separate code, 1072301.
     */
    public static final UXKey clearTraces = new UXKey(1071300, "清除痕迹");
    public static final UXKey browserExit = new UXKey(1071301, "浏览器退出");
    public static final UXKey enterSettings = new UXKey(1071401, "进入设置界面");
    public static final UXKey tabCenterAddTab = new UXKey(1071501, "标签中心添加Tab");
    public static final UXKey tabCenterCloseAllTabs = new UXKey(1071601, "标签中心关闭所有tab");
    public static final UXKey tabCenterCloseTab = new UXKey(1071701, "标签中心关闭tab");
    public static final UXKey tabCenterSwitchTab = new UXKey(1071709, "标签中心切换标签");
    /**
     * Paired opposite actions differ only in the last digit. Night and day are 1072001 and
     * 1072002, and the same pattern holds for shortcut expand and collapse and for entering and
     * leaving fullscreen.
     */
    public static final UXKey switchToNightMode = new UXKey(1072001, "切换到夜间模式");
    public static final UXKey switchToDayMode = new UXKey(1072002, "切换到日间模式");
    public static final UXKey clearTracesManage = new UXKey(1072301, "痕迹清理");
    public static final UXKey shortcutExpand = new UXKey(1072401, "快捷控制: 展开");
    public static final UXKey shortcutCollapse = new UXKey(1072402, "快捷控制: 收起");
    // 快捷控制
    public static final UXKey shortcutForward = new UXKey(1072501, "快捷控制 向前");
    public static final UXKey shortcutBack = new UXKey(1072601, "快捷控制 向后");
    public static final UXKey shortcutShowBottomTab = new UXKey(1072701, "快捷控制: 显示底部tab");
    public static final UXKey showMenu = new UXKey(1072801, "显示menu");
    public static final UXKey enterFullscreen = new UXKey(1072901, "进入全屏");
    public static final UXKey exitFullscreen = new UXKey(1072902, "离开全屏");
    /**
     * Page-down is 1073003 and page-up is 1073004. Both sit just below the mode keys 1073008 to
     * 1073010 in the same 10730 block.
     */
    public static final UXKey clickScrollDownButton = new UXKey(1073003, "点击向下翻页按钮");
    public static final UXKey clickScrollUpButton = new UXKey(1073004, "点击向上翻页按钮");

    /**
     * These three browsing-mode keys are the elements of the modes array declared below.
     */
    public static final UXKey extremeMode = new UXKey(1073008, "极速模式");
    public static final UXKey directMode = new UXKey(1073009, "直连模式");
    public static final UXKey sortMode = new UXKey(1073010, "窄排模式");
    /**
     * The array order is extreme, sort, direct, which differs from the code order 1073008,
     * 1073010, 1073009. So modes[1] is sortMode with code 1073010, and modes[2] is directMode with
     * 1073009. The array must stay below the three fields, because statics initialise top to
     * bottom and an earlier position would fill it with nulls.
     */
    public static final UXKey[] modes = new UXKey[]{extremeMode, sortMode, directMode};


    // Favorites
    public static final UXKey viewNetFavoritesFolder = new UXKey(1080101, "查看网络收藏夹");
    /**
     * Favorites-area keys use the 108 prefix. viewIlike 1080302, viewReadItLater 1080303 and
     * ILIKE_NEW_USER 1080304 share the 10803 block with viewHistory rather than having a block of
     * their own.
     */
    public static final UXKey viewBookmarks = new UXKey(1080201, "查看书签");
    public static final UXKey viewHistory = new UXKey(1080301, "查看历史");
    public static final UXKey viewMostVisited = new UXKey(1080401, "查看最常访问");
    public static final UXKey viewIlike = new UXKey(1080302, "查看Ilike");
    public static final UXKey ILIKE_NEW_USER = new UXKey(1080304, "Ilike新用户");
    public static final UXKey viewReadItLater = new UXKey(1080303, "查看ReadItLater");

    public static final UXKey newBookmarkFolder = new UXKey(1080501, "新建书签文件夹");
    public static final UXKey addBookmark = new UXKey(1080601, "添加书签");
    public static final UXKey oneKeyBackup = new UXKey(1080602, "一键备份");
    public static final UXKey clearHistory = new UXKey(1080701, "清除历史");
    /**
     * This key and exitNetFavoritesFolderConfirm at 1081401 carry the same label. Only the code
     * separates them, and cancelExitNetFavoritesFolder 1081501 records the other outcome of the
     * exit step.
     */
    public static final UXKey exitNetFavoritesFolder = new UXKey(1080801, "退出网络收藏夹");
    public static final UXKey syncNetFavoritesFolder = new UXKey(1080901, "同步网络收藏夹");
    public static final UXKey clearInputUsername = new UXKey(1081001, "清除输入的用户名");
    public static final UXKey clearInputPassword = new UXKey(1081101, "清除输入的密码");
    public static final UXKey loginNetFavoritesFolder = new UXKey(1081201, "登录网络收藏夹");
    public static final UXKey captchaRefresh = new UXKey(1081301, "验证码刷新");
    public static final UXKey exitNetFavoritesFolderConfirm = new UXKey(1081401, "退出网络收藏夹");
    public static final UXKey cancelExitNetFavoritesFolder = new UXKey(1081501, "取消退出网络收藏夹");
    public static final UXKey registerNetFavoritesAccount = new UXKey(1081601, "注册网络收藏夹账号。");

    public static final UXKey clickAvatarLoginRegister = new UXKey(1081701, "点击头像进行登录注册");
    public static final UXKey clickBottomBackButton = new UXKey(1081801, "点击底部返回按钮");
    /**
     * Keys for the long-press dialog. The first four labels apply to bookmarks, history and
     * most-visited alike. Edit and delete apply only to bookmarks, and add-to-local-favorites and
     * delete-record apply only to history and most-visited.
     */
    public static final UXKey longPressBookmarkHistoryOpen = new UXKey(1081901, "长按书签，历史记录，最常访问出来的对话框， 点击打开");
    public static final UXKey longPressBookmarkOpenNewWindow = new UXKey(1082001, "长按书签，历史记录，最常访问出来的对话框， 点击在新窗口中打开");
    public static final UXKey longPressBookmarkShareLink = new UXKey(1082101, "长按书签，历史记录，最常访问出来的对话框， 点击分享链接");
    public static final UXKey longPressBookmarkCopyLink = new UXKey(1082201, "长按书签，历史记录，最常访问出来的对话框， 点击复制链接");
    public static final UXKey longPressBookmarkEdit = new UXKey(1082301, "长按书签出来的对话框， 点击编辑书签");
    public static final UXKey longPressBookmarkDelete = new UXKey(1082401, "长按书签出来的对话框， 点击删除书签");
    public static final UXKey longPressHistoryAddLocalFavorite = new UXKey(1082501, "长按历史记录或最常访问出来的对话框， 点击添加到本地收藏夹");
    public static final UXKey longPressHistoryDeleteRecord = new UXKey(1082601, "长按历史记录或最常访问出来的对话框， 点击删除记录");


    // 主页导航
    public static final UXKey navBaiduLink = new UXKey(1091201, "导航页点击,百度链接");
    public static final UXKey navSinaLink = new UXKey(1091301, "导航页点击,新浪链接");
    public static final UXKey navNeteaseLink = new UXKey(1091401, "导航页点击,网易链接");
    public static final UXKey navTaobaoLink = new UXKey(1091601, "导航页点击,淘宝链接");
    /**
     * The 10919xx codes are declared in the order 1091903, 1091907, 1091902, 1091901.
     * getUrlStatMap refers to the fields by name, so their code order has no effect there.
     */
    public static final UXKey navIfengLink = new UXKey(1091903, "导航页点击,凤凰链接");
    public static final UXKey navEasouLink = new UXKey(1091907, "导航页点击,easou链接");
    public static final UXKey navSohuLink = new UXKey(1091902, "导航页点击,sohu链接");
    public static final UXKey navSinaWeiboLink = new UXKey(1091901, "导航页点击,sina微博链接");
    /**
     * Long-pressing a navigation icon and then choosing delete are separate keys, 1092302 and
     * 1092301. The delete code is the lower of the two even though delete happens second.
     */
    public static final UXKey longPressNavDelete = new UXKey(1092301, "长按导航页图标后, 点击删除");
    public static final UXKey longPressNavIcon = new UXKey(1092302, "长按导航页图标");
    public static final UXKey safeNavEdit = new UXKey(1092401, "360安全导航,长按快捷链接, 选择编辑");
    public static final UXKey safeNavDelete = new UXKey(1092402, "360安全导航,长按快捷链接, 选择删除");
    public static final UXKey clickAddNewQuickLink = new UXKey(1092501, "点击, 添加新的快链");
    /**
     * The round code 1099000 marks a scroll record at the top end of the 109 range, apart from the
     * click keys.
     */
    public static final UXKey homePageScrollRecord = new UXKey(1099000, "homePage scroll 记录");
    /**
     * Tab-strip keys use the 110 prefix. The two ways of closing a tab are 1100101 and 1100102,
     * and the three long-press close choices are 1100501 to 1100503, in the order current, other,
     * all.
     */
    public static final UXKey clickXCloseTab = new UXKey(1100101, "点x关闭tab");
    public static final UXKey doubleClickCloseTab = new UXKey(1100102, "双击关闭tab");
    public static final UXKey switchTab = new UXKey(1100201, "切换tab");
    public static final UXKey newTab = new UXKey(1100301, "新开一个tab");
    public static final UXKey longPressTab = new UXKey(1100401, "长按一个tab");
    public static final UXKey longPressTabCloseCurrent = new UXKey(1100501, "长按一个tab, 选择关闭当前");
    public static final UXKey longPressTabCloseOther = new UXKey(1100502, "长按一个tab, 选择关闭其他");
    public static final UXKey longPressTabCloseAll = new UXKey(1100503, "长按一个tab, 选择关闭所有");

    /**
     * Settings keys use the 111 prefix, and every option of a setting gets its own code. The four
     * multi-tab choices therefore take 1110101 to 1110104, with the default listed first.
     */
    public static final UXKey multiTabDefault = new UXKey(1110101, "多标签浏览设置, 默认");
    public static final UXKey multiTabOpenInCurrent = new UXKey(1110102, "多标签浏览设置, 在当前页打开");
    public static final UXKey multiTabOpenForeground = new UXKey(1110103, "多标签浏览设置, 在前台打开");
    public static final UXKey multiTabOpenBackground = new UXKey(1110104, "多标签浏览设置, 在后台打开");
    public static final UXKey tabBarShow = new UXKey(1110201, "标签栏显示 显示");
    public static final UXKey tabBarHide = new UXKey(1110202, "标签栏显示 隐藏");
    /**
     * The three orientation choices, 1110301 to 1110303, share the 11103 block with the keep-login
     * keys 1110304 and 1110305 and with the toggles that follow. A sub-block does not map to one
     * setting.
     */
    public static final UXKey screenOrientationFollowSystem = new UXKey(1110301, "屏幕方向 跟随系统");
    public static final UXKey orientationPortrait = new UXKey(1110302, "屏幕方向 竖屏");
    public static final UXKey orientationLandscape = new UXKey(1110303, "屏幕方向 横屏");
    public static final UXKey netFavFolderKeepLogin = new UXKey(1110304, "网络收藏夹保持登录");
    public static final UXKey nonNetFavFolderKeepLogin = new UXKey(1110305, "非网络收藏夹保持登录");
    public static final UXKey browseModeFast = new UXKey(1110306, "浏览模式:急速");
    public static final UXKey browseModeNormal = new UXKey(1110307, "浏览模式:正常");
    /**
     * Each on/off toggle uses two consecutive codes with on first: pre-read is 1110308 and
     * 1110309, incognito is 1110310 and 1110311. The sidebar, like, start-page and new-tab toggles
     * at 1110315 to 1110322 follow the same pattern.
     */
    public static final UXKey preReadOn = new UXKey(1110308, "预读开关: 开");
    public static final UXKey preReadOff = new UXKey(1110309, "预读开关: 关");
    public static final UXKey incognitoOn = new UXKey(1110310, "无痕模式: 开");
    public static final UXKey incognitoOff = new UXKey(1110311, "无痕模式: 关");

    /**
     * The mobile and desktop user-agent choices follow the same two-code pattern, at 1110313 and
     * 1110314.
     */
    public static final UXKey mobileModeUA = new UXKey(1110313, "手机模式UA");
    public static final UXKey desktopModeUA = new UXKey(1110314, "电脑模式UA");

    public static final UXKey swipeLeftSidebarOn = new UXKey(1110315, "支持滑出左侧栏：开启");
    public static final UXKey swipeLeftSidebarOff = new UXKey(1110316, "支持滑出左侧栏：关闭");
    public static final UXKey swipeFavoriteOn = new UXKey(1110317, "支持滑出我喜欢：开启");
    public static final UXKey swipeFavoriteOff = new UXKey(1110318, "支持滑出我喜欢：关闭");
    public static final UXKey showSafeUrlOnStartOn = new UXKey(1110319, "启动显示360安全网址：开启");
    public static final UXKey showSafeUrlOnStartOff = new UXKey(1110320, "启动显示360安全网址：关闭");
    public static final UXKey newTabShowFrequentOn = new UXKey(1110321, "新建标签显示最常访问：开启");
    public static final UXKey newTabShowFrequentOff = new UXKey(1110322, "新建标签显示最常访问：关闭");

    /**
     * These two keys carry counts rather than single clicks, going by their labels. Their round
     * codes 1111000 and 1111001 keep them apart from the option keys above.
     */
    public static final UXKey coldWarmStartCount = new UXKey(1111000, "冷/热启动次数");
    public static final UXKey netFavFolderDailyUseCount = new UXKey(1111001, "网络收藏夹用户每天使用次数 ");

    //阅读
    public static final UXKey clickRandomPeek = new UXKey(1120101, "点击随便看看");
    public static final UXKey clickMyFavorites = new UXKey(1120102, "点击我的收藏");
    public static final UXKey clickAddSubscription = new UXKey(1120103, "点击添加订阅");
    public static final UXKey longPressChannel = new UXKey(1120104, "长按频道");
    public static final UXKey deleteChannel = new UXKey(1120105, "删除频道");
    public static final UXKey physicalBackCancelDeleteChannel = new UXKey(1120106, "物理返回键取消频道删除状态");
    public static final UXKey tapBlankCancelDeleteChannel = new UXKey(1120107, "点击空白处取消频道删除状态");
    public static final UXKey otherChannelClick = new UXKey(1120108, "其他频道点击");
    public static final UXKey dailyHomeIconTotalClicks = new UXKey(1120109, "阅读首页所有图标日总点击数");
    public static final UXKey readTotalPv = new UXKey(1120110, "阅读总PV");
    public static final UXKey likeUserCount = new UXKey(1120111, "我喜欢用户数");
    public static final UXKey likeTotalPv = new UXKey(1120112, "我喜欢总PV");


    //新阅读统计
    public static final UXKey userShakePhone = new UXKey(1130201, "用户摇动手机");
    public static final UXKey clickRandomChannel = new UXKey(1130202, "点击随机频道");
    public static final UXKey subscribeRandomChannel = new UXKey(1130203, "订阅随机频道");
    public static final UXKey physicalKeyBack = new UXKey(1130204, "物理键返回");

    /**
     * virtualBackKey is declared here among the reading keys, yet its code 1200903 falls in the
     * 120 range shared with browserDailyOpenPageOps and privateProtocol.
     */
    public static final UXKey virtualBackKey = new UXKey(1200903, "虚拟回退键");


    //我喜欢
    public static final UXKey clearAllFavorites = new UXKey(1140301, "一键清除收藏");
    public static final UXKey longPressCancelFavorite = new UXKey(1140302, "长按取消收藏");
    /**
     * The physical-back label repeats under several keys: 1130204, 1140303, 1150406, 1160507 and
     * 1170604. Only the code shows which page the back press came from.
     */
    public static final UXKey physicalBackFavorites = new UXKey(1140303, "物理键返回");
    public static final UXKey toolbarBackFavorites = new UXKey(1140304, "工具条返回");

    //阅读
    public static final UXKey toggleDisplayMode = new UXKey(1150404, "切换显示模式");
    /**
     * Reader keys use the 115 prefix. The grid and list mode keys, 1150409 and 1150410, sit beside
     * the general display-mode toggle 1150404.
     */
    public static final UXKey refreshChannelList = new UXKey(1150405, "刷新频道列表");
    public static final UXKey physicalBackReader = new UXKey(1150406, "物理键返回");
    public static final UXKey toolbarBackReader = new UXKey(1150407, "工具条返回");
    public static final UXKey searchKey = new UXKey(1150408, "搜索键");
    public static final UXKey toggleGridMode = new UXKey(1150409, "切换网格模式");
    public static final UXKey toggleListMode = new UXKey(1150410, "切换列表模式");

    //阅读--频道页
    public static final UXKey pullRefresh = new UXKey(1160501, "下拉刷新");
    public static final UXKey slideLoadMore = new UXKey(1160502, "滑动加载更多");
    public static final UXKey share = new UXKey(1160503, "分享");
    public static final UXKey toolbarRefresh = new UXKey(1160504, "工具条刷新");
    public static final UXKey cancelSubscribe = new UXKey(1160506, "取消订阅");
    public static final UXKey addSubscribe = new UXKey(1160516, "添加订阅");
    public static final UXKey physicalBackArticle = new UXKey(1160507, "物理键返回");
    public static final UXKey toolbarBackArticle = new UXKey(1160508, "工具条返回");
    public static final UXKey expandToolBar = new UXKey(1160509, "展开Tool bar");
    public static final UXKey collapseToolBar = new UXKey(1160510, "收起Tool bar");

    //阅读--文章页
    public static final UXKey shareArticle = new UXKey(1170601, "分享文章");
    public static final UXKey favoriteArticle = new UXKey(1170602, "收藏文章");
    public static final UXKey cancelFavorite = new UXKey(1170603, "取消收藏");
    public static final UXKey physicalBackFavoriteArticle = new UXKey(1170604, "物理键返回");
    public static final UXKey toolbarBackArticleView = new UXKey(1170605, "工具条返回");
    public static final UXKey viewImage = new UXKey(1170606, "查看图片");
    public static final UXKey copyText = new UXKey(1170607, "复制文本");
    public static final UXKey shareImage = new UXKey(1170608, "分享图片");
    public static final UXKey saveImage = new UXKey(1170609, "保存图片");
    public static final UXKey expandArticleToolBar = new UXKey(1170610, "展开Tool bar");
    public static final UXKey collapseArticleToolBar = new UXKey(1170611, "收起Tool bar");
    public static final UXKey backKeyClick = new UXKey(1170612, "回退键点击");


    //新阅读统计--文章页
    public static final UXKey addFavoriteReader = new UXKey(1180701, "添加收藏");
    public static final UXKey cancelFavoriteReader = new UXKey(1180702, "取消收藏");
    public static final UXKey readRefresh = new UXKey(1180703, "阅读刷新");
    public static final UXKey nightMode = new UXKey(1180704, "夜间模式");
    public static final UXKey selectSmallFont = new UXKey(1180705, "选择小字体");
    public static final UXKey selectMediumFont = new UXKey(1180706, "选择中字体");
    public static final UXKey selectLargeFont = new UXKey(1180707, "选择大字体");
    public static final UXKey readSettings = new UXKey(1180708, "阅读设置");
    public static final UXKey showImages = new UXKey(1180709, "显示图片");
    public static final UXKey noImageMode = new UXKey(1180710, "无图模式");
    public static final UXKey clearAllReader = new UXKey(1180711, "一键清除");
    public static final UXKey exitReader = new UXKey(1180712, "退出阅读");
    public static final UXKey offlineDownload = new UXKey(1180713, "离线下载");
    public static final UXKey myArticles = new UXKey(1180714, "我的文章");

    /**
     * The four reader toolbar keys use the 119 prefix, codes 1190801 to 1190804.
     */
    public static final UXKey backKey = new UXKey(1190801, "后退键");
    public static final UXKey refreshKey = new UXKey(1190802, "刷新键");
    public static final UXKey shareKey = new UXKey(1190803, "分享键");
    public static final UXKey subscribeKey = new UXKey(1190804, "订阅键");


    /**
     * The label notes that WAP 1.x page opens are counted as direct connections in this daily
     * count.
     */
    public static final UXKey browserDailyOpenPageOps = new UXKey(1201001, "浏览器每天执行打开页面的操作次数. wap1.x算为直连");

    public static final UXKey privateProtocol = new UXKey(1201002, "私有协议");


    // 浏览器活动时间
    public static final UXKey browserActiveTime = new UXKey(1301001, "浏览器活动时间");


    /**
     * Read-later keys use the 131 prefix. Entry points take 1310101 and 1310201, and in-page
     * actions take 1310301 to 1310305.
     */
    public static final UXKey mainMenuReadLater = new UXKey(1310101, "主菜单—稍后阅读");
    public static final UXKey webLongPressMenuAddReadLater = new UXKey(1310201, "网页长按菜单添加到稍后阅读");
    public static final UXKey refreshButton = new UXKey(1310301, "刷新按钮");
    public static final UXKey addPageButton = new UXKey(1310302, "添加页面按钮");
    public static final UXKey clickUnreadRecordOpenPage = new UXKey(1310303, "点击一条未读记录，打开页面");
    public static final UXKey clickReadRecordOpenPage = new UXKey(1310304, "点击一条已读记录，打开页面");
    public static final UXKey deleteOneRecord = new UXKey(1310305, "删除一条记录");


    /**
     * App-store keys use the 132 prefix, with one sub-block per screen: manage and download tabs,
     * game tabs, software tabs, search and the main menu.
     */
    public static final UXKey clickAppManageTab = new UXKey(1320101, "点击“应用管理”Tab");
    public static final UXKey clickAppDownloadTab = new UXKey(1320102, "点击“应用下载”Tab");

    public static final UXKey clickGameRankTab = new UXKey(1320201, "点击游戏“排行榜”Tab");
    public static final UXKey clickGameCategoryTab = new UXKey(1320202, "点击游戏“游戏分类”Tab");

    public static final UXKey clickSoftwareRankTab = new UXKey(1320301, "点击软件“排行榜”Tab");
    public static final UXKey clickSoftwareCategoryTab = new UXKey(1320302, "点击软件“软件分类”Tab");

    public static final UXKey clickSearchButtonSearch = new UXKey(1320401, "点击搜索页面的搜索按钮进行搜索");
    public static final UXKey clickSearchPageGuessLikeTab = new UXKey(1320402, "点击搜索页面的猜你喜欢Tab");
    public static final UXKey clickSearchPageAppSearchTab = new UXKey(1320403, "点击搜索页面的应用搜索Tab");

    public static final UXKey clickMainMenuSoftware = new UXKey(1320501, "点击主菜单-软件");
    public static final UXKey clickMainMenuGame = new UXKey(1320502, "点击主菜单-游戏");
    public static final UXKey clickMainMenuSearch = new UXKey(1320503, "点击主菜单-搜索");
    public static final UXKey clickMainMenuManage = new UXKey(1320504, "点击主菜单-管理");

    public static final UXKey clickGameCategoryList = new UXKey(1320605, "点击游戏分类中的分类列表");
    public static final UXKey clickAppCategoryList = new UXKey(1320705, "点击游戏分类中的分类列表");

    /**
     * The four buttons of the app-management list take 1320701 to 1320704: update all, then
     * update, uninstall and ignore for a single entry.
     */
    public static final UXKey clickAppManageUpdateAll = new UXKey(1320701, "点击应用管理的全部更新按钮");
    public static final UXKey clickAppManageUpdateItem = new UXKey(1320702, "点击应用管理某个条目的更新按钮");
    public static final UXKey clickAppManageUninstallItem = new UXKey(1320703, "点击应用管理某个条目的卸载按钮");
    public static final UXKey clickAppManageIgnoreItem = new UXKey(1320704, "点击应用管理某个条目的忽略按钮");

    /**
     * The label ends in a colon, so it reads as the lead-in to a count rather than a full
     * description.
     */
    public static final UXKey todayBoxUpdateSoftwareCount = new UXKey(1320801, "今天宝盒更新的软件数目为：");

    //阅读导航--本地壁纸
    public static final UXKey useLocalWallpaper = new UXKey(1410000, "使用本地壁纸");
    //阅读导航--网络壁纸
    public static final UXKey useNetworkWallpaper = new UXKey(1420000, "使用网络壁纸");

    //Favorites
    public static final UXKey clickNetFavFolderTotalCount = new UXKey(1430103, "点击网络收藏夹里所有链接总和次数");
    public static final UXKey clickViewHistoryBackupCount = new UXKey(1430105, "点击查看历史备份次数");
    public static final UXKey restoreHistoryBackupCount = new UXKey(1430106, "恢复备份历史次数");

    //运营商识别
    public static final UXKey chinaMobile = new UXKey(4600000, "中国移动");
    public static final UXKey chinaUnicom = new UXKey(4600100, "中国联通");
    public static final UXKey chinaTelecom = new UXKey(4600300, "中国电信");

    //网络类型
    public static final UXKey networkTypeMobile = new UXKey(4699990, "TYPE_MOBILE");
    public static final UXKey networkTypeWifi = new UXKey(4699991, "TYPE_WIFI");
    public static final UXKey networkTypeMobileMms = new UXKey(4699992, "TYPE_MOBILE_MMS");
    public static final UXKey networkTypeMobileSupl = new UXKey(4699993, "TYPE_MOBILE_SUPL");
    public static final UXKey networkTypeMobileDun = new UXKey(4699994, "TYPE_MOBILE_DUN");
    public static final UXKey networkTypeMobileHipri = new UXKey(4699995, "TYPE_MOBILE_HIPRI");
    public static final UXKey networkTypeWimax = new UXKey(4699996, "TYPE_WIMAX");

    /**
     * The two entry points differ only in the last digit, 4700000 for the browser icon and 4700001
     * for the reader icon.
     */
    public static final UXKey enterFromBrowserIcon = new UXKey(4700000, "从浏览器图标进入");
    public static final UXKey enterFromReaderIcon = new UXKey(4700001, "从阅读图标进入");

    /**
     * Navigation-page counters step by ten from 2000000. The second-level link keys 2000050 and
     * 2000051 share one step between them.
     */
    public static final UXKey clickNavAllCellCount = new UXKey(2000000, "点击导航页所有格子次数");
    public static final UXKey click360SafeUrl = new UXKey(2000010, "点击360安全网址");
    public static final UXKey clickLongestVisit = new UXKey(2000020, "点击最长访问");
    public static final UXKey clickStartLike = new UXKey(2000030, "点击启动我喜欢");
    public static final UXKey clickStartPluginBox = new UXKey(2000040, "点击启动插件宝盒");
    public static final UXKey click360SafeUrlSecondLevelLink = new UXKey(2000050, " 点击360安全网址二级页面中链接");
    public static final UXKey clickLongestVisitSecondLevelLink = new UXKey(2000051, " 点击最长访问二级页面中链接");
    public static final UXKey clickAllPagePv = new UXKey(2000060, " 点击所有网页PV");


    //分享渠道统计
    public static final UXKey weiboPlainTextShare = new UXKey(1120000, "微博纯文本分享");
    public static final UXKey weiboImageTextShare = new UXKey(1120001, "微博图文分享");

    /**
     * The field stays null until getUrlStatMap first runs. It is public, so a direct read before
     * then returns null, and assigning null makes the next getUrlStatMap call build the table
     * again.
     */
    public static HashMap urlStatMap = null;

    /**
     * Builds the table lazily: only when urlStatMap is null does it create a HashMap and fill it,
     * and every later call returns the same instance untouched. If other code has already assigned
     * a non-null map to the field, that map is returned as it is and nothing is added to it.
     */
    public static HashMap getUrlStatMap() {
        if (urlStatMap == null) {
            int initialCapacity = 7;
            urlStatMap = new HashMap(initialCapacity);
            // Keys are complete URL strings, including any path and query string, and HashMap
            // matches them by String equality. A link that differs in a trailing slash, scheme or
            // parameter order is not found, and get returns null for it. The eight puts use
            // distinct keys, so the table ends up with eight entries, one per navigation link key.
            urlStatMap.put("http://m.baidu.com/", navBaiduLink);
            urlStatMap.put("http://3g.sina.com.cn/", navSinaLink);
            urlStatMap.put("http://m.taobao.com/", navTaobaoLink);
            urlStatMap.put("http://3g.163.com/touch/", navNeteaseLink);
            // This key must be matched character for character, including every repeated
            // parameter, because the lookup does no URL normalisation.
            urlStatMap.put("http://i.ifeng.com/itouch?vt=5&mid=65Mpyc&ch=llq_360&vt=4&vt=5", navIfengLink);
            urlStatMap.put("http://btouch.easou.com/?wver=t&cid=hqdb", navEasouLink);
            urlStatMap.put("http://wap.sohu.com/?nid=1&v=2&fr=360sy", navSohuLink);
            urlStatMap.put("http://weibo.cn/dpool/ttt/h5/index.php?wm=4391", navSinaWeiboLink);
        }

        // Returns the shared instance rather than a copy, so any entries a caller adds or removes
        // are seen by every later caller.
        return urlStatMap;
    }
}
