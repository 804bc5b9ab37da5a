/*
 * Process-wide registry for GIF downloads. It maps each URL to its download mission id and builds
 * the two paths a GIF uses: a temporary one in the root folder and a kept one in the gif folder.
 * saveGif moves the file from the first to the second, and getCachedGifPath reports the kept file
 * only if it exists.
 */
package com.alnetix.zhaoyang.ui.image;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.torbevo.file.Files;
import org.torbevo.http.download.AlfredUtils;

public class GifDownloadMgmr {
    private static GifDownloadMgmr mgmr;
    private Map<String, Integer> missionIdMap = new HashMap<>();

    /**
     * Created lazily on the first call; all callers share this instance and its map.
     */
    public static GifDownloadMgmr getDefault(){
        if(mgmr == null){
            mgmr = new GifDownloadMgmr();
        }
        return mgmr;
    }

    public void put(String url, Integer missionId){
        missionIdMap.put(url, missionId);
    }

    public void remove(String url){
        missionIdMap.remove(url);
    }

    /**
     * -1 means no mission is registered, which ImageReaper checks before creating one.
     */
    public int getMissionId(String url){
        Integer id = missionIdMap.get(url);
        return id == null ? -1 : id;
    }

    public void moveGif(String url){

    }

    public String getTempPath(String url){
        return Files.path.getDirInRoot("") + AlfredUtils.getFileNameWithExtention(url);
    }

    public String getSavedPath(String url){
        return Files.path.getDirInRoot("gif") +"/"+ AlfredUtils.getFileNameWithExtention(url);
    }

    public void saveGif(String url){
        String tempPath = getTempPath(url);
        String savedPath = getSavedPath(url);

        File from = new File(tempPath);
        File to = new File(savedPath);

        from.renameTo(to);
    }

    public String getCachedGifPath(String url){
        File cache = new File(getSavedPath(url));
        // Returns null when the file is missing, which callers treat as not cached.
        return cache.exists() ? cache.getAbsolutePath():null;
    }
}
