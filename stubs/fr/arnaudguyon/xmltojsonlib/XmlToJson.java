/* Stand-in for the XmlToJson library (fr.arnaudguyon.xmltojson, not served from Maven Central): only the members this app calls.
   The conversion is real (XmlPullParser + org.json). */
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Converts an XML document to JSON. The root element becomes the one key of the result. An element
 * with neither attributes nor child elements becomes its text (a string, "" if empty); otherwise
 * it becomes an object whose keys are its attributes and child element names, with its text, if
 * any, under "content". Sibling elements of the same name become an array. Values stay strings.
 */
public class XmlToJson {
    private static final String CONTENT = "content";

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The JSON, or null if the XML could not be parsed. */
    public JSONObject toJson() {
        return json;
    }

    /** The JSON as text, or null if the XML could not be parsed. */
    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                return new XmlToJson(convert(xml));
            } catch (Exception e) {
                return new XmlToJson(null);
            }
        }
    }

    /** An element being read: its attributes and children in document order, and its text. */
    private static final class Node {
        final String name;
        final List<String[]> attributes = new ArrayList<>();
        final List<Node> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Node(String name) {
            this.name = name;
        }
    }

    private static JSONObject convert(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));
        List<Node> stack = new ArrayList<>();
        Node root = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Node node = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attributes.add(new String[] {parser.getAttributeName(i), parser.getAttributeValue(i)});
                }
                if (stack.isEmpty()) {
                    root = node;
                } else {
                    stack.get(stack.size() - 1).children.add(node);
                }
                stack.add(node);
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).text.append(parser.getText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            }
        }
        if (root == null) {
            throw new IllegalArgumentException("no element");
        }
        JSONObject result = new JSONObject();
        result.put(root.name, value(root));
        return result;
    }

    private static Object value(Node node) throws JSONException {
        String text = node.text.toString().trim();
        if (node.attributes.isEmpty() && node.children.isEmpty()) {
            return text;
        }
        JSONObject object = new JSONObject();
        for (String[] attribute : node.attributes) {
            object.put(attribute[0], attribute[1]);
        }
        for (Node child : node.children) {
            Object value = value(child);
            Object existing = object.opt(child.name);
            if (existing == null) {
                object.put(child.name, value);
            } else if (existing instanceof JSONArray) {
                ((JSONArray) existing).put(value);
            } else {
                object.put(child.name, new JSONArray().put(existing).put(value));
            }
        }
        if (!text.isEmpty()) {
            object.put(CONTENT, text);
        }
        return object;
    }
}
