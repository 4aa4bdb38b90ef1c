package com.brinetec.android.plugin.keyboard;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * Bottom-anchored popup that takes a card's expiry date and CVN on a digit pad. The key labels are
 * shuffled each time it is built, and the encrypted result is handed to a JavaScript callback.
 */
public final class CreditKeyboard extends PopupWindow {
    private int state = 0;
    private View rootView = null;
    private String[] yearLabels = null;
    int cvnLength = 0;
    private String[] monthNames = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};
    private String[] monthNumbers = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    private int[] yearSuffixes = new int[10];
    Button inputField = null;
    private Button confirmButton = null;
    private View.OnClickListener digitListener = new CreditDigitListener(this);
    ExpiryDatePickerDialog datePickerDialog;
    /**
     * These static fields are overwritten by every new keyboard. The bridge, callback name and
     * resource lookups therefore always belong to the most recently shown instance.
     */
    static Resources resources;
    String expiryMonth;
    String expiryYear;
    Calendar calendar;
    boolean backgroundReset;
    static JsBridge jsBridge = null;
    static String packageName = null;
    static String funcName = null;
    String sessionKey = null;

    BrinetecPluginLoadingActivity activity = null;
    int maxLength = 0;
    LinearLayout editLayout = null;
    LinearLayout validityBackground = null;

    private CreditKeyboard(BrinetecPluginLoadingActivity paramActivity, View paramView, int pwdHint, int pwdLength, String passwdEnc) {
        // -1 by -1 is MATCH_PARENT in both directions; false makes the popup non-focusable.
        super(paramView, -1, -1, false);
        this.activity = paramActivity;
        resources = activity.getResources();
        packageName = activity.getPackageName();
        rootView = paramView;

        // sessionKey is appended after the typed digits before encryption in
        // CreditConfirmListener.
        this.sessionKey = passwdEnc;

        state = 1;
        // pwdLength caps how many digits can be typed; pwdHint is the minimum CVN length checked
        // on confirm.
        this.maxLength = pwdLength;
        this.cvnLength = pwdHint;

        int curYear = Calendar.getInstance().get(1);
        this.yearLabels = new String[10];
        // Default two-digit year until a date is picked, e.g. 2025 % 1000 = 25.
        this.expiryYear = new StringBuilder().append(curYear % 1000).toString();

        // Fills ten entries, the current year and the nine after it, e.g. 2025 gives suffixes
        // 25..34 and labels "2025年".."2034年".
        int i = 0, j = curYear;
        while (j < curYear + 10) {
            this.yearSuffixes[i] = j % 1000;
            this.yearLabels[i] = new StringBuilder().append(j).append("年").toString();
            j++;
            i++;
        }

        // Sets the listeners and shuffled labels on the pad keys before the popup is shown.
        initDigitButtons();
        // looked up, result not used
        rootView.findViewById(resources.getIdentifier("brinetec_keyboardLayout", "id", packageName));

        int kbLayoutId = PluginUtils.getResourceId(activity, "id", "brinetec_keyboard_editText");
        int validityBgId = PluginUtils.getResourceId(activity, "id", "brinetec_ckb_vailbg");
        this.editLayout = ((LinearLayout) rootView.findViewById(kbLayoutId));
        this.validityBackground = ((LinearLayout) rootView.findViewById(validityBgId));

        kbLayoutId = PluginUtils.getResourceId(activity, "id", "brinetec_keyborad_cancel");
        // A zero id means the layout has no cancel button, so no listener is attached.
        if (kbLayoutId != 0)
            rootView.findViewById(kbLayoutId).setOnClickListener(new CreditDismissListener(this));

        final TextView localTextView = (TextView) rootView.findViewById(PluginUtils.getResourceId(activity, "id", "brinetec_ckb_vail"));
        // The same TextView is shared with the confirm listener. The date listener writes the
        // chosen date into it, and confirm treats empty text as no date chosen.
        DatePickerDialog.OnDateSetListener localOnDateSetListener = new CardDateSetListener(this, localTextView);
        localTextView.setOnClickListener(new CardDatePickListener(this, localOnDateSetListener));

        this.inputField = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_keyboard_password", "id", packageName)));
        // Opaque black (0xFF000000).
        this.inputField.setTextColor(-16777216);
        this.inputField.setOnClickListener(new CreditHintClearListener(this));

        this.confirmButton = ((Button) rootView.findViewById(resources.getIdentifier("brinetec_confirm_keyboard", "id", packageName)));
        this.confirmButton.setOnClickListener(new CreditConfirmListener(this, localTextView));
    }

    /**
     * Stores the callback target statically, inflates the credit layout and shows the popup at the
     * bottom of paramView's window.
     */
    public static CreditKeyboard showCreditKeyboard(BrinetecPluginLoadingActivity paramActivity, View paramView, String funcNameInput, JsBridge bridge, int pwdHint, int pwdLength, String passwdEnc) {
        funcName = funcNameInput;
        jsBridge = bridge;
        LayoutInflater localLayoutInflater = (LayoutInflater) paramActivity.getSystemService("layout_inflater");
        int resourceId = paramActivity.getResources().getIdentifier("brinetec_plugin_credit_keyboard", "layout", paramActivity.getPackageName());
        View keyboardView = localLayoutInflater.inflate(resourceId, null);
        CreditKeyboard localSafetyKeyboard = new CreditKeyboard(paramActivity, keyboardView, pwdHint, pwdLength, passwdEnc);
        // The empty drawable gives the popup a non-null background.
        BitmapDrawable bd = new BitmapDrawable();
        localSafetyKeyboard.setBackgroundDrawable(bd);
        localSafetyKeyboard.update();
        // 80 is Gravity.BOTTOM.
        localSafetyKeyboard.showAtLocation(paramView, 80, 0, 0);
        return localSafetyKeyboard;
    }

    /**
     * Gives the ten pad keys the shared digit listener and labels them in shuffled order, so a
     * key's position does not reveal the digit typed.
     */
    private void initDigitButtons() {
        int bodyLayoutId = resources.getIdentifier("brinetec_digitBodyLayout", "id", packageName);
        rootView.findViewById(bodyLayoutId).setVisibility(View.VISIBLE);

        int resourceId = resources.getIdentifier("brinetec_digit_clear", "id", packageName);
        Button deleteButton = (Button) rootView.findViewById(resourceId);
        deleteButton.setOnClickListener(new CreditDeleteListener(this));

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

        // keyboardEnNums[i] becomes the label of the i-th key; every digit 0-9 appears exactly
        // once.
        int[] keyboardEnNums = shuffleDigits();
        int cellLen = digitResIds.size();

        for (int i = 0; i < cellLen; i++) {
            Button cell = digitResIds.get(i);
            cell.setOnClickListener(this.digitListener);
            cell.setText(String.valueOf(keyboardEnNums[i]));
        }

        digitResIds.clear();
    }

    /**
     * Returns a random permutation of 0-9. Each step picks from the unused prefix, then moves the
     * last unused value into the picked slot so the prefix stays compact.
     */
    private static int[] shuffleDigits() {
        int[] arrayOfInt1 = new int[10];
        int[] arrayOfInt2 = new int[10];

        // Index 0 keeps its default 0, so the pool holds every digit 0-9.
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
        int j = 0;
        while (j < arrayOfInt2.length) {
            // The bound shrinks by one per step (10, 9, ..., 1), so the last pick is always index
            // 0.
            int k = localRandom.nextInt(arrayOfInt2.length - j);
            arrayOfInt1[j] = arrayOfInt2[k];
            arrayOfInt2[k] = arrayOfInt2[(-1 + arrayOfInt2.length - j)];
            j++;
        }
        return arrayOfInt1;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * Shows paramString1 as a long toast. When paramString2 names an existing drawable, it becomes
     * the edit box background.
     */
    public final void showMessage(String paramString1, String paramString2) {
        int msgId = PluginUtils.getResourceId(activity, "drawable", paramString2);
        if ((msgId > 0) && (this.editLayout != null))
            this.editLayout.setBackgroundResource(msgId);
        Toast.makeText(activity, paramString1, 1).show();
    }
}
