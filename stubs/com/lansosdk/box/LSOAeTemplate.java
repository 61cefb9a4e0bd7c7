package com.lansosdk.box;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for an AE template of the LanSong video engine (a commercial renderer that cannot be
 * had here). It reads the template's After Effects (bodymovin) JSON: its size ("w", "h"), frame
 * rate ("fr"), frames ("ip", "op"), picture assets ("assets" with "p") and the layers that show
 * them ("refId", "ip", "op", also inside precompositions). The app puts its own pictures and
 * videos in place of the template pictures by id; the stand-in keeps them for the composition.
 */
public class LSOAeTemplate {
    private final int width;
    private final int height;
    private final long durationUs;
    private final ArrayList<LSOAeImageLayer> imageLayers = new ArrayList<>();
    /** Picture id to the material put in its place, in the order they were set. */
    private final LinkedHashMap<String, String> materials = new LinkedHashMap<>();
    private final HashMap<String, LSOAeVideoParam> videoParams = new HashMap<>();

    private LSOAeTemplate(JSONObject json) {
        width = json.optInt("w");
        height = json.optInt("h");
        double frameRate = json.optDouble("fr", 25);
        durationUs = frameUs(json.optDouble("op") - json.optDouble("ip"), frameRate);
        Map<String, JSONObject> assets = new HashMap<>();
        JSONArray assetArray = json.optJSONArray("assets");
        for (int i = 0; assetArray != null && i < assetArray.length(); i++) {
            JSONObject asset = assetArray.optJSONObject(i);
            if (asset != null) {
                assets.put(asset.optString("id"), asset);
            }
        }
        collectLayers(json.optJSONArray("layers"), assets, frameRate, 0);
    }

    private static long frameUs(double frames, double frameRate) {
        return (long) (frames / frameRate * 1000000);
    }

    private void collectLayers(JSONArray layers, Map<String, JSONObject> assets, double frameRate, int depth) {
        for (int i = 0; layers != null && i < layers.length() && depth < 8; i++) {
            JSONObject layer = layers.optJSONObject(i);
            JSONObject asset = layer == null ? null : assets.get(layer.optString("refId"));
            if (asset == null) {
                continue;
            }
            if (asset.has("layers")) {
                collectLayers(asset.optJSONArray("layers"), assets, frameRate, depth + 1);
            } else if (asset.has("p")) {
                imageLayers.add(new LSOAeImageLayer(asset.optString("id"),
                        frameUs(layer.optDouble("op") - layer.optDouble("ip"), frameRate)));
            }
        }
    }

    public static LSOAeTemplate load(String jsonPath) throws IOException {
        File file = new File(jsonPath);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        try {
            return new LSOAeTemplate(new JSONObject(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("not an AE template: " + jsonPath, e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public ArrayList<LSOAeImageLayer> getImageLayers() {
        return imageLayers;
    }

    public void replaceImage(String imageId, String imagePath) {
        materials.put(imageId, imagePath);
        videoParams.remove(imageId);
    }

    public void replaceVideo(String imageId, String videoPath) {
        replaceVideo(imageId, videoPath, new LSOAeVideoParam());
    }

    public void replaceVideo(String imageId, String videoPath, LSOAeVideoParam param) {
        materials.put(imageId, videoPath);
        videoParams.put(imageId, param);
    }

    /**
     * For the composition: the first material put in, or the first video one when videoOnly;
     * null when there is none.
     */
    public String getFirstMaterial(boolean videoOnly) {
        for (Map.Entry<String, String> entry : materials.entrySet()) {
            if (!videoOnly || videoParams.containsKey(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
