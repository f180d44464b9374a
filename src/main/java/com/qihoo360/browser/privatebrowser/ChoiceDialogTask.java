package com.qihoo360.browser.privatebrowser;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.tags.ComboTag;

/**
 * Task that builds and pops up a choice dialog for a
 * &lt;select&gt; field.
 */
class ChoiceDialogTask
implements Runnable
{

	final ZoomiWebView webView;
	/**
	 * -1 means no option is preselected.
	 */
	private int selected;
	private boolean multiChoice;
	ComboTag choiceData;
	private ChoiceItem[] choices;
	private int[] checkedPositions;

	/**
	 * Creates an instance of {@code ChoiceDialogTask}.
	 * 
	 * @param e         Edit field for the &lt;select&gt;.
	 * @param labels    String labels for each of the &lt;option&gt; tags.
	 * @param itemTypes Array of {@link ChoiceItem} types for each of the
	 *                  &lt;option&gt; tags.
	 * @param selected  Zero-index of the &lt;option&gt; to select.
	 */
	private ChoiceDialogTask(final ZoomiWebView webView, final ComboTag e, final String labels[],
			final int itemTypes[], final int selected)
	{
		// itemTypes must be at least as long as labels, or the loop throws
		// ArrayIndexOutOfBoundsException.
		this.webView = webView;
		this.selected = selected;
		multiChoice = false;
		choiceData = e;
		final int n = labels.length;
		choices = new ChoiceItem[n];
		for (int i = 0; i < n; i++)
		{
			choices[i] = new ChoiceItem(this);
			choices[i].label = labels[i];
			choices[i].itemType = itemTypes[i];
			choices[i].index = i;
		}
	}

	/**
	 * Creates an instance of {@code ChoiceDialogTask} for
	 * &lt;select multiple&gt;.
	 * 
	 * @param e         Edit field for the &lt;select&gt;.
	 * @param labels    String labels for each of the &lt;option&gt; tags.
	 * @param itemTypes Array of {@link ChoiceItem} types for each of the
	 *                  &lt;option&gt; tags.
	 * @param selected  The index of each of the &lt;option&gt; tags to select
	 *                  initially.
	 */
	private ChoiceDialogTask(final ZoomiWebView webView, final ComboTag e, final String labels[],
			final int itemTypes[], final int selected[])
	{
		this.webView = webView;
		multiChoice = true;
		// Kept as given and may be null; run treats null as no checked options.
		checkedPositions = selected;
		choiceData = e;
		final int n = labels.length;
		choices = new ChoiceItem[n];
		for (int i = 0; i < n; i++)
		{
			choices[i] = new ChoiceItem(this);
			choices[i].label = labels[i];
			choices[i].itemType = itemTypes[i];
			choices[i].index = i;

		}

	}

	/**
	 * Runs this task, building and popping up the dialog.
	 */
	public void run()
	{
		final ListView list = (ListView) LayoutInflater.from(webView.getContext()).inflate(R.layout.select_dialog, null);

		final ChoiceAdapter adapter = new ChoiceAdapter(this, webView.getContext(), choices, multiChoice);

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.webView.getContext()).setView(list)
				.setCancelable(true).setInverseBackgroundForced(true);

		// Only multi-choice gets OK and Cancel buttons. Single choice commits by tapping an item,
		// which also dismisses the dialog.
		if (multiChoice)
		{
			builder.setPositiveButton(android.R.string.ok, new ChoiceConfirmListener(this, list, adapter));
			builder.setNegativeButton(android.R.string.cancel, new ChoiceNegativeListener(this));
		}
		final AlertDialog dialog = builder.create();

		list.setAdapter(adapter);
		list.setFocusableInTouchMode(true);

		// Type-to-filter is enabled only for single choice.
		list.setTextFilterEnabled(!multiChoice);
		if (multiChoice)
		{
			list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			final int n = checkedPositions != null ? checkedPositions.length : 0;
			for (int i = 0; i < n; i++)
				list.setItemChecked(checkedPositions[i], true);
		} else
		{
			list.setOnItemClickListener(new ChoiceItemClickListener(this, dialog));
			// With -1, single-choice mode is not set and nothing is checked.
			if (selected != -1)
			{
				list.setSelection(selected);
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				list.setItemChecked(selected, true);
				// Keeps the check on the same item id when the adapter's data changes.
				adapter.registerDataSetObserver(new ChoiceSelectionObserver(this, adapter
						.getItemId(selected), list, adapter));
			}
		}

		// Cancelling sends nothing to the core, so the field keeps its selection.
		dialog.setOnCancelListener(new ChoiceCancelListener(this));
		dialog.show();
	}

}
