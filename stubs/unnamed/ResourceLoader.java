// Stand-in for the UI toolkit: reads the text theme file.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class ResourceLoader {
  private final Vector names = new Vector();
  private final Hashtable res = new Hashtable();

  public static ResourceLoader load(String path) throws IOException {
    ResourceLoader r = new ResourceLoader();
    InputStream in = r.getClass().getResourceAsStream(path);
    if (in == null) throw new IOException("No resource " + path);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (int b; (b = in.read()) >= 0;) out.write(b);
    in.close();
    String t = new String(out.toByteArray(), "UTF-8") + "\n";
    Hashtable cur = null;
    for (int s = 0, e; (e = t.indexOf('\n', s)) >= 0; s = e + 1) {
      String l = t.substring(s, e).trim();
      int eq = l.indexOf('=');
      if (l.startsWith("[") && l.endsWith("]")) {
        r.names.addElement(l = l.substring(1, l.length() - 1).trim());
        r.res.put(l, cur = new Hashtable());
      } else if (cur != null && eq > 0 && !l.startsWith("#")) cur.put(l.substring(0, eq).trim(), l.substring(eq + 1).trim());
    }
    return r;
  }

  public String[] getNames() { String[] a = new String[names.size()]; names.copyInto(a); return a; }

  /** The named theme: a Hashtable of its keys and values. */
  public Object getResource(String name) { return res.get(name); }
}
