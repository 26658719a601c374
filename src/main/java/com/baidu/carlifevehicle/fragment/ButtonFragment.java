/*
 * Builds the steering-wheel button settings screen and saves every choice through the
 * CustomConfUtil singleton. Spinners pick the button protocol, the key-event mode and the log
 * switch. Each spinner restores its saved index and writes a new choice straight back. Three
 * groups of links (plain, BZXY and QTXY) open dialogs that store a per-command key value. Each
 * group's key picker chooses the command, and the value is either captured from a key press or
 * typed in by hand. The open capture dialog is kept in a shared field, so updateKeywordYsMessage
 * can push a value into it from outside. The two static flags are raised only by the BZXY and QTXY
 * capture dialogs.
 */
package com.baidu.carlifevehicle.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.audioplayer.MediaButtonReceiver;
import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;
import com.baidu.carlifevehicle.util.ScreenUtil;
import com.baidu.carlifevehicle.view.CarlifeDialog;
import com.baidu.carlifevehicle.view.CarlifeMessageDialog;
import com.baidu.carlifevehicle.view.CarlifeMessageInputDialog;

import java.lang.reflect.Field;

/**
 * A single fragment shared through getInstance. All wiring happens in onCreateView; between calls
 * it keeps only the two dialog fields and the two static flags.
 */
public class ButtonFragment extends BaseFragment {

    private static final String TAG = "ButtonFragment";
    private TextView mTitle;
    private ImageButton mBackBtn;

    /**
     * Lazily created by getInstance and then reused, so every later caller gets the same object,
     * including its dialog fields.
     */
    private static ButtonFragment buttonFragment = null;

    /**
     * The capture dialog currently open, shared by all three capture paths. Each click replaces it
     * with a new dialog, and each dismiss listener sets it back to null. That null check is how
     * updateKeywordYsMessage knows whether there is a dialog to write into.
     */
    private CarlifeMessageDialog keywordYsDialog = null;
    /**
     * Plays the same role for the three manual-input dialogs: it is set when one is built and set
     * to null on dismiss.
     */
    private CarlifeMessageInputDialog keywordYsInputDialog = null;

    /**
     * Checks and creates without any locking. Every call after the first returns the object made
     * by the first call.
     */
    public static ButtonFragment getInstance() {
        if (buttonFragment == null) {
            buttonFragment = new ButtonFragment();
        }

        return buttonFragment;
    }

    /**
     * These are public static flags. They are only true while the capture dialog for that
     * protocol is open.
     */
    public static boolean bzxy_diy_set = false;
    public static boolean qtxy_diy_set = false;

