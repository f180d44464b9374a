/*
 * Binds search-suggestion cursor rows to list entries under the URL bar and handles clicks on
 * them. runQueryOnBackgroundThread fetches rows from the suggestion provider for the typed text.
 * bindView picks a one-row or two-row layout, highlights the typed text and chooses an icon. When
 * a row has an intent action and data, bindView also stores a browser Intent as the view's tag.
 * onItemClick reads that tag, or the text tags set by bindView, to get the URL, then either
 * navigates or copies the URL into the activity's urlEdit field.
 */
package com.qihoo360.browser;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.util.UrlPatterns;

public class SuggestionAdapter extends CursorAdapter implements AdapterView.OnItemClickListener {

    final UrlBarActivity activity;

    public SuggestionAdapter(UrlBarActivity activity, Context context, Cursor c) {
        super(context, c);
        this.activity = activity;
    }

    /**
     * Colors the first case-sensitive occurrence of query in str; for str "abcd" and query "bc"
     * the span covers characters 1 to 3. With no match or an empty query the plain text is set, so
     * end is only used when index is valid.
     */
    private void highlightMatch(TextView v, String str, String query) {

        int     index = str.indexOf(query);
        int     end   = index + query.length();

        if (-1 != index && 0 != query.length()) {
            Spannable word = new SpannableString(str);
            word.setSpan(new ForegroundColorSpan(0xFFFF8400), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            v.setText(word);
        } else {
            v.setText(str);
        }

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        int    titleIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        String title     = null;
        if (-1 != titleIndex) {
            title = cursor.getString(titleIndex);
        }

        // A row with no title is not bound at all, so a recycled view keeps its previous text,
        // icon and Intent tag.
        if (null != title) {

            // url
            int urlIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);
            // Writes the lowercased TEXT_2 into txt1; the two-row branch below later overwrites
            // txt1 with the title.
            String urlText = cursor.getString(urlIndex);
            if (!TextUtils.isEmpty(urlText)) {
                ((TextView)view.findViewById(R.id.txt1)).setText(urlText.toLowerCase());
            }

            int     initUrlIndex      = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2);
            String  initTitle         = null;
            if (-1 != initUrlIndex) {
                initTitle = cursor.getString(initUrlIndex);
            }
            // url
            int urlUrlIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2_URL);
            String url      = null;
            if (-1 != urlUrlIndex) {
                url = cursor.getString(urlUrlIndex);
            }
            // index row
            View indexRow = view.findViewById(R.id.txt12);

            // row1
            TextView row1 = (TextView)view.findViewById(R.id.txt1);

            // row2
            TextView row2 = (TextView)view.findViewById(R.id.txt2);

            // row3
            TextView row3 = (TextView)view.findViewById(R.id.txt3);

            // highlight initTitle or url
            String query = activity.urlEdit.getText().toString();
            // With neither TEXT_2 nor TEXT_2_URL, only row3 shows the highlighted title, and only
            // while the typed text is non-empty. Its tag holds the realContent_suggest_text_1
            // value that onItemClick reads.
            if (TextUtils.isEmpty(initTitle) && TextUtils.isEmpty(url)) {
                // hide index row
                indexRow.setVisibility(View.GONE);
                if (query.length() == 0) {
                    row3.setVisibility(View.GONE);
                } else {
                    row3.setVisibility(View.VISIBLE);
                }
                row3.setTag(cursor.getString(cursor.getColumnIndex("realContent_suggest_text_1")));
                highlightMatch(row3, title, query);
            } else {
                // Two-row layout: row1 shows the tagged title and row2 shows the url. When both
                // values exist, row2 shows initTitle because it is highlighted last.
                indexRow.setVisibility(View.VISIBLE);
                if (query.length() == 0) {
                    row2.setVisibility(View.GONE);
                } else {
                    row2.setVisibility(View.VISIBLE);
                }
                row3.setVisibility(View.GONE);
                row1.setText(title);
                row1.setTag(cursor.getString(cursor.getColumnIndex("realContent_suggest_text_1")));
                if (!TextUtils.isEmpty(url)) {
                    highlightMatch(row2, url, query);
                }
                if (!TextUtils.isEmpty(initTitle)) {
                    highlightMatch(row2, initTitle, query);
                }
            }

