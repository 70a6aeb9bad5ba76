// Stand-in for the vivo push SDK: no push service here; a registration id is issued for this app only on a vivo or iQOO device (Build.MANUFACTURER) once the privacy statement is agreed.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String regId);

    void onFail(Integer code);
}
