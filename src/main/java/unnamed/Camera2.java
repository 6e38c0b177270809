package unnamed;

/**
 * One of the four scrolling layers of the level, each showing one fon and
 * what is added to it: layer 1 the first fon and the units, layer 2 the
 * second fon, layer 3 the third fon, layer 4 the castle fon.
 */
public final class Camera2 extends SceneGroup {

    private static Camera2 layer1;
    private static Camera2 layer2;
    private static Camera2 layer3;
    private static Camera2 layer4;

    /** the fon this layer shows: 1 first, 2 second, 3 third, 4 castle */
    private final int layer;

    /** top left corner of the view in map coordinates */
    private int x;
    private int y;

    private Camera2(int layer) {
        this.layer = layer;
    }

    public static Camera2 getInstance() {
        return getLayer1();
    }

    public static Camera2 getSecondLayer() {
        return getLayer2();
    }

    public static Camera2 getThirdLayer() {
        return getLayer3();
    }

    public static Camera2 getCastleLayer() {
        return getLayer4();
    }

    public static Camera2 getLayer1() {
        if (layer1 == null) {
            layer1 = new Camera2(1);
        }
        return layer1;
    }

    public static Camera2 getLayer2() {
        if (layer2 == null) {
            layer2 = new Camera2(2);
        }
        return layer2;
    }

    public static Camera2 getLayer3() {
        if (layer3 == null) {
            layer3 = new Camera2(3);
        }
        return layer3;
    }

    public static Camera2 getLayer4() {
        if (layer4 == null) {
            layer4 = new Camera2(4);
        }
        return layer4;
    }

    /**
     * Drops the four layers.
     */
    public static void clearInstance() {
        layer1 = null;
        layer2 = null;
        layer3 = null;
        layer4 = null;
    }

    /**
     * Adds an entity at the given index (0 is drawn on top).
     */
    public final void add(Object entity, int index) {
        insertChild((Entity) entity, index);
    }

    public final void remove(Object entity) {
        removeChild((Entity) entity);
    }

    /**
     * Centres the view on the followed point, kept inside the layer's map.
     *
     * @param followX the x coordinate to follow
     * @param followY the y coordinate to follow
     */
    public final void setSize(int followX, int followY) {
        FonFactory fon;
        switch (layer) {
            case 2:
                fon = FonFactory.getSecond();
                break;
            case 3:
                fon = FonFactory.getThird();
                break;
            case 4:
                fon = FonFactory.getCastle();
                break;
            default:
                fon = FonFactory.getFirst();
                break;
        }
        int viewWidth = Screen.getInstance().getMarginX();
        int viewHeight = Screen.getInstance().getMarginY();
        x = Math.max(0, Math.min(followX - viewWidth / 2, fon.getMapWidth() - viewWidth));
        y = Math.max(0, Math.min(followY - viewHeight / 2, fon.getMapHeight() - viewHeight));
    }

    /**
     * Sets the view: the map rectangle shown.
     */
    public final void draw(int x, int y, int width, int height) {
        setView(x, y, width, height);
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
