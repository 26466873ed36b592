import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Makes res/ dirs digestible for aapt v1, rewriting their values*.xml IN PLACE (give it copies).
 * Usage: java ResPrep.java RES_DIR... (highest priority first, the order of aapt's -S options)
 *  - {@code <id name="x"/>} (aapt2-only syntax) becomes {@code <item type="id" name="x"/>};
 *  - {@code <attr name="android:x" format="..."/>} loses its format (framework attrs can't be redefined);
 *  - an attr defined (format or enum/flag values) in more than one dir keeps only its first definition:
 *    later ones become references inside declare-styleable, or are dropped at top level.
 *    aapt v1 rejects a second enum/flag definition even when identical; Gradle's merger dedups them.
 */
public class ResPrep {
  /**
   * Directories are handled in argument order, so the first directory that defines an attr keeps
   * its definition. Definitions in later directories are emptied or removed.
   */
  public static void main(String[] args) throws Exception {
    DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    Transformer writer = TransformerFactory.newInstance().newTransformer();
    Set<String> defined = new HashSet<>();
    for (String dir : args) {
      Set<String> definedHere = new HashSet<>();
      List<Path> files;
      try (Stream<Path> s = Files.walk(Path.of(dir).toAbsolutePath(), 2)) {   // absolute: the dir itself has a parent
        // Only .xml files whose parent folder name starts with "values" are picked, such as
        // values-v21/attrs.xml. Sorting keeps the file order the same from run to run.
        files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
            && p.toString().endsWith(".xml")).sorted().toList();
      }
      for (Path file : files) {
        Document doc = parser.parse(file.toFile());
        Element root = doc.getDocumentElement();
        boolean changed = false;
        // children returns a separate list, so replacing nodes inside this loop cannot skip a
        // sibling.
        for (Element id : children(root, "id")) {
          Element item = doc.createElement("item");
          NamedNodeMap attrs = id.getAttributes();
          for (int i = 0; i < attrs.getLength(); i++) {
            item.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
          }
          item.setAttribute("type", "id");
          root.replaceChild(item, id);
          changed = true;
        }
        // getElementsByTagName is live and includes attrs nested in declare-styleable. It is
        // copied first because removing nodes while walking it would shift the indices.
        NodeList all = doc.getElementsByTagName("attr");
        List<Element> attrs = new ArrayList<>();
        for (int i = 0; i < all.getLength(); i++) attrs.add((Element) all.item(i));
        for (Element attr : attrs) {
          String name = attr.getAttribute("name");
          // A bare attr with no format and no child elements is a reference, not a definition, so
          // it is left as it is.
          boolean definition = attr.hasAttribute("format") || !children(attr, null).isEmpty();
          if (!definition) continue;
          if (name.startsWith("android:") || defined.contains(name)) {
            if (attr.getParentNode() == root) {
              root.removeChild(attr);
            } else {
              // Nested inside declare-styleable, the attr stays as a plain reference so the
              // styleable still lists it.
              attr.removeAttribute("format");
              while (attr.hasChildNodes()) attr.removeChild(attr.getFirstChild());
            }
            changed = true;
          } else {
            definedHere.add(name);
          }
        }
        if (changed) writer.transform(new DOMSource(doc), new StreamResult(file.toFile()));
      }
      // Names are merged in only after the whole directory is done. Two definitions within one
      // directory therefore both survive.
      defined.addAll(definedHere);
    }
  }

  /**
   * Returns direct element children only, skipping text and comment nodes. A null tag matches any
   * element.
   */
  private static List<Element> children(Element parent, String tag) {
    List<Element> out = new ArrayList<>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element e && (tag == null || tag.equals(e.getTagName()))) out.add(e);
    }
    return out;
  }
}
