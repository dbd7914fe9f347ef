package unnamed;

/**
 * Map screen that follows the selected vehicle on a worker thread and lets the user pan and zoom.
 */
public final class FleetTrackingScreen extends av implements aT, Runnable {
    
    /**
     * Set to 2 after every handled command.
     */
    short state; //State machine
    private MainApp host;
    private TileMap tileMap = null;
    private boolean running;
    boolean threadAlive;
    Thread worker;
    av currentPanel;
    private ay currentImage = null;
    al backButton;
    al zoomInItem;
    al zoomOutItem;
    al northStreetsItem;
    al satelliteItem;
    al hybridItem;
    al openStreetsItem;
    ImageButton eastButton;
    ImageButton northButton;
    ImageButton westButton;
    ImageButton southButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    double lastLat;
    double lastLon;

    public boolean busy = false;
    int lastWidth;
    int lastHeight;
    int panStep;
    OverlayPainter overlayPainter;
    int lastX;
    int lastY;

    public FleetTrackingScreen(MainApp host) {
        super("Fleet tracking");
        as_2 = aO.a(0, true, 350);

        {
            this.host = host;

            m(false);
            state = 0;
            // Tile map

            tileMap = new TileMap(this, v(), w());
            // Size at creation; refreshMap rebuilds the tile map when the screen size no longer
            // matches.
            lastWidth = v();
            lastHeight = w();

            overlayPainter = new OverlayPainter();
            overlayPainter.image = tileMap.getImage();
            r().a(overlayPainter);

            // Menu commands
            backButton = new al("Back");
            zoomInItem = new al("Zoom In");
            zoomOutItem = new al("Zoom Out");
            northStreetsItem = new al("G-Strrets");
            satelliteItem = new al("Satellite");
            hybridItem = new al("Hybrid");
            openStreetsItem = new al("Open Streets");

            ai = backButton;
            e(backButton);
            e(zoomInItem);
            e(zoomOutItem);
            e(northStreetsItem);
            e(satelliteItem);
            e(hybridItem);
            e(openStreetsItem);

            a((aT) this);
            a(new bn());

            // Navigation buttons
            northButton = createNavButton("North", "/resources/up.gif", "/resources/up1.gif");
            westButton = createNavButton("West", "/resources/left.gif", "/resources/left1.gif");
            eastButton = createNavButton("East", "/resources/right.gif", "/resources/right1.gif");
            southButton = createNavButton("South", "/resources/down.gif", "/resources/down1.gif");

            zoomInButton = new ImageButton("/resources/zin.gif", "/resources/zin.gif");
            zoomOutButton = new ImageButton("/resources/zout.gif", "/resources/zout.gif");
            zoomInButton.a(this);
            zoomOutButton.a(this);
            {
                ao controlPanel = new ao(new bq(5, 2));
                controlPanel.f(zoomOutButton);
                controlPanel.f(zoomInButton);

                a((Object) "Center", (am) controlPanel);
            }
        }
    }

    private ImageButton createNavButton(String name, String normalImage, String pressedImage) {
        ImageButton widget = new ImageButton(normalImage, pressedImage);
        a((Object) name, (am) widget);
        widget.a(this);
        return widget;
    }

    public final TileMap getTileMap() {
        return tileMap;
    }

    /**
     * Rebuilds the tile map on size change, cancelling the old loader first so it stops producing
     * tiles.
     */
    public final void refreshMap() {
        if (tileMap == null) {
            return;
        }
        if (lastWidth != v() || lastHeight != w()) {
            tileMap.loader.cancel();
            this.tileMap = new TileMap(this, v(), w());
            lastWidth = v();
            lastHeight = w();
        }
        currentImage = tileMap.getImage();
        overlayPainter.image = currentImage;
        overlayPainter.a(currentImage.a(), new aZ(0, 0,
                v(), w()));
        R();
    }

    public final void setCurrentPanel(av panel) {
        currentPanel = panel;
    }

    /**
     * Reuses a still-running worker instead of starting a second one.
     */
    public final void startThread() {
        running = true;
        if (threadAlive == false) {
            worker = new Thread(this);
            worker.start();
        }
    }

