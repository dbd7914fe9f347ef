/*
 * Shows a map that follows the vehicle selected on the vehicle list screen, and lets the user pan
 * and zoom it by touch, keys, icons and menu commands. The constructor builds a TileMap at screen
 * size and installs an OverlayPainter as the background, so whatever TileMap draws into its image
 * becomes the screen's backdrop. A worker thread started by startThread polls the selected
 * vehicle. When the position changes, it recenters the map and places a marker there. User input
 * pans or zooms the same TileMap and then calls redrawMap. TileMap.paint calls back into
 * refreshMap, which rebuilds the map if the screen size changed and then repaints. onActivate must
 * run before arrow pans, because it sets the pan step from the settings screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class FleetTrackingScreen extends LayoutManager implements Theme, Runnable {
    
    /**
     * Set to 0 in the constructor and to 2 at the end of every onCommand call; no other value is
     * assigned here.
     */
    short state; //State machine
    private MainApp host;
    private TileMap tileMap = null;
    /**
     * Loop flag for run. startThread sets it, and the back command clears it and also interrupts
     * the worker.
     */
    private boolean running;
    /**
     * Set true when run starts and false when it exits; startThread only creates a new thread
     * while this is false.
     */
    boolean threadAlive;
    Thread worker;
    LayoutManager currentPanel;
    private Sprite currentImage = null;
    Button backButton;
    Button zoomInItem;
    Button zoomOutItem;
    Button googleStreetsItem;
    Button satelliteItem;
    Button hybridItem;
    Button openStreetsItem;
    IconItem eastButton;
    IconItem northButton;
    IconItem westButton;
    IconItem southButton;
    IconItem zoomInButton;
    IconItem zoomOutButton;
    /**
     * Position last used to center the map. run skips recentering while the selected vehicle still
     * reports exactly these values. Both start at 0.0.
     */
    double lastLat;
    double lastLon;

    public boolean busy = false;
    /**
     * Screen size the current TileMap was built for; refreshMap and run compare it with getWidth
     * and getHeight to detect a resize.
     */
    int lastWidth;
    int lastHeight;
    /**
     * Pixels per arrow or key pan, read from the settings screen in onActivate; until then it is 0
     * and those pans move nothing.
     */
    int panStep;
    OverlayPainter overlayPainter;
    /**
     * Last pointer position, the anchor from which each drag computes its pan delta.
     */
    int lastX;
    int lastY;

    public FleetTrackingScreen(MainApp host) {
        super("Fleet tracking");
        transition = Transition.create(0, true, 350);

        {
            this.host = host;

            setTitleVisible(false);
            state = 0;
            // Tile map

            tileMap = new TileMap(this, getWidth(), getHeight());
            lastWidth = getWidth();
            lastHeight = getHeight();

            // The painter holds the TileMap image and draws it centered behind the layout, so map
            // repaints show through as the screen background.
            overlayPainter = new OverlayPainter();
            overlayPainter.image = tileMap.getImage();
            getStyle().setBgPainter(overlayPainter);

            // Menu commands
            backButton = new Button("Back");
            zoomInItem = new Button("Zoom In");
            zoomOutItem = new Button("Zoom Out");
            googleStreetsItem = new Button("G-Strrets");
            satelliteItem = new Button("Satellite");
            hybridItem = new Button("Hybrid");
            openStreetsItem = new Button("Open Streets");

            // Back is also the default command.
            defaultCommand = backButton;
            addCommand(backButton);
            addCommand(zoomInItem);
            addCommand(zoomOutItem);
            addCommand(googleStreetsItem);
            addCommand(satelliteItem);
            addCommand(hybridItem);
            addCommand(openStreetsItem);

            setCommandListener(this);
            // BorderLayout lets createNavButton place the four arrows by region name, with the
            // zoom grid in the center.
            setLayout(new BorderLayout());

            // Navigation buttons
            northButton = createNavButton("North", "/resources/up.gif", "/resources/up1.gif");
            westButton = createNavButton("West", "/resources/left.gif", "/resources/left1.gif");
            eastButton = createNavButton("East", "/resources/right.gif", "/resources/right1.gif");
            southButton = createNavButton("South", "/resources/down.gif", "/resources/down1.gif");

            zoomInButton = new IconItem("/resources/zin.gif", "/resources/zin.gif");
            zoomOutButton = new IconItem("/resources/zout.gif", "/resources/zout.gif");
            zoomInButton.setCommandListener(this);
            zoomOutButton.setCommandListener(this);
            {
                // The two zoom icons fill the first two cells of a 5 by 2 grid placed in the
                // center region.
                FormPanel controlPanel = new FormPanel(new GridLayout(5, 2));
                controlPanel.add(zoomOutButton);
                controlPanel.add(zoomInButton);

                add("Center", controlPanel);
            }
        }
    }

    /**
     * Adds an arrow icon under the given BorderLayout region name and sends its actions to this
     * screen's listener. keyPressed shows the second image via selectLeft, and keyReleased
     * restores the first via selectRight.
     */
    private IconItem createNavButton(String name, String normalImage, String pressedImage) {
        IconItem widget = new IconItem(normalImage, pressedImage);
        add(name, widget);
        widget.setCommandListener(this);
        return widget;
    }

    public final TileMap getTileMap() {
        return tileMap;
    }

    /**
     * Reached from TileMap.paint after every draw. When the screen size has changed, the old
     * loader cache is cleared and a new TileMap of the new size replaces the old one. Then the
     * current map image goes to the background painter and the layout is refreshed.
     */
    public final void refreshMap() {
        if (tileMap == null) {
            return;
        }
        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            tileMap.loader.clearCache();
            this.tileMap = new TileMap(this, getWidth(), getHeight());
            lastWidth = getWidth();
            lastHeight = getHeight();
        }
        currentImage = tileMap.getImage();
        overlayPainter.image = currentImage;
        overlayPainter.paint(currentImage.getGraphics(), new Rectangle(0, 0,
                getWidth(), getHeight()));
        updateLayout();
    }

    public final void setCurrentPanel(LayoutManager panel) {
        currentPanel = panel;
    }

    /**
     * running is set before the check, so a thread that is still alive keeps looping and no second
     * thread is started.
     */
    public final void startThread() {
        running = true;
        if (threadAlive == false) {
            worker = new Thread(this);
            worker.start();
        }
    }

    /**
     * Polls about every 750 ms. A tick recenters only when host.ready is false, a vehicle is
     * selected, it does not report both coordinates at or below zero, and its position differs
     * from lastLat/lastLon. A resize forces a redraw, and also a recenter if a vehicle exists.
     * After a recenter the thread waits out the refresh delay in 500 ms sleeps, e.g. with 45
     * seconds selected it sleeps until 45000 ms have passed, then 750 ms more. An interrupt ends
     * the loop.
     */
    public final void run() {
        threadAlive = true;
        while (running) {
            boolean update = true;
            if (host.ready) {
                update = false;
            }
            VehicleInfo vehicle = null;
            // When the list is empty, vehicle stays null and the null check below turns the update
            // off.
            if (host.getVehicleListScreen().getDeviceCount() != 0) {
                if ((vehicle = host.getVehicleListScreen().getSelectedDevice()) != null) {
                    // E.g. (0.0, 0.0) or (-1.5, -3.2) is skipped, while (-1.5, 2.0) is followed.
                    if (vehicle.latitude <= 0 && vehicle.longitude <= 0) {
                        update = false;
                    }
                } else {
                    update = false;
                }
            }
            // Without a vehicle there is nothing to follow.
            if (vehicle == null || vehicle.latitude - lastLat == 0 && vehicle.longitude - lastLon == 0) {
                update = false;
            }
            if (lastWidth != getWidth() || lastHeight != getHeight()) {
                redrawMap();
                update = true;
            }
            if (update && vehicle != null) {
                lastLat = vehicle.latitude;
                lastLon = vehicle.longitude;
                tileMap.centerAt(vehicle.latitude, vehicle.longitude);
                {
                    // The marker array is replaced, not appended to, so only the current vehicle's
                    // icon is drawn, at its longitude and latitude.
                    MarkerOverlay[] overlays = new MarkerOverlay[1];
                    overlays[0] = new MarkerOverlay(IconRegistry.getIcon(vehicle.iconType), vehicle.longitude,
                            vehicle.latitude);
                    tileMap.overlays.overlays = overlays;
                }
                tileMap.loader.refreshView();

                tileMap.paint();

                try {
                    // Wait for the configured refresh delay
                    long actualTime = System.currentTimeMillis();
                    // The delay is reread every half second, so a settings change takes effect
                    // during the wait.
                    while (actualTime + (host.getSettingsScreen().getRefreshSeconds() * 1000) > System.currentTimeMillis()) {
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
            try {
                Thread.sleep(750);
            } catch (InterruptedException e) {
                break;
            }
        }
        threadAlive = false;
    }

    /**
     * Repaints the background and records the touch point as the starting anchor for later drags.
     */
    public final void pointerPressed(int x, int y) {
        super.pointerPressed(x, y);

        overlayPainter.paint(currentImage.getGraphics(), new Rectangle(0, 0,
                getWidth(), getHeight()));
        updateLayout();

        lastX = x;
        lastY = y;
    }

    public final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        // Drags are ignored while a command is being handled; busy is set by onCommand and
        // cleared when it ends.
        if (busy) {
            return;
        }
        overlayPainter.paint(currentImage.getGraphics(), new Rectangle(0, 0,
                getWidth(), getHeight()));
        updateLayout();

        // Pans by the pointer delta at 1 pixel per step, so dragging from x 100 to x 90 calls
        // pan(10, 0, 1), which moves the center east.
        tileMap.pan(lastX - x, lastY - y, 1);
        lastX = x;
        lastY = y;
    }

    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        // A release pans only when (x + y) % 10 is 0, 1 or 2. E.g. (101, 1) gives 2 and pans,
        // while (104, 1) gives 5 and does not.
        if ((x + y) % 10 < 3) {
            tileMap.pan(lastX - x, lastY - y, 1);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * busy stays true for the whole handler, so drags arriving meanwhile are dropped. Every
     * source, including back and unmatched ones, ends with redrawMap and state 2.
     */
    public final void onCommand(ActionEvent action) {
        busy = true;
        if (action.source == northButton) {
            tileMap.pan(0, -1, panStep);
        } else if (action.source == southButton) {
            tileMap.pan(0, 1, panStep);
        } else if (action.source == eastButton) {
            tileMap.pan(1, 0, panStep);
        } else if (action.source == westButton) {
            tileMap.pan(-1, 0, panStep);
        } else if (action.source == backButton) {
            // Back always clears the tile cache. The worker is stopped only when the host reports
            // state 1; after that the vehicle list screen is activated.
            tileMap.loader.clearCache();
            if (host.getState() == 1) {
                host.updater.stop();
                // Clearing running ends the loop, and the interrupt wakes the thread from its
                // sleeps. threadAlive is cleared here so that a later startThread can start a new
                // worker at once.
                running = false;
                threadAlive = false;
                worker.interrupt();
            }
            host.getVehicleListScreen().onActivate();
        } else if (action.source == zoomInItem || action.source == zoomInButton) {
            tileMap.zoomIn();
        } else if (action.source == zoomOutItem || action.source == zoomOutButton) {
            tileMap.zoomOut();
        } else if (action.source == googleStreetsItem) {
            setViewMode(1, 2);
        } else if (action.source == satelliteItem) {
            setViewMode(1, 1);
        } else if (action.source == hybridItem) {
            setViewMode(1, 3);
        } else if (action.source == openStreetsItem) {
            setViewMode(2, 0);
        }
        redrawMap();
        state = 2;
        busy = false;
    }

    /**
     * Writes the mode to TileModes so new tile keys pick it up, then cancels pending loads
     * of the old type.
     */
    private void setViewMode(int viewMode, int mapType) {
        // Both the static TileModes and the MapState are set, then the cache is cleared so tiles
        // of the previous type are not reused; onCommand redraws again afterwards.
        TileModes.viewMode = viewMode;
        TileModes.mapType = mapType;
        tileMap.mapState.setViewMode(viewMode);
        tileMap.mapState.setMapType(mapType);
        tileMap.loader.clearCache();
        redrawMap();
    }

    /**
     * Rebuilds the view from the loader and draws it; paint ends by calling refreshMap.
     */
    private void redrawMap() {
        tileMap.loader.refreshView();
        tileMap.paint();
    }

    /**
     * Key down only shows the pressed arrow; the pan happens on release in keyReleased.
     */
    public final void keyPressed(int keyCode) {
        super.keyPressed(keyCode);

        // A non-negative keyCode is used as is, so digit keys match their KEY_NUM constants
        // directly.
        int key = keyCode;
        if (keyCode < 0) {
            // Negative codes are first converted by getGameAction before matching.
            key = AppRuntime.getInstance().getGameAction(keyCode);
        }

        switch (key) {
            // Each direction matches a digit key (4, 6, 2, 8) or a game action (left, right, up,
            // down).
            case Canvas.KEY_NUM4:
            case Canvas.LEFT:
                westButton.selectLeft();
                break;
            case Canvas.KEY_NUM6:
            case Canvas.RIGHT:
                eastButton.selectLeft();
                break;
            case Canvas.KEY_NUM2:
            case Canvas.UP:
                northButton.selectLeft();
                break;
            case Canvas.KEY_NUM8:
            case Canvas.DOWN:
                southButton.selectLeft();
                break;
        }
    }

    /**
     * Arrows pan by panStep and restore the arrow icon, 3 zooms in, and 1 or fire zooms out. Any
     * other key returns early and causes no redraw.
     */
    public final void keyReleased(int keyCode) {
        int key = keyCode;
        if (keyCode < 0) {
            key = AppRuntime.getInstance().getGameAction(keyCode);
        }

        switch (key) {
            case Canvas.KEY_NUM4:
            case Canvas.LEFT:
                tileMap.pan(-1, 0, panStep);
                westButton.selectRight();
                break;
            case Canvas.KEY_NUM6:
            case Canvas.RIGHT:
                tileMap.pan(1, 0, panStep);
                eastButton.selectRight();
                break;
            case Canvas.KEY_NUM2:
            case Canvas.UP:
                tileMap.pan(0, -1, panStep);
                northButton.selectRight();
                break;
            case Canvas.KEY_NUM8:
            case Canvas.DOWN:
                tileMap.pan(0, 1, panStep);
                southButton.selectRight();
                break;
            case Canvas.KEY_NUM3:
                tileMap.zoomIn();
                break;
            case Canvas.KEY_NUM1:
            case Canvas.FIRE:
                tileMap.zoomOut();
                break;
            default:
                return;
        }
        redrawMap();
    }

    @Override
    public final void onActivate() {
        SettingsScreen settings = host.getSettingsScreen();
        // The chosen pan option is a pixel count held as text, e.g. index 2 selects "30" and sets
        // panStep to 30.
        panStep = Integer.parseInt(settings.panOptions[settings.panChoice.getSelectedIndex()]);
        super.onActivate();
    }
}