    /**
     * Inflates the layout and wires five spinners and six underlined links. Each spinner restores
     * its saved index with setSelection before its listener is attached, and the listener writes
     * each new index back under the same key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.d(TAG, "onCreateView");
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container.
        mContentView = (ViewGroup)LayoutInflater.from(mActivity).inflate(R.layout.button_main, null);

        mBackBtn = mContentView.findViewById(R.id.ib_left);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button reuses onBackPressed, so both paths lead to MainFragment.
                onBackPressed();
            }
        });

        mTitle = mContentView.findViewById(R.id.tv_title);
        mTitle.setText("方控");


        /**
         * 自由控制makeup: 方控协议设置
         */
        Spinner buttonControlSelect = mContentView.findViewById(R.id.button_control_select);
        // Reads Spinner's private mPopup field by reflection to cap the drop-down height. If the
        // field is missing, or the popup is not a ListPopupWindow (as when the spinner runs in
        // dialog mode), the error is printed and the spinner keeps its default height. The three
        // key pickers below repeat this block.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow)popup.get(buttonControlSelect);
            //按屏幕DPI调整下拉列表高度
            if (ScreenUtil.getInstance().getDPI() > DisplayMetrics.DENSITY_HIGH) {
                // setHeight takes pixels. A screen above DENSITY_HIGH (240 dpi), e.g. 320 dpi,
                // gets 420 px. Exactly 240 dpi is not greater, so it takes the else branch and
                // gets 231 px.
                popupWindow.setHeight(420);
            } else {
                popupWindow.setHeight(231);
            }
        } catch (NoClassDefFoundError | ClassCastException|NoSuchFieldException|IllegalAccessException e) {
            e.printStackTrace();
        }

        // The position in this array is the value saved as BUTTON_CONTROL and mirrored to
        // VALUE_BUTTON_CONTROL, and position 0 is the "not used" entry. Reordering or inserting
        // entries would make saved indexes point at a different protocol, so new ones belong at
        // the end.
        String[] items = {"不使用","长安方控协议1(支持欧尚A800 V版)","长安方控协议2(支持CS75 18款)","长安方控协议3(支持CS55 17款)",
                "奇瑞方控协议1(支持艾瑞泽GX 19款)","吉利方控协议1(支持远景SUV)","雪佛兰方控协议1(支持迈锐宝)","诺威达车机方控协议1","吉利方控协议2(支持帝豪GS 18款)"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.diy_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        buttonControlSelect.setAdapter(adapter);

        // Falls back to 0 (not used) when nothing has been saved.
        int valueButtonControl = CustomConfUtil.getInstance().getInt("BUTTON_CONTROL", 0);
        buttonControlSelect.setSelection(valueButtonControl, true);

        buttonControlSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Saves the index and copies it into CarlifeConfUtil.VALUE_BUTTON_CONTROL. Only
                // then does it ask the main activity to rebuild its custom key-code receiver, so
                // the rebuild runs after the new value is in place.
                CustomConfUtil.getInstance().putInt("BUTTON_CONTROL", position);
                CarlifeConfUtil.VALUE_BUTTON_CONTROL = position;
                getMainActivity().initCustomKeyCodeReceiver();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 自由控制makeup: 方控协议类型
         */
        final Spinner buttonControlType = mContentView.findViewById(R.id.button_control_type);
        // The position is saved as BUTTON_CONTROL_TYPE and pushed into
        // MediaButtonReceiver.KEY_ACTION. Going by the labels, 0 means not used, 1 listens for
        // key-down and 2 listens for key-up.
        String[] items1 = {"不使用","方控协议1(监听按键按下)","方控协议2(监听按键松开)"};
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(mContext, R.layout.diy_spinner_item, items1);
        adapter1.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        buttonControlType.setAdapter(adapter1);

        // Unlike the protocol spinner, this one falls back to 2, the key-up entry, when nothing is
        // saved.
        int valueButtonControlType = CustomConfUtil.getInstance().getInt("BUTTON_CONTROL_TYPE", 2);
        buttonControlType.setSelection(valueButtonControlType, true);

        buttonControlType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,  int position, long id) {
                CustomConfUtil.getInstance().putInt("BUTTON_CONTROL_TYPE", position);
                // Only sets the static field on MediaButtonReceiver. No receiver rebuild is
                // requested here, unlike the protocol spinner.
                MediaButtonReceiver.KEY_ACTION = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /**
         * 自由控制keywordYs: 按键映射指令
         */
        final String[] keywordArray = new String[]{"KEYCODE_MEDIA_PLAY_PAUSE","KEYCODE_MEDIA_START","KEYCODE_MEDIA_STOP","KEYCODE_SEEK_ADD","KEYCODE_SEEK_SUB","KEYCODE_MAIN","KEYCODE_MEDIA","KEYCODE_VR_START","KEYCODE_VR_STOP","KEYCODE_PHONE_CALL","KEYCODE_PHONE_END"};
        /**
         * 自由控制keywordYs: 按键映射按键
         */
        final Spinner keywordYsKey = mContentView.findViewById(R.id.keyword_ys_key);
        // The same reflective popup-height cap as above, applied to the plain key picker.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow)popup.get(keywordYsKey);
            //按屏幕DPI调整下拉列表高度
            if (ScreenUtil.getInstance().getDPI() > DisplayMetrics.DENSITY_HIGH) {
                popupWindow.setHeight(420);
            } else {
                popupWindow.setHeight(231);
            }
        } catch (NoClassDefFoundError | ClassCastException|NoSuchFieldException|IllegalAccessException e) {
            e.printStackTrace();
        }

        // These eleven labels line up one to one with keywordArray, so position 3 ("下一首") selects
        // the config key KEYCODE_SEEK_ADD. Both arrays must keep the same length and order.
        String[] items2 = {"播放/暂停","播放","暂停","下一首","上一首","主页切换","媒体切换","启动语音助手","关闭语音助手","电话接听","电话挂断"};
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(mContext, R.layout.diy_spinner_item2, items2);
        adapter2.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        keywordYsKey.setAdapter(adapter2);

        /**
         * 自由控制keywordYs: 按键映射设置（输入指令按键）
         */
        TextView keyword_ys_set = mContentView.findViewById(R.id.keyword_ys_set);
        // Underlines the link text that comes from the layout by wrapping it in a SpannableString
        // whose UnderlineSpan covers index 0 to its full length. The other five links are done the
        // same way.
        String text = keyword_ys_set.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        keyword_ys_set.setText(spannableString);

        keyword_ys_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ArrayAdapter reports an item's position as its id, so the selected id indexes
                // keywordArray directly. The key is final and captured at click time. The Save and
                // Reset handlers therefore write to the command that was selected when the dialog
                // opened.
                final String key = keywordArray[(int) keywordYsKey.getSelectedItemId()];
                // The saved value is shown after the "键值:" prefix. With nothing saved, the ""
                // default leaves only the prefix.
                String message = "键值:" + CustomConfUtil.getInstance().getString(key, "");
                keywordYsDialog = new CarlifeMessageDialog(getMainActivity())
                    .setTitleText("按键映射(按下方控按键设置键值)")
                    .setMessage(message)
                    .setFirstBtnText("保存")
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                        @Override
                        public void onClick() {
                            // Recovers the value by stripping the prefix from the message. A bare
                            // prefix yields "", and that is stored as null rather than as an empty
                            // string. Both branches clear keycodeinit on the config singleton.
                            String jz = keywordYsDialog.getMessage().replaceAll("键值:","");
                            if (jz == null || jz.equals("")) {
                                CustomConfUtil.getInstance().putString(key, null);
                                CustomConfUtil.getInstance().keycodeinit = false;
                            } else {
                                CustomConfUtil.getInstance().putString(key, jz);
                                CustomConfUtil.getInstance().keycodeinit = false;
                            }
                        }
                    })
                    .setSecondBtnText("重置");
                keywordYsDialog.setOnSecondBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                    @Override
                    public void onClick() {
                        // Reset stores null for the captured command, whatever the dialog
                        // currently shows.
                        CustomConfUtil.getInstance().putString(key, null);
                        CustomConfUtil.getInstance().keycodeinit = false;
                    }
                });
                keywordYsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the shared field here stops updateKeywordYsMessage from writing
                        // into a dialog that is already closed.
                        keywordYsDialog = null;
                    }
                });
                // 捕获方控按键并显示其键值
                keywordYsDialog.setOnKeyListener( new DialogInterface.OnKeyListener(){
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Every key event, down or up and Back included, replaces the message with
                        // that event's numeric code, so key code 24 shows as "键值:24". Returning
                        // true consumes the event, so no key has its normal effect while this
                        // dialog is open.
                        keywordYsDialog.setMessage("键值:" + keyEvent.getKeyCode());
                        return true;
                    }
                });
                // The dialog was built just above, so this check passes. If show throws, the error
                // is printed and nothing is shown.
                if (!keywordYsDialog.isShowing()) {
                    try {
                        keywordYsDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * 自由控制keywordYs: 按键映射设置（手动指令按键）
         */
        TextView keyword_ys_set_jzsr = mContentView.findViewById(R.id.keyword_ys_set_jzsr);
        text = keyword_ys_set_jzsr.getText().toString();
        SpannableString spannableString1 = new SpannableString(text);
        spannableString1.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        keyword_ys_set_jzsr.setText(spannableString1);

        keyword_ys_set_jzsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same key lookup as the capture link, so both links edit the same stored
                // value for the selected command.
                final String key = keywordArray[(int) keywordYsKey.getSelectedItemId()];
                // The saved string prefills the input box, or "" when unset. The message line only
                // shows the fixed prefix.
                String message = CustomConfUtil.getInstance().getString(key, "");
                keywordYsInputDialog = new CarlifeMessageInputDialog(getMainActivity())
                    .setTitleText("手动输入键值")
                    .setMessage("键值:")
                    .setInput(message)
                    .setFirstBtnText("保存")
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                        @Override
                        public void onClick() {
                            // Unlike the capture path, the typed text is stored as-is with no
                            // prefix stripping. Empty input is stored as null.
                            String jz = keywordYsInputDialog.getInput();
                            if (jz == null || jz.equals("")) {
                                CustomConfUtil.getInstance().putString(key, null);
                                CustomConfUtil.getInstance().keycodeinit = false;
                            } else {
                                CustomConfUtil.getInstance().putString(key, jz);
                                CustomConfUtil.getInstance().keycodeinit = false;
                            }
                        }
                    })
                    .setSecondBtnText("重置");
                keywordYsInputDialog.setOnSecondBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                    @Override
                    public void onClick() {
                        CustomConfUtil.getInstance().putString(key, null);
                        CustomConfUtil.getInstance().keycodeinit = false;
                    }
                });
                keywordYsInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Nulls the shared input-dialog field on dismiss, matching the capture
                        // dialog.
                        keywordYsInputDialog = null;
                    }
                });
                if (!keywordYsInputDialog.isShowing()) {
                    try {
                        keywordYsInputDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        /**
         * 自由控制keywordBzxy: 按键映射指令
         */
        final String[] keywordArray1 = new String[]{"BZXY_KEYCODE_MEDIA_PLAY_PAUSE","BZXY_KEYCODE_MEDIA_START","BZXY_KEYCODE_MEDIA_STOP","BZXY_KEYCODE_SEEK_ADD","BZXY_KEYCODE_SEEK_SUB","BZXY_KEYCODE_MAIN","BZXY_KEYCODE_MEDIA","BZXY_KEYCODE_VR_START","BZXY_KEYCODE_VR_STOP","BZXY_KEYCODE_PHONE_CALL","BZXY_KEYCODE_PHONE_END"};
        /**
         * 自由控制keywordBzxy: 按键映射按键
         */
        final Spinner bzxyYsKey = mContentView.findViewById(R.id.bzxy_ys_key);
        // Popup-height cap for the BZXY key picker.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow)popup.get(bzxyYsKey);
            //按屏幕DPI调整下拉列表高度
            if (ScreenUtil.getInstance().getDPI() > DisplayMetrics.DENSITY_HIGH) {
                popupWindow.setHeight(420);
            } else {
                popupWindow.setHeight(231);
            }
        } catch (NoClassDefFoundError | ClassCastException|NoSuchFieldException|IllegalAccessException e) {
            e.printStackTrace();
        }

        // The same eleven labels, aligned with keywordArray1. Its keys carry a BZXY_ prefix, so
        // this protocol's mappings are stored apart from the plain ones.
        String[] items3 = {"播放/暂停","播放","暂停","下一首","上一首","主页切换","媒体切换","启动语音助手","关闭语音助手","电话接听","电话挂断"};
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(mContext, R.layout.diy_spinner_item2, items3);
        adapter3.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        bzxyYsKey.setAdapter(adapter3);

        /**
         * 自由控制keywordBzxy: 按键映射设置（输入指令按键）
         */
        TextView bzxy_ys_set = mContentView.findViewById(R.id.bzxy_ys_set);
        text = bzxy_ys_set.getText().toString();
        SpannableString spannableString2 = new SpannableString(text);
        spannableString2.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bzxy_ys_set.setText(spannableString2);

        bzxy_ys_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bzxy_diy_set stays true while this capture dialog is open. It is set back to
                // false when the dialog closes, by a button or not; the manual-input path below
                // never touches it.
                bzxy_diy_set = true;
                // Looks the key up from the BZXY picker and array, in the same way as the plain
                // path.
                final String key = keywordArray1[(int) bzxyYsKey.getSelectedItemId()];
                String message = "键值:" + CustomConfUtil.getInstance().getString(key, "");
                // Writes into the same shared keywordYsDialog field as the plain capture path. No
                // OnKeyListener is set on this dialog, so its shown value changes through
                // updateKeywordYsMessage.
                keywordYsDialog = new CarlifeMessageDialog(getMainActivity())
                    .setTitleText("按键映射(按下方控按键设置键值)")
                    .setMessage(message)
                    .setFirstBtnText("保存")
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                        @Override
                        public void onClick() {
                            // Applies the same prefix stripping and null-on-empty rule as the
                            // plain capture path. Afterwards it lowers bzxy_diy_set and clears
                            // bzxyMapInit instead of keycodeinit.
                            String jz = keywordYsDialog.getMessage().replaceAll("键值:","");
                            if (jz == null || jz.equals("")) {
                                CustomConfUtil.getInstance().putString(key, null);
                            } else {
                                CustomConfUtil.getInstance().putString(key, jz);
                            }
                            bzxy_diy_set = false;
                            CustomConfUtil.getInstance().bzxyMapInit = false;
                        }
                    })
                    .setSecondBtnText("重置");
                keywordYsDialog.setOnSecondBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                    @Override
                    public void onClick() {
                        // Reset stores null and clears bzxyMapInit along with the flag.
                        CustomConfUtil.getInstance().putString(key, null);
                        CustomConfUtil.getInstance().bzxyMapInit = false;
                        bzxy_diy_set = false;
                    }
                });
                keywordYsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        keywordYsDialog = null;
                        // Dismiss also lowers the flag, so a dialog closed without Save or Reset
                        // does not leave it set.
                        bzxy_diy_set = false;
                    }
                });
                if (!keywordYsDialog.isShowing()) {
                    try {
                        keywordYsDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * 自由控制keywordBzxy: 按键映射设置（手动指令按键）
         */
        TextView bzxy_ys_set_jzsr = mContentView.findViewById(R.id.bzxy_ys_set_jzsr);
        text = bzxy_ys_set_jzsr.getText().toString();
        SpannableString spannableString3 = new SpannableString(text);
        spannableString3.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        bzxy_ys_set_jzsr.setText(spannableString3);

        bzxy_ys_set_jzsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads and writes the same BZXY_ keys as the capture link above.
                final String key = keywordArray1[(int) bzxyYsKey.getSelectedItemId()];
                String message = CustomConfUtil.getInstance().getString(key, "");
                keywordYsInputDialog = new CarlifeMessageInputDialog(getMainActivity())
                    .setTitleText("手动输入键值")
                    .setMessage("键值:")
                    .setInput(message)
                    .setFirstBtnText("保存")
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                        @Override
                        public void onClick() {
                            String jz = keywordYsInputDialog.getInput();
                            if (jz == null || jz.equals("")) {
                                CustomConfUtil.getInstance().putString(key, null);
                            } else {
                                CustomConfUtil.getInstance().putString(key, jz);
                            }
                            // Cleared after either branch, so both a stored value and a null mark
                            // the BZXY mapping as not initialized.
                            CustomConfUtil.getInstance().bzxyMapInit = false;
                        }
                    })
                    .setSecondBtnText("重置");
                keywordYsInputDialog.setOnSecondBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                    @Override
                    public void onClick() {
                        CustomConfUtil.getInstance().putString(key, null);
                        CustomConfUtil.getInstance().bzxyMapInit = false;
                    }
                });
                keywordYsInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        keywordYsInputDialog = null;
                    }
                });
                if (!keywordYsInputDialog.isShowing()) {
                    try {
                        keywordYsInputDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * 自由控制keywordQtxy: 按键映射指令
         */
        final String[] keywordArray2 = new String[]{"QTXY_KEYCODE_MEDIA_PLAY_PAUSE","QTXY_KEYCODE_MEDIA_START","QTXY_KEYCODE_MEDIA_STOP","QTXY_KEYCODE_SEEK_ADD","QTXY_KEYCODE_SEEK_SUB","QTXY_KEYCODE_MAIN","QTXY_KEYCODE_MEDIA","QTXY_KEYCODE_VR_START","QTXY_KEYCODE_VR_STOP","QTXY_KEYCODE_PHONE_CALL","QTXY_KEYCODE_PHONE_END"};
        /**
         * 自由控制keywordQtxy: 按键映射按键
         */
        final Spinner qtxyYsKey = mContentView.findViewById(R.id.qtxy_ys_key);
        // Popup-height cap for the QTXY key picker.
        try {
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            ListPopupWindow popupWindow = (ListPopupWindow)popup.get(qtxyYsKey);
            //按屏幕DPI调整下拉列表高度
            if (ScreenUtil.getInstance().getDPI() > DisplayMetrics.DENSITY_HIGH) {
                popupWindow.setHeight(420);
            } else {
                popupWindow.setHeight(231);
            }
        } catch (NoClassDefFoundError | ClassCastException|NoSuchFieldException|IllegalAccessException e) {
            e.printStackTrace();
        }

        // Aligned with keywordArray2, whose QTXY_ keys keep this protocol's mappings separate from
        // the plain and BZXY ones.
        String[] items4 = {"播放/暂停","播放","暂停","下一首","上一首","主页切换","媒体切换","启动语音助手","关闭语音助手","电话接听","电话挂断"};
        ArrayAdapter<String> adapter4 = new ArrayAdapter<>(mContext, R.layout.diy_spinner_item2, items4);
        adapter4.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        qtxyYsKey.setAdapter(adapter4);

        /**
         * 自由控制keywordQtxy: 按键映射设置（输入指令按键）
         */
        TextView qtxy_ys_set = mContentView.findViewById(R.id.qtxy_ys_set);
        text = qtxy_ys_set.getText().toString();
        SpannableString spannableString4 = new SpannableString(text);
        spannableString4.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        qtxy_ys_set.setText(spannableString4);

        qtxy_ys_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises qtxy_diy_set for the life of this dialog. Save, Reset and dismiss each
                // lower it, in the same pattern as the BZXY capture path.
                qtxy_diy_set = true;
                final String key = keywordArray2[(int) qtxyYsKey.getSelectedItemId()];
                String message = "键值:" + CustomConfUtil.getInstance().getString(key, "");
                // Shares keywordYsDialog with the other capture paths and, like BZXY, sets no key
                // listener.
                keywordYsDialog = new CarlifeMessageDialog(getMainActivity())
                    .setTitleText("按键映射(按下方控按键设置键值)")
                    .setMessage(message)
                    .setFirstBtnText("保存")
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                        @Override
                        public void onClick() {
                            // Same stripping and null rule as the other capture paths. It then
                            // lowers qtxy_diy_set and clears qtxyMapInit.
                            String jz = keywordYsDialog.getMessage().replaceAll("键值:","");
                            if (jz == null || jz.equals("")) {
                                CustomConfUtil.getInstance().putString(key, null);
                            } else {
                                CustomConfUtil.getInstance().putString(key, jz);
                            }
                            qtxy_diy_set = false;
                            CustomConfUtil.getInstance().qtxyMapInit = false;
                        }
                    })
                    .setSecondBtnText("重置");
                keywordYsDialog.setOnSecondBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                    @Override
                    public void onClick() {
                        CustomConfUtil.getInstance().putString(key, null);
                        CustomConfUtil.getInstance().qtxyMapInit = false;
                        qtxy_diy_set = false;
                    }
                });
                keywordYsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        keywordYsDialog = null;
                        // Lowering the flag on dismiss covers a close by any route.
                        qtxy_diy_set = false;
                    }
                });
                if (!keywordYsDialog.isShowing()) {
                    try {
                        keywordYsDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * 自由控制keywordQtxy: 按键映射设置（手动指令按键）
         */
        TextView qtxy_ys_set_jzsr = mContentView.findViewById(R.id.qtxy_ys_set_jzsr);
        text = qtxy_ys_set_jzsr.getText().toString();
        SpannableString spannableString5 = new SpannableString(text);
        spannableString5.setSpan(new UnderlineSpan(), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        qtxy_ys_set_jzsr.setText(spannableString5);

        qtxy_ys_set_jzsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry for the QTXY keys. It never touches qtxy_diy_set, and saving or
                // resetting clears qtxyMapInit.
                final String key = keywordArray2[(int) qtxyYsKey.getSelectedItemId()];
                String message = CustomConfUtil.getInstance().getString(key, "");
                keywordYsInputDialog = new CarlifeMessageInputDialog(getMainActivity())
                    .setTitleText("手动输入键值")
                    .setMessage("键值:")
                    .setInput(message)
                    .setFirstBtnText("保存")
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                        @Override
                        public void onClick() {
                            String jz = keywordYsInputDialog.getInput();
                            if (jz == null || jz.equals("")) {
                                CustomConfUtil.getInstance().putString(key, null);
                            } else {
                                CustomConfUtil.getInstance().putString(key, jz);
                            }
                            // Runs after either branch, as in the BZXY manual path.
                            CustomConfUtil.getInstance().qtxyMapInit = false;
                        }
                    })
                    .setSecondBtnText("重置");
                keywordYsInputDialog.setOnSecondBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                    @Override
                    public void onClick() {
                        CustomConfUtil.getInstance().putString(key, null);
                        CustomConfUtil.getInstance().qtxyMapInit = false;
                    }
                });
                keywordYsInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        keywordYsInputDialog = null;
                    }
                });
                if (!keywordYsInputDialog.isShowing()) {
                    try {
                        keywordYsInputDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        /**
         * 打印日志（重启）
         */
        final Spinner logcat_jt_kg = mContentView.findViewById(R.id.logcat_jt_kg);
        // The index saved as LOGCAT_JT_KG: 0 for the "关闭" entry, 1 for the "开启" entry.
        String[] items5 = new String[]{"关闭","开启"};
        ArrayAdapter<String> adapter5 = new ArrayAdapter<>(mContext, R.layout.diy_spinner_item,items5);
        adapter5.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        logcat_jt_kg.setAdapter(adapter5);

        // Uses a one-element array so the anonymous listener can update the last-seen position,
        // since a plain local would have to be effectively final.
        final int[] valueLogcatJtKg = new int[1];
        // Falls back to 0 when nothing has been saved.
        valueLogcatJtKg[0] = CustomConfUtil.getInstance().getInt("LOGCAT_JT_KG", 0);
        logcat_jt_kg.setSelection(valueLogcatJtKg[0], true);

        logcat_jt_kg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saved at once, before and regardless of the prompt, so cancelling still keeps
                // the new value.
                CustomConfUtil.getInstance().putInt("LOGCAT_JT_KG", position);

                // Prompts only when the position differs from the last one seen. A callback for
                // the restored selection matches and shows nothing. Example: saved 0, the user
                // picks 1, the prompt appears and is cancelled. Picking 0 again compares 0 against
                // 1 and prompts again.
                if (position != valueLogcatJtKg[0]) {
                    CarlifeMessageDialog carlifeMessageDialog = new CarlifeMessageDialog(getMainActivity())
                            .setTitleText("提示")
                            .setMessage("设置修改完成,重新启动应用生效,是否关闭应用!")
                            .setFirstBtnText(R.string.alert_confirm)
                            .setFirstBtnTextColorHighLight()
                            .setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                                @Override
                                public void onClick() {
                                    // Confirm finishes the activity and then ends the process with
                                    // System.exit(0), since the prompt states that the change
                                    // takes effect only after a restart.
                                    getMainActivity().finish();
                                    System.exit(0);
                                }
                            })
                            .setSecondBtnText(R.string.alert_cancel);
                    // The listener is empty because this dialog is not held in any field, so there
                    // is nothing to reset.
                    carlifeMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });

                    if (!carlifeMessageDialog.isShowing()) {
                        try {
                            carlifeMessageDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Updated after the comparison, so the next change is measured against this
                // choice.
                valueLogcatJtKg[0] = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return mContentView;
    }

    /**
     * Lets outside code write a value into whichever capture dialog opened last, using the same
     * prefix the Save handlers strip, so msg becomes the value saved on Save. It does nothing when
     * no capture dialog is open, because every dismiss sets the field to null.
     */
    public void updateKeywordYsMessage(String msg) {
        if (keywordYsDialog != null) {
            keywordYsDialog.setMessage("键值:" + msg);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog fields are not cleared here; only their dismiss listeners reset them.
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView");
        // A capture dialog that goes with the activity is not dismissed, so its flag ends here.
        bzxy_diy_set = false;
        qtxy_diy_set = false;
    }

    @Override
    public boolean onBackPressed() {
        // Does nothing when no manager is set, but still returns true, so the back press is
        // reported as handled either way.
        if (mFragmentManager != null) {
            mFragmentManager.showFragment(MainFragment.getInstance());
        }
        return true;
    }

}
