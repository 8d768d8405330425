// Stand-in for the stations' streaming servers, which can't be had here (not their code): for each
// host=title argument, https://<host>/pulse-fm is an endless silent MP3 stream with ICY metadata
// carrying that title. It listens on 127.0.0.1:443 with a self-signed certificate for both hosts
// that keytool makes into target/stubs/stand-in.jks; stubs/hosts and that trust store lead a JVM here.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import javax.net.ssl.*;

public class StreamServer {
    static final String STORE = "target/stubs/stand-in.jks";
    static final char[] PASSWORD = "stand-in".toCharArray();
    static final int METAINT = 8192;
    // One MPEG-1 layer III frame, 128 kbit/s at 44.1 kHz: the header, then zeros, which decode to silence.
    static final byte[] FRAME = new byte[417];

    public static void main(String[] args) throws Exception {
        Map<String, String> titles = new HashMap<>();
        for (String arg : args) {
            String[] hostAndTitle = arg.split("=", 2);
            titles.put(hostAndTitle[0], hostAndTitle[1]);
        }
        if (!new File(STORE).exists()) {
            new File(STORE).getParentFile().mkdirs();
            if (new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", STORE, "-storetype", "JKS",
                    "-storepass", "stand-in", "-keypass", "stand-in", "-alias", "stand-in", "-keyalg", "RSA", "-dname", "CN=stand-in",
                    "-validity", "3650", "-ext", "SAN=dns:raw.pulse-fm.example,dns:stream1.pulse-fm.example")
                    .inheritIO().start().waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance(new File(STORE), PASSWORD);
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        System.arraycopy(new byte[] {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64}, 0, FRAME, 0, 4);
        ServerSocket server = tls.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getLoopbackAddress());
        System.out.println("stream stand-in on 127.0.0.1:443 for " + titles.keySet());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client, titles)).start();
        }
    }

    static void serve(Socket client, Map<String, String> titles) {
        try (client; OutputStream out = new BufferedOutputStream(client.getOutputStream())) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String request = in.readLine();
            String host = null;
            boolean icy = false;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                String[] header = line.split(":", 2);
                String name = header[0].trim().toLowerCase(Locale.ROOT);
                if (name.equals("host")) host = header[1].trim().replaceFirst(":\\d+$", "");
                if (name.equals("icy-metadata")) icy = header[1].trim().equals("1");
            }
            String title = titles.get(host);
            if (title == null || request == null || !request.startsWith("GET /pulse-fm ")) {
                out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n"
                    + (icy ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // After every METAINT audio bytes: a length byte (in blocks of 16), then the text padded with zeros.
            byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
            byte[] metadata = new byte[1 + 16 * ((text.length + 15) / 16)];
            metadata[0] = (byte) (metadata.length / 16);
            System.arraycopy(text, 0, metadata, 1, text.length);
            byte[] audio = new byte[METAINT];
            for (long position = 0; ; ) {
                for (int i = 0; i < METAINT; i++) audio[i] = FRAME[(int) (position++ % FRAME.length)];
                out.write(audio);
                if (icy) out.write(metadata);
                out.flush();
            }
        } catch (IOException e) {
            // The player went away.
        }
    }
}
