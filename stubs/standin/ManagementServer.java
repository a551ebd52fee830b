/*
 * Stand-in for the management server, which can't be had here: a small HTTP server on loopback that
 * answers the applet's requests on /vantage/monitor/vpn/vpnMonitor.do from a data file read at start
 * (see stubs/sample.txt) and changes its state by them. Answers are Java-serialized, as the
 * applet's Communicator reads them; an unknown method or id gets 404.
 *
 * Run: java -cp target/classes standin.ManagementServer PORT DATA_FILE
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telvetor.vantage.applet.vpneditor.VPNLinkModel;
import com.telvetor.vantage.commons.TelveTorTunnel;
import com.telvetor.vantage.commons.TopoDeviceIcon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ManagementServer
{
    /** The data file's lines, split: map ACCOUNT FILE, device ACCOUNT ID NAME X Y STATUS, tunnel ACCOUNT ID NAME AEND ZEND STATUS. */
    private final List<String[]> rows = new ArrayList<>();
    private final Path dir;

    ManagementServer(Path data) throws IOException
    {
        dir = data.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(data))
            if (!line.isBlank() && !line.startsWith("#"))
                rows.add(line.trim().split("\\s+"));
    }

    /** Starts serving the data file on the loopback port given, 0 for a free one. */
    public static HttpServer start(int port, Path data) throws IOException
    {
        ManagementServer state = new ManagementServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/vantage/monitor/vpn/vpnMonitor.do", state::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Management server stand-in on http://localhost:" + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&"))
        {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        int code = 200;
        Object answer;
        try
        {
            answer = answer(query);
        }
        catch (NoSuchElementException e)
        {
            code = 404;
            answer = e.getMessage();
        }
        System.out.println(exchange.getRequestURI() + " -> " + code);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(answer);
        }
        exchange.sendResponseHeaders(code, bytes.size());
        exchange.getResponseBody().write(bytes.toByteArray());
        exchange.close();
    }

    private Object answer(Map<String, String> query) throws IOException
    {
        String uid = query.get("uid");
        switch (String.valueOf(query.get("method")))
        {
            case "getAllTopoIconByUID":
                Vector<TopoDeviceIcon> icons = new Vector<>();
                for (String[] r : rows("device", uid))
                    icons.add(new TopoDeviceIcon(Long.parseLong(r[2]), r[3], Integer.parseInt(r[4]), Integer.parseInt(r[5]), Integer.parseInt(r[6])));
                return icons;
            case "getAllTunnelSummaryByUID":
                Vector<TelveTorTunnel> tunnels = new Vector<>();
                for (String[] r : rows("tunnel", uid))
                    tunnels.add(new TelveTorTunnel(r[2], r[3], r[4], r[5], r[6]));
                return tunnels;
            case "getAllIPSecByUID":
                // Each device holds one IPSec end, whose ID is the device's.
                Hashtable<String, Long> ipSecs = new Hashtable<>();
                for (String[] r : rows("device", uid))
                    ipSecs.put(r[2], Long.valueOf(r[2]));
                return ipSecs;
            case "getMap":
                // Read at each request, so a map file replaced on disk is the account's new map.
                List<String[]> map = rows("map", uid);
                return map.isEmpty() ? null : Files.readAllBytes(dir.resolve(map.get(0)[2]));
            case "processTopoSave":
                String[] device = find("device", query.get("topoIconId"));
                device[4] = String.valueOf(Integer.parseInt(query.get("xPos")));
                device[5] = String.valueOf(Integer.parseInt(query.get("yPos")));
                return null;
            case "deleteTunnelById":
                find("tunnel", query.get("tunnelId"))[6] = String.valueOf(VPNLinkModel.TO_BE_DELETED);
                return null;
            case "forceDeleteById":
                rows.remove(find("tunnel", query.get("tunnelId")));
                return null;
            default:
                throw new NoSuchElementException("unknown method " + query.get("method"));
        }
    }

    private List<String[]> rows(String kind, String account)
    {
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows)
            if (r[0].equals(kind) && r[1].equals(account))
                found.add(r);
        return found;
    }

    private String[] find(String kind, String id)
    {
        for (String[] r : rows)
            if (r[0].equals(kind) && r[2].equals(id))
                return r;
        throw new NoSuchElementException("no " + kind + " " + id);
    }
}
