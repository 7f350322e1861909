package com.sybase.persistence;

import com.sybase.afx.util.ConsoleUtil;
import com.sybase.afx.util.ThreadUtil;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Implements a client thread that communicates with a synchronization client
 * poller and subscription groups. This thread runs continually until
 * <i>shutdown</i> is called.
 */
public class BackgroundSynchronization extends Thread
{
    /**
     * 60 * 1000 = 60000 ms. After any failure the loop pauses this long before trying again.
     */
    private final static long EXCEPTION_RETRY_DELAY = 60 * 1000; // msec

    private ConnectionProfile   _profile;
    private SynchronizeCallback _callback;
    private String _package;
    private String _publication;
    private String _username;
    private String _password;
    private String _remoteID;
    private String _serverURL;
    private boolean _serverPush;
    private int _pollInterval;
    private int _syncInterval;
    private int _waitInterval;
    private volatile boolean _shutDownFlag;

    private BackgroundSynchronization()
    {
    }

    /**
     * Starts a background synchronization client for the specified
     * synchronization group/package and a subscription group. The connection
     * profile may have a <i>serverPush</i> boolean property.
     *
     * @param pkg
     *            the synchronization package name
     * @param publication
     *            the subscription group name
     * @param profile
     *            the connection profile for the synchronization client
     * @param callback
     *            the object whose <i>run</i> method is to be invoked at each
     *            synchronization event
     * @return a BackgroundSynchronization object
     */
    public static BackgroundSynchronization start
    (
        String              pkg,
        String              publication,
        ConnectionProfile   profile,
        SynchronizeCallback callback
    )
    {
        BackgroundSynchronization sync = new BackgroundSynchronization();
        sync._profile = profile;
        sync._package = pkg;
        sync._publication = publication;
        sync._callback = callback;
        // Credentials and the server address are copied once. Only the domain name is read from
        // the profile on every call.
        sync._username = profile.getRequiredProperty("userName");
        sync._password = profile.getRequiredProperty("password");
        sync._remoteID = profile.getRequiredProperty("remoteID");
        sync._serverPush = profile.getBoolean("serverPush");
        // The keys that the profile's setNetworkProtocol, setServerName and setPortNumber write.
        String networkProtocol = profile.getRequiredProperty("mobiLinkStreamType");
        String serverName = profile.getRequiredProperty("mobiLinkHost");
        String portNumber = profile.getRequiredProperty("mobiLinkPort");
        sync._serverURL = networkProtocol + "://" + serverName + ":" + portNumber;
        // Defaults: poll 60, wait 600, sync 60*60 = 3600.
        sync._pollInterval = profile.getInt("pollInterval", 60);
        sync._waitInterval = profile.getInt("waitInterval", 600);
        sync._syncInterval = profile.getInt("syncInterval", (60*60));

        sync.setName("BS:" + pkg + ":" + publication);

        sync._shutDownFlag = false;
        // A daemon thread does not keep the JVM running.
        sync.setDaemon(true);
        sync.start();
        return sync;
    }

    @Override
    public void run()
    {
        if (_serverPush)
            waitForSync();
        else
            pollForSync();
    }

    /**
     * Shuts down the synchronization thread. The actual shutdown of the thread
     * may not occur for a while, depending on the state of the thread.
     */
    public void shutdown()
    {
        // The flag is checked only at the top of each loop, so a sleep or request in progress
        // finishes first.
        _shutDownFlag = true;
    }

    private void pollForSync()
    {
        while (!_shutDownFlag) {
            try {
                // Passes wait=0, so the request does not ask the server to hold it.
                callServer(0);
                ThreadUtil.sleep(_pollInterval);
                // syncInterval is the total gap. With poll 60 and sync 3600, a further 3540 is
                // slept.
                if (_syncInterval > _pollInterval) {
                    ThreadUtil.sleep(_syncInterval - _pollInterval);
                }
            } catch (Exception ex) {
                ConsoleUtil.log(ex);
                ThreadUtil.sleep(EXCEPTION_RETRY_DELAY);
            }
        }
    }

    private void waitForSync()
    {
        while (!_shutDownFlag) {
            try {
                callServer(_waitInterval);
                // The held request already covered waitInterval, so only the rest is slept: 3600 -
                // 600 = 3000.
                if (_syncInterval > _waitInterval) {
                    ThreadUtil.sleep(_syncInterval - _waitInterval);
                }
            } catch (Exception ex) {
                ConsoleUtil.log(ex);
                ThreadUtil.sleep(EXCEPTION_RETRY_DELAY);
            }
        }
    }

    private void callServer(int waitInterval)
    {
        String getURL = _serverURL
            + "/sis/SISServlet?cmd=get&poller_key=" + _remoteID
            + "&package=" + _package
            + "&domain=" + _profile.getDomainName()
            + "&sync_group=" + _publication
            + "&wait=" + waitInterval;

        String msgKey = getResponse(getURL);
        // An empty reply, including a 204 with no body, means nothing to do: no callback and no
        // ack.
        if (msgKey.equals(""))
            return;
        // Takes the text after the first character up to the first ']': "[abc]" gives "abc". A
        // missing ']' throws, and the loop retries after the delay.
        msgKey = msgKey.substring(1, msgKey.indexOf(']'));

        // The callback runs before the ack. If it throws, no ack is sent.
        _callback.run();

        String ackURL = _serverURL
            + "/sis/SISServlet?cmd=ack&" + msgKey;

        String ackReply = getResponse(ackURL);
        // After trimming, anything but exactly "OK" counts as a failed ack.
        if (!ackReply.equals("OK")) {
            throw new SynchronizeException("ack response = [" + ackReply + "]");
        }
    }

    private String getResponse(String requestURL)
    {
        try
        {
            URL url = new URL(requestURL);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Get a data output stream
            DataOutputStream printout = new DataOutputStream(conn.getOutputStream());
            // Credentials go in the POST body, form-encoded as UTF-8.
            String content = "username=" + URLEncoder.encode(_username, "UTF-8") + "&password="
                + URLEncoder.encode(_password, "UTF-8");

            printout.writeBytes(content);
            printout.flush();
            printout.close();

            // Read the response
            StringBuffer buffer = new StringBuffer();
            InputStream input = conn.getInputStream();
            int ch;
            while ((ch = input.read()) != -1) {
                // Each byte becomes one char, so multi-byte UTF-8 text is not decoded as such.
                buffer.append((char) ch);
            }
            String response = buffer.toString().trim();

            // For 4xx and 5xx responses getInputStream has already thrown, and that error is
            // wrapped below.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK
                    && responseCode != HttpURLConnection.HTTP_NO_CONTENT) {
                throw new SynchronizeException("HTTP Response [" + responseCode
                        + "]" + response);
            }

            return response;
        }
        catch (SynchronizeException ex)
        {
            // Rethrown as it is so it is not wrapped a second time.
            throw ex;
        }
        catch (Exception ex)
        {
            throw new SynchronizeException(ex);
        }
    }
}
