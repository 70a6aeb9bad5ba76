package com.tencent.aegis.core;

import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Example (README): reports the logs and events of a file with Aegis, as an app does, to a server
 * on this machine, and prints what arrived. Not run by the normal build.
 *   mvn -B -o test -Dtest=AegisExample -Daegis.input=src/test/resources/aegis/example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class AegisExample {

    @Test
    public void run() throws Exception {
        MockWebServer server = LocalAegisServer.start(true);
        Aegis.init("example-app", "example-device");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("aegis.input", "src/test/resources/aegis/example.txt")))) {
            String[] f = line.trim().split(" ", 5);
            switch (f[0]) {
                case "debug": Aegis.debug(f[1], line.split(" ", 3)[2]); break;
                case "info": Aegis.info(f[1], line.split(" ", 3)[2]); break;
                case "error": Aegis.error(f[1], line.split(" ", 3)[2]); break;
                case "fatal": Aegis.fatal(f[1], line.split(" ", 3)[2]); break;
                case "event": Aegis.INSTANCE.event(f[1], f[2], f[3], f[4]); break;
                default: break;
            }
        }
        // Logs are batched for 5 s by default; events go out in fives.
        RecordedRequest request;
        while ((request = LocalAegisServer.next(server, "/collect", 7000)) != null) {
            if (request.getPath().startsWith("/collect/events")) {
                System.out.println("GET /collect/events payload: " + request.getRequestUrl().queryParameter("payload"));
            } else {
                System.out.println("POST /collect form: " + URLDecoder.decode(request.getBody().readUtf8(), "UTF-8").replace("&", ", "));
            }
        }
        server.shutdown();
    }
}
