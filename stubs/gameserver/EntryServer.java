// Stand-in for the game's entry server (not rebuilt): on 127.0.0.1 and a free port, it answers
// GET /entry/<channelId> with {"Login": "<login host on this machine>"}, built from the request's Host.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class EntryServer
{
    public static final String ENTRY_PATH = "/entry/";
    private final HttpServer mServer;

    public EntryServer() throws IOException
    {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext(ENTRY_PATH, new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                String channelId = exchange.getRequestURI().getPath().substring(ENTRY_PATH.length());
                boolean found = "GET".equals(exchange.getRequestMethod()) && channelId.length() > 0;
                String host = exchange.getRequestHeaders().getFirst("Host");
                byte[] body = (found ? "{\"Login\": \"http://" + host + "/login/\"}" : "no entry").getBytes("UTF-8");
                exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    // the entry URL to put into the game's server list
    public String getEntryURL()
    {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + ENTRY_PATH;
    }

    public void stop()
    {
        mServer.stop(0);
    }
}
