// Stand-in for the JCE (TAF) runtime's text dump of a struct, which no registry serves: one
// "name: value" line per field, nested structs and lists indented one level deeper.
package com.duowan.taf.jce;

import java.util.Collection;

public class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(long value, String name) {
        return line(name, String.valueOf(value));
    }

    public JceDisplayer display(double value, String name) {
        return line(name, String.valueOf(value));
    }

    public JceDisplayer display(Object value, String name) {
        if (value instanceof JceStruct) {
            line(name, "{");
            ((JceStruct) value).display(sb, level + 1);
            return line(null, "}");
        }
        if (value instanceof Collection) {
            Collection<?> items = (Collection<?>) value;
            line(name, items.size() + " [");
            JceDisplayer inner = new JceDisplayer(sb, level + 1);
            for (Object item : items) {
                inner.display(item, null);
            }
            return line(null, "]");
        }
        // Arrays and maps come out only as String.valueOf text, while the runtime lists their
        // contents.
        return line(name, String.valueOf(value));
    }

    private JceDisplayer line(String name, String text) {
        for (int i = 0; i < level; i++) {
            // Each level adds two spaces here, where the JCE runtime indents with tabs.
            sb.append("  ");
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        sb.append(text).append('\n');
        return this;
    }
}