    public final void run() {
        threadAlive = true;
        while (running) {
            boolean update = true;
            // While host.ready is set, nothing is redrawn unless the screen size changes.
            if (host.ready) {
                update = false;
            }
            VehicleInfo vehicle = null;
            if (host.getVehicleListScreen().getVehicleCount() != 0) {
                if ((vehicle = host.getVehicleListScreen().getSelectedVehicle()) != null) {
                    // Only coordinates both at or below zero are ignored, so a vehicle west of
                    // Greenwich with positive latitude still updates.
                    if (vehicle.latitude <= 0 && vehicle.longitude <= 0) {
                        update = false;
                    }
                } else {
                    update = false;
                }
            }
            // vehicle is dereferenced here even when the vehicle count is zero.
            if (vehicle.latitude - lastLat == 0 && vehicle.longitude - lastLon == 0) {
                update = false;
            }
            // A size change forces an update even when the position is unchanged.
            if (lastWidth != v() || lastHeight != w()) {
                redrawMap();
                update = true;
            }
            if (update) {
                lastLat = vehicle.latitude;
                lastLon = vehicle.longitude;
                tileMap.centerAt(vehicle.latitude, vehicle.longitude);
                {
                    // Replaces all markers with one for the tracked vehicle.
                    MarkerOverlay[] overlays = new MarkerOverlay[1];
                    overlays[0] = new MarkerOverlay(IconRegistry.getIcon(vehicle.iconType), vehicle.longitude,
                            vehicle.latitude);
                    tileMap.overlays.overlays = overlays;
                }
                tileMap.loader.refresh();

                tileMap.paint();

                try {
                    // Wait for the configured refresh delay
                    long actualTime = System.currentTimeMillis();
                    while (actualTime + (host.getMapScreen().getRefreshSeconds() * 1000) > System.currentTimeMillis()) {
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop, which is how the back command stops the thread.
                    break;
                }
            }
            try {
                Thread.sleep(750);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Cleared on exit so startThread can start a new worker.
        threadAlive = false;
    }

    /**
     * Pointer press: repaints and records the start point for drag panning.
     */
    public final void a(int x, int y) {
        super.a(x, y);

        overlayPainter.a(currentImage.a(), new aZ(0, 0,
                v(), w()));
        R();

        lastX = x;
        lastY = y;
    }

    public final void b(int x, int y) {
        super.b(x, y);
        // Drags are ignored while a command is being handled; busy is set by a(aS) and nothing
        // here clears it.
        if (busy) {
            return;
        }
        overlayPainter.a(currentImage.a(), new aZ(0, 0,
                v(), w()));
        R();

        // Panning is opposite to the pointer movement, in single steps, so the map follows the
        // finger.
        tileMap.pan(lastX - x, lastY - y, 1);
        lastX = x;
        lastY = y;
    }

    public final void c(int x, int y) {
        super.c(x, y);
        // Only about 3 in 10 move events pan.
        if ((x + y) % 10 < 3) {
            tileMap.pan(lastX - x, lastY - y, 1);
            lastX = x;
            lastY = y;
        }
    }

    public final void a(aS action) {
        busy = true;
        if (action.b == northButton) {
            tileMap.pan(0, -1, panStep);
        } else if (action.b == southButton) {
            tileMap.pan(0, 1, panStep);
        } else if (action.b == eastButton) {
            tileMap.pan(1, 0, panStep);
        } else if (action.b == westButton) {
            tileMap.pan(-1, 0, panStep);
        } else if (action.b == backButton) {
            tileMap.loader.cancel();
            // The worker and updater are only stopped in host state 1; otherwise they keep running
            // after leaving.
            if (host.getState() == 1) {
                host.updater.stop();
                running = false;
                threadAlive = false;
                worker.interrupt();
            }
            host.getVehicleListScreen().a_();
        } else if (action.b == zoomInItem || action.b == zoomInButton) {
            tileMap.zoomIn();
        } else if (action.b == zoomOutItem || action.b == zoomOutButton) {
            tileMap.zoomOut();
        } else if (action.b == northStreetsItem) {
            setViewMode(1, 2);
        } else if (action.b == satelliteItem) {
            setViewMode(1, 1);
        } else if (action.b == hybridItem) {
            setViewMode(1, 3);
        } else if (action.b == openStreetsItem) {
            setViewMode(2, 0);
        }
        // Every command ends with a reload and repaint, including ones that already redrew.
        redrawMap();
        state = 2;
    }

    /**
     * Writes the mode to TileModes so new MapState2 cells pick it up, then cancels pending loads
     * of the old type.
     */
    private void setViewMode(int small, int def) {
        TileModes.modeSmall = small;
        TileModes.modeDefault = def;
        tileMap.projection.setViewMode(small);
        tileMap.projection.setMapType(def);
        tileMap.loader.cancel();
        redrawMap();
    }

    private void redrawMap() {
        tileMap.loader.refresh();
        tileMap.paint();
    }

    /**
     * Key down only shows the pressed arrow; the pan happens on release in b.
     */
    public final void a_(int gameCode) {
        super.a_(gameCode);

        int keyCode = gameCode;
        if (gameCode < 0) {
            // Negative codes are first converted by as.a().f before matching.
            keyCode = as.a().f(gameCode);
        }

        switch (keyCode) {
            // Each direction matches a digit key code (52, 54, 50, 56) or a small code (2, 5, 1,
            // 6).
            case 52:
            case 2:
                westButton.e_();
                break;
            case 54:
            case 5:
                eastButton.e_();
                break;
            case 50:
            case 1:
                northButton.e_();
                break;
            case 56:
            case 6:
                southButton.e_();
                break;
        }
    }

    public final void b(int gameCode) {
        int keyCode = gameCode;
        if (gameCode < 0) {
            keyCode = as.a().f(gameCode);
        }

        switch (keyCode) {
            case 52:
            case 2:
                tileMap.pan(-1, 0, panStep);
                westButton.d();
                break;
            case 54:
            case 5:
                tileMap.pan(1, 0, panStep);
                eastButton.d();
                break;
            case 50:
            case 1:
                tileMap.pan(0, -1, panStep);
                northButton.d();
                break;
            case 56:
            case 6:
                tileMap.pan(0, 1, panStep);
                southButton.d();
                break;
            case 51:
                tileMap.zoomIn();
                break;
            case 49:
            case 8:
                tileMap.zoomOut();
                break;
            // Unhandled keys return early to skip the reload.
            default:
                return;
        }
        redrawMap();
    }

    @Override
    public final void a_() {
        SettingsScreen settings = host.getMapScreen();
        // panStep is read from settings each time the screen is shown.
        panStep = Integer.parseInt(settings.panOptions[settings.panChoice.l()]);
        super.a_();
    }
}