            int    actionIndex  = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_ACTION);
            String actionString = null;
            if (-1 != actionIndex) {
                actionString = cursor.getString(actionIndex);
            }

            ImageView img1 = (ImageView)view.findViewById(R.id.img1);
            // ACTION_VIEW rows try a favicon keyed by SUGGEST_COLUMN_QUERY and fall back to the
            // internet icon.
            if (Intent.ACTION_VIEW.equalsIgnoreCase(actionString)) {
                Bitmap    image = null;
                if (cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)) != null) {
                    image = BitmapCache.loadFavicon(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_QUERY)),
                                        activity);
                }
                if (image != null) {
                    img1.setImageBitmap(image);
                } else {
                    img1.setImageResource(R.drawable.ic_search_internet);
                }
            } else if ("popular".equalsIgnoreCase(actionString)) {
                img1.setImageResource(R.drawable.ic_search_internet);
            } else {
                img1.setImageResource(R.drawable.ic_search_text);
            }

            int        dataIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA);
            String     dataString;
            if (-1 != dataIndex) {
                dataString = cursor.getString(dataIndex);
            } else {
                dataString = null;
            }

            if (dataString != null && (dataString.startsWith("http://"))) {
                dataString = dataString.substring(7, dataString.length());
            }

            int    dataExtraIndex  = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
            String dataExtraString = null;
            if (-1 != dataExtraIndex) {
                dataExtraString = cursor.getString(dataExtraIndex);
            }
            // Clears any Intent left by an earlier binding, so rows without action or data fall
            // back to the text tags in onItemClick.
            view.setTag(null);
            if (!TextUtils.isEmpty(actionString) && !TextUtils.isEmpty(dataString)) {
                // Explicit Intent to BrowserActivity; onItemClick later reads only its data.
                Intent intent = new Intent(actionString);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setComponent(new ComponentName(context, BrowserActivity.class.getName()));
                intent.setData(Uri.parse(dataString));
                if (dataExtraString != null)
                    intent.putExtra("intent_extra_data_key", dataExtraString);
                
                //携带SUGGESTION_SOURCE_TYPE
                int source = cursor.getInt(cursor.getColumnIndex("SUGGESTION_SOURCE_TYPE"));
                intent.putExtra("SUGGESTION_SOURCE_TYPE", source);
                
                // source type 2 also carries the source id and title
                if(source == 2){
                	int favoriteId = cursor.getInt(cursor.getColumnIndex("SUGGEST_COLUMN_SOURCE_ID"));
                    intent.putExtra("SUGGEST_COLUMN_SOURCE_ID", favoriteId);
                    intent.putExtra("SUGGEST_SOURCE_TITLE", title);
                }
                
                
                view.setTag(intent);
            }
        }

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates a fresh entry without attaching it to parent; bindView fills it.
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View                 v        = inflater.inflate(R.layout.url_suggestion_entry, null, false);
        return v;
    }

    @Override
    public void onContentChanged() {
        // Does not call super, so a content change only refreshes the list and logs; the cursor is
        // not requeried here.
        notifyDataSetChanged();
        Logger.debug(UrlBarActivity.TAG, "onContentChanged ....");
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {

        String url;
        // Null when the bound row had no action or data.
        Intent intent = (Intent)view.getTag();
        if (null != intent) {
            url = intent.getData().toString();
        } else {
            TextView word = (TextView)view.findViewById(R.id.txt1);
            TextView init = (TextView)view.findViewById(R.id.txt3);

            // A visible row3 means the one-row layout, so its tag holds the raw suggestion text;
            // otherwise the tag on txt1 from the two-row layout is used.
            if (init.getVisibility() == View.VISIBLE) {
                url = ((String)init.getTag()).toString();
            } else {
                url = ((String)word.getTag()).toString();
            }

        }

        // the last row searches for the input text unless it is a URL
        if (position == getCursor().getCount() - 1 && !UrlPatterns.WEB_URL.matcher(url).matches()) {

            // Last-row text that is not a web URL goes straight to gotoUrl and is counted under
            // inputUrlUseSearchResult.
            activity.gotoUrl(url, true);
            StatsManager.getInstance().add(StatCodes.inputUrlUseSearchResult, 1);
        } else {
            // Other picks are copied into the URL field with the cursor at the end. Message 100,
            // carrying the activity, is then posted to uiHandler after 200 ms.
            activity.urlEdit.setText(url);
            Editable txt = activity.urlEdit.getText();
            Selection.setSelection(txt, txt.length());
            activity.uiHandler.sendMessageDelayed(Message.obtain(activity.uiHandler, 100, activity), 200);
        }

    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A null constraint yields a null cursor. Otherwise the typed text is the only selection
        // argument, with no projection or sort order.
        Cursor c = null;
        if (constraint != null) {
            String[] arg = new String[1];
            arg[0] = (constraint.toString());
            Uri uri = BrowserUris.SEARCH_SUGGEST_URI;
            // The text is a SQLite GLOB argument, so *, ? and [ in the input act as wildcards.
            // The adapter owns the cursor and closes it when it is replaced.
            c = activity.getContentResolver().query(uri, null, "url GLOB ?", arg, null);
        }
        return c;
    }
}
