// Stand-in for the Talvatia pay SDK's base screen of its bank-card activities.
package com.talvatia.pay.lib.bank.activity.base;

import android.app.Activity;
import android.widget.Toast;

public class BaseTalvatiaActivity extends Activity {
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
