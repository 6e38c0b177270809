package unnamed;

import java.util.Vector;

/**
 * Parses the number lists and matrices of the data tables.
 * <p>
 * A list is comma-terminated: "3,5,8," is {3, 5, 8, 0}, the piece after the
 * last comma being the trailing element the loops over a list stop before
 * (they stop at length - 2). A matrix is rows ended by ';', values
 * separated by ','; "0,1;2,3;" is {{0, 1}, {2, 3}}. Blanks are ignored.
 * </p>
 */
public final class IntArrayParser {

    private IntArrayParser() {
    }

    /**
     * @param text a comma-terminated list
     * @return the values and the trailing element (0 when empty)
     */
    public static int[] parseArray(String text) {
        Vector pieces = split(text, ',');
        int[] values = new int[pieces.size()];
        for (int i = 0; i < values.length; i++) {
            String piece = (String) pieces.elementAt(i);
            values[i] = piece.length() == 0 ? 0 : Integer.parseInt(piece);
        }
        return values;
    }

    /**
     * @param text rows ended by ';' of values separated by ','
     * @return the rows, without empty rows or values
     */
    public static int[][] parseMatrix(String text) {
        Vector rows = new Vector();
        Vector lines = split(text, ';');
        for (int i = 0; i < lines.size(); i++) {
            Vector pieces = split((String) lines.elementAt(i), ',');
            Vector row = new Vector();
            for (int j = 0; j < pieces.size(); j++) {
                if (((String) pieces.elementAt(j)).length() > 0) {
                    row.addElement(pieces.elementAt(j));
                }
            }
            if (row.size() > 0) {
                int[] values = new int[row.size()];
                for (int j = 0; j < values.length; j++) {
                    values[j] = Integer.parseInt((String) row.elementAt(j));
                }
                rows.addElement(values);
            }
        }
        int[][] matrix = new int[rows.size()][];
        rows.copyInto(matrix);
        return matrix;
    }

    // the trimmed pieces between separators, the last one included
    private static Vector split(String text, char separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            pieces.addElement(text.substring(start, end).trim());
            start = end + 1;
        }
        pieces.addElement(text.substring(start).trim());
        return pieces;
    }
}
