/*
 * Shows a full-screen, non-focusable popup for entering a card's expiry date and CVN on a shuffled
 * digit pad. showCreditKeyboard inflates the layout, and the constructor finds the views by
 * resource name and attaches the helper listeners. Those listeners work on this object's
 * package-private fields: digit and delete keys edit inputField, the validity field opens a date
 * picker that fills calendar, expiryMonth and expiryYear, and confirm validates, encrypts and
 * reports through jsBridge and funcName. Every instance shares the static fields, and creating a
 * keyboard overwrites them.
 */
package com.brinetec.android.plugin.keyboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetec.android.plugin.BrinetecPluginLoadingActivity;
import com.brinetec.android.plugin.PluginUtils;
import com.brinetec.android.plugin.bridge.JsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public final class CreditKeyboard extends PopupWindow {
    private int state = 0;
    private View rootView = null;
    private String[] yearLabels = null;
    /**
     * The minimum CVN length that CreditConfirmListener enforces, set from minLength in the
     * constructor.
     */
    int cvnLength = 0;
    private String[] monthNames = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    private String[] monthNumbers = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private int[] yearSuffixes = new int[10];
    /**
     * A Button used as the display of typed digits; the digit and delete listeners replace its
     * text.
     */
    Button inputField = null;
    private Button confirmButton = null;
    private View.OnClickListener digitListener = new CreditDigitListener(this);
    ExpiryDatePickerDialog datePickerDialog;
    /**
     * resources, packageName, jsBridge and funcName are static and rewritten whenever a keyboard
     * is created, so listeners of an older popup use the newest values.
     */
    static Resources resources;
    /**
     * Set by CardDateSetListener as two digits, e.g. "08", and null until a date is picked.
     */
    String expiryMonth;
    String expiryYear;
    /**
     * Created by CardDatePickListener on each tap of the validity field, and null before the first
     * tap.
     */
    Calendar calendar;
    /**
     * Set when confirm rejects a short CVN, and cleared by the next digit press after it restores
     * the background.
     */
    boolean backgroundReset;
    static JsBridge jsBridge = null;
    static String packageName = null;
    static String funcName = null;
    String sessionKey = null;

    BrinetecPluginLoadingActivity activity = null;
    int maxLength = 0;
    LinearLayout editLayout = null;
    LinearLayout validityBackground = null;

    private CreditKeyboard(BrinetecPluginLoadingActivity activity, View rootView, int minLength, int maxLength, String sessionKey) {
        // false makes the popup non-focusable.
        super(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        this.activity = activity;
        resources = activity.getResources();
        packageName = activity.getPackageName();
        this.rootView = rootView;

        this.sessionKey = sessionKey;

        state = 1;
        // maxLength caps how many digits can be typed; minLength is the minimum CVN length checked
        // on confirm.
        this.maxLength = maxLength;
        this.cvnLength = minLength;

        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        this.yearLabels = new String[10];
        // Default two-digit year until a date is picked, e.g. 2025 % 1000 gives "25".
        this.expiryYear = new StringBuilder().append(curYear % 1000).toString();

        // Fills ten entries from the current year on, e.g. 2025 gives suffixes 25 to 34 and labels
        // "2025年" to "2034年".
        int i = 0, j = curYear;
        while (j < curYear + 10) {
            this.yearSuffixes[i] = j % 1000;
            this.yearLabels[i] = new StringBuilder().append(j).append("年").toString();
            j++;
            i++;
        }

        // initDigitButtons looks up every key through the static resources and packageName, so it
        // must run after they are assigned above.
        initDigitButtons();
        // looked up, result not used
        rootView.findViewById(resources.getIdentifier("brinetec_keyboardLayout", "id", packageName));

        int kbLayoutId = PluginUtils.getResourceId(activity, "id", "brinetec_keyboard_editText");
        int validityBgId = PluginUtils.getResourceId(activity, "id", "brinetec_ckb_vailbg");
        this.editLayout = ((LinearLayout) rootView.findViewById(kbLayoutId));
        this.validityBackground = ((LinearLayout) rootView.findViewById(validityBgId));

        // The id variable is reused for the cancel control, which is wired only when its lookup
        // returns nonzero.
        kbLayoutId = PluginUtils.getResourceId(activity, "id", "brinetec_keyborad_cancel");
        if (kbLayoutId != 0)
            rootView.findViewById(kbLayoutId).setOnClickListener(new CreditDismissListener(this));

        final TextView dateText = (TextView) rootView.findViewById(PluginUtils.getResourceId(activity, "id", "brinetec_ckb_vail"));
        // The date-set listener is handed to the pick listener, which passes it to every dialog it
        // creates; both write into this keyboard.
        DatePickerDialog.OnDateSetListener dateSetListener = new CardDateSetListener(this, dateText);
        dateText.setOnClickListener(new CardDatePickListener(this, dateSetListener));

        // Assigned before the popup is shown, so every listener that reads inputField finds it
        // set.
        this.inputField = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_keyboard_password", "id", packageName)));
        this.inputField.setTextColor(Color.BLACK);
        this.inputField.setOnClickListener(new CreditHintClearListener(this));

        this.confirmButton = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_confirm_keyboard", "id", packageName)));
        this.confirmButton.setOnClickListener(new CreditConfirmListener(this, dateText));
    }

    /**
     * Stores the callback target statically, inflates the credit layout and shows the popup at the
     * bottom of parent's window.
     */
    public static CreditKeyboard showCreditKeyboard(BrinetecPluginLoadingActivity activity, View parent, String funcNameInput, JsBridge bridge, int minLength, int maxLength, String sessionKey) {
        funcName = funcNameInput;
        jsBridge = bridge;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int resourceId = activity.getResources().getIdentifier("brinetec_plugin_credit_keyboard", "layout", activity.getPackageName());
        View keyboardView = inflater.inflate(resourceId, null);
        CreditKeyboard keyboard = new CreditKeyboard(activity, keyboardView, minLength, maxLength, sessionKey);
        // An empty BitmapDrawable is set as the popup background before update() and
        // showAtLocation display the popup.
        BitmapDrawable bd = new BitmapDrawable();
        keyboard.setBackgroundDrawable(bd);
        keyboard.update();
        keyboard.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return keyboard;
    }

    /**
     * Shows the digit area and wires the delete key. It then gives the ten keys, found by ids
     * brinetec_digit_0 to brinetec_digit_9, one shared listener and shuffled labels, so the key
     * with id brinetec_digit_0 shows labels[0], which need not be 0.
     */
    private void initDigitButtons() {
        int bodyLayoutId = resources.getIdentifier("brinetec_digitBodyLayout", "id", packageName);
        rootView.findViewById(bodyLayoutId).setVisibility(View.VISIBLE);

        int resourceId = resources.getIdentifier("brinetec_digit_clear", "id", packageName);
        Button deleteButton = (Button) rootView.findViewById(resourceId);
        deleteButton.setOnClickListener(new CreditDeleteListener(this));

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

        // labels[i] becomes the label of the i-th key; every digit 0-9 appears exactly
        // once.
        int[] labels = shuffleDigits();
        int cellLen = digitButtons.size();

        for (int i = 0; i < cellLen; i++) {
            Button cell = digitButtons.get(i);
            // One listener serves all ten keys because it reads the label from the clicked button.
            cell.setOnClickListener(this.digitListener);
            cell.setText(String.valueOf(labels[i]));
        }

        digitButtons.clear();
    }

    /**
     * Returns the digits 0 to 9 in random order by drawing from pool without replacement.
     */
    private static int[] shuffleDigits() {
        int[] shuffled = new int[10];
        int[] pool = new int[10];

        // pool[0] keeps its default 0, so pool holds 0 to 9 at matching indexes.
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
        int j = 0;
        // Each round picks one of the 10 - j live entries, then moves the last live entry, at
        // index 9 - j, into the used slot. Example: j = 0, k = 3 gives shuffled[0] = 3 and pool[3]
        // = 9, so 3 cannot be drawn again.
        while (j < pool.length) {
            int k = random.nextInt(pool.length - j);
            shuffled[j] = pool[k];
            pool[k] = pool[pool.length - 1 - j];
            j++;
        }
        return shuffled;
    }

    /**
     * Only forwards to PopupWindow.dismiss. Confirm calls it before encrypting, and cancel calls
     * it alone.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Shows message as a long toast. When backgroundName names an existing drawable, it becomes
     * the edit box background.
     */
    public final void showMessage(String message, String backgroundName) {
        int backgroundId = PluginUtils.getResourceId(activity, "drawable", backgroundName);
        // A lookup result of zero or less, or no editLayout, leaves the background as it is; the
        // toast is still shown.
        if ((backgroundId > 0) && (this.editLayout != null))
            this.editLayout.setBackgroundResource(backgroundId);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
