package standin.alpermann;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/*
 * Stand-in for an Alpermann+Velte timer system (a device): it listens on this machine
 * (127.0.0.1, port 8851 by default) and speaks the line protocol of the timer agent
 * (AlpermannTimerAgent), a line ending in '\r' each way:
 *
 *   on connection       ->  Hello:"Timer system stand-in"
 *   Set.Format:F        ->  Setting.Format:F
 *   Set.Refresh:N       ->  Setting.Refresh:N
 *   Subscribe.All:NAME  ->  Subscribing.All:NAME, then every second, while subscribed,
 *                           Timer.NAME:"hh:mm:ss" (the time since the timer started) and
 *                           Status.NAME:Run,LEVEL (LEVEL Green, then Yellow from 60 s, Red from 120 s)
 *   Unsubscribe.All:NAME ->  Unsubscribing.All:NAME
 *   anything else       ->  Error:"unknown command"
 *
 * Usage: TimerSystemStandIn [port]
 */
public final class TimerSystemStandIn {

    private final long start = System.currentTimeMillis();

    private TimerSystemStandIn() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8851;
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
        System.out.println("Timer system stand-in on 127.0.0.1:" + port);
        TimerSystemStandIn timers = new TimerSystemStandIn();
        while (true) {
            final Socket socket = server.accept();
            System.out.println("Connection from " + socket.getRemoteSocketAddress());
            timers.serve(socket);
        }
    }

    private String elapsed() {
        long s = (System.currentTimeMillis() - start) / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60);
    }

    private String level() {
        long s = (System.currentTimeMillis() - start) / 1000;
        return s < 60 ? "Green" : s < 120 ? "Yellow" : "Red";
    }

    private void serve(final Socket socket) throws IOException {
        final PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "US-ASCII"));
        final Set<String> subscribed = new CopyOnWriteArraySet<String>();
        send(out, "Hello:\"Timer system stand-in\"");
        Thread reader = new Thread("timer stand-in reader") {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
                    String line;
                    while ((line = in.readLine()) != null) {
                        line = line.trim();
                        if (line.length() == 0) {
                            continue;
                        }
                        System.out.println("<- " + line);
                        String[] parts = line.split(":", 2);
                        String value = parts.length > 1 ? parts[1] : "";
                        if (parts[0].startsWith("Set.")) {
                            send(out, "Setting." + parts[0].substring(4) + ":" + value);
                        } else if (parts[0].startsWith("Subscribe.")) {
                            subscribed.add(value);
                            send(out, "Subscribing." + parts[0].substring(10) + ":" + value);
                        } else if (parts[0].startsWith("Unsubscribe.")) {
                            subscribed.remove(value);
                            send(out, "Unsubscribing." + parts[0].substring(12) + ":" + value);
                        } else {
                            send(out, "Error:\"unknown command\"");
                        }
                    }
                } catch (IOException e) {
                    // the agent went away
                }
                subscribed.clear();
                try {
                    socket.close();
                } catch (IOException e) {
                }
                System.out.println("Connection closed");
            }
        };
        reader.setDaemon(true);
        reader.start();
        Thread ticker = new Thread("timer stand-in ticker") {
            public void run() {
                while (!socket.isClosed()) {
                    for (String name : subscribed) {
                        send(out, "Timer." + name + ":\"" + elapsed() + "\"");
                        send(out, "Status." + name + ":Run," + level());
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        ticker.setDaemon(true);
        ticker.start();
    }

    private static void send(PrintWriter out, String line) {
        synchronized (out) {
            out.print(line + "\r\n");
            out.flush();
        }
    }
}
