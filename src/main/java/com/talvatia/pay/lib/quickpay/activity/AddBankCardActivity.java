/*
 * Shows the order amount and collects a card number for the quick-pay flow, then runs two server
 * queries in sequence before opening VerifyInfoActivity. A valid click stores the cleaned number
 * in the QuickPayParamModel and calls queryCardBin. Its callback checks the card's credit or debit
 * kind against supportBankCardType from the FUPayParamModel in the intent, stores the BIN result
 * and calls queryBindCard, whose callback records whether the card is bound and forwards the
 * model. The support-card text opens BankListActivity with the same model, and a TextWatcher keeps
 * the field in four-character groups while typing.
 */
package com.talvatia.pay.lib.quickpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.http.model.AllQuickBindRes;
import com.talvatia.pay.lib.bank.activity.base.BaseTalvatiaActivity;
import com.talvatia.pay.sdk.FUPayParamModel;

import api.CardApiClient;
import api.ResponseCallback;

import net.jalvovia.ApiResponse;

import quickpay.QuickPayParamModel;

import util.AmountUtil;

public class AddBankCardActivity extends BaseTalvatiaActivity {

    public QuickPayParamModel quickPayModel = new QuickPayParamModel();
    public TextView supportCardTextView;
    public EditText cardNoEditText;
    public Button nextButton;
    public EditText amountEditText;

    private void loadPayModelAndAmount() {
        // Wraps the FUPayParamModel from the "payModel" extra in the quick-pay model; orderAmt is
        // parsed as a long, formatted by AmountUtil and shown with a 元 suffix.
        FUPayParamModel payModel = (FUPayParamModel) getIntent().getSerializableExtra("payModel");
        quickPayModel.fuPayParamModel = payModel;
        amountEditText.setText(AmountUtil.formatAmount(Long.valueOf(quickPayModel.fuPayParamModel.orderAmt)) + "元");
    }

    private void bindViews() {
        cardNoEditText = findViewById(R.id.cardNoEt);
        supportCardTextView = findViewById(R.id.supportCardTv);
        nextButton = findViewById(R.id.nextBtn);
        amountEditText = findViewById(R.id.amtEt);
    }

    private void queryBindCard() {
        // Runs asynchronously; a failed response shows the server message and a null payload shows
        // the generic unknown-error text.
        CardApiClient.getInstance().queryBindCard(false, quickPayModel, new ResponseCallback<AllQuickBindRes>() {
            @Override
            public void callBack(ApiResponse<AllQuickBindRes> response) {
                if (response.success) {
                    AllQuickBindRes bindRes = response.data;
                    if (bindRes != null) {
                        // isBindCard is true only when card_st is "1"; the flag and the full
                        // response both travel to VerifyInfoActivity inside the model.
                        quickPayModel.isBindCard = "1".equals(bindRes.card_st);
                        quickPayModel.bindCardQueryRes = bindRes;
                        Intent intent = new Intent(AddBankCardActivity.this, VerifyInfoActivity.class);
                        intent.putExtra("quickPayRaramModel", quickPayModel);
                        startActivity(intent);
                    } else {
                        showMessage(getString(R.string.talvatia_quickpay_unknow_error));
                    }
                } else {
                    showMessage(response.message);
                }
            }
        });
    }

    private void queryCardBin() {
        CardApiClient.getInstance().queryCardBin(false, quickPayModel, new ResponseCallback<AllQuickBinRes>() {
            @Override
            public void callBack(ApiResponse<AllQuickBinRes> response) {
                if (response.success) {
                    AllQuickBinRes cardBinRes = response.data;
                    if (cardBinRes != null) {
                        // Type 1 rejects credit cards, type 2 rejects any card that is not credit,
                        // and every other value accepts both. With type 2 and a debit card, for
                        // example, the flow stops with the can't-use-debit message and no bind
                        // query is made.
                        int supportBankCardType = quickPayModel.fuPayParamModel.supportBankCardType;
                        if (supportBankCardType != 1) {
                            if (supportBankCardType == 2 && !cardBinRes.isCreditCard()) {
                                showMessage(getString(R.string.talvatia_quickpay_can_not_use_debit));
                                return;
                            }
                        } else if (cardBinRes.isCreditCard()) {
                            showMessage(getString(R.string.talvatia_quickpay_can_not_use_credit));
                            return;
                        }
                        // Stored only after the type check passes; the bind query then runs with
                        // the same model.
                        quickPayModel.cardBinQueryRes = cardBinRes;
                        queryBindCard();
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
        setContentView(R.layout.talvatia_activity_quickpay_add_bank_card);
        bindViews();
        // Runs after bindViews because it writes to amountEditText, and before any click can
        // trigger queryCardBin, which reads supportBankCardType from the model loaded here.
        loadPayModelAndAmount();
        setupListeners();
    }

    private void setupListeners() {
        supportCardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBankCardActivity.this, BankListActivity.class);
                // Forwards the model as it stands, which may not yet hold a card number.
                intent.putExtra("quickPayRaramModel", quickPayModel);
                startActivity(intent);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the spaces added by the formatter before validating.
                String cardNo = cardNoEditText.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(cardNo)) {
                    showMessage("请输入银行卡卡号");
                    return;
                }
                // Accepts 10 to 19 characters, a wider range than the install-pay screen's 16 to
                // 19.
                if (cardNo.length() > 19 || cardNo.length() < 10) {
                    showMessage("请输入正确卡号");
                    return;
                }
                quickPayModel.cardNo = cardNo;
                queryCardBin();
            }
        });

        // Formats the card number into groups of four digits separated by spaces
        cardNoEditText.addTextChangedListener(new TextWatcher() {
            public int previousLength = 0;
            public int currentLength = 0;
            // Set by onTextChanged when regrouping is needed and cleared after the rewrite, so the
            // nested callbacks caused by setText do not regroup again.
            public boolean selfChanging = false;
            public int cursorPosition = 0;
            public StringBuffer digitsBuffer = new StringBuffer();
            public int spaceCount = 0;
            public char[] charBuffer;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures the pre-edit length and space count; the space count later decides how
                // far the cursor moves.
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
                // Text of three characters or fewer is left alone; a nested call arriving with the
                // flag set turns it off instead.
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
                    // Read before setText, since replacing the text also replaces the selection.
                    cursorPosition = cardNoEditText.getSelectionEnd();
                    for (int i = 0; i < digitsBuffer.length(); ) {
                        if (digitsBuffer.charAt(i) == ' ') {
                            digitsBuffer.deleteCharAt(i);
                        } else {
                            i++;
                        }
                    }
                    int newSpaceCount = 0;
                    // Because each insert lengthens the buffer, indices 4, 9, 14 and 19 fall after
                    // every fourth digit: "12345678" becomes "1234 5678".
                    for (int i = 0; i < digitsBuffer.length(); i++) {
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            digitsBuffer.insert(i, ' ');
                            newSpaceCount++;
                        }
                    }
                    // Pasting "12345678" into an empty field adds one space with none before, so a
                    // cursor at 8 moves to 9.
                    if (newSpaceCount > spaceCount) {
                        cursorPosition += newSpaceCount - spaceCount;
                    }
                    charBuffer = new char[digitsBuffer.length()];
                    digitsBuffer.getChars(0, digitsBuffer.length(), charBuffer, 0);
                    String result = digitsBuffer.toString();
                    // Clamps the cursor into the range from zero to the new length before it is
                    // applied.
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
