/* Stand-in for the school's parents portal, which can't be had here: it checks logins against the accounts
 * it is given and records the push tokens sent to it. java stubs/portal/ParentsPortal.java PORT USERID:PASSWORD:LOGINID,... */
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ParentsPortal {
    public final HttpServer server;
    public final Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<>();

    public ParentsPortal(int port, String... accounts) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mw/api/", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            String answer = "failed\nInvalid user id or password";
            if (exchange.getRequestURI().getPath().equals("/mw/api/gcm")) {
                tokens.put(form.get("loginId"), form.get("registrationId"));
                System.out.println("token for " + form.get("loginId") + ": " + form.get("registrationId"));
                answer = "success";
            } else {
                for (String account : accounts) {
                    String[] fields = account.split(":");
                    if (fields[0].equals(form.get("userId")) && fields[1].equals(form.get("password"))) {
                        answer = "success\n" + fields[2].replace(',', '\n');
                    }
                }
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(java.net.HttpURLConnection.HTTP_OK, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new ParentsPortal(Integer.parseInt(args[0]), java.util.Arrays.copyOfRange(args, 1, args.length));
    }
}
