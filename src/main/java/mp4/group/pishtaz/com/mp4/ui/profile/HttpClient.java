/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection, and the calls must come in a
 * fixed order. connectForMultipart opens the connection and its output stream, addFormPart and
 * addFilePart each write one part headed by the boundary, and finishMultipart writes the closing
 * boundary. getResponse then reads the reply body as UTF-8 text and disconnects. The boundary is
 * fixed when the object is created, so one instance serves one request.
 */
package mp4.group.pishtaz.com.mp4.ui.profile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data POST over HttpURLConnection: connectForMultipart(), then the
 * parts, then finishMultipart(), and getResponse() reads the answer as text.
 */
public class HttpClient {
    private String url;
    private HttpURLConnection con;
    private OutputStream os;
    private String delimiter = "--";
    /**
     * The same value heads every part, closes the body and goes into the Content-Type header, so
     * all of them have to use this one field.
     */
    private String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws Exception {
        con = (HttpURLConnection) (new URL(url)).openConnection();
        con.setRequestMethod("POST");
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        con.connect();
        // Opening the output stream here means parts can be written only after this call and
        // before getResponse.
        os = con.getOutputStream();
    }

    public void addFormPart(String paramName, String value) throws Exception {
        os.write((delimiter + boundary + "\r\n").getBytes("UTF-8"));
        os.write("Content-Type: text/plain; charset=utf-8\r\n".getBytes("UTF-8"));
        os.write(("Content-Disposition: form-data; name=\"" + paramName + "\"\r\n").getBytes("UTF-8"));
        // The blank line ends the part headers; the trailing CRLF ends the value before the next
        // boundary line.
        os.write(("\r\n" + value + "\r\n").getBytes("UTF-8"));
    }

    public void addFilePart(String paramName, String fileName, byte[] data) throws Exception {
        os.write((delimiter + boundary + "\r\n").getBytes("UTF-8"));
        os.write(("Content-Disposition: form-data; name=\"" + paramName + "\"; filename=\"" + fileName + "\"\r\n").getBytes("UTF-8"));
        os.write("Content-Type: application/octet-stream\r\n".getBytes("UTF-8"));
        os.write("Content-Transfer-Encoding: binary\r\n".getBytes("UTF-8"));
        os.write("\r\n".getBytes("UTF-8"));
        // The bytes go out as given, with no encoding, between the blank line and the closing
        // CRLF.
        os.write(data);
        os.write("\r\n".getBytes("UTF-8"));
    }

    public void finishMultipart() throws Exception {
        // Closing delimiter: two dashes, boundary, two dashes. The stream is flushed but not
        // closed.
        os.write((delimiter + boundary + delimiter + "\r\n").getBytes("UTF-8"));
        os.flush();
    }

    /**
     * Reads in 1024-byte chunks until end of stream; an error status of 400 or above makes
     * getInputStream throw, so the caller gets an exception instead of the error body.
     */
    public String getResponse() throws Exception {
        InputStream is = con.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = is.read(b)) != -1)
            buffer.write(b, 0, n);
        is.close();
        con.disconnect();
        return buffer.toString("UTF-8");
    }
}
