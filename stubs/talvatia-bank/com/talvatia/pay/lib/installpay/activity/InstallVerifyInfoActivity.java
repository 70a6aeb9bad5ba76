// Stand-in for the Talvatia pay SDK's instalment card verification screen: no pay server here, so
// it shows what it was given, like the quick-pay VerifyInfoActivity, and pays nothing.
package com.talvatia.pay.lib.installpay.activity;

import com.talvatia.pay.lib.quickpay.activity.VerifyInfoActivity;

public class InstallVerifyInfoActivity extends VerifyInfoActivity {
}
