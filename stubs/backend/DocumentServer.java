package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the app's backend: an HTTP JSON document store in memory on this machine.
// GET /path gives the document (404 when there is none), PUT stores the body, DELETE removes it.
public class DocumentServer {
  public final Map<String, String> documents = new ConcurrentHashMap<>();
  public final HttpServer server;

  public DocumentServer(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  public void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring(1);
    String method = exchange.getRequestMethod();
    String body = null;
    int status = 200;
    if (method.equals("GET")) {
      body = documents.get(path);
      if (body == null) status = 404;
    } else if (method.equals("PUT")) {
      documents.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    } else if (method.equals("DELETE")) {
      documents.remove(path);
    } else status = 405;
    byte[] bytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  // Port from the first argument, 8080 by default
  public static void main(String[] args) throws IOException {
    DocumentServer store = new DocumentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Document store on http://localhost:" + store.port() + "/");
  }
}
