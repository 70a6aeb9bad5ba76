// Stand-in for the Talvatia pay SDK's list of supported banks: no pay server here to list them,
// so it shows what it was given, like VerifyInfoActivity.
package com.talvatia.pay.lib.quickpay.activity;

public class BankListActivity extends VerifyInfoActivity {
}
