/*
 * A ProgressDialog that the user cannot cancel, and whose title is skipped when it is given as an
 * empty string.
 */
package com.beldano.vitroommatefinder.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {


    public MyProgressDialog(Context context, String title, String msg) {
        super(context);
        if (!title.equals("")) {
            setTitle(title);
        }
        setMessage(msg);
        setCancelable(false);
        setIndeterminate(false);
    }

}
