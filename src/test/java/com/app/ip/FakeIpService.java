/*
 * Serves a settable JSON body from a local HTTP server for one test. Each test starts it before
 * building the component and stops it afterwards.
 */
package com.app.ip;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers GET /android.php on 127.0.0.1:80, where stubs/hosts points ipservice.example, with the
 * JSON that a test sets.
 */
final class FakeIpService {

  private final HttpServer server;
  /**
   * The test thread writes this and the server thread reads it on each request, hence volatile. A
   * change applies from the next fetch on.
   */
  volatile String answer;

  FakeIpService(String answer) throws IOException {
    this.answer = answer;
    // Binding throws IOException while another server holds port 80, so every instance must be
    // stopped before the next is made.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
    server.createContext("/android.php", exchange -> {
      byte[] body = this.answer.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
  }

  void stop() {
    server.stop(0);
  }
}
