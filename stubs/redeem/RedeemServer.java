// Stand-in for the redeem server, which can't be had here: it takes the app's redeem POST (form fields
// email and name), refuses it when either is missing, prints a line for each redeem it accepts and
// answers in JSON ({"status": ..., "message": ...}).
// Start: java stubs/redeem/RedeemServer.java [port]   (8089 by default, where the app's redeem_url points)
package redeem;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RedeemServer {

  public static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/redeem", exchange -> {
      Map<String, String> form = new HashMap<>();
      for (String field : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
        String[] pair = field.split("=", 2);
        if (pair.length == 2) {
          form.put(URLDecoder.decode(pair[0], UTF_8), URLDecoder.decode(pair[1], UTF_8).trim());
        }
      }
      String email = form.getOrDefault("email", ""), name = form.getOrDefault("name", "");
      boolean status = !email.isEmpty() && !name.isEmpty();
      if (status) {
        System.out.println("redeem: " + email + " " + name);
      }
      byte[] reply = ("{\"status\":" + status + ",\"message\":\""
          + (status ? "Redeem received" : "Email and name are required") + "\"}").getBytes(UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, reply.length);
      exchange.getResponseBody().write(reply);
      exchange.close();
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
  }
}
