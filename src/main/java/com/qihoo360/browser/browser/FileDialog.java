/*
 * Runs a list screen for picking one file from the device's storage, starting at START_PATH or
 * /sdcard. onCreate reads three intent extras: FILE_FILTER, a comma-separated list of suffixes;
 * FILE_MAXLENGTH, a size limit in kilobytes; and START_PATH. It then calls navigateTo, which hands
 * off to loadDirectory. loadDirectory rebuilds the path list that maps list positions to files,
 * plus the adapter rows. Clicking a directory saves the scroll position under the current path and
 * navigates there; moving back up restores that position through currentParent. Clicking a file
 * stores it in selectedFile and enables the OK button, whose listener returns the path.
 */
package com.qihoo360.browser.browser;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class FileDialog extends ListActivity {
  /**
   * Lowercase suffixes, each starting with "."; null shows every file.
   */
  private String[] filterSuffixes;
  private String currentPath;
  private String currentParent;
  /**
   * Top of browsing; any other directory lists rootPath and "../" as its first two rows.
   */
  private String rootPath;
  private String fileFilter;
  private InputMethodManager inputMethodManager;
  /**
   * Limit in kilobytes: 200 hides files over 204800 bytes.
   */
  private int maxFileLength;
  /**
   * Adapter rows, each a map holding the shown name under "key".
   */
  private ArrayList entries;
  /**
   * Maps a directory path to the list position last clicked in it, so returning to it can reselect
   * that row.
   */
  private HashMap scrollPositions;
  private ListView listView;
  private TextView okButton;
  private TextView cancelButton;
  /**
   * File paths indexed by clicked list position, built in step with displayNames.
   */
  private List paths = null;
  /**
   * Package-private so the OK listener can read the chosen file.
   */
  File selectedFile;



  private void navigateTo(String path) {
    // A shorter target path is taken as moving up. For example, "/sdcard/a/b" (11 characters) to
    // "/sdcard/a" (9) counts as up.
    boolean directionUp =
        currentPath.length() > path.length();
    // Read before loadDirectory, which overwrites currentParent with the new directory's parent.
    Integer position = (Integer) scrollPositions.get(currentParent);

    loadDirectory(path);
    if (position != null && directionUp) {
      getListView().setSelection(position);
    }
  }

  private List displayNames = null;

  final void disableOkButton() {
    okButton.setEnabled(false);
  }

  private void loadDirectory(String path) {
    currentPath = path;
    displayNames = new ArrayList();
    paths = new ArrayList();
    entries = new ArrayList();

    File currentFile = new File(path);
    // listFiles gives null for an unreadable path or one that is not a directory; then no new
    // adapter is set and the old list stays on screen.
    File[] files = currentFile.listFiles();
    // currentParent changes only away from the root, so at the root it keeps its previous value.
    if (!path.equals(rootPath)) {
      displayNames.add(rootPath);
      paths.add(rootPath);
      displayNames.add("../");
      paths.add(currentFile.getParent());
      currentParent = currentFile.getParent();
    }

    // TreeMaps keyed by name keep directories and files each sorted by case-sensitive name.
    // Directories come first, and a repeated name keeps one entry.
    TreeMap dirList = new TreeMap();
    TreeMap dirPaths = new TreeMap();
    TreeMap fileList = new TreeMap();
    TreeMap filePaths = new TreeMap();

    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          String dirName = file.getName();
          dirList.put(dirName, dirName);
          dirPaths.put(dirName, file.getPath());
        } else {
          String lowerCaseName = file.getName().toLowerCase();
          // The size limit converts kilobytes to bytes before comparing with file.length().
          if (file == null || file.length() <= maxFileLength * 1024) {
            if (filterSuffixes != null && filterSuffixes.length != 0) {
              for (int i = 0; i < filterSuffixes.length; i++) {
                // A file matching several suffixes is put under the same key again, so it still
                // shows once.
                if (lowerCaseName.endsWith(filterSuffixes[i])) {
                  fileList.put(file.getName(), file.getName());
                  filePaths.put(file.getName(), file.getPath());
                }
              }
            } else {
              fileList.put(file.getName(), file.getName());
              filePaths.put(file.getName(), file.getPath());
            }
          }
        }
      }

      // tailMap("") spans every key, since "" sorts first, so these add whole maps in sorted
      // order.
      displayNames.addAll(dirList.tailMap("").values());
      displayNames.addAll(fileList.tailMap("").values());
      paths.addAll(dirPaths.tailMap("").values());
      paths.addAll(filePaths.tailMap("").values());

      Iterator i = dirList.tailMap("").values().iterator();
      String dirName;
      while (i.hasNext()) {
        dirName = (String) i.next();
      }

      i = fileList.tailMap("").values().iterator();
      while (i.hasNext()) {
        String entryName = (String) i.next();
        addItem(entryName);
      }

      // Binds each row's "key" value to the text1 view of the platform's one-line list item.
      SimpleAdapter adapter =
          new SimpleAdapter(this, entries, android.R.layout.simple_list_item_1,
              new String[] {"key"}, new int[] {android.R.id.text1});
      adapter.notifyDataSetChanged();
      setListAdapter(adapter);
    }
  }

  private void addItem(String fileName) {
    // Null names are skipped, so no empty row is added.
    if (fileName != null) {
      HashMap item = new HashMap();
      item.put("key", fileName);
      entries.add(item);
    }
  }

  /**
   * Defaults for before onCreate; onCreate later replaces maxFileLength from the intent.
   */
  public FileDialog() {
    displayNames = null;
    paths = null;
    rootPath = "/sdcard";
    currentPath = rootPath;

    this.scrollPositions = new HashMap();
    this.maxFileLength = 200;
  }

  public Drawable getDivider() {
    return getListView().getDivider();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    listView = getListView();
    inputMethodManager =
        (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

    // OK stays disabled until a file is clicked.
    disableOkButton();
    okButton.setOnClickListener(new FileDialogOkListener(this));
    cancelButton.setOnClickListener(new FileDialogCancelListener(this));

    fileFilter = getIntent().getStringExtra("FILE_FILTER");

    if (fileFilter != null && !fileFilter.contains("*/*")) {
      fileFilter = fileFilter.toLowerCase();
      filterSuffixes = fileFilter.split(",");
      if (filterSuffixes != null && filterSuffixes.length > 0) {
        for (int i = 0; i < filterSuffixes.length; i++) {
          if (filterSuffixes[i] != null && !filterSuffixes[i].startsWith(".")) {
            filterSuffixes[i] = "." + filterSuffixes[i];
          }
        }
      }
    } else {
      filterSuffixes = null;
    }

    // A missing FILE_MAXLENGTH extra falls back to 200 KB.
    maxFileLength = getIntent().getIntExtra("FILE_MAXLENGTH", 200);

    String startPath = getIntent().getStringExtra("START_PATH");
    if (startPath != null) {
      navigateTo(startPath);
    } else {
      navigateTo(rootPath);
    }

    listView.setDivider(getDivider());
    // A cache color hint of 0 lets the list scroll over a transparent background.
    listView.setCacheColorHint(0);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result;
    // For the back key the OK button is disabled before the default handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      disableOkButton();
      result = super.onKeyDown(keyCode, event);
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // The clicked position indexes paths, so paths must line up with the visible rows.
    File file = new File((String) paths.get(position));

    if (file.isDirectory()) {
      // Entering a directory disables OK, so a file must be clicked again before confirming.
      disableOkButton();

      // Unreadable directories are ignored; the list stays where it is.
      if (file.canRead()) {
        // Stored under the directory being left; when the user comes back up, navigateTo finds it
        // through currentParent.
        scrollPositions.put(currentPath, Integer.valueOf(position));
        navigateTo((String) paths.get(position));
      }

    } else {
      selectedFile = file;
      v.setSelected(true);
      okButton.setEnabled(true);
    }
  }
}
