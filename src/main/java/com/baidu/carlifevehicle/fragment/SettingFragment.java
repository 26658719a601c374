/*
 * Builds a settings screen that reads each option from the CustomConfUtil store, shows it in a
 * radio button, spinner or text field, and writes every user change straight back to that store.
 * Where the store has no value, several options fall back to entries of CarlifeConfUtil's
 * propertyMap or to fixed defaults. Some writes also refresh runtime state at once: connection
 * threads are restarted, TTS audio tracks are released, static copies in CustomConfUtil are
 * updated, or feature, protocol or full-screen settings are reapplied. The single fragment
 * instance is reused, and the whole view is rebuilt and re-read from the store on each
 * onCreateView. The back button and back key both hand control to MainFragment.
 */
package com.baidu.carlifevehicle.fragment;

import android.content.DialogInterface;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.carlifevehicle.CarLifeApplication;
import com.baidu.carlifevehicle.R;
import com.baidu.carlifevehicle.audioplayer.audiotrackmanager.AudioTrackManagerDualNormal;
import com.baidu.carlifevehicle.audioplayer.audiotrackmanager.AudioTrackManagerDualStreamType;
import com.baidu.carlifevehicle.connect.AOAHostSetup;
import com.baidu.carlifevehicle.connect.ConnectManager;
import com.baidu.carlifevehicle.logic.CarlifeProtocolVersionInfoManager;
import com.baidu.carlifevehicle.logic.FeatureConfigManager;
import com.baidu.carlifevehicle.util.CarlifeConfUtil;
import com.baidu.carlifevehicle.util.CustomConfUtil;
import com.baidu.carlifevehicle.util.LogUtil;
import com.baidu.carlifevehicle.util.ScreenUtil;
import com.baidu.carlifevehicle.view.CarlifeDialog;
import com.baidu.carlifevehicle.view.CarlifeMessageDialog;

import java.lang.reflect.Field;
import java.util.HashMap;

public class SettingFragment extends BaseFragment {

    private static final String TAG = "SettingFragment";
    private TextView mTitle;
    private ImageButton mBackBtn;
    /**
     * Shared instance returned by getInstance; it is created on first request and kept for the
     * life of the process.
     */
    private static SettingFragment settingFragment;

    /**
     * Lazily creates the one SettingFragment, so repeated navigation to settings reuses the same
     * object rather than building a new fragment.
     */
    public static SettingFragment getInstance() {
        if (null == settingFragment) {
            settingFragment = new SettingFragment();
        }
        return settingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.d(TAG, "onCreateView");
        // The layout is inflated with no parent, and the view is rebuilt on every call, so each
        // visit re-reads all stored values into fresh widgets.
        mContentView = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.setting_main,
                null);
        mBackBtn = mContentView.findViewById(R.id.ib_left);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // title
        mTitle = mContentView.findViewById(R.id.tv_title);
        mTitle.setText("设置");


