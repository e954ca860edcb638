/*
 * Supplies WheelView with an item count, the text for each index, and a text size in sp that the
 * wheel converts to pixels when drawing.
 */
package com.quarevex.wheelview.adapter;

/**
 * 滚轮的文字数据适配器
 */
public abstract class AbstractWheelTextAdapter {

    /** 默认文字大小（sp） */
    public static final int DEFAULT_TEXT_SIZE = 18;

    private int textSize = DEFAULT_TEXT_SIZE;

    /**
     * 数据项个数
     */
    public abstract int getItemsCount();

    /**
     * 第index项显示的文字
     */
    public abstract CharSequence getItemText(int index);

    public int getTextSize() {
        return textSize;
    }
}
