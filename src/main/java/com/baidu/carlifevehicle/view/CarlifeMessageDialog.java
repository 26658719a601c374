/*
 * Supplies the message layout as content, and its carlife_msg_text_view as the view that
 * setMessage and getMessage use.
 */
package com.baidu.carlifevehicle.view;

import android.content.Context;

import com.baidu.carlifevehicle.R;

/** A dialog that shows a message. */
public class CarlifeMessageDialog extends CarlifeDialog<CarlifeMessageDialog> {

    public CarlifeMessageDialog(Context context) {
        super(context, R.layout.dialog_carlife_message, R.id.carlife_msg_text_view);
    }
}
