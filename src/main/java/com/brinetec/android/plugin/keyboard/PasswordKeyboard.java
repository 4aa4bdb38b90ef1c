/*
 * Shows a full-screen, non-focusable popup with a shuffled digit pad for entering a numeric
 * password. showPasswordKeyboard stores the callback target in static fields, hides any system
 * soft keyboard, inflates the layout and builds the popup. The constructor finds the views by
 * resource name and attaches the Password listeners, which read and change this object's
 * package-private fields such as inputField, needsReset and the length limits. All instances share
 * the static fields, and creating a new pad replaces them.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

final public class PasswordKeyboard extends PopupWindow {
    private int state = 0;
    private View rootView = null;
    Button inputField = null;
    private Button confirmButton = null;
    private View.OnClickListener digitListener = new PasswordDigitListener(this);
    /**
     * Shared by all instances and reassigned on every constructor call.
     */
    private static Resources resources;
    /**
     * Set by PasswordConfirmListener on a too-short password; PasswordDigitListener restores the
     * background and clears the flag.
     */
    boolean needsReset;
    /**
     * Read by PasswordConfirmListener when confirm is pressed, so the latest showPasswordKeyboard
     * call decides where results go.
     */
    static JsBridge jsBridge = null;
    private static String packageName = null;
    static String funcName = null;
    /**
     * Appended after the password before encryption.
     */
    String sessionKey = null;

    Activity activity = null;
    int maxLength = 0;
    int minLength = 0;
    LinearLayout editLayout = null;

    /**
     * Sized to fill the parent; the false argument makes the popup non-focusable.
     */
    private PasswordKeyboard(Activity activity, View rootView, int minLength, int maxLength, String sessionKey) {
        super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.activity = activity;
        resources = activity.getResources();
        packageName = activity.getPackageName();
        this.rootView = rootView;

        state = 1;
        // maxLength caps the typed digits. minLength is the minimum length checked on confirm.
        this.maxLength = maxLength;
        this.sessionKey = sessionKey;
        this.minLength = minLength;

        // initDigits reads resources and packageName, so it must come after they are assigned
        // above.
        initDigits();
        // looked up, result not used
        rootView.findViewById(resources.getIdentifier("brinetec_keyboardLayout", "id", packageName));
        // editLayout is the box whose background showMessage and PasswordDigitListener switch
        // between red and normal.
        this.editLayout = ((LinearLayout) rootView.findViewById(PluginUtils.getResourceId(activity, "id", "brinetec_keyboard_editText")));
        this.inputField = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_keyboard_password", "id", packageName)));
        this.inputField.setTextColor(Color.BLACK);
        this.inputField.setOnClickListener(new PasswordHintClearListener(this));

        // The cancel control is optional and is wired only when its id lookup returns nonzero.
        int keyboardCancelId = PluginUtils.getResourceId(activity, "id", "brinetec_keyborad_cancel");
        if (keyboardCancelId != 0)
            rootView.findViewById(keyboardCancelId).setOnClickListener(new PasswordDismissListener(this));
        this.confirmButton = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_confirm_keyboard", "id", packageName)));
        this.confirmButton.setOnClickListener(new PasswordConfirmListener(this));
    }

    /**
     * Hides any system soft keyboard, then inflates and shows the password pad at the bottom of
     * parent's window.
     */
    public static PasswordKeyboard showPasswordKeyboard(Activity activity, View parent, String funcNameInput, JsBridge bridge, int minLength, int maxLength, String sessionKey) {
        funcName = funcNameInput;
        jsBridge = bridge;
        // Hides the soft keyboard of the focused view, if any, so it does not show together with
        // the pad.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        if ((focusView != null) && (inputMethodManager.isActive()))
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resourceId = activity.getResources().getIdentifier("brinetec_plugin_keyboard", "layout", activity.getPackageName());
        View keyboardView = inflater.inflate(resourceId, null);
        PasswordKeyboard keyboard = new PasswordKeyboard(activity, keyboardView, minLength, maxLength, sessionKey);
        // An empty BitmapDrawable becomes the popup background before update() and showAtLocation
        // show the popup at the bottom of parent's window.
        BitmapDrawable bd = new BitmapDrawable();
        keyboard.setBackgroundDrawable(bd);
        keyboard.update();
        keyboard.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return keyboard;
    }

    /**
     * Makes the digit area visible and wires the clear key to delete one character. It then gives
     * the ten keys brinetec_digit_0 to brinetec_digit_9 one shared listener and shuffled labels,
     * so a key's id does not tell which digit it shows.
     */
    private void initDigits() {
        int bodyLayoutId = resources.getIdentifier("brinetec_digitBodyLayout", "id", packageName);
        rootView.findViewById(bodyLayoutId).setVisibility(View.VISIBLE);
        int resourceId = resources.getIdentifier("brinetec_digit_clear", "id", packageName);
        Button clearButton = (Button) rootView.findViewById(resourceId);
        clearButton.setOnClickListener(new PasswordDeleteListener(this));

        List<Button> digitButtons = new ArrayList<>();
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

        digitButtons.add(key0);
        digitButtons.add(key1);
        digitButtons.add(key2);
        digitButtons.add(key3);
        digitButtons.add(key4);
        digitButtons.add(key5);
        digitButtons.add(key6);
        digitButtons.add(key7);
        digitButtons.add(key8);
        digitButtons.add(key9);

        // labels[i] is the label of the i-th key; each digit 0-9 appears once.
        int[] labels = shuffleDigits();
        int i = 0;

        while (i < digitButtons.size()) {
            Button cell = digitButtons.get(i);
            // The shared listener reads the label from whichever button was clicked.
            cell.setOnClickListener(this.digitListener);
            cell.setText(String.valueOf(labels[i]));
            i++;
        }
        digitButtons.clear();
    }

    /**
     * Produces a random order of 0 to 9 by drawing without replacement; pool[0] is 0 from default
     * initialization.
     */
    private static int[] shuffleDigits() {
        int[] shuffled = new int[10];
        int[] pool = new int[10];

        pool[1] = 1;
        pool[2] = 2;
        pool[3] = 3;
        pool[4] = 4;
        pool[5] = 5;
        pool[6] = 6;
        pool[7] = 7;
        pool[8] = 8;
        pool[9] = 9;
        Random random = new Random();
        int i = 0;
        // Round i picks among the first 10 - i entries and fills the used slot with the entry at 9
        // - i. Example: i = 0, j = 4 gives shuffled[0] = 4 and pool[4] = 9.
        while (i < pool.length) {
            int j = random.nextInt(pool.length - i);
            shuffled[i] = pool[j];
            pool[j] = pool[pool.length - 1 - i];
            i++;
        }
        return shuffled;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Long toast with message. If backgroundName names a drawable, it becomes the edit box
     * background.
     */
    public final void showMessage(String message, String backgroundName) {
        int backgroundId = PluginUtils.getResourceId(this.activity, "drawable", backgroundName);
        // A lookup result of zero or less, or no editLayout, leaves the background unchanged; the
        // toast still appears.
        if ((backgroundId > 0) && (this.editLayout != null))
            this.editLayout.setBackgroundResource(backgroundId);
        Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
    }
}
