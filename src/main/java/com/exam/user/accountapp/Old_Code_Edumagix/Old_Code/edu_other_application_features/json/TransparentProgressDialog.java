/*
 * Sets up a progress dialog in its constructor: the window background is made transparent, so only
 * the spinner shows over the screen.
 */
package com.exam.user.accountapp.Old_Code_Edumagix.Old_Code.edu_other_application_features.json;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** A borderless, see-through dialog holding only a spinning progress bar. */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and touches outside do not close this dialog, so the code that shows it
        // must call dismiss itself.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
