package unnamed;

/**
 * One of the four scrolling layers of the level, each showing one fon and
 * what is added to it: layer 1 the first fon and the units, layer 2 the
 * second fon, layer 3 the third fon, layer 4 the castle fon.
 */
public final class ScrollLayer extends SceneGroup {

    /**
     * Made on first request. After clearInstance the next getter builds a fresh layer with its
     * view at 0, 0.
     */
    private static ScrollLayer layer1;
    private static ScrollLayer layer2;
    private static ScrollLayer layer3;
    private static ScrollLayer layer4;

    /** the fon this layer shows: 1 first, 2 second, 3 third, 4 castle */
    private final int layer;

    /** top left corner of the view in map coordinates */
    private int x;
    private int y;

    private ScrollLayer(int layer) {
        this.layer = layer;
    }

    public static ScrollLayer getInstance() {
        return getLayer1();
    }

    public static ScrollLayer getSecondLayer() {
        return getLayer2();
    }

    public static ScrollLayer getThirdLayer() {
        return getLayer3();
    }

    public static ScrollLayer getCastleLayer() {
        return getLayer4();
    }

    public static ScrollLayer getLayer1() {
        if (layer1 == null) {
            layer1 = new ScrollLayer(1);
        }
        return layer1;
    }

    public static ScrollLayer getLayer2() {
        if (layer2 == null) {
            layer2 = new ScrollLayer(2);
        }
        return layer2;
    }

    public static ScrollLayer getLayer3() {
        if (layer3 == null) {
            layer3 = new ScrollLayer(3);
        }
        return layer3;
    }

    public static ScrollLayer getLayer4() {
        if (layer4 == null) {
            layer4 = new ScrollLayer(4);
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
        // entity must be an Entity, or the cast throws ClassCastException.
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
        // Layer 1 and any other number follow the first fon.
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
        int viewWidth = Screen.getInstance().getViewWidth();
        int viewHeight = Screen.getInstance().getViewHeight();
        // Centre the view, then clamp it. With a view 240 wide on a map 1000 wide, following 100
        // gives 0 and following 950 gives 760. max is applied last, so a map narrower than the
        // view gives 0, not a negative corner.
        x = Math.max(0, Math.min(followX - viewWidth / 2, fon.getMapWidth() - viewWidth));
        y = Math.max(0, Math.min(followY - viewHeight / 2, fon.getMapHeight() - viewHeight));
    }

    /**
     * Sets the view: the map rectangle shown.
     */
    public final void draw(int x, int y, int width, int height) {
        // Only sets the rectangle; nothing is drawn here.
        setView(x, y, width, height);
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
