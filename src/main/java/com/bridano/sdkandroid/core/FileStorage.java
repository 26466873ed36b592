package com.bridano.sdkandroid.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/** The campaigns' cached files: videos in getDir("vc_videos"), thumbnails in getDir("vc_thumbnails"). */
public class FileStorage {
    public enum CacheFolder { vc_videos, vc_thumbnails }

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static File file(CacheFolder folder, String name) {
        return new File(context.getDir(folder.name(), Context.MODE_PRIVATE), name);
    }

    public static boolean isCached(Campaign campaign) {
        return file(CacheFolder.vc_videos, campaign.getVideoFileName()).isFile();
    }

    /** Downloads the campaign's video and thumbnail (if it has one); false when one of them fails. */
    public static boolean cacheCampaign(AdTracking tracking, Campaign campaign) {
        return download(tracking, campaign.getVideoUrl(), file(CacheFolder.vc_videos, campaign.getVideoFileName()))
                && (campaign.getThumbnailUrl() == null
                || download(tracking, campaign.getThumbnailUrl(), file(CacheFolder.vc_thumbnails, campaign.getThumbnailFileName())));
    }

    private static boolean download(AdTracking tracking, String url, File target) {
        File part = new File(target.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            tracking.get(url, out);
        } catch (IOException e) {
            part.delete();
            SdkLog.log(false, "FileStorage", "download failed: " + e.getMessage(), SdkLog.LogLevel.LOG_ERROR);
            return false;
        }
        return part.renameTo(target);
    }

    /** The campaign's cached image in the folder, null if there is none. */
    public static Bitmap loadCachedBitmap(Context context, Campaign campaign, String folderName) {
        if (campaign == null || context == null) {
            return null;
        }
        File image = new File(context.getDir(folderName, Context.MODE_PRIVATE), campaign.getThumbnailFileName());
        return image.isFile() ? BitmapFactory.decodeFile(image.getPath()) : null;
    }

    /** Deletes the campaign's files and takes it (or its copy) out of the list. */
    public static void deleteCampaign(List<Campaign> campaigns, Campaign campaign) {
        if (campaign == null) {
            return;
        }
        file(CacheFolder.vc_videos, campaign.getVideoFileName()).delete();
        file(CacheFolder.vc_thumbnails, campaign.getThumbnailFileName()).delete();
        if (campaigns != null) {
            campaigns.remove(campaign);
        }
    }
}
