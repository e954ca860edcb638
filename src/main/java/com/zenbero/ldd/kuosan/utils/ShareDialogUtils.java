/*
 * Builds a share picker as an AlertDialog around a ListView of the static titles, with an optional
 * positive button for extra settings. The single open dialog is kept in a static field, so each
 * new call or dismiss() closes the previous one first.
 */
package com.zenbero.ldd.kuosan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 分享面板：列出各分享平台及"复制链接"
 */
public class ShareDialogUtils {

    /**
     * 面板各项，下标即点击回调的position，5为复制链接
     */
    public static String[] titles = {"微信", "朋友圈", "QQ", "QQ空间", "新浪微博", "复制链接"};

    /**
     * Only one panel is tracked at a time; while this field is set, the dialog and its context are
     * held.
     */
    private static AlertDialog dialog;

    /**
     * 显示分享面板
     *
     * @param anchor   面板所属的页面视图
     * @param type     1：附带"推广属性设置"项（extra），2：只有分享项
     * @param listener 分享项点击
     * @param extra    "推广属性设置"点击，可为null
     */
    public static void showShareView(Context context, View anchor, int type,
                                     AdapterView.OnItemClickListener listener, final View.OnClickListener extra) {
        // Any panel still showing is closed before a new one is built, so two panels never stack.
        dismiss();
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles));
        // The listener receives a position that indexes titles; clicking an item does not close
        // the dialog here.
        listView.setOnItemClickListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setView(listView)
                .setNegativeButton("取消", null);
        // The settings button appears only for type 1 with a non-null extra; every other
        // combination shows the share items alone.
        if (type == 1 && extra != null) {
            builder.setPositiveButton("推广属性设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The extra listener is called with the anchor view as if that view had been
                    // clicked.
                    extra.onClick(anchor);
                }
            });
        }
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a later call starts
            // fresh.
            dialog = null;
        }
    }
}
