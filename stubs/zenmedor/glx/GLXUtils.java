/* Stand-in for the UI toolkit: plain, only what this program calls. */
package zenmedor.glx;

import java.io.*;

public class GLXUtils {

  public static InputStream loadResourceStream(String path) throws IOException {
    InputStream stream = GLXUtils.class.getClassLoader().getResourceAsStream(path);
    if (stream == null) {
      throw new FileNotFoundException("Resource not found: " + path);
    }
    return stream;
  }
}
