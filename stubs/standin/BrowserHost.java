/*
 * Stand-in for the browser's Java plug-in and the page that holds the applet: shows AccountVPNView
 * in a window with the parameters currentUser and PROVIDER_URL and the code base given on the
 * command line, calls init() and start(), prints each page the applet asks the browser to show,
 * and plays the page's script: each line on standard input, such as "updateVPNLink 7 HQ-Branch 1 2"
 * or "updateMap", calls the applet's public method of that name with those strings.
 *
 * Run: java -cp target/classes standin.BrowserHost PROVIDER_URL ACCOUNT CODE_BASE
 */
package standin;

import com.telvetor.vantage.applet.vpneditor.AccountVPNView;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JFrame;

public class BrowserHost
{
    /** Starts the applet as the browser does and shows it in a window. */
    public static AccountVPNView open(String providerURL, String account, String codeBase) throws Exception
    {
        Map<String, String> parameters = Map.of("currentUser", account, "PROVIDER_URL", providerURL);
        URL base = new URL(codeBase);
        Object browser = Proxy.newProxyInstance(BrowserHost.class.getClassLoader(),
            new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
                switch (method.getName())
                {
                    case "getParameter": return parameters.get(args[0]);
                    case "getCodeBase": case "getDocumentBase": return base;
                    case "getAppletContext": return proxy;
                    case "isActive": return true;
                    case "showDocument":
                        System.out.println("showDocument " + args[0] + (args.length > 1 ? " " + args[1] : ""));
                        return null;
                    default: return null;
                }
            });
        AccountVPNView applet = new AccountVPNView();
        applet.setStub((AppletStub)browser);
        applet.init();
        applet.start();
        JFrame frame = new JFrame("Account VPN topology: " + account);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(applet);
        frame.pack();
        frame.setVisible(true);
        return applet;
    }

    public static void main(String[] args) throws Exception
    {
        AccountVPNView applet = open(args[0], args[1], args[2]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; )
        {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty())
                continue;
            String[] strings = Arrays.copyOfRange(words, 1, words.length);
            Class<?>[] types = new Class<?>[strings.length];
            Arrays.fill(types, String.class);
            try
            {
                applet.getClass().getMethod(words[0], types).invoke(applet, (Object[])strings);
            }
            catch (InvocationTargetException e)
            {
                e.getCause().printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                System.out.println("no method " + e.getMessage());
            }
        }
    }
}
