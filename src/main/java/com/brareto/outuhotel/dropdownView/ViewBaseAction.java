package com.brareto.outuhotel.dropdownView;

/**
 * @file ViewBaseAction.java
 * @brief
 * 下拉Tab的基本操作
 */
public interface ViewBaseAction {
    /**显示Contentview*/
    public void show();

    /**隐藏Contentview*/
    public void hide();

}
