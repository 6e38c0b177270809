package unnamed;

import java.io.IOException;

public final class Config {

    private static Config INSTANCE;

    private Config() {
    }

    /**
     * Built lazily on first call; after clearInstance the next call builds a new one.
     */
    public static Config getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Config();
        }
        return INSTANCE;
    }

    public static void clearInstance() {
        INSTANCE = null;
    }

    /**
     * @return the integer config value of the project file in row 1 at the given column
     */
    public static int getConfigInt(int row, int col, String path) throws IOException, GameException {
        // The project table is loaded again on every call, before the read.
        TableReader.getInstance().load("/res/xml/project/project.xml");
        return Integer.parseInt(TableReader.getInstance().readData(1,
                path, col));
    }
}
