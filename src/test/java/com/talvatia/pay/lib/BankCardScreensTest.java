/*
 * Robolectric tests of the add-bank-card screens for quick pay and instalment pay. A dispatcher
 * answers /queryBindCard with card_st "1" and every other path with the current cardType, inside a
 * success envelope, and CardApiClient's base URL points to it. Each test types a card number and
 * clicks next. next() then runs the main looper until the screen starts another screen or shows a
 * toast, and the test checks which one happened and what the server received.
 */
package com.talvatia.pay.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import api.CardApiClient;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.lib.installpay.activity.InstallAddBankCardActivity;
import com.talvatia.pay.lib.installpay.activity.InstallVerifyInfoActivity;
import com.talvatia.pay.lib.quickpay.activity.AddBankCardActivity;
import com.talvatia.pay.lib.quickpay.activity.VerifyInfoActivity;
import com.talvatia.pay.sdk.FUPayParamModel;

import installpay.InstallPayParamModel;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quickpay.QuickPayParamModel;

@RunWith(RobolectricTestRunner.class)
public class BankCardScreensTest {

    private MockWebServer server;
    /**
     * "01" is the default card type. Tests set "02" to get a card that the debit-only quick-pay
     * order refuses but the instalment screen accepts.
     */
    private String cardType = "01";

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The card-type lookup and the bind query share this handler, told apart by path.
                // Any path other than /queryBindCard gets the card type.
                String data = request.getPath().equals("/queryBindCard") ? "{\"card_st\":\"1\"}" : "{\"card_type\":\"" + cardType + "\"}";
                return new MockResponse().setBody("{\"success\":true,\"message\":\"ok\",\"data\":" + data + "}");
            }
        });
        server.start();
        // Only the base URL changes, so the API's own paths such as /queryBindCard reach the
        // dispatcher unchanged.
        CardApiClient.getInstance().baseUrl = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Builds the quick-pay screen from an order of amount 1234, shown as "12.34元", with the given
     * supportBankCardType. With 1, a card_type "02" answer is refused.
     */
    private static AddBankCardActivity quickPay(int supportBankCardType) {
        FUPayParamModel order = new FUPayParamModel();
        order.orderAmt = 1234;
        order.supportBankCardType = supportBankCardType;
        return Robolectric.buildActivity(AddBankCardActivity.class, new Intent().putExtra("payModel", order)).setup().get();
    }

    /** Runs the main thread until the screen starts another or shows a message (10 s at most). */
    private static Intent next(android.app.Activity activity) throws Exception {
        // Stops on whichever comes first, a started screen or any toast. 1000 rounds of 10 ms give
        // the 10 s limit.
        for (int i = 0; i < 1000 && shadowOf(activity).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Returns null when only a toast came, which is how the refusal tests tell a message from
        // a navigation.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aGoodDebitCardIsLookedUpAndGoesToVerificationAsBound() throws Exception {
        AddBankCardActivity screen = quickPay(1);
        assertEquals("12.34元", ((EditText) screen.findViewById(R.id.amtEt)).getText().toString());
        ((EditText) screen.findViewById(R.id.cardNoEt)).setText("6222020200112233");
        screen.findViewById(R.id.nextBtn).performClick();

        Intent intent = next(screen);
        assertEquals(VerifyInfoActivity.class.getName(), intent.getComponent().getClassName());
        QuickPayParamModel model = (QuickPayParamModel) intent.getSerializableExtra("quickPayRaramModel");
        assertEquals("6222020200112233", model.cardNo);
        // The bind query answered card_st "1", and the verification model arrives marked as bound.
        assertTrue(model.isBindCard);
        // Waits up to 1 s for the first recorded request and checks that the typed number went out
        // in its JSON body.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8().contains("\"cardNo\":\"6222020200112233\""));
    }

    @Test
    public void aCreditCardIsRefusedWhereOnlyDebitIsTaken() throws Exception {
        cardType = "02";
        AddBankCardActivity screen = quickPay(1);
        ((EditText) screen.findViewById(R.id.cardNoEt)).setText("6222020200112233");
        screen.findViewById(R.id.nextBtn).performClick();

        assertNull(next(screen));
        assertEquals("不能使用信用卡", ShadowToast.getTextOfLatestToast());
        // Only the card-type lookup reached the server; after the refusal no bind query is sent.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void anErrorPageInsteadOfAnAnswerShowsTheFailure() throws Exception {
        // QueueDispatcher replaces the path-based one and serves only enqueued responses in order.
        // The single HTML body is therefore the only answer.
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        AddBankCardActivity screen = quickPay(0);
        ((EditText) screen.findViewById(R.id.cardNoEt)).setText("6222020200112233");
        screen.findViewById(R.id.nextBtn).performClick();

        assertNull(next(screen));
        // An HTML body in place of the JSON envelope leads to the generic request-failed toast and
        // no navigation.
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCardNumberOfTheWrongLengthIsRefusedWithoutALookup() throws Exception {
        AddBankCardActivity screen = quickPay(0);
        ((EditText) screen.findViewById(R.id.cardNoEt)).setText("622202");
        screen.findViewById(R.id.nextBtn).performClick();

        // A six-digit number is refused on the click itself with a toast.
        assertEquals("请输入正确卡号", ShadowToast.getTextOfLatestToast());
        // a lookup, had the click sent one, would reach the server on this machine well within 2 s
        assertNull(server.takeRequest(2, TimeUnit.SECONDS));
    }

    @Test
    public void anInstalmentCreditCardGoesToItsVerification() throws Exception {
        cardType = "02";
        // The instalment screen takes its model under installPayRaramModel. With card_type "02" it
        // goes on to verification instead of refusing.
        InstallAddBankCardActivity screen = Robolectric.buildActivity(InstallAddBankCardActivity.class,
                new Intent().putExtra("installPayRaramModel", new InstallPayParamModel())).setup().get();
        ((EditText) screen.findViewById(R.id.cardNoEt)).setText("6222 0202 0011 2233");
        screen.findViewById(R.id.nextBtn).performClick();

        Intent intent = next(screen);
        assertEquals(InstallVerifyInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The number typed with spaces reaches the model as 16 digits with the spaces removed.
        assertEquals("6222020200112233", ((InstallPayParamModel) intent.getSerializableExtra("installPayRaramModel")).cardNo);
    }
}
