package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the bundled data tables. A file holds named tables of rows of
 * cells:
 * <pre>
 * &lt;tables&gt;
 *   &lt;table name="people"&gt;
 *     &lt;row&gt;&lt;cell&gt;30&lt;/cell&gt;&lt;cell&gt;40&lt;/cell&gt;&lt;cell/&gt;&lt;/row&gt;
 *   &lt;/table&gt;
 * &lt;/tables&gt;
 * </pre>
 * CLDC has no XML parser: this class reads the format with its own small
 * one (comments and the XML declaration are skipped, the entities
 * &amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;apos; decoded, cell text trimmed).
 * Each file is parsed once; {@link #load(String)} makes it the current one.
 */
public final class TableReader {

    /** the entities of the tables' text, each followed by its character */
    private static final String[] ENTITIES = {"&lt;", "<", "&gt;", ">", "&amp;", "&", "&quot;", "\"", "&apos;", "'"};

    /**
     * Built on first request.
     */
    private static TableReader instance;

    /** parsed files: path -> (table name -> Vector of rows, a row a String[]) */
    private final Hashtable files = new Hashtable();

    /** tables of the current file */
    private Hashtable current;

    private TableReader() {
    }

    public static TableReader getInstance() {
        if (instance == null) {
            instance = new TableReader();
        }
        return instance;
    }

    /**
     * Makes the file the current one, parsing it on its first load.
     *
     * @param path the resource path
     * @throws IOException   if the file cannot be read
     * @throws GameException if it is not a table file
     */
    public final void load(String path) throws IOException, GameException {
        // Cached by path: a second load of the same path only switches the current file, without
        // reading it again.
        Hashtable tables = (Hashtable) files.get(path);
        if (tables == null) {
            tables = parse(read(path));
            files.put(path, tables);
        }
        current = tables;
    }

    /**
     * @param row   the row, from 1
     * @param table the table name
     * @param col   the column, from 1
     * @return the text of the cell in the current file, null if there is none
     */
    public final String readData(int row, String table, int col) {
        // load must have run first, since current is null until then.
        Vector rows = (Vector) current.get(table);
        // Rows and columns count from 1, so row 1, col 2 is cells[1]. An unknown table or an index
        // out of range gives null, not an exception.
        if (rows == null || row < 1 || row > rows.size()) {
            return null;
        }
        String[] cells = (String[]) rows.elementAt(row - 1);
        if (col < 1 || col > cells.length) {
            return null;
        }
        return cells[col - 1];
    }

    /**
     * @return the number of rows of the table in the current file
     */
    public final int getRowCount(String table) {
        Vector rows = (Vector) current.get(table);
        return rows == null ? 0 : rows.size();
    }

    private String read(String path) throws IOException {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            throw new IOException("File not found: " + path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static Hashtable parse(String xml) throws GameException {
        Hashtable tables = new Hashtable();
        Vector rows = null;
        Vector cells = null;
        int i = 0;
        // Only the table, row, /row and cell tags act. Every other tag, such as tables, /table or
        // the XML declaration, is passed over, and so is text outside cells.
        while ((i = xml.indexOf('<', i)) >= 0) {
            if (xml.startsWith("<!--", i)) {
                int end = xml.indexOf("-->", i);
                if (end < 0) {
                    throw new GameException("Unclosed comment");
                }
                // 3 is the length of -->.
                i = end + 3;
                continue;
            }
            int end = xml.indexOf('>', i);
            if (end < 0) {
                throw new GameException("Unclosed tag");
            }
            String tag = xml.substring(i + 1, end).trim();
            i = end + 1;
            // The space keeps tables from counting as a table.
            if (tag.equals("table") || tag.startsWith("table ")) {
                rows = new Vector();
                // A repeated name replaces the earlier table. The rows that follow go to this
                // table.
                tables.put(attribute(tag, "name"), rows);
            } else if (tag.equals("row")) {
                if (rows == null) {
                    throw new GameException("Row outside a table");
                }
                cells = new Vector();
                // The row is stored as its Vector of cells and swapped for a String[] at /row.
                rows.addElement(cells);
            } else if (tag.equals("/row")) {
                String[] row = new String[cells.size()];
                cells.copyInto(row);
                rows.setElementAt(row, rows.size() - 1);
                cells = null;
            } else if (tag.startsWith("cell")) {
                if (cells == null) {
                    throw new GameException("Cell outside a row");
                }
                if (tag.endsWith("/")) {
                    cells.addElement("");
                } else {
                    // The text runs to the next literal </cell>, so any tag inside a cell stays
                    // part of its text. 7 is the length of </cell>.
                    int close = xml.indexOf("</cell>", i);
                    if (close < 0) {
                        throw new GameException("Unclosed cell");
                    }
                    // Trimmed first, then decoded.
                    cells.addElement(decode(xml.substring(i, close).trim()));
                    i = close + 7;
                }
            }
        }
        return tables;
    }

    private static String attribute(String tag, String name) throws GameException {
        // The value needs double quotes: in table name="people" it starts name.length() + 2
        // characters after the match.
        int start = tag.indexOf(name + "=\"");
        if (start < 0) {
            throw new GameException("Missing attribute " + name);
        }
        start += name.length() + 2;
        int end = tag.indexOf('"', start);
        if (end < 0) {
            throw new GameException("Unclosed attribute " + name);
        }
        return decode(tag.substring(start, end));
    }

    private static String decode(String text) {
        // Text with no & comes back unchanged.
        if (text.indexOf('&') < 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '&') {
                // Names sit at even indices, each followed by its character, so e steps by 2 from
                // the last name.
                int e = ENTITIES.length - 2;
                while (e >= 0 && !text.startsWith(ENTITIES[e], i)) {
                    e -= 2;
                }
                // An & that starts no known entity is kept as it is. Decoding is one pass:
                // &amp;lt; gives &lt;, not <.
                if (e >= 0) {
                    out.append(ENTITIES[e + 1]);
                    i += ENTITIES[e].length();
                    continue;
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }
}
