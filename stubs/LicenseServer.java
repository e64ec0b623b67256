/*
 * Stand-in for the licensing server, for trying the authorize flow on this machine. It always
 * refuses: every /authorize/ request gets a JSON error saying the code is not recognised, and it
 * never issues a licence. Start it with `java stubs/LicenseServer.java PORT` and point the program
 * at it with -Dchromatik.licenseServer=http://127.0.0.1:PORT
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer {

  public static void main(String[] args) throws IOException {
    int port = Integer.parseInt(args[0]);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/authorize/", exchange -> {
      byte[] body = "{\"error\":\"Authorization code not recognised.\"}".getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    System.out.println("Licence server stand-in refusing every code on 127.0.0.1:" + port);
  }

}
