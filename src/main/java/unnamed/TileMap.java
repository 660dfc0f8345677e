/*
 * Loads a tile map from a binary resource and draws it with scrolling offsets. load opens the
 * file, and readMap fills a TileStrip of images and a name-keyed ObjectMap of layers: tile layers,
 * region layers and the collision grid. Tile layers up to the startLayer name also go into the
 * optional ScrollingMap cache. paint draws those lower layers, then the overlay, then the later
 * layers shifted by GameConfig2.depth against the last move direction. paint draws nothing until
 * load has succeeded, and overlay must be set by then.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.IOException;
import java.io.InputStream;

public final class TileMap {
   public int tileWidth;
   public int tileHeight;
   /**
    * Filled by type-3 layers and also stored in layers under that layer's name, so both references
    * point to one grid.
    */
   public TileGrid collisionLayer;
   public int offsetX;
   public int offsetY;
   public int pixelWidth;
   public int pixelHeight;
   /**
    * 0 until the first move, then 1 or 2 from moveHorizontal and 3 or 4 from moveVertical; paint
    * uses it to pick the shift of the upper layers.
    */
   public byte moveDirection;
   private ScrollingMap cacheRenderer;
   private int columns;
   private int rows;
   private TileStrip tileset;
   private ObjectMap layers;
   /**
    * When true, paint draws every layer whatever its kind; otherwise it draws only layers whose
    * kind is 0.
    */
   public boolean forceRedraw;
   public Renderable overlay;
   private boolean loaded;
   /**
    * Fixed in the constructor; when true, the layers below the overlay come from cacheRenderer
    * instead of being drawn one by one.
    */
   private boolean useCache;

   /**
    * Name of the last layer drawn beneath the overlay; layers after it in load order are drawn
    * above it.
    */
   private String startLayer;

   public TileMap(boolean cache, String start) {
      forceRedraw = false;
      overlay = null;
      loaded = false;
      layers = new ObjectMap();
      this.useCache = cache;
      startLayer = start;
   }

   private Hotspot getLayer(String name) {
      return (Hotspot)this.layers.get(name);
   }

   /**
    * Returns false without reading further when the first int is not 17767. Otherwise it reads the
    * header, the tile images and the layers, resets the offsets, marks the map loaded and returns
    * true.
    */
   private boolean readMap(String dir, SaveDataReader reader) throws IOException {
      boolean result = false;
      if (reader.readInt() == 17767) {
         // The string read here is discarded.
         reader.readUTF();
         this.tileWidth = reader.readInt();
         this.tileHeight = reader.readInt();
         this.columns = reader.readInt();
         this.rows = reader.readInt();
         // Compute pixel dimensions of the map
         this.pixelWidth = this.columns * this.tileWidth;
         this.pixelHeight = this.rows * this.tileHeight;
         this.tileset = new TileStrip(this.tileWidth, this.tileHeight);
         this.collisionLayer = new TileGrid(this.columns, this.rows, this.tileWidth, this.tileHeight);
         if (this.useCache) {
            this.cacheRenderer = new ScrollingMap(this.tileWidth, this.tileHeight);
         }
         // Read tile count and load each tile image
         int count = reader.read();
         // Read each tile image and add to tileset
         for(int i = 0; i < count; ++i) {
            String name = reader.readUTF();
            Image image;
            // Backslashes in dir + name become slashes. A path whose fifth-from-last character is
            // 'R', such as one ending in R.png, is loaded with every 'R' in the whole path changed
            // to 'L' and then mirrored with transform 2 (Sprite.TRANS_MIRROR).
            if (toSlashes(new StringBuffer(String.valueOf(dir)).append(name).toString())
                  .charAt(toSlashes(new StringBuffer(String.valueOf(dir)).append(name).toString()).length() - 5) == 'R') {
               Image img = Image.createImage(convertDescriptor(toSlashes(new StringBuffer(String.valueOf(dir)).append(name).toString())));
               Image region = Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), 2);
               image = img != null ? region : region;
            } else {
               image = Image.createImage(toSlashes(new StringBuffer(String.valueOf(dir)).append(name).toString()));
            }

            this.tileset.addItem(image);
         }

            // Read layer count for processing
            int layerCount = reader.read();
            // Stays non-zero until the layer named startLayer has been read, so only tile layers
            // up to and including it are added to the cache.
            int beforeStart = 1;
            for(int layer = 0; layer < layerCount; ++layer) {
                switch (reader.readByte()) {
                    case 0: {
                        String layerName = reader.readUTF();
                        TileMapLayer tileLayer = new TileMapLayer(this.columns, this.rows, this.tileset);

                        int row = 0;
                        // Tile indices come row by row, columns × rows shorts in total.
                        for( ; row < this.rows; ++row)
                            for(int col = 0; col < this.columns; ++col)
                                tileLayer.setTile(col, row, reader.readShort());

                        this.layers.put(layerName, tileLayer);
                        if (beforeStart != 0 && this.useCache) {
                            this.cacheRenderer.addLayer(tileLayer);
                        }
                        if (layerName.equals(this.startLayer)) {
                            beforeStart = 0;
                        }
                        break;
                    }
                    // Type 1 and unlisted types read nothing beyond their type byte.
                    case 1:
                        // Unknown — skip
                        break;
                    case 2: {
                        // Hotspot / RegionMenu layer
                        String layerName = reader.readUTF();
                        // Three single values come before an int region count and four shorts for
                        // each region.
                        int color = reader.read();
                        int scaleX = reader.read();
                        int scaleY = reader.read();
                        RegionMenu menu = new RegionMenu(color, scaleX, scaleY, this.tileWidth, this.tileHeight);
                        int regionCount = reader.readInt();
                        for(int r = 0; r < regionCount; ++r)
                            menu.addRegion(reader.readShort(), reader.readShort(), reader.readShort(), reader.readShort());
                        this.layers.put(layerName, menu);
                        break;
                    }
                    case 3: {
                        // Terrain grid layer
                        String layerName = reader.readUTF();
                        for(int row = 0; row < this.rows; ++row)
                            for(int col = 0; col < this.columns; ++col)
                                this.collisionLayer.setCell(col, row, reader.readByte());
                        this.layers.put(layerName, this.collisionLayer);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Positions the cache at the origin to match the zeroed offsets.
            if (this.useCache) {
                this.cacheRenderer.moveTo(0, 0);
            }
            this.offsetX = 0;
            this.offsetY = 0;
            this.loaded = true;
            return true;
      } else {
         return result;
      }
   }

   private int indexOfLayer(String name) {
      return this.layers.keys.indexOf(name);
   }
   private static String toSlashes(String s) {
      char[] chars = s.toCharArray();
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < chars.length; ++i) {
         if (chars[i] == '\\') {
            buffer.append('/');
         } else {
            buffer.append(chars[i]);
         }
      }
      return buffer.toString();
   }
   private static String convertDescriptor(String s) {
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         if (s.charAt(i) == 'R') {
            buffer.append('L');
         } else {
            buffer.append(s.charAt(i));
         }
      }
      return buffer.toString();
   }

   /**
    * layerName must name a type-2 layer, because the stored layer is cast to RegionMenu; the
    * result is whatever its hitTest returns for the rectangle.
    */
   public final int getTileAt(String layerName, int x, int y, int w, int h) {
      return ((RegionMenu)this.getLayer(layerName)).hitTest(x, y, w, h);
   }

   public final void dispose() {
      if (this.collisionLayer != null) {
         this.collisionLayer.update();
         this.collisionLayer = null;
      }

      if (this.tileset != null) {
         this.tileset.clear();
         this.tileset = null;
      }

      if (this.overlay != null) {
         this.overlay = null;
      }

      if (this.cacheRenderer != null) {
         this.cacheRenderer.dispose();
         this.cacheRenderer = null;
      }

   }

   /**
    * Any dx that is not positive, including 0, records direction 2.
    */
   public final void moveHorizontal(int dx) {
      this.offsetX += dx;
      if (dx > 0) {
         this.moveDirection = 1;
      } else {
         this.moveDirection = 2;
      }
   }

   /**
    * Offsets are set absolutely by zeroing them and then moving, so moveDirection always ends as 3
    * or 4 from the vertical step. For example, scrollTo(100, 0) gives offsets (100, 0) and
    * direction 4, so the upper layers are drawn depth pixels lower.
    */
   public final void scrollTo(int x, int y) {
      this.offsetX = 0;
      this.offsetY = 0;
      this.moveHorizontal(x);
      this.moveVertical(y);
      if (this.useCache) {
         this.cacheRenderer.moveTo(this.offsetX, this.offsetY);
      }
   }

   public final void paint(Graphics graphics) {
      int dy = 0;
        if (this.loaded) {
            // Layers 0 to layerCount - 1 go below the overlay. For example, layers ground, walls,
            // roof with startLayer walls give layerCount 2; a result of -1 gives 0, so every layer
            // is drawn below the overlay and none above.
            int layerCount = this.indexOfLayer(this.startLayer) + 1;
            if (layerCount <= 0) {
                layerCount = this.layers.size();
            }
            if (this.useCache) {
                // The cache holds only the tile layers read up to startLayer, so region and
                // collision layers are not drawn on this path.
                this.cacheRenderer.scrollBy(this.offsetX, this.offsetY);
                this.cacheRenderer.draw(graphics);
            } else {
                for(int idx = 0; idx < layerCount; ++idx) {
                    Hotspot hotspot = (Hotspot)this.layers.valueAt(idx);
                    if (hotspot.kind == 0 || this.forceRedraw) {
                        hotspot.draw(graphics, this.offsetX, this.offsetY);
                    }
                }
            }

            // Called on every paint of a loaded map, so overlay must be non-null by then.
            this.overlay.render(graphics);
            int dx = 0;
            // Example: after moveHorizontal(5) the direction is 1, so the upper layers draw at
            // offsetX minus depth.
            if (this.moveDirection == 1) {
                dx = -GameConfig2.depth;
            } else if (this.moveDirection == 2) {
                dx = GameConfig2.depth;
            } else if (this.moveDirection == 3) {
                dx = 0;
                dy = -GameConfig2.depth;
            } else if (this.moveDirection == 4) {
                dx = 0;
                dy = GameConfig2.depth;
            }

            // Picks up at the first layer after startLayer, so each layer is drawn exactly once
            // per paint.
            while(layerCount < this.layers.size()) {
                Hotspot hotspot = (Hotspot)this.layers.valueAt(layerCount);
                if (hotspot.kind == 0 || this.forceRedraw) {
                    hotspot.draw(graphics, this.offsetX + dx, this.offsetY + dy);
                }

                ++layerCount;
            }
        }

   }

   /**
    * The resource is read from dir + "/" + file. reader and stream are closed whether or not
    * readMap succeeds, and any failure, including a bad header, reaches the caller unchecked and
    * unwrapped.
    */
   public final void load(String dir, String file) {
      try {
            InputStream stream = CachedAssetStream.open2(file.getClass(), new StringBuffer(String.valueOf(dir)).append("/").append(file).toString());
            SaveDataReader reader = new SaveDataReader(stream);
            try {
                if (!readMap(dir, reader)) {
                    throw new Exception("map file (" + dir + "/" + file + ") error!");
                }
            } finally {
                reader.close();
                stream.close();
            }
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public final boolean isBlocked(int x, int y, int w, int h) {
      // Reports no collision at all unless GameConfig2.enableVibration is true; otherwise it asks
      // the collision grid about the rectangle.
      return !GameConfig2.enableVibration ? false : this.collisionLayer.intersects(x, y, w, h);
   }

   /**
    * Any dy that is not positive, including 0, records direction 4.
    */
   public final void moveVertical(int dy) {
      this.offsetY += dy;
      if (dy > 0) {
         this.moveDirection = 3;
      } else {
         this.moveDirection = 4;
      }
   }
    /**
     * The cast to T is erased at runtime, so the original Throwable is rethrown unchanged with no
     * throws clause; the RuntimeException return type only lets callers write throw
     * sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
