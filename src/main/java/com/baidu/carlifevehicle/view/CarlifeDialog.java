/*
 * Builds a dialog from a shared shell layout, inflates a subclass's layout into the shell's
 * content frame, then binds the title, the subclass's message view and the two buttons. The
 * generic parameter is the subclass itself, so the inherited setters return the subclass type and
 * a chain can end in subclass-only calls. Listeners sit in fields that are read at click time, so
 * they can be set or swapped after construction.
 */
package com.baidu.carlifevehicle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.carlifevehicle.R;

/**
 * The app's dialog: a title, a message in the content that a subclass gives, and two buttons. A
 * button runs its listener, where one is set, and closes the dialog. The setters return the
 * dialog itself, so that calls can be chained.
 */
public class CarlifeDialog<T extends CarlifeDialog<T>> extends Dialog {

    public interface OnCarlifeClickListener {
        void onClick();
    }

    private final TextView mTitleView;
    private final TextView mMessageView;
    private final Button mFirstBtn;
    private final Button mSecondBtn;
    private OnCarlifeClickListener mFirstListener;
    private OnCarlifeClickListener mSecondListener;

    /**
     * messageViewId must name a view in contentLayoutId or in the shell; otherwise findViewById
     * returns null and the message calls fail.
     */
    protected CarlifeDialog(Context context, int contentLayoutId, int messageViewId) {
        super(context, R.style.CarlifeDialog);
        setContentView(R.layout.dialog_carlife);
        // The content is inflated and attached before the lookups below, since the message view
        // exists only once it is in the tree.
        LayoutInflater.from(getContext()).inflate(contentLayoutId,
                findViewById(R.id.dialog_carlife_content), true);
        mTitleView = findViewById(R.id.dialog_carlife_title_bar);
        mMessageView = findViewById(messageViewId);
        mFirstBtn = findViewById(R.id.dialog_carlife_first_btn);
        mSecondBtn = findViewById(R.id.dialog_carlife_second_btn);
        mFirstBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it still sees the dialog's views; with no
                // listener the button only closes the dialog.
                if (mFirstListener != null) {
                    mFirstListener.onClick();
                }
                dismiss();
            }
        });
        mSecondBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSecondListener != null) {
                    mSecondListener.onClick();
                }
                dismiss();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setTitleText(String title) {
        mTitleView.setText(title);
        return self();
    }

    public T setMessage(String message) {
        mMessageView.setText(message);
        return self();
    }

    public String getMessage() {
        return mMessageView.getText().toString();
    }

    public T setFirstBtnText(String text) {
        mFirstBtn.setText(text);
        return self();
    }

    public T setFirstBtnText(int resId) {
        mFirstBtn.setText(resId);
        return self();
    }

    public T setSecondBtnText(String text) {
        mSecondBtn.setText(text);
        return self();
    }

    public T setSecondBtnText(int resId) {
        mSecondBtn.setText(resId);
        return self();
    }

    public T setFirstBtnTextColorHighLight() {
        // getColor with a theme argument needs API level 23 or later.
        mFirstBtn.setTextColor(getContext().getResources().getColor(R.color.cl_other_c_highlight, null));
        return self();
    }

    public T setOnFirstBtnClickListener(OnCarlifeClickListener listener) {
        mFirstListener = listener;
        return self();
    }

    public T setOnSecondBtnClickListener(OnCarlifeClickListener listener) {
        mSecondListener = listener;
        return self();
    }
}
