/*
 * Gives library code one place to read resource ids, grouped into nested classes that mirror R's
 * groups and copy each value from the merged R when the class is first loaded, so callers write
 * AppResources.drawable.icon_re and the like.
 */
package com.quarevex.common;

/**
 * 库自身使用的资源，取自合并后的R
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class styleable {
        /**
         * Refers to the same array object as R.styleable.CircleImageView, not a copy; the index
         * constants that follow pick entries of the TypedArray obtained with it.
         */
        public static final int[] CircleImageView = R.styleable.CircleImageView;
        public static final int CircleImageView_border_width = R.styleable.CircleImageView_border_width;
        public static final int CircleImageView_border_color = R.styleable.CircleImageView_border_color;
        public static final int[] EmptyView = R.styleable.EmptyView;
        public static final int EmptyView_android_text = R.styleable.EmptyView_android_text;
        public static final int EmptyView_buttonText = R.styleable.EmptyView_buttonText;
        public static final int EmptyView_loadingText = R.styleable.EmptyView_loadingText;
    }

    public static final class drawable {
        public static final int ic_close_pressed = R.drawable.ic_close_pressed;
        public static final int icon_re = R.drawable.icon_re;
    }

    public static final class id {
        public static final int id_empty_text = R.id.id_empty_text;
    }

    public static final class color {
        public static final int gray_3 = R.color.gray_3;
    }
}
