/*
 * Shows search suggestions from the browser's searches provider under the address field.
 * runQueryOnBackgroundThread fetches a cursor for the typed text, bindView fills each row and
 * colours the first occurrence of that text, and onItemClick copies the row's stored value into
 * urlText, moves the caret to the end and asks the handler to show the keyboard.
 */
package com.qihoo360.browser;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.provider.BrowserUris;

public class SuggestionCursorAdapter extends CursorAdapter implements AdapterView.OnItemClickListener {
    Context context;
    final SearchActivity activity;

    public SuggestionCursorAdapter(SearchActivity paramSearchActivity, Context context,
                                   Cursor paramCursor) {
        super(context, paramCursor);
        activity = paramSearchActivity;
        this.context = context;
    }

    private void highlightMatch(TextView view, String txtMatch, String keyword) {
        // The search is case-sensitive and finds only the first occurrence: for "open source" and
        // keyword "so", startInd is 5 and endInd is 7, so characters 5 and 6 are coloured.
        int startInd = txtMatch.indexOf(keyword);
        int reselen = keyword.length();
        int endInd = reselen + startInd;
        // When there is no match or the keyword is empty, the text is shown uncoloured.
        if (-1 == startInd || 0 == keyword.length())
            view.setText(txtMatch);
        else {
            SpannableString ss = new SpannableString(txtMatch);
            // Text inserted at either edge does not take the colour.
            ss.setSpan(new ForegroundColorSpan(0xffff8400), startInd, endInd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(ss);
        }
    }

    public void bindView(View view, Context context, Cursor cursor) {
        int col = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
        String contentTxt = (-1 != col) ? cursor.getString(col) : null;
        // A row whose cursor lacks the suggestion text column, or holds null there, keeps whatever
        // its views already showed.
        if (contentTxt != null) {
            View rankView = view.findViewById(R.id.txt12);
            TextView title = (TextView) view.findViewById(R.id.txt1);
            TextView url = (TextView) view.findViewById(R.id.txt2);
            TextView txtMatch = (TextView) view.findViewById(R.id.txt3);
            String urlTxt = activity.urlText.getText().toString();

            rankView.setVisibility(View.VISIBLE);
            {
                url.setVisibility(View.GONE);
                txtMatch.setVisibility(View.GONE);
                title.setText(contentTxt);

                // When the cursor has no realContent_suggest_text_1 column, the shown text itself
                // is stored as the tag instead.
                col = cursor.getColumnIndex("realContent_suggest_text_1");
                // 把实际内容存到标题的tag中，点击时读取
                String onclickTag = (col == -1) ? contentTxt :  cursor.getString(col);
                title.setTag(onclickTag);
                // The keyword is the field's current text, so the highlight follows what the user
                // has typed.
                highlightMatch(title, contentTxt, urlTxt);
            }

            ImageView img = (ImageView) view.findViewById(R.id.img1);
            img.setVisibility(View.GONE);
        }
      
    }

    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
        return ((LayoutInflater) paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.url_suggestion_entry, null, false);
    }

    /**
     * This override only notifies observers and logs; it does not call super.
     */
    public void onContentChanged() {
        notifyDataSetChanged();
        Logger.debug(SearchActivity.TAG, "onContentChanged ....");
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt,
                            long paramLong) {
        // A row whose tag is an Intent supplies its data URI; otherwise the title tag set in
        // bindView is used.
        Intent intent = (Intent) paramView.getTag();
        String url = intent != null ? intent.getData().toString() : (String) 
                ((TextView) paramView.findViewById(R.id.txt1)).getTag();
        activity.urlText.setText(url);
        Editable localEditable = activity.urlText.getText();
        Selection.setSelection(localEditable, localEditable.length());
        // Message 100, sent after 200 ms, is the code that SearchHandler handles by showing the
        // soft keyboard for urlText.
        this.activity.handler.sendMessageDelayed(Message.obtain(this.activity.handler, 100, this.activity), 200L);

    }

    /**
     * A null constraint yields a null cursor. The input is passed as the LIKE pattern unchanged,
     * with no wildcards added. The adapter owns the cursor and closes it when it is replaced.
     */
    public Cursor runQueryOnBackgroundThread(CharSequence paramCharSequence) {
        Cursor localCursor = null;
        if (paramCharSequence != null) {
            String[] inputTxt = new String[]{
                    paramCharSequence.toString()
            };
            Uri searchUri = BrowserUris.SEARCHES_URI;
            // All columns are requested, in the provider's default order. With no % or _ in the
            // input, LIKE matches only a whole value, so "ab" matches "ab" but not "abc".
            localCursor = activity.getContentResolver().query(searchUri, null, "search like ?", inputTxt, null);
        }
        return localCursor;
    }

}
