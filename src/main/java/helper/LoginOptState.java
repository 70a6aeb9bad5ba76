package helper;

import app.melrevan.entrance.PayPresenterImpl;

import java.lang.ref.Reference;

/**
 * The login-opt target asked for by the target app (201/202), with the view and model it is
 * checked against.
 */
public final class LoginOptState {
    public static PayPresenterImpl.LoginOptTarget loginOptTarget;
    public Reference viewRef;
    public Reference presenterRef;

    public LoginOptState(Reference viewRef, Reference presenterRef) {
        this.viewRef = viewRef;
        this.presenterRef = presenterRef;
    }
}
