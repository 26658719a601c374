/*
 * Supplies a layout that holds a message view and an input field; the field is looked up after the
 * parent has inflated that layout.
 */
package com.baidu.carlifevehicle.view;

import android.content.Context;
import android.widget.EditText;

import com.baidu.carlifevehicle.R;

/** A dialog that shows a message above a text field. */
public class CarlifeMessageInputDialog extends CarlifeDialog<CarlifeMessageInputDialog> {
    private final EditText mInput;

    public CarlifeMessageInputDialog(Context context) {
        super(context, R.layout.dialog_carlife_message_input, R.id.carlife_msg_text_view2);
        mInput = findViewById(R.id.carlife_msg_text_input2);
    }

    /**
     * Returns this, already of the subclass type, so it chains with the inherited setters.
     */
    public CarlifeMessageInputDialog setInput(String input) {
        mInput.setText(input);
        return this;
    }

    public String getInput() {
        return mInput.getText().toString();
    }
}
