package app.melrevan.entrance;

/**
 * Launches the payment again after the route was cancelled without a result.
 */
public final class RouteCancelTask implements Runnable {
    public final MelreVanEntrancePresenter presenter;

    public RouteCancelTask(MelreVanEntrancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.startPayActivity(PayPresenterImpl.TriggerSource.NO_RESULT_RETRY, presenter.getAppStatus());
    }
}
