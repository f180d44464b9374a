package com.qihoo.view.contextdialog;

/**
 * Callback for a picked candidate; returning false marks the choice as invalid.
 */
public interface ContextDialogItemListener {

    /**
     * 用户单击某个候选项的时候返回对应的索引
     * @param index 选中的候选项的索引
     * @param item 选中的候选项
     * @return 是否用户的选择有效，true表示有效
     */
    public boolean onItemSelected(int index, Object item);

}
