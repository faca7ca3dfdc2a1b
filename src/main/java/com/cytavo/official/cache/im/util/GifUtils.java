/*
 * Reads a JSON text asset and parses it with Gson into a list of GifCellModel.
 */
package com.cytavo.official.cache.im.util;

import android.content.Context;

import com.cytavo.official.cache.im.gif.GifCellModel;
import com.cytavo.official.util.FileUtils;
import com.cytavo.official.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GifUtils {

    public static String ASSETS_PATH = "gif/";
    public static String SUFFIX = ".txt";

    public static ArrayList<GifCellModel> getGifs(Context context, String file) {

        // For file "x" this reads gif/x.txt; the TypeToken subclass keeps the list's element type
        // for Gson.
        ArrayList<GifCellModel> gifs = JsonUtil.getGson().fromJson(
                FileUtils.readAssetAsString(context, ASSETS_PATH + file + SUFFIX),
                new TypeToken<ArrayList<GifCellModel>>() {}.getType());
        return gifs;
    }
}
