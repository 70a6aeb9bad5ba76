/*
 * Collects a card number for the install-pay flow, checks its length, asks the server for the
 * card's BIN data and, when the returned card type is "02", opens InstallVerifyInfoActivity. The
 * InstallPayParamModel arrives in the launching intent, gets the cleaned card number written into
 * it on each valid click, and is forwarded under the same extra key. A TextWatcher regroups the
 * field into blocks of four as the user types, keeps the cursor after the character just entered,
 * and enables the next button whenever the field holds any text.
 */
package com.talvatia.pay.lib.installpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.lib.bank.activity.base.BaseTalvatiaActivity;

import api.CardApiClient;
import api.ResponseCallback;

import net.jalvovia.ApiResponse;

import installpay.InstallPayParamModel;

public class InstallAddBankCardActivity extends BaseTalvatiaActivity {

    /**
     * Replaced in onCreate by the model read from the intent; this default instance is only in
     * place until then.
     */
    public InstallPayParamModel installPayModel = new InstallPayParamModel();
    public EditText cardNoEditText;
    public Button nextButton;

    private void loadInstallPayModel() {
        // The extra key must match the one used when forwarding the model to
        // InstallVerifyInfoActivity.
        installPayModel = (InstallPayParamModel) getIntent()
                .getSerializableExtra("installPayRaramModel");
    }

    private void bindViews() {
        cardNoEditText = findViewById(R.id.cardNoEt);
        nextButton = findViewById(R.id.nextBtn);
    }

    private void checkCardTypeAndProceed() {
        // The query runs asynchronously and the result arrives in callBack. A failed response
        // shows the server message, a null payload shows the generic unknown-error text, and only
        // card_type "02" opens the next screen; any other type shows the message refusing debit
        // cards.
        CardApiClient.getInstance().queryInstallCardBin(false, installPayModel, new ResponseCallback<AllQuickBinRes>() {
            @Override
            public void callBack(ApiResponse<AllQuickBinRes> response) {
                if (response.success) {
                    AllQuickBinRes cardBinRes = response.data;
                    if (cardBinRes != null) {
                        if ("02".equals(cardBinRes.card_type)) {
                            Intent intent = new Intent(InstallAddBankCardActivity.this, InstallVerifyInfoActivity.class);
                            intent.putExtra("installPayRaramModel", installPayModel);
                            startActivity(intent);
                        } else {
                            showMessage("不能使用借记卡");
                        }
                    } else {
                        showMessage(getString(R.string.talvatia_quickpay_unknow_error));
                    }
                } else {
                    showMessage(response.message);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvatia_activity_install_add_bank_card);
        // Views are bound before setupListeners, which dereferences nextButton and cardNoEditText.
        bindViews();
        loadInstallPayModel();
        setupListeners();
    }

    public final void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the spaces inserted by the formatter, so "1234 5678 9012 3456" becomes
                // "1234567890123456".
                String cardNo = cardNoEditText.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(cardNo)) {
                    showMessage("请输入银行卡卡号");
                    return;
                }
                // Accepts 16 to 19 characters after space removal.
                if (cardNo.length() > 19 || cardNo.length() < 16) {
                    showMessage("请输入正确卡号");
                    return;
                }
                installPayModel.cardNo = cardNo;
                checkCardTypeAndProceed();
            }
        });

        // Formats the card number into groups of four digits separated by spaces
        cardNoEditText.addTextChangedListener(new TextWatcher() {
            public int previousLength = 0;
            public int currentLength = 0;
            // True from an onTextChanged that asks for regrouping until the end of
            // afterTextChanged; it keeps the setText inside afterTextChanged from starting another
            // regrouping.
            public boolean selfChanging = false;
            public int cursorPosition = 0;
            public StringBuffer digitsBuffer = new StringBuffer();
            public int spaceCount = 0;
            public char[] charBuffer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the old text's length and space count, later used to decide whether to
                // regroup and how far to shift the cursor.
                previousLength = s.length();
                if (digitsBuffer.length() > 0) {
                    digitsBuffer.delete(0, digitsBuffer.length());
                }
                spaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                digitsBuffer.append(s.toString());
                // Regroups only when the length really changed and the text is longer than three
                // characters. The nested callback from setText arrives with the flag already true
                // and resets it to false, so the nested afterTextChanged skips formatting.
                if (currentLength != previousLength && currentLength > 3 && !selfChanging) {
                    selfChanging = true;
                } else {
                    selfChanging = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(!TextUtils.isEmpty(s.toString()));
                if (selfChanging) {
                    // The cursor is read before setText, which replaces the text and its
                    // selection.
                    cursorPosition = cardNoEditText.getSelectionEnd();
                    for (int i = 0; i < digitsBuffer.length(); ) {
                        if (digitsBuffer.charAt(i) == ' ') {
                            digitsBuffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    int newSpaceCount = 0;
                    // Insert positions include the spaces already added, because the buffer grows
                    // with each insert: 16 digits get spaces at 4, 9 and 14, giving "1234 5678
                    // 9012 3456", and 19 digits get a fourth one at 19.
                    for (int i = 0; i < digitsBuffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            digitsBuffer.insert(i, ' ');
                            newSpaceCount++;
                        }
                    }
                    // Typing a fifth digit into "1234" gives "1234 5" with one new space, so the
                    // cursor moves from 5 to 6; it is never shifted left here.
                    if (newSpaceCount > spaceCount) {
                        cursorPosition += newSpaceCount - spaceCount;
                    }
                    charBuffer = new char[digitsBuffer.length()];
                    digitsBuffer.getChars(0, digitsBuffer.length(), charBuffer, 0);
                    String result = digitsBuffer.toString();
                    // Keeps the cursor between zero and the new text length so setSelection
                    // receives a valid index.
                    if (cursorPosition > result.length()) {
                        cursorPosition = result.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    cardNoEditText.setText(result);
                    Selection.setSelection(cardNoEditText.getText(), cursorPosition);
                    selfChanging = false;
                }
            }
        });
    }
}
