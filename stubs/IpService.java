// Stand-in for the IP web service at http://ipservice.example/android.php, which can't be reached
// here. It listens on 127.0.0.1:80 and answers GET /android.php with the caller's address, that
// address's name by reverse lookup, and the proxy header the request came with (or "none").
// Run it with `java stubs/IpService.java`.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class IpService {

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
    server.createContext("/android.php", IpService::answer);
    server.start();
    System.out.println("IP service stand-in on http://127.0.0.1:80/android.php");
  }

  static void answer(HttpExchange exchange) throws IOException {
    InetAddress caller = exchange.getRemoteAddress().getAddress();
    String proxy = exchange.getRequestHeaders().getFirst("X-Forwarded-For");
    if (proxy == null) {
      proxy = exchange.getRequestHeaders().getFirst("Via");
    }
    String json = "{\"ip\":" + quote(caller.getHostAddress())
        + ",\"hostname\":" + quote(caller.getCanonicalHostName())
        + ",\"proxy\":" + quote(proxy == null ? "none" : proxy) + "}";
    byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  static String quote(String value) {
    return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
