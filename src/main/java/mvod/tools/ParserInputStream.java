package mvod.tools;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads "key=value" settings forward from a stream. Lines starting with '#' are comments.
 */
public class ParserInputStream extends FilterInputStream {

  public ParserInputStream(InputStream in) {
    super(in);
  }

  /**
   * Reads on to the next line that starts with key and returns the rest of that line, trimmed.
   * At the end of the stream an IOException without a message is thrown.
   */
  public String get(String key) throws IOException {
    String line;
    while ((line = readLine()) != null) {
      if (line.startsWith("#")) continue;
      if (line.startsWith(key)) return line.substring(key.length()).trim();
    }
    throw new IOException();
  }

  private String readLine() throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int c = read();
    if (c == -1) return null;
    while (c != -1 && c != '\n') {
      if (c != '\r') line.write(c);
      c = read();
    }
    return line.toString();
  }
}
