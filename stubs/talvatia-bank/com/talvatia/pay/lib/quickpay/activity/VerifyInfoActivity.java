// Stand-in for the Talvatia pay SDK's card verification screen: no pay server here, so the screen
// only shows the extras it was given (the pay model) and pays nothing.
package com.talvatia.pay.lib.quickpay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talvatia.pay.lib.bank.activity.base.BaseTalvatiaActivity;

public class VerifyInfoActivity extends BaseTalvatiaActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder shown = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                shown.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        TextView text = new TextView(this);
        text.setText(shown);
        setContentView(text);
    }
}
