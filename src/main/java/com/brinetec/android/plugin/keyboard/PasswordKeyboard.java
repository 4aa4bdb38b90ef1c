package com.brinetec.android.plugin.keyboard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.brinetec.android.plugin.PluginUtils;
import com.brinetec.android.plugin.bridge.JsBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bottom-anchored popup for entering a numeric password on a digit pad with shuffled key labels.
 * The encrypted result goes to a JavaScript callback.
 */
final public class PasswordKeyboard extends PopupWindow {
    private int state = 0;
    private View rootView = null;
    Button inputField = null;
    private Button confirmButton = null;
    private View.OnClickListener digitListener = new PasswordDigitListener(this);
    /**
     * These static fields are overwritten by each new keyboard, so the most recently shown
     * instance supplies the bridge, callback name and resource lookups.
     */
    private static Resources resources;
    boolean needsReset;
    static JsBridge jsBridge = null;
    private static String packageName = null;
    static String funcName = null;
    String sessionKey = null;

    Activity activity = null;
    int maxLength = 0;
    int pwdLength = 0;
    LinearLayout editLayout = null;

    private PasswordKeyboard(Activity paramActivity, View paramView, int pwdHint, int pwdLength, String passwdEnc) {
        // MATCH_PARENT in both directions, not focusable.
        super(paramView, -1, -1, false);
        this.activity = paramActivity;
        resources = activity.getResources();
        packageName = activity.getPackageName();
        rootView = paramView;

        state = 1;
        // pwdLength caps the typed digits. pwdHint is stored as this.pwdLength and is the minimum
        // length checked on confirm.
        this.maxLength = pwdLength;
        this.sessionKey = passwdEnc;
        this.pwdLength = pwdHint;

        initDigits();
        // looked up, result not used
        rootView.findViewById(resources.getIdentifier("brinetec_keyboardLayout", "id", packageName));
        this.editLayout = ((LinearLayout) rootView.findViewById(PluginUtils.getResourceId(activity, "id", "brinetec_keyboard_editText")));
        this.inputField = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_keyboard_password", "id", packageName)));
        // Opaque black (0xFF000000).
        this.inputField.setTextColor(-16777216);
        this.inputField.setOnClickListener(new PasswordHintClearListener(this));

        int keyboardCancelId = PluginUtils.getResourceId(activity, "id", "brinetec_keyborad_cancel");
        // A zero id means the layout has no cancel button.
        if (keyboardCancelId != 0)
            rootView.findViewById(keyboardCancelId).setOnClickListener(new PasswordDismissListener(this));
        this.confirmButton = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_confirm_keyboard", "id", packageName)));
        this.confirmButton.setOnClickListener(new PasswordConfirmListener(this));
    }

