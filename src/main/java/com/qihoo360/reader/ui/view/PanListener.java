package com.qihoo360.reader.ui.view;

/** Told which category of the left pane was tapped. */
public interface PanListener {
    void onTabSelected(int currentTab);
}
