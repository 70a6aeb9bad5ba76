package quickpay;

import com.talvatia.pay.http.model.AllQuickBinRes;
import com.talvatia.pay.http.model.AllQuickBindRes;
import com.talvatia.pay.sdk.FUPayParamModel;

import java.io.Serializable;

/** The quick-pay order and card as the bank-card screens hand it on. */
public class QuickPayParamModel implements Serializable {
    public FUPayParamModel fuPayParamModel;
    public String cardNo;
    public boolean isBindCard;
    public AllQuickBinRes cardBinQueryRes;
    public AllQuickBindRes bindCardQueryRes;
}
