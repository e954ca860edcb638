// Stand-in for the Umeng update SDK (not served): receives the button chosen in the update dialog
// (5 = update, 7 = not now).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