    /**
     * Hides any system soft keyboard, then inflates and shows the password pad at the bottom of
     * paramView's window.
     */
    public static PasswordKeyboard showPasswordKeyboard(Activity paramActivity, View paramView, String funcNameInput, JsBridge bridge, int pwdHint, int pwdLength, String passwdEnc) {
        funcName = funcNameInput;
        jsBridge = bridge;
        InputMethodManager localInputMethodManager = (InputMethodManager) paramActivity.getSystemService("input_method");
        View localView = paramActivity.getCurrentFocus();
        if ((localView != null) && (localInputMethodManager.isActive()))
            localInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 2);
        LayoutInflater localLayoutInflater = (LayoutInflater) paramActivity.getSystemService("layout_inflater");
        int resourceId = paramActivity.getResources().getIdentifier("brinetec_plugin_keyboard", "layout", paramActivity.getPackageName());
        View keyboardView = localLayoutInflater.inflate(resourceId, null);
        PasswordKeyboard localSafetyKeyboard = new PasswordKeyboard(paramActivity, keyboardView, pwdHint, pwdLength, passwdEnc);
        // The empty drawable gives the popup a non-null background.
        BitmapDrawable bd = new BitmapDrawable();
        localSafetyKeyboard.setBackgroundDrawable(bd);
        localSafetyKeyboard.update();
        // 80 is Gravity.BOTTOM.
        localSafetyKeyboard.showAtLocation(paramView, 80, 0, 0);
        return localSafetyKeyboard;
    }

    /**
     * Wires the delete key and the ten digit keys, labelling the digit keys in shuffled order so
     * positions do not map to fixed digits.
     */
    private void initDigits() {
        int bodyLayoutId = resources.getIdentifier("brinetec_digitBodyLayout", "id", packageName);
        rootView.findViewById(bodyLayoutId).setVisibility(View.VISIBLE);
        int resourceId = resources.getIdentifier("brinetec_digit_clear", "id", packageName);
        Button clearButton = (Button) rootView.findViewById(resourceId);
        clearButton.setOnClickListener(new PasswordDeleteListener(this));

        List<Button> digitResIds = new ArrayList<>();
        int id0 = resources.getIdentifier("brinetec_digit_0", "id", packageName);
        Button key0 = (Button) rootView.findViewById(id0);
        int id1 = resources.getIdentifier("brinetec_digit_1", "id", packageName);
        Button key1 = (Button) rootView.findViewById(id1);
        int id2 = resources.getIdentifier("brinetec_digit_2", "id", packageName);
        Button key2 = (Button) rootView.findViewById(id2);
        int id3 = resources.getIdentifier("brinetec_digit_3", "id", packageName);
        Button key3 = (Button) rootView.findViewById(id3);
        int id4 = resources.getIdentifier("brinetec_digit_4", "id", packageName);
        Button key4 = (Button) rootView.findViewById(id4);
        int id5 = resources.getIdentifier("brinetec_digit_5", "id", packageName);
        Button key5 = (Button) rootView.findViewById(id5);
        int id6 = resources.getIdentifier("brinetec_digit_6", "id", packageName);
        Button key6 = (Button) rootView.findViewById(id6);
        int id7 = resources.getIdentifier("brinetec_digit_7", "id", packageName);
        Button key7 = (Button) rootView.findViewById(id7);
        int id8 = resources.getIdentifier("brinetec_digit_8", "id", packageName);
        Button key8 = (Button) rootView.findViewById(id8);
        int id9 = resources.getIdentifier("brinetec_digit_9", "id", packageName);
        Button key9 = (Button) rootView.findViewById(id9);

        digitResIds.add(key0);
        digitResIds.add(key1);
        digitResIds.add(key2);
        digitResIds.add(key3);
        digitResIds.add(key4);
        digitResIds.add(key5);
        digitResIds.add(key6);
        digitResIds.add(key7);
        digitResIds.add(key8);
        digitResIds.add(key9);

        // arrayOfInt[i] labels the i-th key; each digit 0-9 appears once.
        int[] arrayOfInt = shuffleDigits();
        int outerCounter = 0;

        while (outerCounter < digitResIds.size()) {
            Button cell = digitResIds.get(outerCounter);
            cell.setOnClickListener(this.digitListener);
            cell.setText(String.valueOf(arrayOfInt[outerCounter]));
            outerCounter++;
        }
        digitResIds.clear();
    }

    /**
     * Random permutation of 0-9. Each step picks from the unused prefix, then moves the last
     * unused value into the picked slot.
     */
    private static int[] shuffleDigits() {
        int[] arrayOfInt1 = new int[10];
        int[] arrayOfInt2 = new int[10];

        // Index 0 keeps its default 0, completing the digits 0-9.
        arrayOfInt2[1] = 1;
        arrayOfInt2[2] = 2;
        arrayOfInt2[3] = 3;
        arrayOfInt2[4] = 4;
        arrayOfInt2[5] = 5;
        arrayOfInt2[6] = 6;
        arrayOfInt2[7] = 7;
        arrayOfInt2[8] = 8;
        arrayOfInt2[9] = 9;
        Random localRandom = new Random();
        int i = 0;
        while (i < arrayOfInt2.length) {
            // The bound shrinks 10, 9, ..., 1, so every slot is filled exactly once.
            int j = localRandom.nextInt(arrayOfInt2.length - i);
            arrayOfInt1[i] = arrayOfInt2[j];
            arrayOfInt2[j] = arrayOfInt2[(-1 + arrayOfInt2.length - i)];
            i++;
        }
        return arrayOfInt1;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Long toast with paramString1. If paramString2 names a drawable, it becomes the edit box
     * background.
     */
    public final void showMessage(String paramString1, String paramString2) {
        int msgId = PluginUtils.getResourceId(this.activity, "drawable", paramString2);
        if ((msgId > 0) && (this.editLayout != null))
            this.editLayout.setBackgroundResource(msgId);
        Toast.makeText(this.activity, paramString1, 1).show();
    }
}
