package installpay;

import java.io.Serializable;

/** The instalment-pay card as the bank-card screens hand it on. */
public class InstallPayParamModel implements Serializable {
    public String cardNo;
}
