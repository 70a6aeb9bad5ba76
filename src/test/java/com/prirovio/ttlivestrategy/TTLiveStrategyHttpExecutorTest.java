package com.prirovio.ttlivestrategy;

import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The strategy executor without TTNet: its HttpURLConnection path, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class TTLiveStrategyHttpExecutorTest {
    private HttpServer server;
    private String base;
    private final TTLiveStrategyHttpExecutor executor = new TTLiveStrategyHttpExecutor(Collections.singletonList(new Pair<>("device_id", "d1")));

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/strategy", exchange -> {
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(received);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + received.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndPostAnswerTheBody() throws Exception {
        assertEquals("GET a=1 ", executor.executeGet(base + "/strategy?a=1"));
        assertEquals("POST a=2 {\"k\":1}", executor.executePost(base + "/strategy?a=2", "{\"k\":1}".getBytes(StandardCharsets.UTF_8), "utf-8", "application/json"));
    }

    @Test
    public void notFoundAnswersNull() throws Exception {
        assertNull(executor.executeGet(base + "/missing"));
    }
}