        // 首选连接方式
        RadioButton connectionUsbAoa = mContentView.findViewById(R.id.connection_usb_aoa);
        RadioButton connectionWifi = mContentView.findViewById(R.id.connection_wifi);
        RadioButton connectionAuto = mContentView.findViewById(R.id.connection_auto);
        // Android
        if (CustomConfUtil.getInstance().getInt("CONNECT_TYPE_IPHONE", -1) == -1 && CustomConfUtil.getInstance().getInt("CONNECT_TYPE_ANDROID", -1) == 1) {
            connectionUsbAoa.setChecked(true);
            connectionWifi.setChecked(false);
            connectionAuto.setChecked(false);
        }
        // IPhone
        else if (CustomConfUtil.getInstance().getInt("CONNECT_TYPE_IPHONE", -1) == 1 && CustomConfUtil.getInstance().getInt("CONNECT_TYPE_ANDROID", -1) == -1) {
            connectionUsbAoa.setChecked(false);
            connectionWifi.setChecked(true);
            connectionAuto.setChecked(false);
        }
        // 自适应
        else if (CustomConfUtil.getInstance().getInt("CONNECT_TYPE_IPHONE", -1) == 1 && CustomConfUtil.getInstance().getInt("CONNECT_TYPE_ANDROID", -1) == 1) {
            connectionUsbAoa.setChecked(false);
            connectionWifi.setChecked(false);
            connectionAuto.setChecked(true);
        }
        // Each connection button writes both keys of its pair before stopping and restarting all
        // connection threads, so the restart happens only after the new pair is stored.
        connectionUsbAoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putInt("CONNECT_TYPE_IPHONE", -1);
                CustomConfUtil.getInstance().putInt("CONNECT_TYPE_ANDROID", 1);
                ConnectManager.getInstance().stopAllConnectThread();
                ConnectManager.getInstance().startConnectThread();
            }
        });

        connectionWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putInt("CONNECT_TYPE_IPHONE", 1);
                CustomConfUtil.getInstance().putInt("CONNECT_TYPE_ANDROID", -1);
                ConnectManager.getInstance().stopAllConnectThread();
                ConnectManager.getInstance().startConnectThread();
            }
        });

        connectionAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putInt("CONNECT_TYPE_IPHONE", 1);
                CustomConfUtil.getInstance().putInt("CONNECT_TYPE_ANDROID", 1);
                ConnectManager.getInstance().stopAllConnectThread();
                ConnectManager.getInstance().startConnectThread();
            }
        });


        // STARTING
        RadioButton startingYes = mContentView.findViewById(R.id.starting_yes);
        RadioButton startingNo = mContentView.findViewById(R.id.starting_no);
        // STARTING defaults to false, so with no stored value the "no" button is checked.
        if (CustomConfUtil.getInstance().getBoolean("STARTING", false)) {
            startingYes.setChecked(true);
            startingNo.setChecked(false);
        } else {
            startingYes.setChecked(false);
            startingNo.setChecked(true);
        }
        startingYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putBoolean("STARTING", true);
            }
        });

        startingNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putBoolean("STARTING", false);
            }
        });

        // PULL_UP_VEHICLE
        RadioButton pullupvehicleYes = mContentView.findViewById(R.id.pullupvehicle_yes);
        RadioButton pullupvehicleNo = mContentView.findViewById(R.id.pullupvehicle_no);
        // PULL_UP_VEHICLE follows the same pattern as STARTING: false when unset, and each button
        // writes its own boolean on click.
        if (CustomConfUtil.getInstance().getBoolean("PULL_UP_VEHICLE", false)) {
            pullupvehicleYes.setChecked(true);
            pullupvehicleNo.setChecked(false);
        } else {
            pullupvehicleYes.setChecked(false);
            pullupvehicleNo.setChecked(true);
        }
        pullupvehicleYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putBoolean("PULL_UP_VEHICLE", true);
            }
        });

        pullupvehicleNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomConfUtil.getInstance().putBoolean("PULL_UP_VEHICLE", false);
            }
        });

        // TTS端口
        final EditText ttsChannelEdit = mContentView.findViewById(R.id.tts_channel_edit);
        // The TTS stream type is kept as a string; with no stored value the field shows the
        // AUDIO_TRACK_STREAM_TYPE entry of CarlifeConfUtil's propertyMap.
        String ch_s = CustomConfUtil.getInstance().getString("AUDIO_TRACK_STREAM_TYPE",
                CarlifeConfUtil.getInstance().propertyMap.get("AUDIO_TRACK_STREAM_TYPE"));
        ttsChannelEdit.setText(ch_s);
        ttsChannelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including clearing the field, stores the text (or null when empty)
                // and releases the TTS track in both audio track managers, so the next TTS
                // playback builds a track from the new setting.
                if (editable != null && !editable.toString().equals("")) {
                    CustomConfUtil.getInstance().putString("AUDIO_TRACK_STREAM_TYPE", editable.toString());
                    AudioTrackManagerDualNormal.getInstance().releaseTTSAudioTrack();
                    AudioTrackManagerDualStreamType.getInstance().releaseTTSAudioTrack();
                } else {
                    CustomConfUtil.getInstance().putString("AUDIO_TRACK_STREAM_TYPE", null);
                    AudioTrackManagerDualNormal.getInstance().releaseTTSAudioTrack();
                    AudioTrackManagerDualStreamType.getInstance().releaseTTSAudioTrack();
                }
            }
        });

        // 音乐端口
        final EditText musicChannelEdit = mContentView.findViewById(R.id.music_channel_edit);
        // The music stream defaults to AudioManager.STREAM_MUSIC when STREAM_MUSIC is not stored.
        musicChannelEdit.setText(String.valueOf(CustomConfUtil.getInstance().getInt("STREAM_MUSIC", AudioManager.STREAM_MUSIC)));
        musicChannelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty entry is parsed as a decimal int and written both to the store and
                // to the static CustomConfUtil.STREAM_MUSIC, which keeps the in-memory copy in
                // step without a reload.
                if (editable != null && !editable.toString().equals("")) {
                    CustomConfUtil.getInstance().putInt("STREAM_MUSIC", Integer.valueOf(editable.toString()));
                    CustomConfUtil.STREAM_MUSIC = Integer.valueOf(editable.toString());
                } else {
                    // Clearing removes the key and resets the static copy to the music stream, the
                    // same default used when the field is filled.
                    CustomConfUtil.getInstance().remove("STREAM_MUSIC");
                    CustomConfUtil.STREAM_MUSIC = AudioManager.STREAM_MUSIC;
                }
            }
        });

        // TTS焦点
        final Spinner ttsFocusSet = mContentView.findViewById(R.id.tts_focus_set);
        ArrayAdapter<String> ttsFocusSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"请求","不请求"});
        ttsFocusSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        ttsFocusSet.setAdapter(ttsFocusSetAdapter);
        // The fallback is the AUDIO_TTS_REQUEST_FOCUS entry of propertyMap parsed by
        // Boolean.valueOf, so any text other than "true" (ignoring case) selects "不请求" (position
        // 1).
        if (CustomConfUtil.getInstance().getBoolean("AUDIO_TTS_REQUEST_FOCUS",
                Boolean.valueOf(CarlifeConfUtil.getInstance().propertyMap.get("AUDIO_TTS_REQUEST_FOCUS")))) {
            ttsFocusSet.setSelection(0, true);//true为有动画
        } else {
            ttsFocusSet.setSelection(1, true);//true为有动画
        }
        ttsFocusSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 ("请求") stores true and position 1 stores false, matching the order of
                // the adapter array.
                if (position == 0) {
                    CustomConfUtil.getInstance().putBoolean("AUDIO_TTS_REQUEST_FOCUS", true);
                } else {
                    CustomConfUtil.getInstance().putBoolean("AUDIO_TTS_REQUEST_FOCUS", false);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 媒体时TTS大小设置
        final Spinner mediaTtsSet = mContentView.findViewById(R.id.media_tts_set);
        // The spinner position itself is stored: 0 is "不使用" and position p from 1 to 11 is (p - 1)
        // * 10 percent, so "40%" is stored as 5.
        ArrayAdapter<String> mediaTtsSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"不使用", "0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"});
        mediaTtsSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        mediaTtsSet.setAdapter(mediaTtsSetAdapter);
        int mediaTtsSet_index = CustomConfUtil.getInstance().getInt("MEDIA_TTS_SET", 0);
        mediaTtsSet.setSelection(mediaTtsSet_index, true);
        mediaTtsSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position goes both to MEDIA_TTS_SET and to the static
                // CustomConfUtil.MEDIATTSSET, so code reading the static sees the change without
                // re-reading the store.
                CustomConfUtil.getInstance().putInt("MEDIA_TTS_SET", position);
                CustomConfUtil.MEDIATTSSET = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 工具栏设置
        final Spinner toolbarSet = mContentView.findViewById(R.id.toolbar_set);
        try {
            // Reads the Spinner's private mPopup field by reflection to cap the dropdown height
            // for the long toolbar list; if the field is absent or is not a ListPopupWindow (for
            // example a dialog-mode spinner), the exception is caught and the popup keeps its
            // default height.
            Field popup = Spinner.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            // Get private mPopup member variable and try cast to ListPopupWindow
            ListPopupWindow popupWindow = (ListPopupWindow) popup.get(toolbarSet);
            // Set popupWindow height
            if(ScreenUtil.getInstance().getDPI() > DisplayMetrics.DENSITY_HIGH) {
                popupWindow.setHeight(420);
            } else {
                popupWindow.setHeight(231);
            }
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        ArrayAdapter<String> toolbarSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"导航栏隐藏1", "导航栏显示1", "导航栏隐藏2", "导航栏显示2",
                "沉浸式全屏", "隐藏状态栏", "隐藏导航栏", "轻触恢复", "系统默认", "示例厂商车机全屏"});
        toolbarSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        toolbarSet.setAdapter(toolbarSetAdapter);
        // TOOLBAR_SET stores the list index and defaults to 1, "导航栏显示1"; the ten labels' order
        // must match the index values that the full-screen code reads.
        int toolbarSet_index = CustomConfUtil.getInstance().getInt("TOOLBAR_SET", 1);
        toolbarSet.setSelection(toolbarSet_index, true);
        toolbarSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomConfUtil.getInstance().putInt("TOOLBAR_SET", position);
                // Calls fullScreen on the main activity right after storing the index, so the new
                // toolbar mode is applied immediately rather than on the next launch.
                BaseFragment.getMainActivity().fullScreen();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 麦克风设置
        final Spinner micSelect = mContentView.findViewById(R.id.mic_select);
        ArrayAdapter<String> micSelectAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"车载麦克风", "手机麦克风", "不支持"});
        micSelectAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        micSelect.setAdapter(micSelectAdapter);
        // With no stored VOICE_MIC the default is propertyMap's VOICE_MIC entry parsed as an int;
        // the value doubles as the spinner index, 0 car mic, 1 phone mic, 2 unsupported.
        int voiceMic = CustomConfUtil.getInstance().getInt("VOICE_MIC",
                Integer.valueOf(CarlifeConfUtil.getInstance().propertyMap.get("VOICE_MIC")));
        micSelect.setSelection(voiceMic, true);
        micSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomConfUtil.getInstance().putInt("VOICE_MIC", position);
                // resetCustomFeature is called after the store write so the feature configuration
                // is rebuilt from the newly stored microphone choice.
                FeatureConfigManager.getInstance().resetCustomFeature();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // 音频传输方式
        final Spinner ypcsfsSelect = mContentView.findViewById(R.id.ypcsfs_select);
        ArrayAdapter<String> ypcsfsSelectAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"互联通道", "蓝牙通道"});
        ypcsfsSelectAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        ypcsfsSelect.setAdapter(ypcsfsSelectAdapter);
        // Index 0 is the connection channel and 1 is Bluetooth; the default comes from
        // propertyMap's AUDIO_TRANSMISSION_MODE entry, and a change again triggers
        // resetCustomFeature after storing.
        int ypcsfs = CustomConfUtil.getInstance().getInt("AUDIO_TRANSMISSION_MODE",
                Integer.valueOf(CarlifeConfUtil.getInstance().propertyMap.get("AUDIO_TRANSMISSION_MODE")));
        ypcsfsSelect.setSelection(ypcsfs, true);
        ypcsfsSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomConfUtil.getInstance().putInt("AUDIO_TRANSMISSION_MODE", position);
                FeatureConfigManager.getInstance().resetCustomFeature();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // 帧率设置
        final Spinner rateSet = mContentView.findViewById(R.id.rate_set);
        ArrayAdapter<String> rateSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"自适应", "30", "60"});
        rateSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        rateSet.setAdapter(rateSetAdapter);
        // FRAME_RATE stores the actual rate (0 for adaptive, 30 or 60), which is mapped to a
        // spinner index here: for example a stored 60 becomes index 2.
        int frameRate = CustomConfUtil.getInstance().getInt("FRAME_RATE", 0);
        if (frameRate == 30) {
            frameRate = 1;
        } else if (frameRate == 60) {
            frameRate = 2;
        } else if (frameRate == 0) {
            frameRate = 0;
        }
        rateSet.setSelection(frameRate, true);//true为有动画
        rateSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The reverse mapping turns the selected index back into the rate to store: 0 to
                // 0, 1 to 30, 2 to 60.
                if (position == 0) {
                    CustomConfUtil.getInstance().putInt("FRAME_RATE", 0);
                } else if (position == 1) {
                    CustomConfUtil.getInstance().putInt("FRAME_RATE", 30);
                } else if (position == 2) {
                    CustomConfUtil.getInstance().putInt("FRAME_RATE", 60);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 返回键设置
        final Spinner backbuttonSet = mContentView.findViewById(R.id.backbutton_set);
        ArrayAdapter<String> backbuttonSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"返回桌面", "退出应用","投屏后返回投屏主页","不设置"});
        backbuttonSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        backbuttonSet.setAdapter(backbuttonSetAdapter);
        // BACKBUTTONSET stores the index of the four back-key behaviours and defaults to 0,
        // "返回桌面"; nothing else is updated here, so the choice is read from the store where it is
        // used.
        int backbutton_index = CustomConfUtil.getInstance().getInt("BACKBUTTONSET", 0);
        backbuttonSet.setSelection(backbutton_index, true);
        backbuttonSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomConfUtil.getInstance().putInt("BACKBUTTONSET", position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // usbsbhl
        final TextView button_usbsbhl = mContentView.findViewById(R.id.button_usbsbhl);
        // The ignored-device vendor and product lists are read once when the view is built; the
        // label and the branch taken on click both depend on these captured values, not on the
        // store at click time.
        final String usbsbhlpid = CustomConfUtil.getInstance().getString("USBSBHLPID","");
        final String usbsbhlvid = CustomConfUtil.getInstance().getString("USBSBHLVID","");
        if (usbsbhlpid.equals("") && usbsbhlvid.equals("")) {
            button_usbsbhl.setText("忽略插入的设备");
        } else {
            button_usbsbhl.setText("取消忽略");
        }
        //添加下划线
        String str_usbsbhl = button_usbsbhl.getText().toString();
        // Wraps the whole label in an UnderlineSpan so the TextView looks like a link; the span
        // covers from index 0 to the text length.
        SpannableString content =new SpannableString(str_usbsbhl);
        content.setSpan(new UnderlineSpan(), 0, str_usbsbhl.length(),
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        button_usbsbhl.setText(content);
        button_usbsbhl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usbsbhlpid.equals("") && usbsbhlvid.equals("")) {
                    // 忽略
                    HashMap<String, UsbDevice> deviceHashMap = AOAHostSetup.getInstance().mUsbManager.getDeviceList();
                    if(deviceHashMap.size() == 0) {
                        Toast.makeText(CarLifeApplication.getGlobContext(), "没有USB设备接入,无需忽略", Toast.LENGTH_SHORT).show();
                    } else {
                        String vids = "";
                        String pids = "";
                        // Product and vendor ids are appended in the same loop, so the i-th
                        // entries of the two lists belong to the same device; each id is followed
                        // by a comma, so two devices with product ids 100 and 200 give "100,200,".
                        for (String key : deviceHashMap.keySet()) {
                            UsbDevice device = deviceHashMap.get(key);
                            pids = pids + device.getProductId() + ",";
                            vids = vids + device.getVendorId() + ",";
                        }
                        CustomConfUtil.getInstance().putString("USBSBHLVID", vids);
                        CustomConfUtil.getInstance().putString("USBSBHLPID", pids);
                        Toast.makeText(CarLifeApplication.getGlobContext(), "有" + deviceHashMap.size() + "个USB设备接入,成功忽略", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 取消忽略
                    CustomConfUtil.getInstance().remove("USBSBHLVID");
                    CustomConfUtil.getInstance().remove("USBSBHLPID");
                    Toast.makeText(CarLifeApplication.getGlobContext(), "取消忽略成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // usb点击时间
        final EditText usbClickTimeoutEdit = mContentView.findViewById(R.id.usbclick_timeout_edit);
        // USB_AUTO_CLICK is a long that defaults to 100 when unset; clearing the field removes the
        // key so the default applies again.
        usbClickTimeoutEdit.setText(String.valueOf(CustomConfUtil.getInstance().getLong("USB_AUTO_CLICK", 100L)));
        usbClickTimeoutEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().equals("")) {
                    CustomConfUtil.getInstance().putLong("USB_AUTO_CLICK", Long.valueOf(editable.toString()));
                } else {
                    CustomConfUtil.getInstance().remove("USB_AUTO_CLICK");
                }
            }
        });

        // 启动超时
        final EditText editStartingTimeout = mContentView.findViewById(R.id.starting_timeout);
        // STARTING_TIMEOUT is an int that defaults to 0; a non-empty entry is parsed and stored,
        // and an empty field removes the key.
        editStartingTimeout.setText(String.valueOf(CustomConfUtil.getInstance().getInt("STARTING_TIMEOUT", 0)));
        editStartingTimeout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !editable.toString().equals("")) {
                    CustomConfUtil.getInstance().putInt("STARTING_TIMEOUT", Integer.valueOf(editable.toString()));
                } else {
                    CustomConfUtil.getInstance().remove("STARTING_TIMEOUT");
                }
            }
        });

        // CarLife协议版本设置
        final Spinner carlifeversionSet = mContentView.findViewById(R.id.carlifeversion_set);
        ArrayAdapter<String> carlifeversionSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"协议3(默认)", "协议4(自适应分辨率)"});
        carlifeversionSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        carlifeversionSet.setAdapter(carlifeversionSetAdapter);
        // Protocol choice is stored as a major/minor pair: (1, 0) selects "协议3(默认)" and (4, 1)
        // selects "协议4(自适应分辨率)". Any other pair skips both setSelection calls, so the spinner
        // stays on its first item.
        int major_version = CustomConfUtil.getInstance().getInt("PROTOCOL_VERSION_MAJOR_VERSION", 1);
        int minor_version = CustomConfUtil.getInstance().getInt("PROTOCOL_VERSION_MINOR_VERSION", 0);
        if (major_version == 1 && minor_version == 0) {
            carlifeversionSet.setSelection(0, true);//true为有动画
        }
        if (major_version == 4 && minor_version == 1) {
            carlifeversionSet.setSelection(1, true);//true为有动画
        }
        carlifeversionSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes both parts of the chosen pair and then re-runs
                // CarlifeProtocolVersionInfoManager.init so the version info is rebuilt from the
                // new values.
                if (position == 0) {
                    CustomConfUtil.getInstance().putInt("PROTOCOL_VERSION_MAJOR_VERSION", 1);
                    CustomConfUtil.getInstance().putInt("PROTOCOL_VERSION_MINOR_VERSION", 0);
                }
                if (position == 1) {
                    CustomConfUtil.getInstance().putInt("PROTOCOL_VERSION_MAJOR_VERSION", 4);
                    CustomConfUtil.getInstance().putInt("PROTOCOL_VERSION_MINOR_VERSION", 1);
                }
                CarlifeProtocolVersionInfoManager.getInstance().init();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 视频绘制设置
        final Spinner videoSurfaceMsSet = mContentView.findViewById(R.id.video_surface_ms_set);
        ArrayAdapter<String> videoSurfaceMsSetAdapter = new ArrayAdapter<String>(mContext, R.layout.diy_spinner_item, new String[]{"GPU渲染", "CPU渲染"});
        videoSurfaceMsSetAdapter.setDropDownViewResource(R.layout.diy_spinner_dropdown_item);
        videoSurfaceMsSet.setAdapter(videoSurfaceMsSetAdapter);
        // held in an array so the listener can update the last selection
        final int[] videoSurfaceMs = new int[1];
        // VIDEO_SURFACE_MS stores the index, 0 for GPU and 1 for CPU rendering, and defaults to 1.
        videoSurfaceMs[0] = CustomConfUtil.getInstance().getInt("VIDEO_SURFACE_MS", 1);
        videoSurfaceMsSet.setSelection(videoSurfaceMs[0]);
        videoSurfaceMsSet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The new index is stored before any dialog, so it is kept whether or not the user
                // agrees to close the app. The prompt appears only when the index differs from the
                // last one seen; for example, with 1 stored, picking GPU (0) shows it, while a
                // callback reporting 1 does not.
                CustomConfUtil.getInstance().putInt("VIDEO_SURFACE_MS", position);
                if (position != videoSurfaceMs[0]) {
                    CarlifeMessageDialog carlifeMessageDialog = new CarlifeMessageDialog(getMainActivity())
                            .setTitleText("提示").setMessage("设置修改完成,重新启动应用生效,是否关闭应用!").setFirstBtnText(R.string.alert_confirm)
                            .setFirstBtnTextColorHighLight().setOnFirstBtnClickListener(new CarlifeDialog.OnCarlifeClickListener() {
                                @Override
                                public void onClick() {
                                    // Confirming finishes the main activity and then ends the
                                    // process with System.exit(0), so the next launch starts with
                                    // the new rendering mode.
                                    getMainActivity().finish();
                                    System.exit(0);
                                }
                            }).setSecondBtnText(R.string.alert_cancel);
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
                // Recorded after the comparison so the next callback compares against this
                // selection, not the value read when the view was built.
                videoSurfaceMs[0] = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return mContentView;
}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView");
    }

    /**
     * Both the back key and the title bar's back button switch to the shared MainFragment;
     * returning true reports the back event as consumed even when no fragment manager is set.
     */
    @Override
    public boolean onBackPressed() {
        if (mFragmentManager != null) {
            mFragmentManager.showFragment(MainFragment.getInstance());
        }
        return true;
    }
}
